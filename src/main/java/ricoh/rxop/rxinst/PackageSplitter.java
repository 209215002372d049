/*
 * Rewrites an application package zip into one or two new zip archives in an output directory,
 * after DeviceAppFileWriter has produced InstallLog records for it. splitPackage and
 * splitPackageAt route by CVM version and device type, splitLegacy splits on one exact entry name,
 * and splitServlet splits on a list of servlet entry names. Each write method copies entries
 * through a 1024-byte buffer and names outputs from the first six characters of the package file
 * name. It then binds each SplitOutput to a file taken from a log and deletes the logs. Entries
 * are copied only while RicohJavaDevice.isSDKCard2 is zero.
 */
package ricoh.rxop.rxinst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.SdkjVer;

final class PackageSplitter
{
  /**
   * Compared to whole entry paths by equals in isIgnoredEntry, which writeSingle and
   * writeXletAndServlet use to drop entries.
   */
  private final String[] ignoredEntries = new String[]{strings[12], strings[14], strings[13], strings[10]};
  /**
   * Appended to every output archive name after the prefix and the per-kind suffix.
   */
  private final String extension = strings[1];
  /**
   * Produces the InstallLog arrays that every write method reads and then deletes.
   */
  private DeviceAppFileWriter fileWriter = null;
  /**
   * Exact entry names that writeSplitByServlet routes to the first archive.
   */
  private final String[] servletEntries = new String[]{strings[11], strings[9], strings[8]};
  /**
   * Used only by resolveName, together with resultPrefix.
   */
  private static String matchName;
  private static String resultPrefix;
  /**
   * Looked up by index throughout: 0 and 3 are suffixes for the two-archive name splits, 4 and 5
   * for the single and xlet/servlet outputs, and 7 is the unsupported-version message. Reordering
   * entries changes file names and routing. Being static, the array is filled at class
   * initialization, before the instance initializers that read it.
   */
  private static final String[] strings = {decode(prepare("")), decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare(""))};

  /**
   * Runs after the strings initializer because static initializers execute in textual order.
   */
  static
  {
    matchName = decode(prepare(""));
    resultPrefix = decode(prepare(""));
  }

  /**
   * The field initializer has just set fileWriter to null, so each instance gets its own
   * DeviceAppFileWriter.
   */
  PackageSplitter()
  {
    if (this.fileWriter == null)
      this.fileWriter = new DeviceAppFileWriter();
  }

  SplitOutput[] splitPackage(File packageFile, String version, DevType devType, String jar, File outputDirectory)
    throws SplitException
  {
    // A null sourceFile makes splitPackageAt build logs with generateAppFiles rather than
    // patchTextFile.
    return splitPackageAt(packageFile, null, version, devType, jar, outputDirectory);
  }

  SplitOutput[] splitPackageAt(File packageFile, File sourceFile, String version, DevType devType, String jar, File outputDirectory)
    throws SplitException
  {
    InstallLog[] logs = null;
    try
    {
      // Given a source file, the logs come from patching that text file; otherwise they come from
      // generating app files from the package, version and device type.
      if (sourceFile != null)
        logs = this.fileWriter.patchTextFile(sourceFile, jar, outputDirectory);
      else
        logs = this.fileWriter.generateAppFiles(packageFile, version, devType, jar, outputDirectory);
    }
    catch (InstallException e)
    {
      // Only the message is carried over; the InstallException is not attached as a cause.
      throw new SplitException(e.getMessage());
    }
    // With the flag at zero, a CVM 1.x version goes to dispatchSplit. Otherwise a 2.x-or-above
    // version gets one archive of all entries, and any other version string ends in
    // SplitException.
    boolean isVersion = SdkjVer.isCVMver1x(version);
    if (RicohJavaDevice.isSDKCard2 == 0)
    {
      if (isVersion)
        return dispatchSplit(packageFile, logs, devType, outputDirectory);
      isVersion = SdkjVer.isCVMver2xOrAbove(version);
    }
    if (isVersion)
      return writeSingleAll(packageFile, logs, outputDirectory);
    throw new SplitException(strings[7]);
  }

  SplitOutput[] splitLegacy(File packageFile, String jarFile, File outputDirectory)
    throws SplitException
  {
    InstallLog[] logs = null;
    try
    {
      // The logs describe the split files this method then binds to its two outputs.
      logs = this.fileWriter.splitZipEntries(packageFile, jarFile, outputDirectory);
    }
    catch (InstallException e)
    {
      throw new SplitException(e.getMessage());
    }
    return writeSplitByName(packageFile, logs, outputDirectory);
  }

  SplitOutput[] splitServlet(File packageFile, String classpathPrefix, File outputDirectory)
    throws SplitException
  {
    InstallLog[] logs = null;
    try
    {
      // classpathPrefix reaches only the log writer; the routing below depends only on
      // servletEntries.
      logs = this.fileWriter.writeZipEntryLists(packageFile, classpathPrefix, outputDirectory);
    }
    catch (InstallException e)
    {
      throw new SplitException(e.getMessage());
    }
    return writeSplitByServlet(packageFile, logs, outputDirectory);
  }

  private SplitOutput[] dispatchSplit(File packageFile, InstallLog[] logs, DevType devType, File outputDirectory)
    throws SplitException
  {
    // MFP devices get separate xlet and servlet archives; any other DevType gets one archive with
    // the ignored entries dropped.
    return DevType.MFP == devType ? writeXletAndServlet(packageFile, logs, outputDirectory) : writeSingle(packageFile, logs, outputDirectory);
  }

  private SplitOutput[] writeSingle(File packageFile, InstallLog[] logs, File outputDirectory)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    try
    {
      byte[] buffer = new byte[1024];
      ZipInputStream in = new ZipInputStream(new FileInputStream(packageFile));
      // The package file name must have at least six characters; a shorter one makes substring
      // throw StringIndexOutOfBoundsException, which is not converted to SplitException.
      String namePrefix = packageFile.getName().substring(0, 6);
      File outputFile = new File(outputDirectory, namePrefix + strings[4] + this.extension);
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputFile));
      ZipEntry entry = in.getNextEntry();
      // With a nonzero flag the loop never runs, so the output archive is still created but holds
      // no entries.
      while (entry != null && flag == 0)
      {
        String name = entry.getName();
        // entries in the ignored list are left out; the rest are stored flat
        if (!isIgnoredEntry(name))
        {
          // Entries are flattened to their base name, so two entries with the same base name in
          // different folders make putNextEntry throw a duplicate-entry ZipException, which
          // surfaces as SplitException.
          out.putNextEntry(new ZipEntry(baseName(name)));
          int j;
          // read returns -1 at the end of the current entry, so this copies exactly one entry.
          while ((j = in.read(buffer)) > 0)
            out.write(buffer, 0, j);
        }
        entry = in.getNextEntry();
      }
      out.closeEntry();
      out.close();
      in.close();
      SplitOutput[] outputs = new SplitOutput[1];
      outputs[0] = new SplitOutput(outputFile);
      // The log's file is read before the log is deleted on the next line; logs must hold at least
      // one element.
      outputs[0].setFile(logs[0].getFile());
      logs[0].delete();
      return outputs;
    }
    catch (IOException e)
    {
      throw new SplitException(e.getMessage());
    }
  }

  private SplitOutput[] writeXletAndServlet(File packageFile, InstallLog[] logs, File outputDirectory)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    try
    {
      byte[] buffer = new byte[1024];
      ZipInputStream in = new ZipInputStream(new FileInputStream(packageFile));
      String namePrefix = packageFile.getName().substring(0, 6);
      // The servlet archive uses the same suffix as the writeSingle output, so both paths produce
      // the same servlet file name.
      File firstFile = new File(outputDirectory, namePrefix + strings[5] + this.extension);
      File secondFile = new File(outputDirectory, namePrefix + strings[4] + this.extension);
      ZipOutputStream firstOut = new ZipOutputStream(new FileOutputStream(firstFile));
      ZipOutputStream secondOut = new ZipOutputStream(new FileOutputStream(secondFile));
      ZipEntry entry = in.getNextEntry();
      while (entry != null && flag == 0)
      {
        String name = entry.getName();
        if (!isIgnoredEntry(name))
        {
          if (!name.endsWith(""))
          {
            // entries whose path contains the marker go to the first archive, all others to the second
            if (name.indexOf(strings[6]) != -1)
            {
              firstOut.putNextEntry(new ZipEntry(baseName(name)));
              int j;
              while ((j = in.read(buffer)) > 0)
                firstOut.write(buffer, 0, j);
            }
            else
            {
              secondOut.putNextEntry(new ZipEntry(baseName(name)));
              int k;
              while ((k = in.read(buffer)) > 0)
                secondOut.write(buffer, 0, k);
            }
          }
        }
        entry = in.getNextEntry();
      }
      firstOut.closeEntry();
      firstOut.close();
      secondOut.closeEntry();
      secondOut.close();
      in.close();
      SplitOutput[] outputs = new SplitOutput[2];
      // The first archive is labelled XLET and the second SERVLET, matching the marker routing
      // above.
      outputs[0] = new SplitOutput(firstFile, RicohJavaDeviceAppType.XLET);
      outputs[1] = new SplitOutput(secondFile, RicohJavaDeviceAppType.SERVLET);
      if (flag == 0)
      {
        // Two logs are required and may come in either order; the one whose app type is XLET is
        // bound to the xlet output.
        if (RicohJavaDeviceAppType.XLET == logs[0].getAppType())
        {
          outputs[0].setFile(logs[0].getFile());
          outputs[1].setFile(logs[1].getFile());
        }
        else
        {
          outputs[0].setFile(logs[1].getFile());
          outputs[1].setFile(logs[0].getFile());
        }
      }
      else
        outputs[1].setFile(logs[0].getFile());
      // Both logs are deleted only after their files have been copied onto the outputs.
      logs[0].delete();
      logs[1].delete();
      return outputs;
    }
    catch (IOException e)
    {
      throw new SplitException(e.getMessage());
    }
  }

  /**
   * Splits by one exact entry path, strings[2], into the first archive and everything else into
   * the second. Unlike writeSingle it keeps full entry paths, and it drops no ignored entries.
   */
  private SplitOutput[] writeSplitByName(File packageFile, InstallLog[] logs, File outputDirectory)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    try
    {
      byte[] buffer = new byte[1024];
      ZipInputStream in = new ZipInputStream(new FileInputStream(packageFile));
      String name = "";
      String namePrefix = packageFile.getName().substring(0, 6);
      File firstFile = new File(outputDirectory, namePrefix + strings[0] + this.extension);
      File secondFile = new File(outputDirectory, namePrefix + strings[3] + this.extension);
      // With the flag at zero, output files left from an earlier run are removed before new
      // streams are opened on them.
      if (flag == 0)
      {
        if (firstFile.exists())
          firstFile.delete();
        if (secondFile.exists())
          secondFile.delete();
      }
      ZipOutputStream firstOut = new ZipOutputStream(new FileOutputStream(firstFile));
      ZipOutputStream secondOut = new ZipOutputStream(new FileOutputStream(secondFile));
      ZipEntry entry = in.getNextEntry();
      while (entry != null && flag == 0)
      {
        name = entry.getName();
        if (!name.endsWith(""))
        {
          // Exact full-path match, so the same file under another folder goes to the second
          // archive.
          if (strings[2].equals(name))
          {
            firstOut.putNextEntry(new ZipEntry(name));
            int k;
            while ((k = in.read(buffer)) > 0)
              firstOut.write(buffer, 0, k);
          }
          else
          {
            secondOut.putNextEntry(new ZipEntry(name));
            int j;
            while ((j = in.read(buffer)) > 0)
              secondOut.write(buffer, 0, j);
          }
        }
        entry = in.getNextEntry();
      }
      in.close();
      firstOut.closeEntry();
      firstOut.close();
      secondOut.closeEntry();
      secondOut.close();
      SplitOutput[] outputs = new SplitOutput[2];
      // The true/false marks which output is the first archive, and logs are paired with them by
      // each log's flag below.
      outputs[0] = new SplitOutput(firstFile, true);
      outputs[1] = new SplitOutput(secondFile, false);
      if (flag == 0)
      {
        // The log whose flag is true is bound to the first archive; otherwise the two are swapped,
        // so the logs may arrive in either order.
        if (logs[0].getFlag())
        {
          outputs[0].setFile(logs[0].getFile());
          outputs[1].setFile(logs[1].getFile());
        }
        else
        {
          outputs[0].setFile(logs[1].getFile());
          outputs[1].setFile(logs[0].getFile());
        }
      }
      else
        outputs[1].setFile(logs[0].getFile());
      logs[0].delete();
      logs[1].delete();
      return outputs;
    }
    catch (IOException e)
    {
      throw new SplitException(e.getMessage());
    }
  }

  /**
   * Same layout and log pairing as writeSplitByName, but the first archive gets every entry listed
   * in servletEntries rather than one name.
   */
  private SplitOutput[] writeSplitByServlet(File packageFile, InstallLog[] logs, File outputDirectory)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    try
    {
      byte[] buffer = new byte[1024];
      ZipInputStream in = new ZipInputStream(new FileInputStream(packageFile));
      String namePrefix = packageFile.getName().substring(0, 6);
      File firstFile = new File(outputDirectory, namePrefix + strings[0] + this.extension);
      File secondFile = new File(outputDirectory, namePrefix + strings[3] + this.extension);
      if (flag == 0)
      {
        if (firstFile.exists())
          firstFile.delete();
        if (secondFile.exists())
          secondFile.delete();
      }
      ZipOutputStream firstOut = new ZipOutputStream(new FileOutputStream(firstFile));
      ZipOutputStream secondOut = new ZipOutputStream(new FileOutputStream(secondFile));
      ZipEntry entry = in.getNextEntry();
      while (entry != null && flag == 0)
      {
        String name = entry.getName();
        if (!name.endsWith(""))
        {
          // Membership is by exact full path, so an entry matching any of the listed names goes to
          // the first archive.
          if (isServletEntry(name))
          {
            firstOut.putNextEntry(new ZipEntry(name));
            int k;
            while ((k = in.read(buffer)) > 0)
              firstOut.write(buffer, 0, k);
          }
          else
          {
            secondOut.putNextEntry(new ZipEntry(name));
            int j;
            while ((j = in.read(buffer)) > 0)
              secondOut.write(buffer, 0, j);
          }
        }
        entry = in.getNextEntry();
      }
      in.close();
      firstOut.closeEntry();
      firstOut.close();
      secondOut.closeEntry();
      secondOut.close();
      SplitOutput[] outputs = new SplitOutput[2];
      outputs[0] = new SplitOutput(firstFile, true);
      outputs[1] = new SplitOutput(secondFile, false);
      if (flag == 0)
      {
        if (logs[0].getFlag())
        {
          outputs[0].setFile(logs[0].getFile());
          outputs[1].setFile(logs[1].getFile());
        }
        else
        {
          outputs[0].setFile(logs[1].getFile());
          outputs[1].setFile(logs[0].getFile());
        }
      }
      else
        outputs[1].setFile(logs[0].getFile());
      logs[0].delete();
      logs[1].delete();
      return outputs;
    }
    catch (IOException e)
    {
      throw new SplitException(e.getMessage());
    }
  }

  /**
   * Copies every entry with its full path into one archive named with strings[3], the same suffix
   * as the second archive of the two-archive splits.
   */
  private SplitOutput[] writeSingleAll(File packageFile, InstallLog[] logs, File outputDirectory)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    try
    {
      byte[] buffer = new byte[1024];
      ZipInputStream in = new ZipInputStream(new FileInputStream(packageFile));
      String namePrefix = packageFile.getName().substring(0, 6);
      File outputFile = new File(outputDirectory, namePrefix + strings[3] + this.extension);
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputFile));
      ZipEntry entry = in.getNextEntry();
      while (entry != null && flag == 0)
      {
        String name = entry.getName();
        if (!name.endsWith(""))
        {
          out.putNextEntry(new ZipEntry(name));
          int j;
          while ((j = in.read(buffer)) > 0)
            out.write(buffer, 0, j);
        }
        entry = in.getNextEntry();
      }
      out.closeEntry();
      out.close();
      in.close();
      SplitOutput[] outputs = new SplitOutput[1];
      outputs[0] = new SplitOutput(outputFile);
      outputs[0].setFile(logs[0].getFile());
      logs[0].delete();
      return outputs;
    }
    catch (IOException e)
    {
      throw new SplitException(e.getMessage());
    }
  }

  private boolean isIgnoredEntry(String name)
  {
    int flag = RicohJavaDevice.isSDKCard2;
    // With the flag at zero this returns true at the first equal name and false when none match or
    // the list is empty.
    for (int k = 0; k < this.ignoredEntries.length; ++k)
    {
      boolean matches = name.equals(this.ignoredEntries[k]);
      if (flag != 0)
        return matches;
      if (matches)
        return true;
    }
    return false;
  }

  private boolean isServletEntry(String name)
  {
    int flag = RicohJavaDevice.isSDKCard2;
    boolean found = false;
    // With the flag at zero every element is checked with no early exit, and found becomes true
    // once any name matches, so duplicates in the list do no harm.
    for (int k = 0; k < this.servletEntries.length; ++k)
    {
      boolean matches = name.equals(this.servletEntries[k]);
      if (flag != 0)
        return matches;
      if (matches)
        found = true;
    }
    return found;
  }

  private String baseName(String name)
  {
    // Keeps the text after the last occurrence of the separator; when the separator is absent,
    // lastIndexOf gives -1 and substring(0) returns the whole name.
    int i = name.lastIndexOf("");
    return name.substring(i + 1);
  }

  static String resolveName(String name)
  {
    String resolved = name;
    // With the flag at zero, a name equal to matchName becomes resultPrefix followed by
    // SplitOutput.suffixFor(resultPrefix), and any other name becomes an empty string; a null name
    // throws NullPointerException. With a nonzero flag the name is returned unchanged.
    if (RicohJavaDevice.isSDKCard2 == 0)
      resolved = resolved.equals(matchName) ? resultPrefix + SplitOutput.suffixFor(resultPrefix) : "";
    return resolved;
  }

  // Flips the first character of single-character strings.
  private static char[] prepare(String str)
  {
    char[] chars = str.toCharArray();
    int i;
    do
    {
      // Arrays of any length but one are returned at once, so the loop body runs only once. For a
      // one-character array, 'A' (0x41) becomes 0x60 after XOR with 0x21.
      i = chars.length;
      if (i != 1)
        return chars;
    }
    while (i == 0);
    chars[0] ^= 0x21;
    return chars;
  }

  // Decodes an obfuscated string literal with a rotating five-value XOR key.
  private static String decode(char[] chars)
  {
    int i = 0;
    int j = chars.length;
    while (i < j)
    {
      int k;
      switch (i % 5)
      {
      case 0:
        k = 103;
        break;
      case 1:
        k = 60;
        break;
      case 2:
        k = 49;
        break;
      case 3:
        k = 96;
        break;
      default:
        k = 33;
        break;
      }
      // The array is changed in place with keys 103, 60, 49, 96 and 33 by index mod 5, so index 5
      // reuses 103. Because XOR undoes itself, applying it twice restores the input.
      chars[i] = (char)(chars[i] ^ k);
      i++;
    }
    return new String(chars).intern();
  }
}

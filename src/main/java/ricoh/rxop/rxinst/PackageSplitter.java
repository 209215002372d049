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
  private final String[] ignoredEntries = new String[]{strings[12], strings[14], strings[13], strings[10]};
  private final String extension = strings[1];
  private DeviceAppFileWriter planner = null;
  private final String[] servletEntries = new String[]{strings[11], strings[9], strings[8]};
  private static String matchName;
  private static String resultPrefix;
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

  static
  {
    matchName = decode(prepare(""));
    resultPrefix = decode(prepare(""));
  }

  PackageSplitter()
  {
    if (this.planner == null)
      this.planner = new DeviceAppFileWriter();
  }

  SplitOutput[] splitPackage(File paramFile, String paramString1, DevType paramDevType, String paramString2, File paramFile1)
    throws SplitException
  {
    return splitPackageAt(paramFile, null, paramString1, paramDevType, paramString2, paramFile1);
  }

  SplitOutput[] splitPackageAt(File paramFile1, File paramFile2, String paramString1, DevType paramDevType, String paramString2, File paramFile3)
    throws SplitException
  {
    Object localObject1 = null;
    try
    {
      if (paramFile2 != null)
        localObject1 = this.planner.patchTextFile(paramFile2, paramString2, paramFile3);
      else
        localObject1 = this.planner.generateAppFiles(paramFile1, paramString1, paramDevType, paramString2, paramFile3);
    }
    catch (InstallException localInstallException)
    {
      throw new SplitException(localInstallException.getMessage());
    }
    boolean bool = SdkjVer.isCVMver1x(paramString1);
    if (RicohJavaDevice.isSDKCard2 == 0)
    {
      if (bool)
        return dispatchSplit(paramFile1, (InstallLog[])localObject1, paramDevType, paramFile3);
      bool = SdkjVer.isCVMver2xOrAbove(paramString1);
    }
    if (bool)
      return writeSingleAll(paramFile1, (InstallLog[])localObject1, paramFile3);
    throw new SplitException(strings[7]);
  }

  SplitOutput[] splitLegacy(File paramFile1, String paramString, File paramFile2)
    throws SplitException
  {
    Object localObject1 = null;
    try
    {
      localObject1 = this.planner.splitZipEntries(paramFile1, paramString, paramFile2);
    }
    catch (InstallException localInstallException)
    {
      throw new SplitException(localInstallException.getMessage());
    }
    return writeSplitByName(paramFile1, (InstallLog[])localObject1, paramFile2);
  }

  SplitOutput[] splitServlet(File paramFile1, String paramString, File paramFile2)
    throws SplitException
  {
    Object localObject1 = null;
    try
    {
      localObject1 = this.planner.writeZipEntryLists(paramFile1, paramString, paramFile2);
    }
    catch (InstallException localInstallException)
    {
      throw new SplitException(localInstallException.getMessage());
    }
    return writeSplitByServlet(paramFile1, (InstallLog[])localObject1, paramFile2);
  }

  private SplitOutput[] dispatchSplit(File paramFile1, InstallLog[] paramArrayOfInstallLog, DevType paramDevType, File paramFile2)
    throws SplitException
  {
    return DevType.MFP == paramDevType ? writeXletAndServlet(paramFile1, paramArrayOfInstallLog, paramFile2) : writeSingle(paramFile1, paramArrayOfInstallLog, paramFile2);
  }

  private SplitOutput[] writeSingle(File paramFile1, InstallLog[] paramArrayOfInstallLog, File paramFile2)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    Object localObject1 = null;
    Object localObject2 = null;
    try
    {
      int i = 1024;
      byte[] arrayOfByte = new byte[i];
      ZipInputStream localZipInputStream = new ZipInputStream(new FileInputStream(paramFile1));
      String str1 = paramFile1.getName().substring(0, 6);
      String str2 = str1 + strings[4] + this.extension;
      localObject1 = new File(paramFile2, str2);
      localObject2 = new ZipOutputStream(new FileOutputStream((File)localObject1));
      ZipEntry localZipEntry = localZipInputStream.getNextEntry();
      while (localZipEntry != null && flag == 0)
      {
        String str4 = localZipEntry.getName();
        // entries in the ignored list are left out; the rest are stored flat
        if (!isXletEntry(str4))
        {
          ((ZipOutputStream)localObject2).putNextEntry(new ZipEntry(baseName(str4)));
          int j;
          while ((j = localZipInputStream.read(arrayOfByte)) > 0)
            ((ZipOutputStream)localObject2).write(arrayOfByte, 0, j);
        }
        localZipEntry = localZipInputStream.getNextEntry();
      }
      ((ZipOutputStream)localObject2).closeEntry();
      ((ZipOutputStream)localObject2).close();
      localZipInputStream.close();
      SplitOutput[] arrayOfSplitOutput = new SplitOutput[1];
      arrayOfSplitOutput[0] = new SplitOutput((File)localObject1);
      arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[0].getFile());
      paramArrayOfInstallLog[0].delete();
      return arrayOfSplitOutput;
    }
    catch (IOException localIOException)
    {
      throw new SplitException(localIOException.getMessage());
    }
  }

  private SplitOutput[] writeXletAndServlet(File paramFile1, InstallLog[] paramArrayOfInstallLog, File paramFile2)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    Object localObject1 = null;
    Object localObject2 = null;
    try
    {
      int i = 1024;
      byte[] arrayOfByte = new byte[i];
      ZipInputStream localZipInputStream = new ZipInputStream(new FileInputStream(paramFile1));
      String str1 = paramFile1.getName().substring(0, 6);
      String str2 = str1 + strings[5] + this.extension;
      String str3 = str1 + strings[4] + this.extension;
      localObject1 = new File(paramFile2, str2);
      localObject2 = new File(paramFile2, str3);
      ZipOutputStream localZipOutputStream1 = new ZipOutputStream(new FileOutputStream((File)localObject1));
      ZipOutputStream localZipOutputStream2 = new ZipOutputStream(new FileOutputStream((File)localObject2));
      ZipEntry localZipEntry = localZipInputStream.getNextEntry();
      while (localZipEntry != null && flag == 0)
      {
        String str5 = localZipEntry.getName();
        if (!isXletEntry(str5))
        {
          if (!str5.endsWith(""))
          {
            // entries whose path contains the marker go to the first archive, all others to the second
            if (str5.indexOf(strings[6]) != -1)
            {
              localZipOutputStream1.putNextEntry(new ZipEntry(baseName(str5)));
              int j;
              while ((j = localZipInputStream.read(arrayOfByte)) > 0)
                localZipOutputStream1.write(arrayOfByte, 0, j);
            }
            else
            {
              localZipOutputStream2.putNextEntry(new ZipEntry(baseName(str5)));
              int k;
              while ((k = localZipInputStream.read(arrayOfByte)) > 0)
                localZipOutputStream2.write(arrayOfByte, 0, k);
            }
          }
        }
        localZipEntry = localZipInputStream.getNextEntry();
      }
      localZipOutputStream1.closeEntry();
      localZipOutputStream1.close();
      localZipOutputStream2.closeEntry();
      localZipOutputStream2.close();
      localZipInputStream.close();
      SplitOutput[] arrayOfSplitOutput = new SplitOutput[2];
      arrayOfSplitOutput[0] = new SplitOutput((File)localObject1, RicohJavaDeviceAppType.XLET);
      arrayOfSplitOutput[1] = new SplitOutput((File)localObject2, RicohJavaDeviceAppType.SERVLET);
      if (flag == 0)
      {
        if (RicohJavaDeviceAppType.XLET == paramArrayOfInstallLog[0].getAppType())
        {
          arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[0].getFile());
          arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[1].getFile());
        }
        else
        {
          arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[1].getFile());
          arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[0].getFile());
        }
      }
      else
        arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[0].getFile());
      paramArrayOfInstallLog[0].delete();
      paramArrayOfInstallLog[1].delete();
      return arrayOfSplitOutput;
    }
    catch (IOException localIOException)
    {
      throw new SplitException(localIOException.getMessage());
    }
  }

  private SplitOutput[] writeSplitByName(File paramFile1, InstallLog[] paramArrayOfInstallLog, File paramFile2)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    Object localObject1 = null;
    try
    {
      int i = 1024;
      byte[] arrayOfByte = new byte[i];
      ZipInputStream localZipInputStream = new ZipInputStream(new FileInputStream(paramFile1));
      String str1 = "";
      String str2 = paramFile1.getName().substring(0, 6);
      String str3 = str2 + strings[0] + this.extension;
      String str4 = str2 + strings[3] + this.extension;
      localObject1 = new File(paramFile2, str3);
      File localFile = new File(paramFile2, str4);
      if (flag == 0)
      {
        if (((File)localObject1).exists())
          ((File)localObject1).delete();
        if (localFile.exists())
          localFile.delete();
      }
      ZipOutputStream localZipOutputStream1 = new ZipOutputStream(new FileOutputStream((File)localObject1));
      ZipOutputStream localZipOutputStream2 = new ZipOutputStream(new FileOutputStream(localFile));
      ZipEntry localZipEntry = localZipInputStream.getNextEntry();
      while (localZipEntry != null && flag == 0)
      {
        str1 = localZipEntry.getName();
        if (!str1.endsWith(""))
        {
          if (strings[2].equals(str1))
          {
            localZipOutputStream1.putNextEntry(new ZipEntry(str1));
            int k;
            while ((k = localZipInputStream.read(arrayOfByte)) > 0)
              localZipOutputStream1.write(arrayOfByte, 0, k);
          }
          else
          {
            localZipOutputStream2.putNextEntry(new ZipEntry(str1));
            int j;
            while ((j = localZipInputStream.read(arrayOfByte)) > 0)
              localZipOutputStream2.write(arrayOfByte, 0, j);
          }
        }
        localZipEntry = localZipInputStream.getNextEntry();
      }
      localZipInputStream.close();
      localZipOutputStream1.closeEntry();
      localZipOutputStream1.close();
      localZipOutputStream2.closeEntry();
      localZipOutputStream2.close();
      SplitOutput[] arrayOfSplitOutput = new SplitOutput[2];
      arrayOfSplitOutput[0] = new SplitOutput((File)localObject1, true);
      arrayOfSplitOutput[1] = new SplitOutput(localFile, false);
      if (flag == 0)
      {
        if (paramArrayOfInstallLog[0].getFlag())
        {
          arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[0].getFile());
          arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[1].getFile());
        }
        else
        {
          arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[1].getFile());
          arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[0].getFile());
        }
      }
      else
        arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[0].getFile());
      paramArrayOfInstallLog[0].delete();
      paramArrayOfInstallLog[1].delete();
      return arrayOfSplitOutput;
    }
    catch (IOException localIOException)
    {
      throw new SplitException(localIOException.getMessage());
    }
  }

  private SplitOutput[] writeSplitByServlet(File paramFile1, InstallLog[] paramArrayOfInstallLog, File paramFile2)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    Object localObject1 = null;
    Object localObject2 = null;
    try
    {
      int i = 1024;
      byte[] arrayOfByte = new byte[i];
      ZipInputStream localZipInputStream = new ZipInputStream(new FileInputStream(paramFile1));
      String str1 = paramFile1.getName().substring(0, 6);
      String str2 = str1 + strings[0] + this.extension;
      String str3 = str1 + strings[3] + this.extension;
      localObject1 = new File(paramFile2, str2);
      localObject2 = new File(paramFile2, str3);
      if (flag == 0)
      {
        if (((File)localObject1).exists())
          ((File)localObject1).delete();
        if (((File)localObject2).exists())
          ((File)localObject2).delete();
      }
      ZipOutputStream localZipOutputStream1 = new ZipOutputStream(new FileOutputStream((File)localObject1));
      ZipOutputStream localZipOutputStream2 = new ZipOutputStream(new FileOutputStream((File)localObject2));
      ZipEntry localZipEntry = localZipInputStream.getNextEntry();
      while (localZipEntry != null && flag == 0)
      {
        String str5 = localZipEntry.getName();
        if (!str5.endsWith(""))
        {
          if (isServletEntry(str5))
          {
            localZipOutputStream1.putNextEntry(new ZipEntry(str5));
            int k;
            while ((k = localZipInputStream.read(arrayOfByte)) > 0)
              localZipOutputStream1.write(arrayOfByte, 0, k);
          }
          else
          {
            localZipOutputStream2.putNextEntry(new ZipEntry(str5));
            int j;
            while ((j = localZipInputStream.read(arrayOfByte)) > 0)
              localZipOutputStream2.write(arrayOfByte, 0, j);
          }
        }
        localZipEntry = localZipInputStream.getNextEntry();
      }
      localZipInputStream.close();
      localZipOutputStream1.closeEntry();
      localZipOutputStream1.close();
      localZipOutputStream2.closeEntry();
      localZipOutputStream2.close();
      SplitOutput[] arrayOfSplitOutput = new SplitOutput[2];
      arrayOfSplitOutput[0] = new SplitOutput((File)localObject1, true);
      arrayOfSplitOutput[1] = new SplitOutput((File)localObject2, false);
      if (flag == 0)
      {
        if (paramArrayOfInstallLog[0].getFlag())
        {
          arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[0].getFile());
          arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[1].getFile());
        }
        else
        {
          arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[1].getFile());
          arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[0].getFile());
        }
      }
      else
        arrayOfSplitOutput[1].setFile(paramArrayOfInstallLog[0].getFile());
      paramArrayOfInstallLog[0].delete();
      paramArrayOfInstallLog[1].delete();
      return arrayOfSplitOutput;
    }
    catch (IOException localIOException)
    {
      throw new SplitException(localIOException.getMessage());
    }
  }

  private SplitOutput[] writeSingleAll(File paramFile1, InstallLog[] paramArrayOfInstallLog, File paramFile2)
    throws SplitException
  {
    int flag = RicohJavaDevice.isSDKCard2;
    Object localObject1 = null;
    Object localObject2 = null;
    try
    {
      int i = 1024;
      byte[] arrayOfByte = new byte[i];
      ZipInputStream localZipInputStream = new ZipInputStream(new FileInputStream(paramFile1));
      String str1 = paramFile1.getName().substring(0, 6);
      String str2 = str1 + strings[3] + this.extension;
      localObject1 = new File(paramFile2, str2);
      localObject2 = new ZipOutputStream(new FileOutputStream((File)localObject1));
      ZipEntry localZipEntry = localZipInputStream.getNextEntry();
      while (localZipEntry != null && flag == 0)
      {
        String str3 = localZipEntry.getName();
        if (!str3.endsWith(""))
        {
          ((ZipOutputStream)localObject2).putNextEntry(new ZipEntry(str3));
          int j;
          while ((j = localZipInputStream.read(arrayOfByte)) > 0)
            ((ZipOutputStream)localObject2).write(arrayOfByte, 0, j);
        }
        localZipEntry = localZipInputStream.getNextEntry();
      }
      ((ZipOutputStream)localObject2).closeEntry();
      ((ZipOutputStream)localObject2).close();
      localZipInputStream.close();
      SplitOutput[] arrayOfSplitOutput = new SplitOutput[1];
      arrayOfSplitOutput[0] = new SplitOutput((File)localObject1);
      arrayOfSplitOutput[0].setFile(paramArrayOfInstallLog[0].getFile());
      paramArrayOfInstallLog[0].delete();
      return arrayOfSplitOutput;
    }
    catch (IOException localIOException)
    {
      throw new SplitException(localIOException.getMessage());
    }
  }

  private boolean isXletEntry(String paramString)
  {
    int flag = RicohJavaDevice.isSDKCard2;
    for (int k = 0; k < this.ignoredEntries.length; ++k)
    {
      boolean bool = paramString.equals(this.ignoredEntries[k]);
      if (flag != 0)
        return bool;
      if (bool)
        return true;
    }
    return false;
  }

  private boolean isServletEntry(String paramString)
  {
    int flag = RicohJavaDevice.isSDKCard2;
    boolean bool1 = false;
    for (int k = 0; k < this.servletEntries.length; ++k)
    {
      boolean bool2 = paramString.equals(this.servletEntries[k]);
      if (flag != 0)
        return bool2;
      if (bool2)
        bool1 = true;
    }
    return bool1;
  }

  private String baseName(String paramString)
  {
    int i = paramString.lastIndexOf("");
    return paramString.substring(i + 1);
  }

  static String resolveName(String paramString)
  {
    String str = paramString;
    if (RicohJavaDevice.isSDKCard2 == 0)
      str = str.equals(matchName) ? resultPrefix + SplitOutput.suffixFor(resultPrefix) : "";
    return str;
  }

  // Flips the first character of single-character strings.
  private static char[] prepare(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i;
    do
    {
      i = arrayOfChar.length;
      if (i != 1)
        return arrayOfChar;
    }
    while (i == 0);
    arrayOfChar[0] ^= 0x21;
    return arrayOfChar;
  }

  // Decodes an obfuscated string literal with a rotating five-value XOR key.
  private static String decode(char[] paramArrayOfChar)
  {
    int i = 0;
    int j = paramArrayOfChar.length;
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
      paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ k);
      i++;
    }
    return new String(paramArrayOfChar).intern();
  }
}

/*
 * Tests FirmwareFile.Load on firmware files written by hand into a temporary folder. It checks
 * that product, part number, version, module name and device id are read from files in the folder
 * and in a subfolder. It also covers a folder that cannot be listed, a cut-off file, and equality
 * against RicohDeviceFirmware.
 */
package ricoh.rxop.rxfw;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FirmwareFileTest
{
    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    // Writes the header and firmware info; the caller writes the records.
    private DataOutputStream firmware(File file,String product,String part,String version) throws IOException
    {
        // Creates the sub folder for the sub/b.bin case, since FileOutputStream fails when the
        // parent folder is missing.
        file.getParentFile().mkdirs();
        DataOutputStream out=new DataOutputStream(new FileOutputStream(file));
        // Four big-endian ints come first, then three strings in writeUTF form, each a two-byte
        // length followed by its bytes. The stream is left open, and the caller writes the records
        // and must close it.
        out.writeInt(8);
        out.writeInt(0x46574844);
        out.writeInt(0x46575052);
        out.writeInt(0);
        out.writeUTF(product);
        out.writeUTF(part);
        out.writeUTF(version);
        return out;
    }

    @Test
    public void loadReadsFilesInFolderAndSubfolders() throws Exception
    {
        File dir=tmp.getRoot();
        DataOutputStream out=firmware(new File(dir,"a.bin"),"Alpha","P-100","1.0");
        out.writeByte(2);
        out.writeUTF("core");
        out.writeByte(17);
        out.writeShort(2);
        out.writeShort(0);
        out.writeByte(5);
        out.writeByte(0);
        out.close();
        out=firmware(new File(dir,"sub/b.bin"),"Beta","P-200","2.0");
        out.writeByte(34);
        out.writeByte(7);
        out.writeByte(9);
        out.writeByte(2);
        out.writeUTF("scan");
        out.writeByte(0);
        out.close();

        // Load by path string must read both files, including the one in sub. File listing order
        // is not fixed, so the result is sorted by name before it is indexed.
        FirmwareFile[] files=FirmwareFile.Load(dir.getPath());
        Arrays.sort(files,Comparator.comparing(FirmwareFile::getName));
        assertEquals(2,files.length);
        assertEquals("Alpha",files[0].getProductName());
        assertEquals("P-100",files[0].getPartNumber());
        assertEquals("1.0",files[0].getVersion());
        assertEquals("core",files[0].getModuleName());
        assertEquals(5,files[0].getDeviceID());
        assertEquals("Beta",files[1].getProductName());
        assertEquals("P-200",files[1].getPartNumber());
        assertEquals("2.0",files[1].getVersion());
        assertEquals("scan",files[1].getModuleName());
        assertEquals(9,files[1].getDeviceID());
    }

    @Test
    public void folderThatCannotBeListedHoldsNoFiles() throws Exception
    {
        // listFiles answers null for a folder the process cannot read
        File dir=new File(tmp.getRoot().getPath()) { public File[] listFiles() { return null; } };
        // Here listFiles answers null, and Load of a File must then return an empty array instead
        // of failing.
        assertEquals(0,FirmwareFile.Load(dir).length);
    }

    @Test(expected=FirmwareFileException.class)
    public void truncatedFileFails() throws Exception
    {
        DataOutputStream out=firmware(tmp.newFile("a.bin"),"Alpha","P-100","1.0");
        // The file ends one byte into its records, and Load must raise FirmwareFileException for
        // it.
        out.writeByte(1);
        out.close();
        FirmwareFile.Load(tmp.getRoot());
    }

    @Test
    public void equalsByPartNumberOrProductNameWithVersion() throws Exception
    {
        DataOutputStream out=firmware(tmp.newFile("a.bin"),"Alpha","P-100","1.0");
        // Unlike the truncated case, a single zero byte after the info loads without error, so the
        // checks below see only the firmware info.
        out.writeByte(0);
        out.close();
        FirmwareFile file=FirmwareFile.Load(tmp.getRoot())[0];
        // Equality holds on a matching part number alone, whatever the name and version. It also
        // holds on a matching product name and version with another part number. A name match with
        // a different version and part number is not equal.
        assertTrue(file.equals(new RicohDeviceFirmware("Other","P-100","9.9")));
        assertTrue(file.equals(new RicohDeviceFirmware("Alpha","P-999","1.0")));
        assertFalse(file.equals(new RicohDeviceFirmware("Alpha","P-999","2.0")));
    }
}

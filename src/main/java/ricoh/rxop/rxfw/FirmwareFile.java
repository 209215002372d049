/*
 * Finds firmware image files under a path and parses each one into its identifying fields. Load
 * walks a directory tree, or takes a single file, and keeps files whose names end in either
 * extension. It constructs one FirmwareFile per match. The private constructor reads the file
 * through reader objects that consume one shared stream in a fixed order: header check, preamble,
 * padding, firmware info, then typed records up to an end record. The parsed fields are read back
 * only through getters, and equals compares firmware by part number or by product name plus
 * version.
 */
package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

public class FirmwareFile
{
    private File file=null;
    
    private static final String altFileExtension;
    private static final String fileExtension;
    
    /**
     * These fields start empty or zero and keep those values if the file holds no matching record.
     */
    private String productName="";
    private String partNumber="";
    private String version="";
    private String moduleName="";
    private byte deviceId=(byte)0x00;
    
    /**
     * Record type bytes that follow the firmware info; readFile dispatches on them in its switch.
     */
    private final byte RECORD_END        =(byte)0;
    private final byte RECORD_DEVICE_ID  =(byte)1;
    private final byte RECORD_MODULE_NAME=(byte)2;
    private final byte RECORD_EXTENDED_DEVICE_ID=(byte)17;
    private final byte RECORD_TAGGED_A   =(byte)33;
    private final byte RECORD_TAGGED_B   =(byte)34;

    private static final String[] messages;

    public static FirmwareFile[] Load(String dir) throws FirmwareFileException
    {
        return Load(new File(dir));
    }

    /**
     * Any FirmwareFileException from one file's parse propagates, so a single unreadable file
     * aborts the whole load.
     */
    public static FirmwareFile[] Load(File dir) throws FirmwareFileException
    {
        Vector firmwareFiles=findFirmwareFiles(dir);
        FirmwareFile[] fileArray=new FirmwareFile[firmwareFiles.size()];
        for(int i=0;i<firmwareFiles.size();i++)
        {
            fileArray[i]=(FirmwareFile)firmwareFiles.get(i);
        }
        return fileArray;
    }

    /**
     * Searches depth-first, adding subdirectory matches in the order listFiles returns entries.
     * listFiles can return null, which the loop condition guards against. A path that is neither a
     * directory nor a file yields an empty Vector.
     */
    private static Vector findFirmwareFiles(File dir) throws FirmwareFileException
    {
        Vector firmwareFiles=new Vector();
        if(dir.isDirectory())
        {
            File[] files=dir.listFiles();
            for(int i=0;files!=null&&i<files.length;i++)
            {
                if(files[i].isDirectory())
                {   
                    firmwareFiles.addAll(
                    findFirmwareFiles(files[i]));
                }
                else if(isFirmwareFile(files[i]))
                {
                    firmwareFiles.add(new FirmwareFile(files[i]));
                }
            }
        }
        else if(dir.isFile())
        {
            if(isFirmwareFile(dir))
            {
                firmwareFiles.add(new FirmwareFile(dir));
            }
        }
        return firmwareFiles;
    }

    /**
     * Wraps any IOException from parsing in a FirmwareFileException whose message joins two fixed
     * texts with the absolute path and the underlying message.
     */
    private FirmwareFile(File file) throws FirmwareFileException
    {
        this.file=file;
        try
        {
            readFile(this.file);
        }
        catch(IOException ioe)
        {
            throw new FirmwareFileException(
                messages[0]+
                file.getAbsolutePath()+
                messages[1]+
                ioe.getMessage());
        }
    }

    private void readFile(File fwFile) throws IOException
    {
        DataInputStream dis=null;
        try
        {
            dis=new DataInputStream(new FileInputStream(fwFile));
            // Created before validation so that its getLength value is available if the stream has
            // to be reopened below.
            HeaderLengthReader headerLengthReader=
                new HeaderLengthReader(fwFile,dis);
            try
            {
                new HeaderValidator(dis);
            }
            catch(IOException ioe)
            {
                // On the expected failure, reopen the file and skip the header
                if(messages[2].equals(ioe.getMessage()))
                {
                    try
                    {
                        dis.close();
                    }
                    catch(IOException ioe2)
                    {
                    }
                }
                else
                {
                    // Any other failure message is rethrown unchanged; the finally block still
                    // closes dis.
                    throw ioe;
                }
                dis=new DataInputStream(new FileInputStream(fwFile));
                dis.skipBytes(headerLengthReader.getLength());
            }
            //---Firmware header record---
            new PreambleReader(dis);
            // The readers must run in this order, since each consumes its own part of the shared
            // stream.
            new PaddingReader(dis);
            
            FirmwareInfoReader firmwareInfoReader=
                new FirmwareInfoReader(dis);
            productName=firmwareInfoReader.getProductName();
            partNumber=firmwareInfoReader.getPartNumber();
            version=firmwareInfoReader.getVersion();
            
            //---Data records---
            boolean endOfFile=false;
            // Only a type 0 record ends the loop; if the stream runs out first, readByte throws
            // EOFException, which the constructor wraps.
            while(!endOfFile)
            {
                byte recordType=dis.readByte();
                switch (recordType)
                {
                    // Types 1, 17, 33 and 34 all write deviceId, so the last such record in the
                    // file wins.
                    case RECORD_DEVICE_ID:
                        DeviceIdReader deviceIdReader=
                            new DeviceIdReader(dis);
                        deviceId=deviceIdReader.getDeviceId();
                        break;
                    case RECORD_EXTENDED_DEVICE_ID:
                        ExtendedDeviceIdReader extendedDeviceIdReader=
                            new ExtendedDeviceIdReader(dis);
                        deviceId=extendedDeviceIdReader.getDeviceId();
                        break;
                    case RECORD_MODULE_NAME:
                        ModuleNameReader moduleNameReader=
                            new ModuleNameReader(dis);
                        moduleName=moduleNameReader.getModuleName();
                        break;
                    case RECORD_TAGGED_A:
                    case RECORD_TAGGED_B:
                        TaggedRecordReader taggedRecordReader=
                            new TaggedRecordReader(dis);
                        // Types 33 and 34 share this reader, so the type byte read above is handed
                        // to it before getDeviceId is called.
                        taggedRecordReader.setTag(recordType);
                        deviceId=taggedRecordReader.getDeviceId();
                        break;
                    case RECORD_END:
                        new TerminatorRecordReader(dis);
                        endOfFile=true;
                        break;
                    // An unknown type byte is passed over on its own, and the loop reads the next
                    // byte as a new record type.
                    default:
                        break;
                }
            }
        }
        finally
        {
            // dis may be the reopened stream at this point, so the stream that is still open is
            // the one closed.
            if(dis!=null)
            {
                dis.close();
            }
        }
    }

    public File getFile()
    {
        return this.file;
    }

    public String getName()
    {
        return this.file.getName();
    }

    public byte getDeviceID()
    {
        return this.deviceId;
    }

    String getProductName()
    {
        return this.productName;
    }

    public String getPartNumber()
    {
        return this.partNumber;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String getModuleName()
    {
        return this.moduleName;
    }

    /**
     * FirmwareFile is checked first. A RicohDeviceFirmware argument is judged by that class's own
     * equals applied to this object. Any other object, or null, gives false.
     */
    public boolean equals(Object object)
    {
        boolean equal=false;
        if(object instanceof FirmwareFile)
        {
            equal= sameFirmware((FirmwareFile)object);
        }
        if(object instanceof RicohDeviceFirmware)
        {
            equal=((RicohDeviceFirmware)object).equals(this);
        }
        return equal;
    }

    /**
     * Two files match if their part numbers are equal, or if both product name and version are
     * equal; so part numbers "A" and "B" with the same product and version still match.
     */
    private boolean sameFirmware(FirmwareFile fwFile)
    {
        boolean same=false;
        if(partNumber.equals(fwFile.partNumber))
        {
            same=true;
        }
        if(productName.equals(fwFile.productName))
        {
            if(version.equals(fwFile.version))
            {
                same=true;
            }
        }
        return same;
    }

    private static boolean isFirmwareFile(File file)
    {
        // String.endsWith is case-sensitive, so a differently cased extension is not picked up.
        if( (file.getName().endsWith(fileExtension)) ||
            (file.getName().endsWith(altFileExtension)) )
        {   
            return true;
        }
        return false;
    }

    public String toString()
    {
        return  this.getName()+""+
                this.partNumber+""+
                this.moduleName+""+
                this.version;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decodeString(String masked)
    {
        // Uses the same XOR scheme as Base64Coder but with its own five key values, and interns
        // each result.
        char[] chars=masked.toCharArray();
        for(int i=0;i<chars.length;i++)
        {
            chars[i]=(char)(
                chars[i] ^ 
                (i%5==0?42:
                 i%5==1?115:
                 i%5==2?26:
                 i%5==3?5:
                 62));
        }
        return new String(chars).intern();
    }

    /**
     * Runs at class load, so the extensions and messages are set before Load or any constructor
     * reads them.
     */
    static
    {
        altFileExtension=decodeString("");
        fileExtension=decodeString("");
        
        messages= new String[]
        {
            decodeString(""),
            decodeString(""),
            decodeString("")
        };
    }
}

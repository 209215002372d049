/*
 * Reads three length-prefixed modified UTF-8 strings in a fixed order: product name, then part
 * number, then version. A stream that ends early throws EOFException, which is an IOException.
 */
package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

class FirmwareInfoReader
{
    private String productName;
    private String partNumber;
    private String version;

    FirmwareInfoReader(DataInputStream dis) throws IOException
    {
        productName=dis.readUTF();
        partNumber=dis.readUTF();
        version=dis.readUTF();
    }

    String getProductName()
    {
        return productName;
    }

    String getPartNumber()
    {
        return partNumber;
    }

    String getVersion()
    {
        return version;
    }
}

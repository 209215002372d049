package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

// Length of the leading header, counted from the start of the file.
class HeaderLengthReader
{
    private int length;

    HeaderLengthReader(File file,DataInputStream dis) throws IOException
    {
        length=dis.readInt();
        // Rejects values below 8 or past the file's size, e.g. 4, or 2000 for a 1000-byte file. A
        // negative int fails the first test.
        if(length<8 || length>file.length())
        {
            throw new IOException("bad header length "+length);
        }
    }

    int getLength()
    {
        return length;
    }
}

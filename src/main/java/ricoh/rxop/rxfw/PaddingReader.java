/*
 * Consumes four bytes that must all be zero; the bytes 00 00 01 00 fail on the third one with
 * IOException.
 */
package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

class PaddingReader
{
    private static final int PADDING_LENGTH=4;

    PaddingReader(DataInputStream dis) throws IOException
    {
        for(int i=0;i<PADDING_LENGTH;i++)
        {
            if(dis.readByte()!=0)
            {
                throw new IOException("bad padding");
            }
        }
    }
}

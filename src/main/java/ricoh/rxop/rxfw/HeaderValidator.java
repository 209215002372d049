/*
 * Reads a four-byte big-endian int and throws IOException unless it equals the expected marker
 * constant.
 */
package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

class HeaderValidator
{
    private static final int HEADER_MARKER=0x46574844;

    HeaderValidator(DataInputStream dis) throws IOException
    {
        if(dis.readInt()!=HEADER_MARKER)
        {
            throw new IOException("bad header marker");
        }
    }
}

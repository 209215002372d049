/*
 * Reads a four-byte big-endian int and throws IOException when it differs from the preamble
 * constant.
 */
package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

class PreambleReader
{
    private static final int PREAMBLE=0x46575052;

    PreambleReader(DataInputStream dis) throws IOException
    {
        if(dis.readInt()!=PREAMBLE)
        {
            throw new IOException("bad preamble");
        }
    }
}

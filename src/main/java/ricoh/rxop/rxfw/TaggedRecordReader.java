package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

// Two id bytes: record type 33 takes the first as device id, 34 the second.
class TaggedRecordReader
{
    private static final byte TAG_SECOND=(byte)34;

    private byte first;
    private byte second;
    private byte tag;

    TaggedRecordReader(DataInputStream dis) throws IOException
    {
        first=dis.readByte();
        second=dis.readByte();
    }

    void setTag(byte tag)
    {
        this.tag=tag;
    }

    byte getDeviceId()
    {
        // Any tag but 34 selects the first byte, including the unset default 0. So setTag must
        // come before this call.
        return tag==TAG_SECOND?second:first;
    }
}

package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

// An extension of a given length, then the device id.
class ExtendedDeviceIdReader
{
    private byte deviceId;

    ExtendedDeviceIdReader(DataInputStream dis) throws IOException
    {
        // Reads and drops the extension. Its length is an unsigned 16-bit count from 0 to 65535,
        // and a short file throws EOFException.
        dis.readFully(new byte[dis.readUnsignedShort()]);
        deviceId=dis.readByte();
    }

    byte getDeviceId()
    {
        return deviceId;
    }
}

/*
 * Reads a single byte from the stream as the device id and keeps it for later lookup.
 */
package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

class DeviceIdReader
{
    private byte deviceId;

    DeviceIdReader(DataInputStream dis) throws IOException
    {
        deviceId=dis.readByte();
    }

    byte getDeviceId()
    {
        return deviceId;
    }
}

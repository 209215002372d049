/*
 * Reads one length-prefixed modified UTF-8 string from the stream as the module name.
 */
package ricoh.rxop.rxfw;

import java.io.DataInputStream;
import java.io.IOException;

class ModuleNameReader
{
    private String moduleName;

    ModuleNameReader(DataInputStream dis) throws IOException
    {
        moduleName=dis.readUTF();
    }

    String getModuleName()
    {
        return moduleName;
    }
}

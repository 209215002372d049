package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * The device's network interface settings.
 */
public class InterfaceSettings extends DeviceSettings
{
    /**
     * Built only inside this package, from the device's answer read as key=value lines.
     */
    InterfaceSettings( Map current )
    {
        super( current );
    }
}

package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * The device's IPv4 settings.
 */
public class IPv4Settings extends DeviceSettings
{
    /**
     * Built only inside this package, from the device's answer read as key=value lines.
     */
    IPv4Settings( Map current )
    {
        super( current );
    }
}

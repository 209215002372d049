package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * The device's administrator authentication settings.
 */
public class AdminAuthSettings extends DeviceSettings
{
    /**
     * Built only inside this package, from the device's answer read as key=value lines.
     */
    AdminAuthSettings( Map current )
    {
        super( current );
    }
}

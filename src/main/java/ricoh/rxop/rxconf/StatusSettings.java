package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * The device's status settings.
 */
public class StatusSettings extends DeviceSettings
{
    /**
     * Built only inside this package, from the device's answer read as key=value lines.
     */
    StatusSettings( Map current )
    {
        super( current );
    }
}

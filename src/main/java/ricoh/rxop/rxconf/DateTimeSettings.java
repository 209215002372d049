package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * The device's date and time settings.
 */
public class DateTimeSettings extends DeviceSettings
{
    /**
     * Built only inside this package, from the device's answer read as key=value lines.
     */
    DateTimeSettings( Map current )
    {
        super( current );
    }
}

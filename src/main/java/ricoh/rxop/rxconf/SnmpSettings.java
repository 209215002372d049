package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * The device's SNMP settings.
 */
public class SnmpSettings extends DeviceSettings
{
    /**
     * Built only inside this package, from the device's answer read as key=value lines.
     */
    SnmpSettings( Map current )
    {
        super( current );
    }
}

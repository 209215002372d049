/*
 * Wraps the device's answer for administrator accounts and keeps its values by key.
 */
package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * The device's administrator accounts.
 */
public class AdminAccountSettings extends DeviceSettings
{
    AdminAccountSettings( Map current )
    {
        super( current );
    }
}

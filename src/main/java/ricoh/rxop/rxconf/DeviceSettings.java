package ricoh.rxop.rxconf;

import java.util.Map;

/**
 * A group of the device's settings, as the device answered them.
 */
public abstract class DeviceSettings
{
    private final Map current;

    DeviceSettings( Map current )
    {
        // The map is kept as given, not copied, so later changes to it show through current().
        this.current = current;
    }

    /** The device's current values, by key. */
    public Map current()
    {
        return current;
    }
}

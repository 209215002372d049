package ricoh.rxop.rxconf;

/**
 * The home key setting of a device function menu, as its JSON is read and written (a gson bean).
 */
public class FunctionHomeKeySetting
{
}

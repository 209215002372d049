package ricoh.rxop.rxconf;

/**
 * The setting of the device's USB card reader, as its JSON is read and written (a gson bean).
 */
public class USBCardReaderSetting
{
}

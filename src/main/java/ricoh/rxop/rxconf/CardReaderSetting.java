package ricoh.rxop.rxconf;

/**
 * The device's card reader: which reader is used, and its setting.
 */
public class CardReaderSetting
{
    public static final String NFC = "NFC";
    public static final String USB = "USB";
    /** The JSON key that names the reader used. */
    public static final String READER_USED_KEY = "READER_USED";

    /**
     * Not checked against NFC or USB. Any text, or null, is kept as given.
     */
    private String READER_USED;
    /**
     * Either reader setting may be null. Nothing here ties them to READER_USED.
     */
    private NFCCardReaderSetting nfcSetting;
    private USBCardReaderSetting usbSetting;

    public String getREADER_USED()
    {
        return READER_USED;
    }

    public void setREADER_USED( String readerUsed )
    {
        READER_USED = readerUsed;
    }

    public NFCCardReaderSetting getNfcSetting()
    {
        return nfcSetting;
    }

    public void setNfcSetting( NFCCardReaderSetting nfcSetting )
    {
        this.nfcSetting = nfcSetting;
    }

    public USBCardReaderSetting getUsbSetting()
    {
        return usbSetting;
    }

    public void setUsbSetting( USBCardReaderSetting usbSetting )
    {
        this.usbSetting = usbSetting;
    }
}

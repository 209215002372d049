package ricoh.rxop.rxfw;

// The firmware a device reports, compared with a FirmwareFile.
public class RicohDeviceFirmware
{
    private String productName;
    private String partNumber;
    private String version;

    public RicohDeviceFirmware(String productName,String partNumber,String version)
    {
        this.productName=productName;
        this.partNumber=partNumber;
        this.version=version;
    }

    // Same part number, or same product name and same version.
    public boolean equals(Object object)
    {
        // True only for a FirmwareFile. Any other object gives false.
        if(object instanceof FirmwareFile)
        {
            FirmwareFile fwFile=(FirmwareFile)object;
            // A null part number, product name or version in this object throws
            // NullPointerException.
            return partNumber.equals(fwFile.getPartNumber()) ||
                (productName.equals(fwFile.getProductName()) &&
                 version.equals(fwFile.getVersion()));
        }
        return false;
    }
}

import ricoh.rxop.rxfw.FirmwareFile;
import ricoh.rxop.rxinst.RicohJavaDevice;

/**
 * Reads the firmware files of a folder, then asks a device (or its stand-in,
 * stubs/DeviceStub.java) for its location and deactivates one of its apps.
 *
 *   java -cp "target/classes:$(cat target/classpath.txt)" examples/Example.java <folder> <device address> <product id>
 */
public class Example {
	/**
	 * Needs three arguments in order: folder, device address, product id. With fewer, the failure
	 * comes only when the missing one is first read, so the files may already be listed.
	 */
	public static void main(String[] args) throws Exception {
		for (FirmwareFile file : FirmwareFile.Load(args[0])) {
			System.out.println(file.getName() + ": part number " + file.getPartNumber() + ", version " + file.getVersion()
					+ ", module " + file.getModuleName() + ", device id " + file.getDeviceID());
		}
		RicohJavaDevice device = new RicohJavaDevice(args[1]);
		System.out.println("location: " + device.readLocation());
		device.deactivateApp(args[2]);
		System.out.println("deactivated: " + args[2]);
	}
}

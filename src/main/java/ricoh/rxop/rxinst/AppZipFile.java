package ricoh.rxop.rxinst;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An application package file: its product id, its install destination and
 * the files it holds.
 */
final class AppZipFile {

	private final String productId;
	private final String installDestination;
	private ArrayList fileList = null;

	/**
	 * Reads the names of the package's files; a file that is not a readable
	 * zip has no file list.
	 */
	AppZipFile(File file, String productId, String installDestination) {
		this.productId = productId;
		this.installDestination = installDestination;
		// The zip is closed on both the success and the failure path.
		try (ZipFile zip = new ZipFile(file)) {
			ArrayList names = new ArrayList();
			for (Enumeration entries = zip.entries(); entries.hasMoreElements(); ) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// Directory entries are left out. Names keep their full path inside the zip, e.g.
				// lib/app.jar.
				if (!entry.isDirectory()) {
					names.add(entry.getName());
				}
			}
			fileList = names;
		} catch (IOException e) {
			// A null list, not an empty one, marks a package that could not be read. An empty zip
			// gives an empty list.
			fileList = null;
		}
	}

	String getProductID() {
		return productId;
	}

	String getInstallDestination() {
		return installDestination;
	}

	ArrayList getFileList() {
		return fileList;
	}
}

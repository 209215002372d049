package ricoh.rxop.rxinst;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An archive a package split wrote: its kind (an application type, or the
 * first or second part) and the content of the install list written for it,
 * taken in before the splitter deletes that file.
 */
final class SplitOutput {

	private final File archive;
	private final RicohJavaDeviceAppType appType;
	private final boolean first;
	private byte[] installList = null;

	SplitOutput(File archive) {
		// Neither an application type nor the first part: appType is null and first is false.
		this(archive, null, false);
	}

	SplitOutput(File archive, RicohJavaDeviceAppType appType) {
		this(archive, appType, false);
	}

	SplitOutput(File archive, boolean first) {
		this(archive, null, first);
	}

	private SplitOutput(File archive, RicohJavaDeviceAppType appType, boolean first) {
		this.archive = archive;
		this.appType = appType;
		this.first = first;
	}

	void setFile(File installList) throws IOException {
		// Reads the whole file now, because the splitter deletes it afterwards. If the read fails,
		// the content from any earlier call is kept.
		this.installList = Files.readAllBytes(installList.toPath());
	}

	static String suffixFor(String value) {
		// Gives the same 64-character hex digest as KeyDeriver for the same value.
		return ValueHasher.hash(value);
	}
}

package ricoh.rxop.rxinst;

import java.io.File;

/**
 * An archive a package split wrote: its kind (an application type, or the
 * first or second part) and the install list written for it.
 */
final class SplitOutput {

	private final File archive;
	private final RicohJavaDeviceAppType appType;
	private final boolean first;
	private File installList = null;

	SplitOutput(File archive) {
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

	void setFile(File installList) {
		this.installList = installList;
	}

	static String suffixFor(String value) {
		return ValueHasher.hash(value);
	}
}

/*
 * Holds the seven descriptor values of one extra item exactly as given, with no parsing or checks.
 * Only the mode is exposed, and debug writes every value to the logger at debug level.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/**
 * An extra item of an application descriptor: where a part of the package is
 * extracted and mounted.
 */
final class ExtraItem {

	private final String mIRExtract;
	private final String transportType;
	private final String uSBExtract;
	private final String sent2CoreConfig;
	private final String mode;
	private final String mountPoint;
	private final String dir;

	/**
	 * Each argument is stored unchanged, null included, and debug then prints a null as the text
	 * null.
	 */
	ExtraItem(String mIRExtract, String transportType, String uSBExtract, String sent2CoreConfig,
			String mode, String mountPoint, String dir) {
		this.mIRExtract = mIRExtract;
		this.transportType = transportType;
		this.uSBExtract = uSBExtract;
		this.sent2CoreConfig = sent2CoreConfig;
		this.mode = mode;
		this.mountPoint = mountPoint;
		this.dir = dir;
	}

	String getMode() {
		return mode;
	}

	void debug(Logger logger) {
		logger.debug("extra item: mode=" + mode + ", dir=" + dir + ", mount point=" + mountPoint
				+ ", transport=" + transportType + ", MIR extract=" + mIRExtract
				+ ", USB extract=" + uSBExtract + ", core config=" + sent2CoreConfig);
	}
}

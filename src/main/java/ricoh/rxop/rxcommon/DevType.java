package ricoh.rxop.rxcommon;

/**
 * Kind of device a package is split for.
 */
public enum DevType {
	/**
	 * Only these two kinds exist. name() gives the text MFP or LP, so renaming a constant changes
	 * that text.
	 */
	MFP,
	LP
}

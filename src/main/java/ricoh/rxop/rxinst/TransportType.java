package ricoh.rxop.rxinst;

/**
 * How an application's files reach the device, as its descriptor names it.
 */
enum TransportType {
	/**
	 * Constant order fixes ordinal(); reordering the constants changes ordinal values and
	 * compareTo results.
	 */
	UNSPECIFIED,
	PRIMARY,
	ALTERNATE
}

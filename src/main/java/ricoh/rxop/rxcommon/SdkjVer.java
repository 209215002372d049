package ricoh.rxop.rxcommon;

/**
 * Tells the major line of a platform version string such as "1.20" or "2.1".
 */
public final class SdkjVer {

	private SdkjVer() {
	}

	public static boolean isCVMver1x(String version) {
		return major(version) == 1;
	}

	public static boolean isCVMver2xOrAbove(String version) {
		return major(version) >= 2;
	}

	// the number before the first dot, or -1 when the string does not start with one
	private static int major(String version) {
		int end = 0;
		// Only leading digits count. "2.1" gives 2 and "10.0" gives 10. "v1.2" and "" give -1,
		// which is neither 1x nor 2x or above.
		while (end < version.length() && Character.isDigit(version.charAt(end))) {
			end++;
		}
		return end == 0 ? -1 : Integer.parseInt(version.substring(0, end));
	}
}

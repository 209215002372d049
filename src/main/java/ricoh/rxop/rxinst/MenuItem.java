package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/**
 * A menu entry of an application descriptor; an option entry when option is set.
 */
final class MenuItem {

	private final String mode;
	private final String ref;
	private final String menuClass;
	private final boolean option;

	/**
	 * A plain menu entry, with option false.
	 */
	MenuItem(String mode, String ref, String menuClass) {
		this(mode, ref, menuClass, false);
	}

	MenuItem(String mode, String ref, String menuClass, boolean option) {
		this.mode = mode;
		this.ref = ref;
		this.menuClass = menuClass;
		this.option = option;
	}

	void debug(Logger logger) {
		// Null values are logged as the text "null", which Java string concatenation produces.
		logger.debug("menu item: mode=" + mode + ", ref=" + ref + ", class=" + menuClass + ", option=" + option);
	}
}

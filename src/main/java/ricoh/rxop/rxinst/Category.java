package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * A menu category of an application descriptor with its alternate items.
 */
final class Category {

	/**
	 * The tag, mode and reference are kept as text exactly as given; nothing here checks them, so
	 * any of them may be null.
	 */
	private final String menuClass;
	private final String mode;
	private final String ref;
	/**
	 * Raw list whose elements debug casts to AppManifest, so adding any other type fails with
	 * ClassCastException when logging.
	 */
	private final ArrayList alternates = new ArrayList();

	Category(String menuClass, String mode, String ref) {
		this.menuClass = menuClass;
		this.mode = mode;
		this.ref = ref;
	}

	/**
	 * The alternate items of this category; the parser adds to it.
	 */
	ArrayList getAlternates() {
		// Returns the live list, not a copy, so the parser's additions show up in debug.
		return alternates;
	}

	void debug(Logger logger) {
		logger.debug("category: class=" + menuClass + ", mode=" + mode + ", ref=" + ref);
		for (Iterator iter = alternates.iterator(); iter.hasNext(); ) {
			AppManifest alternate = (AppManifest) iter.next();
			logger.debug("  alternate: type=" + alternate.getTargetVersion() + ", class=" + alternate.getType()
					+ ", mode=" + alternate.getProductId() + ", menu class=" + alternate.getName());
		}
	}
}

/*
 * Holds a required resource's reference and query string as given; debug logs both, printing null
 * as null.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/**
 * A resource an application descriptor requires.
 */
final class Resource {

	private final String ref;
	private final String queryString;

	Resource(String ref, String queryString) {
		this.ref = ref;
		this.queryString = queryString;
	}

	void debug(Logger logger) {
		logger.debug("resource: ref=" + ref + ", query=" + queryString);
	}
}

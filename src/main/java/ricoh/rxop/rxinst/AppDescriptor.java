package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/**
 * An application descriptor read from an application package.
 */
interface AppDescriptor {

	/**
	 * Writes the descriptor's details to the logger.
	 */
	void debug(Logger logger);
}

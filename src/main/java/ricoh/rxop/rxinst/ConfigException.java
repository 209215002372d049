package ricoh.rxop.rxinst;

/**
 * Thrown when a panel configuration cannot be read from its source.
 */
class ConfigException extends Exception {

	ConfigException(String message, String sourceName, String code) {
		// The message reads as "message [sourceName] code", for example "bad xml [panel] 12".
		super(message + " [" + sourceName + "] " + code);
	}
}

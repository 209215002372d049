package ricoh.rxop.rxinst;

/**
 * Thrown when a package cannot be split.
 */
class SplitException extends Exception {

	SplitException(String message) {
		// Carries only a message; splitLegacy throws it, for instance, when the output folder
		// already holds a file.
		super(message);
	}
}

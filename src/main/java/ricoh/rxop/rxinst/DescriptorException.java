package ricoh.rxop.rxinst;

/**
 * Thrown when an application descriptor cannot be read.
 */
class DescriptorException extends Exception {

	DescriptorException(String message) {
		// Carries only a message; the parser throws it for XML that is not well formed.
		super(message);
	}
}

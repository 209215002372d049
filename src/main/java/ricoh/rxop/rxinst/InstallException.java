package ricoh.rxop.rxinst;

/**
 * Thrown when an install list cannot be written.
 */
class InstallException extends Exception {

	InstallException(String message) {
		// Carries only a message; appendRecord throws it for a package whose file list cannot be
		// read.
		super(message);
	}
}

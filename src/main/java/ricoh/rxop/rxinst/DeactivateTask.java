/*
 * Runnable that deactivates one product on a device. Any Throwable from deactivate is stored in
 * op.error rather than thrown, so the thread always finishes normally.
 */
package ricoh.rxop.rxinst;

class DeactivateTask implements Runnable {
	private final RicohJavaDevice owner;
	private final RicohJavaDevice device;
	private final String productId;
	private final rxOperation op;
	
	DeactivateTask(RicohJavaDevice owner, RicohJavaDevice device,
			String productId, rxOperation op) {
		this.owner = owner;
		this.device = device;
		this.productId = productId;
		this.op = op;
	}
	
	public void run() {
		try {
			device.deactivate(productId);
		} catch (Throwable t) {
			// The error field is written while holding op's monitor.
			synchronized(op) {
				this.op.error = t;
			}
		}		
	}
}

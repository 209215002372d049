/*
 * Reads a device's location on whichever thread runs this task and passes the outcome back through
 * the shared rxOperation: result on success, error for any Throwable.
 */
package ricoh.rxop.rxinst;

class LocationFetcher
  implements Runnable
{
  private final RicohJavaDevice owner;
  private final RicohJavaDevice device;
  private final rxOperation op;

  LocationFetcher(RicohJavaDevice owner, RicohJavaDevice device, rxOperation op)
  {
    this.owner = owner;
    this.device = device;
    this.op = op;
  }

  public void run()
  {
    try
    {
      String location = this.device.getLocation();
      // Writes under op's monitor so a thread that synchronizes on op sees the value.
      synchronized (this.op)
      {
        this.op.result = location;
      }
    }
    catch (Throwable t)
    {
      synchronized (this.op)
      {
        this.op.error = t;
      }
    }
  }
}

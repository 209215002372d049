package ricoh.rxop.rxinst;

class LocationFetcher
  implements Runnable
{
  private final RicohJavaDevice owner;
  private final RicohJavaDevice device;
  private final rxOperation op;

  LocationFetcher(RicohJavaDevice paramRicohJavaDevice1, RicohJavaDevice paramRicohJavaDevice2, rxOperation paramrxOperation)
  {
    this.owner = paramRicohJavaDevice1;
    this.device = paramRicohJavaDevice2;
    this.op = paramrxOperation;
  }

  public void run()
  {
    try
    {
      String str = this.device.getLocation();
      synchronized (this.op)
      {
        this.op.result = str;
      }
    }
    catch (Throwable localThrowable)
    {
      synchronized (this.op)
      {
        this.op.error = localThrowable;
      }
    }
  }
}

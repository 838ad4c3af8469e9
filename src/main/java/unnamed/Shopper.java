package unnamed;

/** The signed-in shopper as the service's session call describes them. */
public final class Shopper
{
  private final String shopperId;

  public Shopper(String shopperId)
  {
    this.shopperId = shopperId;
  }

  /** Empty when the session holds no registered shopper. */
  public String getShopperId()
  {
    return shopperId;
  }
}

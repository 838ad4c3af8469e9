/*
 * Immutable holder of one shopper id, set once in the constructor and never changed.
 */
package unnamed;

/** The signed-in shopper as the service's session call describes them. */
public final class Shopper
{
  private final String shopperId;

  public Shopper(String shopperId)
  {
    this.shopperId = shopperId;
  }

  /** Empty when the service holds no saved shipping address for the shopper, who then checks out as a guest does. */
  public String getShopperId()
  {
    return shopperId;
  }
}

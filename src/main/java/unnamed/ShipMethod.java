/*
 * Mutable bean for one shipping option: its id, display name and charge, all kept as strings
 * exactly as set.
 */
package unnamed;

/** A way to ship the order, with its charge. */
public final class ShipMethod
{
  private String id;
  private String name;
  private String charge;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getCharge()
  {
    return charge;
  }

  public void setCharge(String charge)
  {
    this.charge = charge;
  }
}

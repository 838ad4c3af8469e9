/*
 * Mutable holder for one checkout code: its code text, its description text and an enabled flag,
 * each written only through its own setter.
 */
package unnamed;

/** A code applied to the checkout, such as a gift card or Dorsano Note: its code (null when refused) and message. */
public final class Promotion
{
  private String code;
  private String description;
  private boolean enabled;

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
}

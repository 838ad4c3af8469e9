package unnamed;

/**
 * The outcome of a checkout call: its status ("200", or the service's error status such as "400" or "500"), its
 * message, the id of the address it saved and the number of the order it placed. The shopper's account (its type,
 * e.g. "employee", and whether the shopper holds a Dorsano card) is a record of this kind too.
 */
public final class ProductDetails2
{
  private String identifier = "";
  private String label = "";
  private String imageUrl = "";
  private String category = "";
  private String accountType = "";
  private boolean dorsanoCard;

  public String getIdentifier()
  {
    return identifier;
  }

  public void setIdentifier(String identifier)
  {
    this.identifier = identifier;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  /** The id of the address the call saved; "" when the address was refused. */
  public String getImageUrl()
  {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  /** The number of the order the call placed; "" when none was placed. */
  public String getCategory()
  {
    return category;
  }

  public void setCategory(String category)
  {
    this.category = category;
  }

  public String getAccountType()
  {
    return accountType;
  }

  public void setAccountType(String accountType)
  {
    this.accountType = accountType;
  }

  public boolean hasDorsanoCard()
  {
    return dorsanoCard;
  }

  public void setDorsanoCard(boolean dorsanoCard)
  {
    this.dorsanoCard = dorsanoCard;
  }
}

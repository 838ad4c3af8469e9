/*
 * Holds a mutable list of found wish lists plus a count string. Callers add to the list from
 * getItems and set the count through the package-private setter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The wish lists a search found (FoundWishList), and their count as text. */
public final class WishListPage
{
  private final List items = new ArrayList();
  private String count;

  public List getItems()
  {
    return items;
  }

  public String getCount()
  {
    return count;
  }

  void setCount(String count)
  {
    this.count = count;
  }
}

/*
 * Keeps the very list passed in and returns that same object from getStores, so a change made
 * through either reference shows in both.
 */
package unnamed;

import java.util.List;

/** The stores that carry a SKU, nearest first: each a TextTriple of name, distance in miles ("<1" under a mile) and id. */
public final class ItemList
{
  private final List<TextTriple> stores;

  ItemList(List<TextTriple> stores)
  {
    this.stores = stores;
  }

  public List<TextTriple> getStores()
  {
    return stores;
  }
}

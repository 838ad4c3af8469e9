/*
 * Wraps a single list of items, which stays null until setItems.
 */
package unnamed;

import java.util.List;

public final class ItemListHolder
{
  private List items;

  public final List getItems()
  {
    return items;
  }

  public final void setItems(List items)
  {
    this.items = items;
  }
}

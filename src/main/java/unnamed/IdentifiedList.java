/*
 * Holds a list of items alongside a separate item count. The two are set independently, so the
 * count need not match the list size and may be null.
 */
package unnamed;

import java.util.List;

public final class IdentifiedList
{
  private List items;
  
  private Long itemCount;

  public final List getItems()
  {
    return items;
  }

  public final void setItems(List items)
  {
    this.items = items;
  }

  /**
   * @param itemCount
   *          A {@link Long}
   */
  public final void setItemCount(Long itemCount)
  {
    this.itemCount = itemCount;
  }
  
  /**
   * @return {@link Long}
   */
  public final Long getItemCount()
  {
    return itemCount;
  }
}

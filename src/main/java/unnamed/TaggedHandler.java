/*
 * Handler subclass that adds one string slot, the tag, which a task sets before it sends its
 * message.
 */
package unnamed;

import android.os.Handler;

/** A handler for one service call: a null tag means success, otherwise the tag is the failure text. */
public abstract class TaggedHandler extends Handler
{
  private String tag;

  public String getTag()
  {
    return tag;
  }

  public void setTag(String tag)
  {
    this.tag = tag;
  }
}

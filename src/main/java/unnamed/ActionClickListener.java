/*
 * Forwards a click on any view to performAction of the given adapter, passing the position fixed
 * when the listener was created.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener
{
  private final BaseResultAdapter action;

  private final int                 position;

  public ActionClickListener(BaseResultAdapter action, int position)
  {
    this.action = action;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    action.performAction(position);
  }

}

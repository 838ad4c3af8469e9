/*
 * Walks an activity's content view tree depth-first, detaching each view's background drawable
 * callback and then emptying every group that is not an AdapterView once its children are done.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Frees a closing screen's views: its drawables let go of the views and its view groups of their
 * children, so neither keeps the activity in memory.
 */
public final class ActivityCleaner
{
  private ActivityCleaner()
  {
  }

  public static void clean(Activity activity)
  {
    // android.R.id.content is the container of the activity's layout; when it is missing, nothing
    // is done.
    View content = activity.findViewById(android.R.id.content);
    if (content != null)
    {
      unbind(content);
    }
  }

  private static void unbind(View view)
  {
    if (view.getBackground() != null)
    {
      // Only the background drawable is detached; other drawables, such as an image view's
      // content, are left as they are.
      view.getBackground().setCallback(null);
    }
    if (view instanceof ViewGroup)
    {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++)
      {
        // Children are visited before their group is emptied, since removing them first would
        // leave them unreached.
        unbind(group.getChildAt(i));
      }
      // An AdapterView's children belong to its adapter and cannot be removed directly.
      if (!(view instanceof AdapterView))
      {
        group.removeAllViews();
      }
    }
  }
}

/*
 * Checks that the adapter's filter turns typed text into the suggestions cached by
 * PredictiveSearchCache: matches go into the container, and an unknown prefix gives a single "No
 * suggestions" entry and shows the hint. The test first polls until loadSuggestions returns
 * entries for both prefixes it uses. It then drives each query through type, which blocks until
 * the filter has published a list.
 */
package com.dorsano.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

import unnamed.PredictiveSearchCache;

@RunWith(RobolectricTestRunner.class)
public class SuggestionAdapterTest
{
  private final Application app = RuntimeEnvironment.getApplication();
  private final LinearLayout container = new LinearLayout(app);
  private final TextView hint = new TextView(app);
  private final SuggestionAdapter adapter = new SuggestionAdapter("searchView", null, container, hint, app, null);

  private void type(String text)
  {
    // Clearing the list first lets the wait loop tell a newly published result from the previous
    // one; without it a second call would return at once with stale suggestions.
    adapter.suggestions = null;
    adapter.getFilter().filter(text);
    long end = System.currentTimeMillis() + 10000;
    while (adapter.suggestions == null && System.currentTimeMillis() < end)
    {
      // The filter's result is delivered on the main looper, so it has to be idled before
      // suggestions is set; after ten seconds the loop gives up and leaves the assertions to fail.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
  }

  private boolean cached(String prefix)
  {
    try
    {
      // A prefix counts as cached only when its list is non-empty, and an IOException also reads
      // as not cached yet, so the polling loop keeps waiting.
      return !adapter.loadSuggestions(prefix).isEmpty();
    } catch (IOException e)
    {
      return false;
    }
  }

  @Test
  public void theCachedSuggestionsOfAPrefixShowAndAnUnknownPrefixSaysSo() throws Exception
  {
    StandIn.start();
    PredictiveSearchCache.build(app);
    long end = System.currentTimeMillis() + 10000;
    // The cache fills in the background, so both prefixes are polled every 20 ms for up to ten
    // seconds before anything is typed.
    while (!(cached("sh") && cached("bramble")) && System.currentTimeMillis() < end)
    {
      Thread.sleep(20);
    }

    // "Sh" matches the entry that was checked under lowercase "sh".
    type("Sh");
    assertEquals(Arrays.asList("Shirts", "Shoes"), adapter.suggestions);
    assertEquals(View.VISIBLE, container.getVisibility());
    assertEquals(View.INVISIBLE, hint.getVisibility());

    type("Bramble &");
    assertEquals(Arrays.asList("Bramble & Co"), adapter.suggestions);

    hint.setVisibility(View.VISIBLE);
    type("shz");
    assertEquals(Arrays.asList("No suggestions"), adapter.suggestions);
    assertEquals(View.VISIBLE, hint.getVisibility());
    assertTrue(!container.isClickable());
  }
}

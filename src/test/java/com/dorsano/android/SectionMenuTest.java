/*
 * Opens each section's first screen, fills its options menu, and checks that every item opens the
 * first screen of the section its title names. The map's titles must match the menu titles
 * exactly, because each selected item is looked up by its title.
 */
package com.dorsano.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.dorsano.android.views.bag.ShoppingBagView;
import com.dorsano.android.views.events.EventListView;
import com.dorsano.android.views.shop.ShopHomeView;
import com.dorsano.android.views.wishList.WishListHome;
import com.dorsano.android.views.yourLook.YourLookHomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SectionMenuTest
{
  /** Each section's first screen, by menu title. */
  private static final Map<String, Class<? extends Activity>> FIRST_SCREENS = new LinkedHashMap<>();

  static
  {
    FIRST_SCREENS.put("Shop", ShopHomeView.class);
    FIRST_SCREENS.put("Your Style", YourLookHomeView.class);
    FIRST_SCREENS.put("Bag", ShoppingBagView.class);
    FIRST_SCREENS.put("Wish List", WishListHome.class);
    FIRST_SCREENS.put("Events", EventListView.class);
  }

  @Test
  public void fromEachSectionTheMenuOpensTheOtherSectionsFirstScreens()
  {
    // Starts or resets StoreService, so screens that call it during setup find fresh data.
    StandIn.start();
    for (Map.Entry<String, Class<? extends Activity>> section : FIRST_SCREENS.entrySet())
    {
      Intent start = new Intent(RuntimeEnvironment.getApplication(), section.getValue()).putExtra("source", "menu");
      Activity screen = Robolectric.buildActivity(section.getValue(), start).setup().get();
      RoboMenu menu = new RoboMenu(screen);
      screen.onPrepareOptionsMenu(menu);
      // A section's own entry is left out of its menu, so each menu has one item fewer than the
      // map: with five sections, four.
      assertEquals(section.getKey() + "'s menu", FIRST_SCREENS.size() - 1, menu.size());
      for (int i = 0; i < menu.size(); i++)
      {
        MenuItem item = menu.getItem(i);
        // Cleared before each selection, so getNextStartedActivity returns the screen this item
        // opened rather than one left from setup.
        shadowOf(screen).clearNextStartedActivities();
        screen.onOptionsItemSelected(item);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(section.getKey() + " > " + item.getTitle(), FIRST_SCREENS.get(item.getTitle().toString()).getName(),
            opened.getComponent().getClassName());
        // Only the bag screen is checked for the source extra.
        if (opened.getComponent().getClassName().equals(ShoppingBagView.class.getName()))
        {
          assertEquals("menu", opened.getStringExtra("source"));
        }
      }
    }
  }
}

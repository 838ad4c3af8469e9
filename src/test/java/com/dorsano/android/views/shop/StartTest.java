/*
 * Launches the app through the package manager's launcher intent, checks that it resolves to
 * ShopHomeView, then pumps the main looper until the department tree holds data served by the
 * StandIn service, and compares the department list with the three expected names.
 */
package com.dorsano.android.views.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Category;

/** Opens the app's launcher against the store service stand-in and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  @Test
  public void theAppOpensOnTheShopHomeWithTheServedDepartments() throws Exception
  {
    String service = StandIn.start().baseUrl();
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(ShopHomeView.class.getName(), launch.getComponent().getClassName());

    ShopHomeView home = Robolectric.buildActivity(ShopHomeView.class, launch).setup().get();
    ListView list = home.findViewById(R.id.lvDepartments);
    long end = System.currentTimeMillis() + 15000;
    // The first category's image URL begins with the service base URL only once its items come
    // from that service. Each pass runs queued main-looper tasks so posted results reach the
    // activity. The 15-second deadline fails the test instead of hanging.
    while (!((Category) home.categoryTree.getItems().get(0)).getImageUrl().startsWith(service))
    {
      assertTrue("the departments came from the service in time", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    List<String> departments = new ArrayList<String>();
    // The adapter's items are plain department names, so each is read as a String, in display
    // order.
    for (int i = 0; i < list.getAdapter().getCount(); i++)
    {
      departments.add((String) list.getAdapter().getItem(i));
    }
    assertEquals(Arrays.asList("Women", "Men", "Shoes"), departments);
    System.out.println(home.getTitle() + " - " + home.getClass().getSimpleName() + ": " + String.join(", ", departments));
  }
}

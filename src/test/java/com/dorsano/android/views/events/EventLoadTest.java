package com.dorsano.android.views.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorsano.android.StandIn;
import com.dorsano.android.common.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppSession;
import unnamed.ClearCartTask;
import unnamed.ProductInfo3;

@RunWith(RobolectricTestRunner.class)
public class EventLoadTest
{
  private int messages;

  @Before
  public void startStandIn()
  {
    StandIn.start();
  }

  /** Saves the stores as the events screen does and loads their events. */
  private List load(String... storeIds)
  {
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit().clear();
    for (String storeId : storeIds)
    {
      editor.putString(storeId, "Store " + storeId);
    }
    editor.commit();
    AppSession.getInstance().setStorePreferences(prefs);
    ClearCartTask task = new ClearCartTask(null);
    task.setListener(new Handler(Looper.getMainLooper())
    {
      @Override
      public void handleMessage(Message message)
      {
        messages++;
      }
    });
    task.run();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, messages);
    messages = 0;
    return AppSession.getInstance().getEvents();
  }

  @Test
  public void theEventsOfTheDefaultStoresSortIntoMonths()
  {
    List events = load("1", "220", "320");
    assertEquals(6, events.size());
    ProductInfo3 first = (ProductInfo3) events.get(0);
    assertEquals("Spring Trunk Show", first.getTitle());
    assertEquals("Downtown Seattle", first.getPayload().getLabel());
    assertEquals(1, first.getPayload().getIndex());
    assertEquals("206-555-0101", first.getPayload().getTitle());
    assertEquals(220, ((ProductInfo3) events.get(2)).getPayload().getIndex());

    List sorted = AppSession.getInstance().getSortedEvents();
    Collections.sort((ArrayList) sorted, new EventDateComparator());
    StringBuilder months = new StringBuilder();
    for (Object event : sorted)
    {
      months.append(((ProductInfo3) event).getSubtitle().substring(0, 2)).append(' ');
    }
    assertEquals("03 03 03 04 04 05 ", months.toString());
    assertEquals("Kids' Style Saturday", ((ProductInfo3) sorted.get(0)).getTitle());
    assertEquals("Spring Trunk Show", ((ProductInfo3) events.get(0)).getTitle());
  }

  @Test
  public void aStoreTheServiceDoesNotKnowIsLeftOut()
  {
    List events = load("320", "999");
    assertEquals(2, events.size());
    assertEquals("Pioneer Place", ((ProductInfo3) events.get(0)).getPayload().getLabel());
  }

  @Test
  public void noEventIsKeptWhenTheServiceCannotBeReached()
  {
    String base = AppConfig.serviceBase;
    AppConfig.serviceBase = "http://127.0.0.1:1";
    try
    {
      assertTrue(load("1", "220").isEmpty());
      assertTrue(AppSession.getInstance().getSortedEvents().isEmpty());
    } finally
    {
      AppConfig.serviceBase = base;
    }
  }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dorsano.android.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LookAndStoreLoadersTest
{
  private static final class Recorder extends MessageHandler
  {
    String failure = "not told";
    int messages;

    @Override
    public void onMessage(String message)
    {
      failure = message;
    }

    @Override
    public void handleMessage(Message message)
    {
      messages++;
    }
  }

  @Before
  public void startStandIn()
  {
    StandIn.start();
  }

  private static String run(Runnable loader, Recorder recorder)
  {
    loader.run();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, recorder.messages);
    return recorder.failure;
  }

  @Test
  public void theLooksForMenAndWomenLoad()
  {
    Recorder recorder = new Recorder();
    assertNull(run(new LookDataLoader(recorder), recorder));
    LookData looks = AppSession.getInstance().getLookData();
    assertEquals(3, looks.getMenLooks().size());
    assertEquals(3, looks.getWomenLooks().size());
    LookItem look = (LookItem) looks.getWomenLooks().get(0);
    assertEquals("The Garden Party", look.getName());
    assertEquals("Dress", look.getKeyword());
    assertTrue(look.getLowResImageUrl().endsWith("/images/looks/low/look-women-garden.png"));
  }

  @Test
  public void storesNearAZipCodeComeNearestFirst()
  {
    Recorder recorder = new Recorder();
    StoreSearchTask task = new StoreSearchTask(null);
    task.setQuery("98004");
    task.setListener(recorder);
    assertNull(run(task, recorder));
    List stores = AppSession.getInstance().getStores();
    assertEquals(2, stores.size());
    ImageInfo nearest = (ImageInfo) stores.get(0);
    assertEquals(220, nearest.getIndex());
    assertEquals("Bellevue Square", nearest.getLabel());
    assertEquals(1, ((ImageInfo) stores.get(1)).getIndex());

    recorder = new Recorder();
    task = new StoreSearchTask(null);
    task.setLocation(45.52, -122.68);
    task.setListener(recorder);
    assertNull(run(task, recorder));
    assertEquals(320, ((ImageInfo) AppSession.getInstance().getStores().get(0)).getIndex());
  }

  @Test
  public void anUnknownZipCodeIsReportedWithNoStores()
  {
    Recorder recorder = new Recorder();
    StoreSearchTask task = new StoreSearchTask(null);
    task.setQuery("12345");
    task.setListener(recorder);
    assertEquals("The ZIP code 12345 was not found.", run(task, recorder));
    assertEquals(0, AppSession.getInstance().getStores().size());
  }
}

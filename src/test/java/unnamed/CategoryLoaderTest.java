/*
 * Runs CategoryLoader after StandIn.start() and checks three outcomes: the category result it
 * stores in AppSession, whether it writes cat.json to the app's files directory, and the failure
 * text it sends to its MessageHandler. load starts the loader and pumps the main looper until the
 * listener's handleMessage has run, so every test asserts only after that message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CategoryLoaderTest
{
  /** Keeps what the loader told it. */
  static final class Listener extends MessageHandler
  {
    /**
     * Holds the text passed to onMessage; it stays null when the loader reports no failure.
     */
    String failure;
    boolean done;

    @Override
    public void onMessage(String message)
    {
      failure = message;
    }

    @Override
    public void handleMessage(Message message)
    {
      // Any message that reaches handleMessage marks the load as finished; its content is not
      // looked at.
      done = true;
    }
  }

  @Before
  public void startService()
  {
    StandIn.start();
    // AppSession is a shared instance, so the result is cleared before each test; otherwise the
    // null check for an unknown category could see a result left by an earlier test.
    AppSession.getInstance().setCategoryResult(null);
  }

  private static Listener load(String categoryId)
  {
    Listener listener = new Listener();
    CategoryLoader loader = new CategoryLoader(categoryId, RuntimeEnvironment.getApplication());
    loader.setListener(listener);
    loader.start();
    long end = System.currentTimeMillis() + 10000;
    while (!listener.done && System.currentTimeMillis() < end)
    {
      // The loader's reports run on the main looper, so it is idled for up to ten seconds before
      // the assertion below.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
    assertTrue("the loader reported back", listener.done);
    return listener;
  }

  @Test
  public void theDepartmentsLoadAndAreSavedForTheNextStart() throws Exception
  {
    // The root id gives three departments, the first of which has subcategories.
    assertNull(load("8000001").failure);
    ItemListHolder departments = AppSession.getInstance().getCategoryResult();
    assertEquals(3, departments.getItems().size());
    Category women = (Category) departments.getItems().get(0);
    assertEquals("Women", women.getName());
    assertEquals("8000100", women.getId());
    assertTrue(women.hasSubcategories());
    assertTrue(women.getImageUrl().endsWith("women.png"));
    File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cat.json");
    String text = new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8");
    // The saved text has to parse back to the same three departments, so the file holds the loaded
    // answer.
    assertEquals(3, new CategoryParser().parseCategories(text).getItems().size());
  }

  @Test
  public void aCategoryGivesItsLeavesAndOnlyTheRootIsSaved()
  {
    assertNull(load("8000200").failure);
    ItemListHolder men = AppSession.getInstance().getCategoryResult();
    assertEquals("Shirts", ((Category) men.getItems().get(0)).getName());
    assertFalse(((Category) men.getItems().get(1)).hasSubcategories());
    // Loading a non-root id writes no cat.json.
    assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cat.json").exists());
  }

  @Test
  public void anUnknownCategoryReportsTheServiceMessage()
  {
    // The failure text from the answer is passed on unchanged, and no category result is stored.
    assertEquals("No category 42.", load("42").failure);
    assertNull(AppSession.getInstance().getCategoryResult());
  }
}

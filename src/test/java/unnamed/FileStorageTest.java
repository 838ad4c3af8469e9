/*
 * Round-trips the brand list that comes with the app. readBrands returns it, saveMap stores it
 * under the name "brands", and a new FileStorage's loadMap returns the same text, so the data
 * lives in storage rather than in any one instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest
{
  @Test
  public void theBundledBrandListIsSavedAndLoadedBack() throws Exception
  {
    Application context = RuntimeEnvironment.getApplication();
    String brands = new FileStorage(context).readBrands();
    // The brand text is also the failure message, so a failing run shows what was read.
    assertTrue(brands, brands.contains("Bramble & Co"));

    Map<String, String> saved = new HashMap<String, String>();
    saved.put("brands", brands);
    new FileStorage(context).saveMap("brands", saved);

    assertEquals(brands, new FileStorage(context).loadMap("brands").get("brands"));
  }
}

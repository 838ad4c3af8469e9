/*
 * Pins AppUtils' static string helpers: price normalizing and formatting, rounding to half stars,
 * building query strings and checking e-mail addresses. None of them needs the Android runtime, so
 * this test runs without Robolectric.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class AppUtilsTest
{
  @Test
  public void pricesAreNormalizedAndZeroReadsAsUnavailable()
  {
    assertEquals("12.50", AppUtils.normalizePrice("12.5"));
    assertEquals("1234.00", AppUtils.normalizePrice("1,234"));
    // A zero price becomes the bare "0", not "0.00", which is the unavailable reading the test
    // name refers to.
    assertEquals("0", AppUtils.normalizePrice("0.00"));
    assertEquals("1,234,567", AppUtils.formatWithCommas("1234567"));
    assertEquals("$1,234.50", AppUtils.formatPrice("1234.5"));
  }

  @Test
  public void ratingsRoundToTheNearestHalfStar()
  {
    // 3.3 goes up to 3.5 while 3.2 goes down to 3.0, so the rounding split falls between them; 4.8
    // reaches the full 5.0.
    assertEquals(3.5, AppUtils.roundToHalfStar(3.3), 0.0);
    assertEquals(3.0, AppUtils.roundToHalfStar(3.2), 0.0);
    assertEquals(5.0, AppUtils.roundToHalfStar(4.8), 0.0);
  }

  @Test
  public void queryStringEncodesValuesButKeepsNames()
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("keyword", "red shoes & bags");
    // The key's own = and & are kept unencoded, so this one entry adds a second parameter and
    // comes out as sort=price&sortorder=asc.
    params.put("sort=price&sortorder", "asc");
    assertEquals("keyword=red+shoes+%26+bags&sort=price&sortorder=asc", AppUtils.buildQueryString(params));
  }

  @Test
  public void emailCheck()
  {
    assertTrue(AppUtils.isValidEmail("ann.lee@example.com"));
    assertFalse(AppUtils.isValidEmail("ann.lee@example"));
    assertFalse(AppUtils.isValidEmail("ann lee@example.com"));
  }
}

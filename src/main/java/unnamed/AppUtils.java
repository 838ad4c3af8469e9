/*
 * Static helpers shared by the screens: service URLs and URL-encoded query strings, stream
 * copying, email checks, money and rating formatting, alert dialogs, hiding the soft keyboard, and
 * the options menu of app sections. The price helpers all go through parseAmount, which strips "$"
 * and "," so that raw and already formatted amounts parse alike. The dialog helpers build their
 * buttons with runner, which dismisses the dialog before it runs the caller's action. setupMenu
 * and handleMenuItem share the section order: an item's id is Menu.FIRST plus its index in
 * SECTIONS, and handleMenuItem subtracts Menu.FIRST to pick the screen, so the two must change
 * together.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.views.bag.ShoppingBagView;
import com.dorsano.android.views.events.EventListView;
import com.dorsano.android.views.shop.ShopHomeView;
import com.dorsano.android.views.wishList.WishListHome;
import com.dorsano.android.views.yourLook.YourLookHomeView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/** Helpers shared by the screens: service URLs, text and price formatting, dialogs, keyboard and the section menu. */
public final class AppUtils
{
  private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

  /**
   * Private so the class is never instantiated; every member is static.
   */
  private AppUtils()
  {
  }

  // Service URLs

  /** A URL of the service's shopper calls: the service base and the path. */
  public static String buildRegisteredUrl(String path)
  {
    return AppConfig.serviceBase + path;
  }

  /** A URL of the service: the service base and the path. */
  public static String buildServiceUrl(String path)
  {
    return AppConfig.serviceBase + path;
  }

  /** "name=value&name=value", values URL-encoded, names as given (a name may carry its own "=" and "&"). */
  public static String buildQueryString(Map params)
  {
    StringBuilder query = new StringBuilder();
    for (Iterator it = params.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      // The separator goes before every entry but the first, so there is never a trailing "&", and
      // an empty map gives no text at all.
      if (query.length() > 0)
      {
        query.append('&');
      }
      // The key is written raw and only the value is encoded; entries follow the map's own
      // iteration order, which a HashMap does not fix.
      query.append(entry.getKey()).append('=');
      // A null value still writes the name and "=", so a null "q" gives "q=" with nothing after
      // it.
      if (entry.getValue() != null)
      {
        query.append(urlEncode(String.valueOf(entry.getValue())));
      }
    }
    return query.toString();
  }

  public static String urlEncode(String text)
  {
    try
    {
      // This is form encoding: a space becomes "+" and "&" becomes "%26". UTF-8 is always
      // supported by the Java platform, so the catch is not reached in practice.
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public static void copyStream(InputStream in, OutputStream out) throws IOException
  {
    byte[] buffer = new byte[8192];
    // Reads until read returns -1 and writes only the n bytes that each read filled. Neither
    // stream is flushed or closed here, so the caller owns both.
    for (int n; (n = in.read(buffer)) != -1;)
    {
      out.write(buffer, 0, n);
    }
  }

  public static boolean isValidEmail(String email)
  {
    // A null address gives false rather than an exception, and whitespace around the address is
    // ignored.
    return email != null && EMAIL.matcher(email.trim()).matches();
  }

  // Prices and ratings

  /** A price without "$" as plain number text with two decimals ("12.5" gives "12.50"), and "0" for a zero price. */
  public static String normalizePrice(String price)
  {
    BigDecimal value = parseAmount(price);
    if (value == null)
    {
      // Text that is not a number comes back unchanged.
      return price;
    }
    // Any zero, such as "0.00" or "$0", gives "0" and not "0.00".
    if (value.signum() == 0)
    {
      return "0";
    }
    // HALF_UP rounds "12.345" to "12.35"; toPlainString keeps the result out of exponent form, so
    // "1E+3" gives "1000.00".
    return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
  }

  /** Thousands separators in a whole number: "1234567" gives "1,234,567"; other text is returned as it is. */
  public static String formatWithCommas(String digits)
  {
    // Only an optional minus sign followed by digits is formatted; "12.5" and "1,234" come back as
    // given, and null comes back as null.
    if (digits == null || !digits.matches("-?\\d+"))
    {
      return digits;
    }
    // BigDecimal keeps long digit strings exact; "-1234" gives "-1,234".
    return new DecimalFormat("#,##0").format(new BigDecimal(digits));
  }

  /** Money for display: "1234.5" gives "$1,234.50". */
  public static String formatPrice(String amount)
  {
    BigDecimal value = parseAmount(amount);
    if (value == null)
    {
      // Unparseable text is shown as it is, and null is shown as an empty result.
      return amount == null ? "" : amount;
    }
    // The value is rounded to cents before formatting: "1234.567" gives "$1,234.57". The sign
    // follows the "$", so "-5" gives "$-5.00".
    return "$" + new DecimalFormat("#,##0.00").format(value.setScale(2, RoundingMode.HALF_UP));
  }

  /** A rating rounded to the nearest half star. */
  public static double roundToHalfStar(double rating)
  {
    // Doubling turns half stars into whole numbers: 3.74 becomes 7.48, which rounds to 7, giving
    // 3.5; 3.75 becomes 7.5, which rounds up to 8, giving 4.0.
    return Math.round(rating * 2) / 2.0;
  }

  private static BigDecimal parseAmount(String amount)
  {
    if (amount == null)
    {
      return null;
    }
    try
    {
      // "$1,234.50" becomes "1234.50" before it is parsed. Trimming comes after the stripping, so
      // " $5 " parses too; any other text gives null.
      return new BigDecimal(amount.replace("$", "").replace(",", "").trim());
    } catch (NumberFormatException e)
    {
      return null;
    }
  }

  // Keyboard and dialogs

  public static void hideKeyboard(Activity activity, View view)
  {
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Nothing happens when the input method service is not available or there is no view whose
    // window token names the window.
    if (manager != null && view != null)
    {
      manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /** A message with an OK button. */
  public static void showMessage(Activity activity, String message)
  {
    // There is no title and no action, and the dialog cannot be cancelled, unlike the one
    // showTitledAlert builds.
    showDialogWithTitleAndCallback(activity, message, null, null);
  }

  /** A message under a title (none when null) with an OK button. */
  public static void showTitledAlert(String title, String message, Context context)
  {
    // The builder takes any Context and stays cancelable by default; the OK button has no
    // listener, so it only closes the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null);
    if (title != null)
    {
      builder.setTitle(title);
    }
    builder.show();
  }

  /** A message under a title (none when null) whose OK button runs onOk (when not null). */
  public static void showDialogWithTitleAndCallback(Activity activity, String message, String title, Runnable onOk)
  {
    // setCancelable(false) stops the back key and outside taps from closing the dialog, so it ends
    // through OK, which runs onOk.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
        .setPositiveButton("OK", runner(onOk));
    if (title != null)
    {
      builder.setTitle(title);
    }
    builder.show();
  }

  /** A message whose OK button runs onOk. */
  public static void showDialogWithCallback(Activity activity, String message, Runnable onOk)
  {
    showDialogWithTitleAndCallback(activity, message, null, onOk);
  }

  /** A question with a YES button and a second button labelled noLabel; each runs its Runnable (when not null). */
  public static void showDialogWithButtons(Activity activity, String message, String title, Runnable onYes,
      String noLabel, Runnable onNo)
  {
    // Neither button can be bypassed by cancelling, so one of the two Runnables always gets the
    // chance to run.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
        .setPositiveButton("YES", runner(onYes)).setNegativeButton(noLabel, runner(onNo));
    if (title != null)
    {
      builder.setTitle(title);
    }
    builder.show();
  }

  private static DialogInterface.OnClickListener runner(final Runnable action)
  {
    return new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // The dialog is dismissed before the action runs, so the action can open another dialog or
        // finish the activity while this one is already closing.
        dialog.dismiss();
        if (action != null)
        {
          action.run();
        }
      }
    };
  }

  // The section menu

  /** The sections of the app, in menu order, with their menu titles. */
  private static final String[] SECTIONS = {"shop", "yourstyle", "bag", "wishlist", "events"};
  /**
   * The titles must stay aligned, index for index, with SECTIONS, because setupMenu pairs them by
   * position.
   */
  private static final String[] SECTION_TITLES = {"Shop", "Your Style", "Bag", "Wish List", "Events"};

  /** The options menu: one item per section of the app other than the current one. */
  public static void setupMenu(Activity activity, Menu menu, String section)
  {
    // The menu is cleared first, so a second call rebuilds the items instead of adding duplicates.
    menu.clear();
    // "yourLook" is the same section as "yourstyle", so its own entry is hidden as well.
    String current = "yourLook".equals(section) ? "yourstyle" : section;
    for (int i = 0; i < SECTIONS.length; i++)
    {
      if (!SECTIONS[i].equals(current))
      {
        // The item's order is i and its id is Menu.FIRST + i. In "bag", for example, the menu
        // shows ids FIRST+0, +1, +3 and +4 in that order.
        menu.add(Menu.NONE, Menu.FIRST + i, i, SECTION_TITLES[i]);
      }
    }
  }

  /** Opens the first screen of the chosen section. */
  public static void handleMenuItem(Activity activity, MenuItem item)
  {
    Intent intent;
    // Subtracting Menu.FIRST gives back the SECTIONS index. Ids that setupMenu did not make fall
    // to default, and no screen starts.
    switch (item.getItemId() - Menu.FIRST)
    {
      case 0:
        intent = new Intent(activity, ShopHomeView.class);
        break;
      case 1:
        intent = new Intent(activity, YourLookHomeView.class);
        break;
      case 2:
        // Only the bag screen gets an extra, "source" set to "menu".
        intent = new Intent(activity, ShoppingBagView.class).putExtra("source", "menu");
        break;
      case 3:
        intent = new Intent(activity, WishListHome.class);
        break;
      case 4:
        intent = new Intent(activity, EventListView.class);
        break;
      default:
        return;
    }
    activity.startActivity(intent);
  }
}

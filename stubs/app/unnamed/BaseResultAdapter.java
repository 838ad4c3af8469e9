package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.app.SearchManager;
import android.provider.CalendarContract;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Part of the ZXing barcode scanner's result screen bundled under a renamed class (ZXing's Android
 * result.ResultHandler): the actions offered for one kind of scanned content, each a labelled button, and the
 * intents that carry them out (browser, mail, messages, maps, calendar, Wi-Fi settings, web search).
 */
public abstract class BaseResultAdapter {

  private final Activity activity;
  private final DataElement element;

  protected BaseResultAdapter(Activity activity, DataElement element) {
    this.activity = activity;
    this.element = element;
  }

  public final DataElement getElement() {
    return element;
  }

  /** The number of action buttons. */
  public abstract int getCount();

  /** The string resource of a button's label. */
  public abstract int getLabelId(int index);

  public abstract void performAction(int index);

  /** The string resource of the screen's title. */
  public abstract int getTitleId();

  public CharSequence getDescription() {
    return element.getDisplayResult();
  }

  /** Whether the contents are secret (a one-time password key) and so must not be offered to other apps. */
  public boolean areContentsSecure() {
    return false;
  }

  final void addCalendarEvent(String uid, String start, String end, String summary, String location) {
    Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
    intent.putExtra(CalendarContract.Events.UID_2445, uid);
    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarTime(start));
    intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, start.length() == 8);
    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarTime(end == null ? start : end));
    intent.putExtra(CalendarContract.Events.TITLE, summary);
    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
    launch(intent);
  }

  /** Joins an open network at once; for a secured one the Wi-Fi settings open, where its password is entered. */
  final void connectToWifi(WifiResult wifi) {
    // In this stub a secured network is never joined, unlike ZXing's result handler, which sets up
    // WEP and WPA networks with the scanned password through its WifiConfigManager.
    if (!"nopass".equalsIgnoreCase(wifi.getType()) && wifi.getType() != null && wifi.getType().length() > 0) {
      launch(new Intent(Settings.ACTION_WIFI_SETTINGS));
      return;
    }
    WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiConfiguration config = new WifiConfiguration();
    config.SSID = '"' + wifi.getSsid() + '"';
    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    int networkId = manager.addNetwork(config);
    if (networkId >= 0) {
      manager.enableNetwork(networkId, true);
    }
  }

  final void showMap(String geoUri) {
    launch(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)));
  }

  final void getDirections(double latitude, double longitude) {
    launch(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + ',' + longitude)));
  }

  final void openBrowser(String url) {
    launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  final void shareByEmail(String text) {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_SUBJECT, text);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    launch(intent);
  }

  final void shareBySms(String text) {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
    intent.putExtra("sms_body", text);
    launch(intent);
  }

  final void searchBookContents(String url) {
    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
    intent.putExtra(SearchManager.QUERY, url);
    launch(intent);
  }

  private void launch(Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    try {
      // In this stub a missing app is passed over silently, while ZXing's result handler shows an
      // alert saying that the action could not be carried out.
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // no app on the device takes this action
    }
  }

  /** Milliseconds of "yyyyMMdd" (local midnight) or "yyyyMMdd'T'HHmmss" (local, or UTC with a trailing Z). */
  private static long calendarTime(String when) {
    SimpleDateFormat format = new SimpleDateFormat(when.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss");
    if (when.endsWith("Z")) {
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    try {
      Date date = format.parse(when);
      return date.getTime();
    } catch (ParseException e) {
      return System.currentTimeMillis();
    }
  }
}

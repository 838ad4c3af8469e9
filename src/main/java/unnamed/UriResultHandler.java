/*
 * Offers browser, email, SMS and book-search actions for a URL scan result, with each label
 * matched by index to the action in performAction. URLs starting with otpauth: are flagged as
 * secure content.
 */
package unnamed;

import android.app.Activity;

import com.dorsano.android.R;

public final class UriResultHandler extends BaseResultAdapter
{
  
  private static final int[] labelIds = new int[] { R.string.button_open_browser, R.string.button_share_by_email,
          R.string.button_share_by_sms, R.string.button_search_book_contents, };

  private static final String[] schemes = new String[] { "otpauth:" };

  public UriResultHandler(Activity activity, DataElement data)
  {
    super(activity, data);
  }

  @Override
  public final int getCount()
  {
    NormalizedUrl uri = (NormalizedUrl) getElement();
    // With four labels, a book search URL returns 4 and any other URL returns 3, which hides index
    // 3. The search action is therefore offered only for book search URLs.
    return com.google.zxing.client.android.LocaleManager.isBookSearchUrl(uri.getUrl()) ? labelIds.length
            : labelIds.length - 1;
  }

  @Override
  public final int getLabelId(int index)
  {
    return labelIds[index];
  }

  @Override
  public final void performAction(int index)
  {
    NormalizedUrl hyperlink = (NormalizedUrl) getElement();
    String uri = hyperlink.getUrl();
    switch (index)
    {
      case 0:
        openBrowser(uri);
        break;
      case 1:
        shareByEmail(uri);
        break;
      case 2:
        shareBySms(uri);
        break;
      case 3:
        searchBookContents(uri);
        break;
    }
  }

  @Override
  public final int getTitleId()
  {
    return R.string.result_uri;
  }

  @Override
  public final boolean areContentsSecure()
  {
    NormalizedUrl uri = (NormalizedUrl) getElement();
    // Lowercasing first makes the prefix check case-insensitive, so OTPAUTH: also matches. A URL
    // with no listed prefix returns false.
    String uriString = uri.getUrl().toLowerCase();
    for (String scheme : schemes)
    {
      if (uriString.startsWith(scheme))
      {
        return true;
      }
    }
    return false;
  }

}

/*
 * Holds fixed web page addresses and two shopper-call prefixes, which are built from
 * AppConfig.serviceBase when the class is initialized; the class cannot be instantiated.
 */
package unnamed;

import com.dorsano.android.common.AppConfig;

/** The web pages the app opens and the prefixes of the service's shopper calls. */
public final class ServiceUrls
{
  public static final String RETURN_POLICY_URL = "http://shop.example/returns";
  public static final String PRIVACY_POLICY_URL = "http://shop.example/privacy";
  public static final String TERMS_OF_USE_URL = "http://shop.example/terms";
  public static final String PASSWORD_REMINDER_URL = "http://shop.example/account/password";

  /** The shopper calls of test builds. */
  public static final String MY_ACCOUNT_SHOPPERS_URL = AppConfig.serviceBase + "/shoppers/";

  /** The shopper calls of production builds. */
  public static final String MY_ACCOUNT_SERVICE_URL = AppConfig.serviceBase + "/shoppers/";

  private ServiceUrls()
  {
  }
}

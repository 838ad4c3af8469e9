/*
 * Holds two static, non-final settings that are read from system properties once, when the class
 * is first loaded. The defaults apply only when a property is absent, and nothing here checks the
 * values.
 */
package com.dorsano.android.common;

/**
 * Where the app finds the store's web service. Both values can be set from outside with the system properties
 * dorsano.environment and dorsano.service.
 */
public final class AppConfig
{
  /** "TEST" sends the test API key; any other value the production key. */
  public static String environment = System.getProperty("dorsano.environment", "PRODUCTION");

  /** The service's base URL, without a trailing slash. */
  public static String serviceBase = System.getProperty("dorsano.service", "http://localhost:8080");

  /**
   * Private, so the class serves only as a holder of its static fields.
   */
  private AppConfig()
  {
  }
}

/*
 * Keeps one StoreService per JVM in a static field. The first call starts it on port 0, and later
 * calls reset its state instead. Every call sets the system properties for the environment and the
 * service URL.
 */
package com.dorsano.android;

import com.dorsano.standin.StoreService;

import java.io.IOException;

/** Starts the store service stand-in once per test JVM on a free port and points the app at it. */
public final class StandIn
{
  private static StoreService service;

  private StandIn()
  {
  }

  /** The running stand-in, with its state seeded afresh. */
  public static synchronized StoreService start()
  {
    if (service == null)
    {
      try
      {
        service = StoreService.start(0);
      } catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    } else
    {
      service.reset();
    }
    System.setProperty("dorsano.environment", "TEST");
    System.setProperty("dorsano.service", service.baseUrl());
    return service;
  }
}

/*
 * Stand-in for the Dorsano store's web service, which is not available here. It runs on 127.0.0.1 on the JDK's
 * HTTP server and does the store's work on in-memory state seeded from the data files in stubs/server/data.
 * Each area of the service is a class of this package that registers its routes (see installAll()).
 */
package com.dorsano.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StoreService
{
  /** The API key the service accepts from test builds of the app. */
  public static final String TEST_API_KEY = "test";

  /** Answers one request; returns the JSON to send (a JSONObject, JSONArray or String). */
  public interface Route
  {
    Object answer(Call call) throws Failure, JSONException;
  }

  /** A request as a route sees it. */
  public static final class Call
  {
    public final String method;
    public final Map<String, String> path = new HashMap<String, String>();
    public final Map<String, String> query = new LinkedHashMap<String, String>();
    public final String body;

    Call(String method, String body)
    {
      this.method = method;
      this.body = body;
    }

    public String query(String name, String fallback)
    {
      String value = query.get(name);
      return value == null ? fallback : value;
    }

    public JSONObject json() throws Failure
    {
      try
      {
        return new JSONObject(body == null || body.trim().length() == 0 ? "{}" : body);
      } catch (JSONException e)
      {
        throw new Failure(400, "The request body is not valid JSON.");
      }
    }
  }

  /** A failed call; sent as {"HttpError": status, "Message": message}. */
  public static final class Failure extends Exception
  {
    public final int status;

    public Failure(int status, String message)
    {
      super(message);
      this.status = status;
    }
  }

  private static final class Entry
  {
    final String method;
    final Pattern pattern;
    final List<String> names;
    final Route route;

    Entry(String method, Pattern pattern, List<String> names, Route route)
    {
      this.method = method;
      this.pattern = pattern;
      this.names = names;
      this.route = route;
    }
  }

  private final HttpServer server;
  private final File dataDir;
  private final List<Entry> routes = new ArrayList<Entry>();
  private final Map<Class<?>, Object> areas = new HashMap<Class<?>, Object>();

  private StoreService(int port, File dataDir) throws IOException
  {
    this.dataDir = dataDir;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::exchange);
    reset();
    server.start();
  }

  /** Starts the service on 127.0.0.1; port 0 takes a free port. */
  public static StoreService start(int port) throws IOException
  {
    return new StoreService(port, new File(System.getProperty("dorsano.standin.data", "stubs/server/data")));
  }

  public static void main(String[] args) throws IOException
  {
    StoreService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Store service stand-in on " + service.baseUrl());
  }

  public String baseUrl()
  {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  /** Drops all state and seeds it again from the data files. */
  public synchronized void reset()
  {
    routes.clear();
    areas.clear();
    try
    {
      installAll();
    } catch (JSONException e)
    {
      throw new IllegalStateException("Stand-in data unreadable", e);
    }
  }

  /** Each area of the service registers its state and routes here. */
  private void installAll() throws JSONException
  {
    register(new StoreState(this));
    register(new AccountApi(this));
    register(new CatalogApi(this));
    register(new StyleApi(this));
    register(new BagApi(this));
    register(new CheckoutApi(this));
    register(new WishListApi(this));
    register(new LookApi(this));
    register(new EventApi(this));
  }

  /** Registers an area object, so that other areas reach its state through {@link #area(Class)}. */
  public synchronized <T> T register(T area)
  {
    areas.put(area.getClass(), area);
    return area;
  }

  public synchronized <T> T area(Class<T> type)
  {
    return type.cast(areas.get(type));
  }

  /** Adds a route; the pattern's {name} parts are handed to the route in Call.path. */
  public synchronized void route(String method, String pattern, Route route)
  {
    List<String> names = new ArrayList<String>();
    Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
    StringBuffer regex = new StringBuffer();
    while (m.find())
    {
      names.add(m.group(1));
      m.appendReplacement(regex, "([^/]+)");
    }
    m.appendTail(regex);
    routes.add(new Entry(method, Pattern.compile(regex.toString()), names, route));
  }

  /** The text of a data file of stubs/server/data. */
  public String dataText(String name)
  {
    try
    {
      return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    } catch (IOException e)
    {
      throw new IllegalStateException("Stand-in data file missing: " + name, e);
    }
  }

  public JSONArray dataArray(String name)
  {
    try
    {
      return new JSONArray(dataText(name));
    } catch (JSONException e)
    {
      throw new IllegalStateException("Stand-in data file unreadable: " + name, e);
    }
  }

  /** The absolute URL of a picture the service serves itself. */
  public String imageUrl(String name)
  {
    return baseUrl() + "/images/" + name;
  }

  private void exchange(HttpExchange exchange) throws IOException
  {
    String path = exchange.getRequestURI().getPath();
    if (path.startsWith("/images/"))
    {
      byte[] picture = Files.readAllBytes(new File(dataDir, "placeholder.png").toPath());
      exchange.getResponseHeaders().set("Content-Type", "image/png");
      send(exchange, 200, picture);
      return;
    }
    Call call = new Call(exchange.getRequestMethod(), read(exchange.getRequestBody()));
    String rawQuery = exchange.getRequestURI().getRawQuery();
    if (rawQuery != null)
    {
      for (String pair : rawQuery.split("&"))
      {
        int eq = pair.indexOf('=');
        String name = eq < 0 ? pair : pair.substring(0, eq);
        String value = eq < 0 ? "" : pair.substring(eq + 1);
        call.query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
      }
    }
    int status = 200;
    String body;
    try
    {
      if (!TEST_API_KEY.equals(call.query.get("apiKey")))
      {
        throw new Failure(403, "A valid apiKey is required.");
      }
      Object answer;
      synchronized (this)
      {
        answer = find(call, path).answer(call);
      }
      body = String.valueOf(answer);
    } catch (Failure f)
    {
      status = f.status;
      body = error(f.status, f.getMessage());
    } catch (JSONException | RuntimeException e)
    {
      status = 500;
      body = error(500, "The service could not complete the request: " + e.getMessage());
    }
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
  }

  private Route find(Call call, String path) throws Failure
  {
    boolean pathKnown = false;
    for (Entry entry : routes)
    {
      Matcher m = entry.pattern.matcher(path);
      if (!m.matches())
      {
        continue;
      }
      pathKnown = true;
      if (entry.method.equals(call.method))
      {
        for (int i = 0; i < entry.names.size(); i++)
        {
          call.path.put(entry.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
        }
        return entry.route;
      }
    }
    throw pathKnown ? new Failure(405, "Method not allowed.") : new Failure(404, "No such resource: " + path);
  }

  private static String error(int status, String message)
  {
    try
    {
      return new JSONObject().put("HttpError", status).put("Message", message).toString();
    } catch (JSONException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static String read(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0;)
    {
      out.write(buffer, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException
  {
    exchange.sendResponseHeaders(status, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}

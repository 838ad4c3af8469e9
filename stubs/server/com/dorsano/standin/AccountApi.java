/*
 * Part of the stand-in of the Dorsano store's web service: its accounts. Signs shoppers in with a password check,
 * creates accounts (then signed in) and answers the session call, on the shoppers of StoreState.
 */
package com.dorsano.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;
import java.util.regex.Pattern;

public final class AccountApi
{
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");

  private final StoreState state;

  public AccountApi(StoreService service)
  {
    state = service.area(StoreState.class);
    service.route("POST", "/shoppers/signin", call -> signIn(call.json()));
    service.route("POST", "/shoppers", call -> create(call.json()));
    service.route("GET", "/shoppers/{shopperId}", call -> session(state.requireShopper(call.path.get("shopperId")),
        service.area(CheckoutApi.class)));
  }

  private JSONObject signIn(JSONObject body) throws StoreService.Failure, JSONException
  {
    String email = requireEmail(body);
    StoreState.Shopper shopper = state.shopperByEmail(email);
    if (shopper == null || !shopper.profile.getString("Password").equals(body.optString("Password")))
    {
      throw new StoreService.Failure(401, "The shopper could not be identified with the supplied credentials.");
    }
    return token(shopper);
  }

  private JSONObject create(JSONObject body) throws StoreService.Failure, JSONException
  {
    String email = requireEmail(body);
    String name = body.optString("Name").trim();
    String password = body.optString("Password");
    if (name.isEmpty() || password.isEmpty())
    {
      throw new StoreService.Failure(400, "Name and password are required.");
    }
    if (state.shopperByEmail(email) != null)
    {
      throw new StoreService.Failure(409, "An account already exists for this email address.");
    }
    int space = name.indexOf(' ');
    JSONObject profile = new JSONObject().put("Email", email).put("Password", password)
        .put("FirstName", space < 0 ? name : name.substring(0, space))
        .put("LastName", space < 0 ? "" : name.substring(space + 1).trim())
        .put("PostalCode", body.optString("PostalCode"));
    return token(state.addShopper(profile));
  }

  private static String requireEmail(JSONObject body) throws StoreService.Failure
  {
    String email = body.optString("Email").trim();
    if (!EMAIL.matcher(email).matches())
    {
      throw new StoreService.Failure(400, "Email address is invalid");
    }
    return email;
  }

  private static JSONObject token(StoreState.Shopper shopper) throws JSONException
  {
    return new JSONObject().put("ShopperId", shopper.id).put("access_token", UUID.randomUUID().toString())
        .put("token_type", "bearer").put("expires_in", 3600);
  }

  /** The shopper's session: the account without its password, and whether a shipping address is saved. */
  private static JSONObject session(StoreState.Shopper shopper, CheckoutApi checkout) throws JSONException
  {
    JSONObject answer = new JSONObject(shopper.profile.toString());
    answer.remove("Password");
    return answer.put("ShopperId", shopper.id).put("HasShippingAddress", checkout.hasAddress(shopper.id));
  }
}

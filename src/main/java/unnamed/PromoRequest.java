/*
 * execute starts run on a new thread. run sends the code and employee number through
 * BagClient.call with the chosen action, records the status and message, and replaces the discount
 * info when an Employee section comes back. run always ends by replacing the session's last error
 * and sending message 0; on a failure it also sets the handler's tag to the failure text.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a promotion code (with an employee number for the employee discounts) to the bag of the session's shopper,
 * or removes the applied one with the action "DELETE". The answer's status ("200" on success) and message go to
 * AppSession.getLastError(), the bag it holds to the session, and an employee's discount tiers to
 * AppSession.getDiscountInfo(); a call that gets no answer sets the handler's tag.
 */
public final class PromoRequest implements Runnable
{
  private final String code;
  private final String employeeNumber;
  private final TaggedHandler handler;
  /**
   * run reads this on the worker thread, so setAction has to be called before execute.
   */
  private String action = "POST";

  public PromoRequest(String code, String employeeNumber, TaggedHandler handler, Context context)
  {
    this.code = code;
    this.employeeNumber = employeeNumber;
    this.handler = handler;
  }

  public PromoRequest(String code, TaggedHandler handler, Context context)
  {
    // The short constructor sends an empty employee number.
    this(code, "", handler, context);
  }

  /** "DELETE" removes the applied code. */
  public void setAction(String action)
  {
    this.action = action;
  }

  /** Runs the request on its own thread. */
  public void execute()
  {
    new Thread(this).start();
  }

  public void run()
  {
    TextPair status = new TextPair();
    try
    {
      JSONObject body = new JSONObject().put("Code", code).put("EmployeeNumber", employeeNumber);
      JSONObject answer = BagClient.call(action, AppSession.getInstance().getShopperId(), "/checkout/promotion", body);
      // An HttpError of 404 becomes the key "404"; an answer without HttpError gets "200".
      status.setKey(String.valueOf(answer.optInt("HttpError", 200)));
      // Null rather than empty text when Message is absent.
      status.setValue(answer.optString("Message", null));
      if (answer.has("Employee"))
      {
        AppSession.getInstance().setDiscountInfo(new DiscountInfo(answer.getJSONObject("Employee")));
      }
    } catch (ServiceException e)
    {
      status.setValue(e.getMessage());
      handler.setTag(e.getMessage());
    } catch (JSONException e)
    {
      status.setValue("Data could not be processed.");
      handler.setTag(status.getValue());
    }
    // Replaced on every run, so the record of an earlier failure does not survive a later run.
    AppSession.getInstance().setLastError(status);
    handler.sendEmptyMessage(0);
  }
}

/*
 * Runnable that GETs /shoppers/ plus the session's shopper id, parses the answer into a flat map
 * with AccountService.readAnswer, and stores a new Shopper in AppSession; send runs it on a new
 * thread. Every failure path ends as a ServiceException whose text goes into the handler's tag,
 * and exactly one message is sent in every case.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * Fetches the signed-in shopper's session in the background and keeps it as AppSession's shopper; then notifies
 * the handler, whose tag holds the failure text when the call failed.
 */
public final class SessionRequest implements Runnable
{
  private final TaggedHandler handler;

  public SessionRequest(TaggedHandler handler, Context context)
  {
    this.handler = handler;
  }

  public void send()
  {
    new Thread(this).start();
  }

  @Override
  public void run()
  {
    try
    {
      String response;
      try
      {
        response = new ServiceClient(ServiceCalls.url("/shoppers/" + AppSession.getInstance().getShopperId(), null))
            .getRequest(AppSession.getInstance().isSecure());
      } catch (IOException e)
      {
        throw new ServiceException(e);
      }
      Map<String, String> answer;
      try
      {
        answer = AccountService.readAnswer(response);
      } catch (JSONException e)
      {
        throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
      }
      // Any HttpError key counts as failure, and the session's shopper is then left unchanged.
      if (answer.containsKey("HttpError"))
      {
        throw new ServiceException(answer.get("Message"));
      }
      // The shopper id is kept only when HasShippingAddress is exactly "true"; otherwise the empty
      // string is stored.
      AppSession.getInstance().setShopper(
          new Shopper("true".equals(answer.get("HasShippingAddress")) ? answer.get("ShopperId") : ""));
    } catch (ServiceException e)
    {
      handler.setTag(e.getMessage());
    }
    handler.sendMessage(handler.obtainMessage());
  }
}

/*
 * Sends the submit call for one checkout id on the calling thread and always sends exactly one
 * message afterwards. The order number is read from the session's checkout status after the send
 * returns. A failure leaves its text as the handler's tag, while success leaves the tag unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places the order, then notifies the handler. A placed order's number is the checkout status's category, and the
 * summary it was placed from becomes the session's order with that number; the session's copy of the bag, whose items
 * the order took, is dropped.
 */
public final class SubmitOrderTask implements Runnable
{
  private final String checkoutId;
  private final TaggedHandler handler;

  public SubmitOrderTask(String checkoutId, TaggedHandler handler, Context context)
  {
    this.checkoutId = checkoutId;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      JSONObject body = new JSONObject();
      try
      {
        body.put("CheckoutId", checkoutId);
      } catch (JSONException e)
      {
        // A JSONException from put becomes a ServiceException with the network text, so it takes
        // the same handler path as a failed call.
        throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
      }
      CheckoutRequestBuilder.send("POST", "/checkout/submit", body.toString());
      AppSession session = AppSession.getInstance();
      String orderNumber = session.getCheckoutStatus().getOrderNumber();
      // An empty order number means no order was placed, so the session keeps its bag, summary and
      // gift-card choice.
      if (!orderNumber.equals(""))
      {
        OrderSummary order = session.getOrderSummary();
        order.setOrderNumber(orderNumber);
        session.setOrder(order);
        // The gift-card choice is cleared together with the bag, so the next checkout starts
        // without it.
        session.getCheckoutInfo().setGiftCard(false);
        session.setShoppingBag(null);
      }
    } catch (ServiceException e)
    {
      FileStorage.logStackTrace(e);
      handler.setTag(e.getMessage());
    }
    Message message = handler.obtainMessage();
    handler.sendMessage(message);
  }
}

/*
 * Sends a PUT with an empty body to the path for the given address id. It then sends exactly one
 * message whether or not the call failed, and a failure's text is left as the handler's tag.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

/** Makes one of the shopper's saved addresses the checkout's ship-to address, then notifies the handler. */
public final class UpdateShippingAddressTask implements Runnable
{
  private final String addressId;
  private final TaggedHandler handler;

  public UpdateShippingAddressTask(String addressId, TaggedHandler handler, Context context)
  {
    this.addressId = addressId;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      // addressId is appended as it is, without URL encoding.
      CheckoutRequestBuilder.send("PUT", "/checkout/shippingaddress/" + addressId, "");
    } catch (ServiceException e)
    {
      FileStorage.logStackTrace(e);
      handler.setTag(e.getMessage());
    }
    Message message = handler.obtainMessage();
    handler.sendMessage(message);
  }
}

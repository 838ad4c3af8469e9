/*
 * Runs GiftCardCheckout off the calling thread and then messages the handler. The only sign of
 * failure is the tag, set from the ServiceException text. Other exceptions end run without a
 * message.
 */
package unnamed;

import android.os.Message;

/**
 * Applies a gift card or Dorsano Note and always notifies the handler, tagging it with the error message on failure.
 */
public final class GiftCardApplyTask implements Runnable
{
  private String cardNumber;

  private String pin;

  private TaggedHandler handler;

  public GiftCardApplyTask(String cardNumber, String pin, TaggedHandler handler)
  {
    this.cardNumber = cardNumber;
    this.pin = pin;
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    try
    {
      GiftCardCheckout checkout = new GiftCardCheckout(cardNumber, pin);
      checkout.submit();
    } catch (ServiceException e)
    {
      // The stack trace is written through FileStorage before the tag is set.
      FileStorage.logStackTrace(e);
      // The tag is set before the message goes out, so the handler can detect failure.
      handler.setTag(e.getMessage());
    }
    // Sent after success and after a caught ServiceException alike.
    Message message = handler.obtainMessage();
    handler.sendMessage(message);
  }

}

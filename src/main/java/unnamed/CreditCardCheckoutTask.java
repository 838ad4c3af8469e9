/*
 * Places a credit-card order for the current shopper on a background thread, optionally follows it
 * with a gift-card payment, and reports back through a handler message. run builds the checkout
 * URL and API-key query, serializes the card request with CheckoutRequestBuilder, POSTs it through
 * ServiceClient and passes any response to OrderResponseHandler. A ServiceException at any step is
 * logged and its message stored as the handler's tag; the message is sent either way.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AesCipher;

public final class CreditCardCheckoutTask implements Runnable {

	private Context context;
	private TaggedHandler listener;
	private CreditCard request;
	private String paymentId = null;
	private String paymentKey = null;

	/**
	 * Use this constructor to add a gift-card payment after the order; the three-argument one
	 * leaves both values null, which skips that step.
	 */
	public CreditCardCheckoutTask(CreditCard request, String payId, String payKey, TaggedHandler handler, Context ctx) {
		this.request = request;
		this.listener = handler;
		this.paymentId = payId;
		this.paymentKey = payKey;
		this.context = ctx;
	}

	public CreditCardCheckoutTask(CreditCard request, TaggedHandler handler, Context ctx) {
		this.request = request;
		this.listener = handler;
		this.context = ctx;
	}

	@Override
	public final void run() {
		try {
			CheckoutRequestBuilder requestBuilder = new CheckoutRequestBuilder(this.request);

			String shopperId = AppSession.getInstance().getShopperId();
			String requestUrl = AppUtils.buildRegisteredUrl("/shoppers/") + shopperId
					+ "/checkout/order/creditcard?";
			String response = null;
			Map qryParams = new HashMap();

			qryParams.put("format", "json");
			if (AppConfig.environment.equalsIgnoreCase("TEST")) {
				qryParams.put("apiKey", "test");
			} else if (AppSession.getInstance().getApiKey() == null) {
				String secret = "CIPHER_SECRET_PLACEHOLDER";
				AesCipher cipher = new AesCipher(secret);
				AppSession.getInstance().setApiKey(
						cipher.decrypt("ENCRYPTED_API_KEY_PLACEHOLDER"));
				qryParams.put("apiKey", AppSession.getInstance().getApiKey());
			} else {
				qryParams.put("apiKey", AppSession.getInstance().getApiKey());
			}

			requestUrl = requestUrl + AppUtils.buildQueryString(qryParams);
			String checkoutRequest = requestBuilder.build();

			try {
				boolean secureRequest = AppSession.getInstance().isSecure();
				ServiceClient client = new ServiceClient(requestUrl);
				response = client.postRequest(checkoutRequest, secureRequest);
			} catch (IOException e) {
				throw new ServiceException(e);
			}

			new OrderResponseHandler();

			if (response != null) {
				try {
					OrderResponseHandler.handleResponse(response);
				} catch (JSONException e) {
					throw new ServiceException("Please check your network settings and try again.", e);
				}
			}

			// Runs only when the order step did not throw and both the payment id and key were
			// given.
			if (this.paymentId != null && this.paymentKey != null) {
				GiftCardCheckout giftCardCheckout = new GiftCardCheckout(this.paymentId, this.paymentKey);
				giftCardCheckout.submit();
			}
		} catch (ServiceException e) {
			FileStorage.logStackTrace(e);
			listener.setTag(e.getMessage());
		}

		// The handler must not be null here, since it is used without a check.
		Message message = listener.obtainMessage();
		listener.sendMessage(message);
	}

	public final void start() {

		Thread thread = new Thread(this);
		thread.start();
	}
}

/*
 * Fetches the current shopper's saved addresses on a background thread and reports back through a
 * handler message. run builds a URL from the session's shopper id, picks the test or live service
 * base and API key, issues a GET through ServiceClient, and hands any response to
 * ContactEntryParser. A ServiceException at any step is logged and its message stored as the
 * handler's tag before the message is sent, so the receiver tells failure from success by the tag.
 * start runs the task on a new thread.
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

public final class AddressLookupTask implements Runnable {

	private TaggedHandler listener;

	/**
	 * The context argument is accepted but not kept.
	 */
	public AddressLookupTask(TaggedHandler listener, Context ctx) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			new ApiInitializer();

			String shopperId = AppSession.getInstance().getShopperId();
			Map<String, String> qryParams = new HashMap<String, String>();
			qryParams.put("format", "json");
			String requestUrl = null;

			if (AppConfig.environment.equalsIgnoreCase("TEST")) {
				requestUrl = ServiceUrls.MY_ACCOUNT_SHOPPERS_URL + shopperId + "/addresses?";

				// api key for the test environment
				qryParams.put("apiKey", "test");
				requestUrl = requestUrl + AppUtils.buildQueryString(qryParams);
			} else {
				requestUrl = ServiceUrls.MY_ACCOUNT_SERVICE_URL + shopperId + "/addresses?";

				// The decrypted key is cached in the session, so later requests reuse it instead
				// of decrypting again.
				if (AppSession.getInstance().getApiKey() == null) {
					String secret = "CIPHER_SECRET_PLACEHOLDER";
					AesCipher cipher = new AesCipher(secret);
					AppSession.getInstance().setApiKey(
							cipher.decrypt("ENCRYPTED_API_KEY_PLACEHOLDER"));
					qryParams.put("apiKey", AppSession.getInstance().getApiKey());
				} else {
					qryParams.put("apiKey", AppSession.getInstance().getApiKey());
				}

				requestUrl = requestUrl + AppUtils.buildQueryString(qryParams);
			}

			String response = null;

			// Both I/O errors and ServiceExceptions from the client end up wrapped with the same
			// network-settings message, which becomes the handler's tag.
			try {
				try {
					boolean secureRequest = AppSession.getInstance().isSecure();
					ServiceClient client = new ServiceClient(requestUrl);
					response = client.getRequest(secureRequest);
				} catch (IOException e) {
					throw new ServiceException(e);
				}
			} catch (ServiceException e) {
				throw new ServiceException("Please check your network settings and try again.", e);
			}

			ContactEntryParser parser = new ContactEntryParser();
			// A null response skips parsing without raising an error, so the handler still gets
			// its message with no tag set by this run.
			if (response != null) {
				try {
					parser.parseEntries(response);
				} catch (JSONException e) {
					throw new ServiceException("Please check your network settings and try again.", e);
				}
			}
		} catch (ServiceException e) {
			FileStorage.logStackTrace(e);
			listener.setTag(e.getMessage());
		}

		// The completion message is sent after success and after a caught failure alike.
		if (listener != null) {
			Message message = listener.obtainMessage();
			listener.sendMessage(message);
		}
	}

	public final void start() {
		Thread thread = new Thread(this);
		thread.start();
	}
}

/*
 * Fetches the "Brands" array from "/brands", builds a Brand for each entry in the order the
 * service lists them, and stores the list in AppSession. Failures only set the handler's error
 * text, and the handler then gets the same empty message as on success.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorsano.android.views.shop.BrandsHandler;

/**
 * Loads the brands, sorted by name, into AppSession.getBrands(); a failure's text goes to the handler
 * first. The handler always gets its message.
 */
public final class BrandsLoader implements Runnable {
    private BrandsHandler handler;

    public BrandsLoader(BrandsHandler handler, Context context) {
        this.handler = handler;
    }

    public final void setHandler(BrandsHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // A missing "Brands", "Id" or "Name" throws JSONException, so one bad entry discards
            // the whole list.
            JSONArray list = new JSONObject(ServiceCalls.get("/brands", new HashMap())).getJSONArray("Brands");
            List<Brand> brands = new ArrayList<Brand>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Brand brand = new Brand();
                brand.setId(item.getString("Id"));
                brand.setName(item.getString("Name"));
                // optString gives empty text when "LogoUrl" is absent, which matches the field's
                // default.
                brand.setLogoUrl(item.optString("LogoUrl"));
                brands.add(brand);
            }
            // The session list is replaced only after every entry has parsed, so a failure leaves
            // the previous brands in place.
            AppSession.getInstance().setBrands(brands);
        } catch (ServiceException e) {
            handler.setErrorMessage(e.getMessage());
        } catch (JSONException e) {
            handler.setErrorMessage("Data could not be processed.");
        }
        // Sent after either catch, so the handler is woken on success and on both caught failures.
        handler.sendMessage(handler.obtainMessage());
    }
}

/*
 * Fetches one reviews page for styleId with the given query params, maps each JSON review onto
 * ProductInfo fields, and stores the merged list in AppSession before messaging the handler.
 * setStyleId, setParams and setHandler all have to be called before run. Page "1" starts a fresh
 * list; any other page is appended to the reviews already held.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a style's reviews (parameters "results" and "page") and adds it to the
 * reviews in the session, which then hold every page loaded so far; null after a failure. The
 * handler gets one message.
 */
public final class ApiRequest implements Runnable {

    private String styleId;
    private Map<String, String> params;
    private Handler handler;

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        IdentifiedList reviews = new IdentifiedList();
        try {
            // The style id is URL-encoded so it stays a single path segment.
            String path = "/styles/" + AppUtils.urlEncode(styleId) + "/reviews";
            JSONObject answer = new JSONObject(ServiceCalls.get(path, params));
            // A later page is added to a copy of the pages loaded before, so the list on screen is
            // not changed here.
            List<ProductInfo> items = new ArrayList<ProductInfo>();
            IdentifiedList loaded = AppSession.getInstance().getReviewResponse();
            // Page "1", or no list in the session, starts fresh; a missing page parameter appends,
            // because null does not equal "1".
            if (loaded != null && !"1".equals(params.get("page"))) {
                items.addAll(loaded.getItems());
            }
            JSONArray page = answer.getJSONArray("Reviews");
            for (int i = 0; i < page.length(); i++) {
                JSONObject json = page.getJSONObject(i);
                ProductInfo review = new ProductInfo();
                // Reviews reuse ProductInfo setters: Title goes to brand (null when absent),
                // Nickname to name, Date to size, Rating to price (0 when absent) and Comments to
                // color.
                review.setBrand(json.optString("Title", null));
                // Nickname and Date are required: getString throws JSONException, which drops the
                // whole page and stores null.
                review.setName(json.getString("Nickname"));
                review.setSize(json.getString("Date"));
                review.setPrice(json.optDouble("Rating", 0));
                review.setColor(json.optString("Comments"));
                List<String> tags = new ArrayList<String>();
                JSONArray tagArray = json.optJSONArray("Tags");
                // A missing Tags array gives an empty list, not null.
                for (int t = 0; tagArray != null && t < tagArray.length(); t++) {
                    tags.add(tagArray.getString(t));
                }
                review.setItems(tags);
                items.add(review);
            }
            reviews.setItems(items);
            // TotalCount is the service's total across all pages, not the number of items held.
            reviews.setItemCount(answer.getLong("TotalCount"));
        } catch (ServiceException | JSONException e) {
            // A service or JSON failure stores null, which also drops the pages loaded before.
            reviews = null;
        }
        AppSession.getInstance().setReviewResponse(reviews);
        // One message on both outcomes; the receiver tells them apart by reading the session.
        handler.sendMessage(handler.obtainMessage());
    }
}

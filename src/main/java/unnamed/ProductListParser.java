/*
 * Parses a product search JSON response into a ResultItem and stores it in the app session.
 * parseSearchResults reads TotalCount as the label, turns each StyleCollection entry into a
 * ProductListItem, and, when Filters is present, builds FilterGroup lists of ColorFilterValue
 * entries as extras. Whether items go into a new list or the session's current one depends on
 * enableSavedList having been called before parsing. JSON and null-pointer failures are rethrown
 * as ServiceException with user-facing messages.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductListParser {

	private boolean loggedIn;

	public final void parseSearchResults(String searchResults) throws ServiceException {

		// A null response is reported as a network failure before any parsing.
		if (searchResults == null) {
			throw new ServiceException("Please check your network settings and try again.");
		}

		List products = null;
		// In load-more mode, parsed items are added to the session's product list, so repeated
		// parses keep adding to it. Otherwise a fresh list is used.
		if (this.loggedIn) {
			// If the session holds no product list response, this throws NullPointerException,
			// which is reported as a network failure.
			products = AppSession.getInstance().getProductListResponse().getProducts();
		} else {
			products = new ArrayList();
		}

		JSONArray jArray = null;
		String errorMessage;

		try {
			ResultItem resultItems = new ResultItem();
			JSONObject jo = new JSONObject(searchResults);

			if (jo.has("TotalCount")) {
				resultItems.setLabel(jo.getString("TotalCount"));
			}

			JSONObject json = null;
			JSONObject filterJson = null;
			JSONArray valuesArray = null;
			JSONObject valueJson = null;
			if (jo.has("StyleCollection")) {
				jArray = jo.getJSONArray("StyleCollection");
			}

			int index;
			if (jArray != null) {
				// Without a StyleCollection key the list is left as it was, so the result may
				// carry no new items.
				for (index = 0; index < jArray.length(); ++index) {

					json = jArray.getJSONObject(index);

					ProductListItem item = new ProductListItem();
					if (json.has("Name")) {
						item.setName(json.getString("Name"));
					}

					if (json.has("BrandName")) {
						item.setBrandName(json.optString("BrandName"));
					}

					if (json.has("StyleId")) {
						item.setStyleId(json.getString("StyleId"));
					}

					// Prices are read with optDouble and stored as Double.toString text: 19.5
					// becomes "19.5", 20 becomes "20.0", and a non-numeric value becomes "NaN".
					if (json.has("Price")) {
						Double price = Double.valueOf(json.optDouble("Price"));
						item.setPrice(price.toString());
					}

					if (json.has("OriginalPrice")) {
						Double originalPrice = Double.valueOf(json.optDouble("OriginalPrice"));
						item.setOriginalPrice(originalPrice.toString());
					}

					if (json.has("MinPrice")) {
						Double minPrice = Double.valueOf(json.optDouble("MinPrice"));
						item.setMinPrice(minPrice.toString());
					}

					if (json.has("MaxPrice")) {
						Double maxPrice = Double.valueOf(json.optDouble("MaxPrice"));
						item.setMaxPrice(maxPrice.toString());
					}

					if (json.has("OriginalMinPrice")) {
						Double originalMinPrice = Double.valueOf(json.optDouble("OriginalMinPrice"));
						item.setOriginalMinPrice(originalMinPrice.toString());
					}

					if (json.has("OriginalMaxPrice")) {
						Double originalMaxPrice = Double.valueOf(json.optDouble("OriginalMaxPrice"));
						item.setOriginalMaxPrice(originalMaxPrice.toString());
					}

					// The text is replaced by optLong's whole-number form, so "25.7" becomes "25",
					// and a value that is not a number becomes "0".
					if (json.has("PercentageOff")) {
						String percentageOff = json.optString("PercentageOff").trim();
						if (percentageOff != null) {
							long percentOff = json.optLong("PercentageOff");
							percentageOff = String.valueOf(percentOff);
						}

						item.setPercentageOff(percentageOff);
					}

					if (json.has("ImageUrl")) {
						item.setImageUrl(json.getString("ImageUrl"));
					}

					if (json.has("Description")) {
						json.getString("Description");
					}

					if (json.has("AverageRating")) {
						item.setAverageRating(json.getString("AverageRating"));
					}

					if (json.has("ReviewCount")) {
						json.getString("ReviewCount");
					}
					products.add(item);
				}
			}

			// The same list object is stored, so in saved-list mode the result shares the
			// session's list.
			resultItems.setValues(products);
			FilterGroup filterGroup;
			// The filter groups are read when the response has a Filters key; the session product
			// list is updated either way.
			if (jo.has("Filters")) {
				JSONArray filtersArray = jo.getJSONArray("Filters");
				ArrayList filterGroups = new ArrayList();

				for (index = 0; index < filtersArray.length(); ++index) {

					filterJson = filtersArray.getJSONObject(index);
					filterGroup = new FilterGroup();
					if (filterJson.has("DisplayName")) {
						filterGroup.setDisplayName(filterJson.getString("DisplayName"));
					}

					if (filterJson.has("FilterValues")) {
						valuesArray = filterJson.getJSONArray("FilterValues");
						valueJson = null;

						for (int valueIndex = 0; valueIndex < valuesArray.length(); ++valueIndex) {

							valueJson = valuesArray.getJSONObject(valueIndex);
							ColorFilterValue filterValues = new ColorFilterValue();
							if (valueJson.has("Name")) {
								filterValues.setName(valueJson.getString("Name"));
							}

							if (valueJson.has("Selected")) {
								valueJson.getString("Selected").equalsIgnoreCase("true");
							}

							if (valueJson.has("Value")) {
								filterValues.setValue(valueJson.getString("Value"));
							}

							filterGroup.getFilterValues().add(filterValues);
						}
					}

					filterGroups.add(filterGroup);
				}

				resultItems.setExtras(filterGroups);
			}
			// Clearing and then setting replaces the previous response; in saved-list mode the new
			// item still wraps the same shared list.
			AppSession.getInstance().setProductListResponse((ResultItem) null);
			AppSession.getInstance().setProductListResponse(resultItems);
		} catch (JSONException e) {
			errorMessage = "Error occured in parser" + e;
			LogLevel.DEBUG.ordinal();

			throw new ServiceException("Data could not be processed.", e);
		} catch (NullPointerException e) {
			// A NullPointerException anywhere in parsing, including a missing session response, is
			// reported as a network failure.
			throw new ServiceException("Network failure. Please try again later.", e);
		}
	}

	public final void enableSavedList() {
		this.loggedIn = true;
	}
}

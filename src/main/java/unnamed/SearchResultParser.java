/*
 * Turns a search response into a ResultItem: TotalCount becomes its label, each StyleCollection
 * entry becomes a ProductListItem, and each Filters entry becomes a FilterGroup of
 * ColorFilterValue objects. The load mode, set beforehand through setLoadMode, decides whether
 * products start a new list or extend the session's current one. Many keys are checked and read
 * without being stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResultParser {
    /**
     * Kept across calls; only the exact text loadMoreTrue switches on appending, and any other
     * value or null starts a fresh product list.
     */
    private String loadMode;

    /**
     * The result replaces the session's search result; with isAppend set, filters are skipped.
     * JSONException and NullPointerException are both rethrown as ServiceException with a generic
     * message.
     */
    public final void parseSearchResponse(String responseString, boolean isAppend, boolean doClear) throws
            ServiceException {
        // Checked before any parsing, so a null response leaves the session result unchanged.
        if (responseString == null) {
            throw new ServiceException("Please check your network settings and try again.");
        } else {
            try {
                JSONObject root = new JSONObject(responseString);
                ResultItem searchResult = new ResultItem();
                LogLevel.DEBUG.ordinal();
                // The total count is kept as text in the label; Page and PageCount are read but
                // not stored.
                if (root.has("TotalCount")) {
                    searchResult.setLabel(root.optString("TotalCount"));
                }

                if (root.has("Page")) {
                    root.optString("Page");
                }

                if (root.has("PageCount")) {
                    root.optString("PageCount");
                }

                JSONArray styleCollection;
                if (root.has("StyleCollection")) {
                    // getJSONArray here and getJSONObject below throw JSONException on a wrong
                    // type, which the catch turns into a ServiceException.
                    styleCollection = root.getJSONArray("StyleCollection");
                    List productItemList;
                    // In load-more mode new products are added in place to the list held by the
                    // current session result, so that list grows even before the new result
                    // replaces the old one; a NullPointerException raised here is caught below
                    // like any other.
                    if ("loadMoreTrue".equals(loadMode)) {
                        productItemList = AppSession.getInstance().getSearchResult().getProducts();
                    } else {
                        productItemList = new ArrayList();
                    }

                    for (int i = 0; i < styleCollection.length(); ++i) {
                        JSONObject styleJson = styleCollection.getJSONObject(i);
                        ProductListItem productItem = new ProductListItem();
                        if (styleJson.has("StyleId")) {
                            productItem.setStyleId(styleJson.optString("StyleId"));
                        }

                        if (styleJson.has("Name")) {
                            productItem.setName(styleJson.optString("Name"));
                        }

                        if (styleJson.has("New")) {
                            styleJson.optString("New").equalsIgnoreCase("true");
                        }

                        if (styleJson.has("Description")) {
                            styleJson.optString("Description");
                        }

                        // BrandName is read after Brand, so when both are present BrandName wins,
                        // e.g. Brand X and BrandName Y give Y.
                        if (styleJson.has("Brand")) {
                            productItem.setBrandName(styleJson.optString("Brand"));
                        }

                        if (styleJson.has("BrandName")) {
                            productItem.setBrandName(styleJson.optString("BrandName"));
                        }

                        if (styleJson.has("Price")) {
                            productItem.setPrice(styleJson.optString("Price"));
                        }

                        if (styleJson.has("MinPrice")) {
                            productItem.setMinPrice(styleJson.optString("MinPrice"));
                        }

                        if (styleJson.has("MaxPrice")) {
                            productItem.setMaxPrice(styleJson.optString("MaxPrice"));
                        }

                        if (styleJson.has("OriginalMinPrice")) {
                            productItem.setOriginalMinPrice(styleJson.optString("OriginalMinPrice"));
                        }

                        if (styleJson.has("OriginalMaxPrice")) {
                            productItem.setOriginalMaxPrice(styleJson.optString("OriginalMaxPrice"));
                        }

                        if (styleJson.has("OriginalPrice")) {
                            productItem.setOriginalPrice(styleJson.optString("OriginalPrice"));
                        }

                        if (styleJson.has("PercentageOff")) {
                            // optString never returns null, so the branch below always runs and
                            // the stored text comes from optLong: 25 stays 25, a string such as
                            // 12.9 becomes 12, and text that is not a number becomes 0.
                            String percentageOff = styleJson.optString("PercentageOff").trim();
                            if (percentageOff != null) {
                                percentageOff = String.valueOf(styleJson.optLong("PercentageOff"));
                            }

                            productItem.setPercentageOff(percentageOff);
                        }

                        if (styleJson.has("Colors")) {
                            styleJson.optString("Colors");
                        }

                        if (styleJson.has("ImageUrl")) {
                            productItem.setImageUrl(styleJson.optString("ImageUrl"));
                        }

                        if (styleJson.has("FreeShipping")) {
                            styleJson.optString("FreeShipping").equalsIgnoreCase("true");
                        }

                        if (styleJson.has("Pickup")) {
                            styleJson.optString("Pickup").equalsIgnoreCase("true");
                        }

                        if (styleJson.has("PickupInStore")) {
                            styleJson.optString("PickupInStore").equalsIgnoreCase("true");
                        }

                        if (styleJson.has("AlternativeImages")) {
                            styleJson.optString("AlternativeImages");
                        }

                        if (styleJson.has("AverageRating")) {
                            productItem.setAverageRating(styleJson.optString("AverageRating"));
                        }

                        if (styleJson.has("ReviewCount")) {
                            styleJson.optString("ReviewCount");
                        }

                        if (styleJson.has("RecommendedCount")) {
                            styleJson.optString("RecommendedCount");
                        }

                        // Every entry adds one product even when none of its keys are present,
                        // leaving its fields unset.
                        productItemList.add(productItem);
                    }

                    // Products are set on the result only when StyleCollection exists, so a
                    // response without it yields a result with no product list from this call.
                    searchResult.setValues(productItemList);
                }

                // Filters are built only for a full load; an appended page gets no filters of its
                // own.
                if (!isAppend) {
                    if (root.has("Filters")) {
                        JSONArray filters = root.getJSONArray("Filters");
                        List filterCollection = new ArrayList();

                        for (int i = 0; i < filters.length(); ++i) {
                            JSONObject filterJson = filters.getJSONObject(i);
                            FilterGroup filterItem = new FilterGroup();
                            if (filterJson.has("DisplayName")) {
                                filterItem.setDisplayName(filterJson.optString("DisplayName"));
                            }

                            // Each value is appended to the group's own list; Selected is read but
                            // not stored, and missing keys leave the matching field null.
                            if (filterJson.has("FilterValues")) {
                                JSONArray filterValuesJson = filterJson.getJSONArray("FilterValues");

                                for (int j = 0; j < filterValuesJson.length(); ++j) {
                                    JSONObject filterValueJSON = filterValuesJson.getJSONObject(j);
                                    ColorFilterValue filterValues = new ColorFilterValue();
                                    if (filterValueJSON.has("Name")) {
                                        filterValues.setName(filterValueJSON.optString("Name"));
                                    }

                                    if (filterValueJSON.has("Selected")) {
                                        filterValueJSON.optString("Selected").equalsIgnoreCase("true");
                                    }

                                    if (filterValueJSON.has("Value")) {
                                        filterValues.setValue(filterValueJSON.optString("Value"));
                                    }

                                    if (filterValueJSON.has("HexColorCode")) {
                                        filterValues.setHexColorCode(filterValueJSON.optString("HexColorCode"));
                                    }

                                    filterItem.getFilterValues().add(filterValues);
                                }
                            }

                            // Groups are added in response order, including ones with no
                            // DisplayName or no values.
                            filterCollection.add(filterItem);
                        }

                        searchResult.setExtras(filterCollection);
                    }

                    if (doClear) {
                        AppSession.getInstance().setSearchResult(searchResult);
                    } else {
                        AppSession.getInstance().setSearchResult(searchResult);
                    }
                } else {
                    // An appended page also replaces the session result, and in load-more mode its
                    // product list already holds the earlier products.
                    AppSession.getInstance().setSearchResult(searchResult);
                }

            } catch (JSONException exception) {
                String e = "Error occured in parser" + exception;
                LogLevel.DEBUG.ordinal();
                throw new ServiceException("Data could not be processed.", exception);
            } catch (NullPointerException exception) {
                String e = "Error due to null pointer" + exception;
                LogLevel.DEBUG.ordinal();
                throw new ServiceException("Data could not be processed.", exception);
            }
        }


    }

    /**
     * Must be called before parseSearchResponse to take effect; the value stays for every later
     * call on this parser.
     */
    public final void setLoadMode(String value) {
        this.loadMode = value;
    }
}

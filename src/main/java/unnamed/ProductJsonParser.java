/*
 * Turns a product JSON document into a StyleDetails value object and publishes it to the shared
 * AppSession. parseProduct reads each known section only when its key is present and fills the
 * product field by field. It then collects the customized item rules, hands them and the product
 * to AppSession, and, when the product has in-stock sizes, rewrites the stored attribute rows for
 * its style id through ProductAttributeStore. JSON errors surface as ServiceException with a fixed
 * message. padHex helps build the "#rrggbb|" swatch strings from RGB components.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class will be used to parse a JSON document
 */
public final class ProductJsonParser {

    /** Product Information. */
    private StyleDetails product;//the product value object
    /**
     * this method implements JSON parsing
     * @param result the JSON document to parse
     * @throws ServiceException generic exception wrapper
     */
    public final void parseProduct(final String result)
        throws ServiceException {
        // A null document is rejected before anything is built, so the product field and the
        // session keep whatever an earlier call left there.
        if (result == null) {
            throw new ServiceException("Please check your network settings and try again.");
        }

        try {
            // A malformed document makes this constructor throw JSONException, which the catch at
            // the end rewraps, so callers only ever see ServiceException for bad JSON.
            JSONObject jsonRoot = new JSONObject(result);//parse the result into a JSONObject

            // Each call replaces the product field with a fresh object, so fields whose keys are
            // absent keep the StyleDetails defaults rather than values from a previous parse.
            product = new StyleDetails();//instantiate a new product VO.
            String temp;//image url in lower case with medium replaced by large
            if (jsonRoot.has("StyleId")) {
                // optInt also accepts a numeric string such as "123"; a value that cannot be read
                // as a number gives 0.
                product.setStyleId(jsonRoot.optInt("StyleId"));//int styleId
            }

            if (jsonRoot.has("StyleNum")) {//string styleId
                product.setItemNumber(jsonRoot.optString("StyleNum"));
            }

            if (jsonRoot.has("Name")) {
                jsonRoot.optString("Name");//string product name
            }

            if (jsonRoot.has("New")) {
                jsonRoot.optString("New");//newIndicator
            }

            if (jsonRoot.has("PickupInStore")) {
                product.setPickupAvailable(jsonRoot.optBoolean("PickupInStore"));
            }

            if (jsonRoot.has("PriceView")) {
                // getJSONObject throws JSONException when PriceView is not an object, which aborts
                // the whole parse through the outer catch.
                JSONObject price = jsonRoot.getJSONObject("PriceView");
                if (price.has("Current")) {
                    // Prices are kept as the strings sent, with no trimming or number conversion.
                    product.setCurrentPrice(price.optString("Current"));
                }

                if (price.has("Original")) {
                    product.setOriginalPrice(price.optString("Original"));
                }

                if (price.has("Min")) {
                    product.setMinPrice(price.optString("Min"));
                }

                if (price.has("Max")) {
                    product.setMaxPrice(price.optString("Max"));
                }

                if (price.has("OriginalMin")) {
                    product.setOriginalMinPrice(price.optString("OriginalMin"));
                }

                if (price.has("OriginalMax")) {
                    price.optString("OriginalMax");
                }

                if (price.has("PercentageOff")) {
                    // The PercentageOff text becomes the product's sale text unchanged.
                    product.setSaleText(price.optString("PercentageOff"));
                }

                if (price.has("SaleLabel")) {
                    price.optString("SaleLabel");
                }

            }

            if (jsonRoot.has("SizeGroupFilter")) {
                JSONObject sizeGroupFilter = jsonRoot.getJSONObject("SizeGroupFilter");
                sizeGroupFilter.optBoolean("UseSizeGroupSelector");//boolean useSizeGroupSelector

                if (sizeGroupFilter.has("SizeGroups")) {
                    JSONArray sizeGroups = sizeGroupFilter.getJSONArray("SizeGroups");
                    List<SizeGroup> sizeGroupList = new ArrayList<SizeGroup>();
                    // Each array element becomes one SizeGroup, kept in array order; optString
                    // yields an empty string for a missing key, so the trim calls never see null.
                    for (int s = 0; s < sizeGroups.length(); s++) {
                        JSONObject sizeGroup = sizeGroups.getJSONObject(s);
                        SizeGroup sizeGroupF = new SizeGroup();
                        sizeGroupF.setName(sizeGroup.optString("DisplayName").trim());//string DisplayName: name
                        sizeGroupF.setCurrentPrice(sizeGroup.optString("CurrentPrice").trim());//string CurrentPrice : 9.99
                        sizeGroupF.setOriginalPrice(sizeGroup.optString("OriginalPrice").trim());//string OriginalPrice
                        sizeGroupF.setMinPrice(sizeGroup.optString("MinimumPrice").trim());//string MinimumPrice
                        sizeGroupF.setMaxPrice(sizeGroup.optString("MaximumPrice").trim());//string MaximumPrice
                        sizeGroup.optString("OriginalMinimumPrice");//string OriginalMinimumPrice
                        sizeGroup.optString("OriginalMaximumPrice");//string OriginalMaximumPrice
                        String percentageOff = sizeGroup.optString("PercentageOff").trim();//string PercentageOff
                        // An empty percentage means the group is not on sale.
                        sizeGroupF.setPercentageOff(percentageOff.length() > 0 ? percentageOff : null);
                        sizeGroupF.setStyleNumber(sizeGroup.optString("StyleNumber").trim());//string StyleNumber
                        sizeGroupList.add(sizeGroupF);
                    }
                    // The list is set whenever SizeGroups exists, so an empty array gives an empty
                    // list rather than leaving the default.
                    product.setGroupOptions(sizeGroupList);
                }
            }

            if (jsonRoot.has("Brand")) {
                Brand brand = new Brand();
                JSONObject brandObject = jsonRoot.getJSONObject("Brand");
                if (brandObject.has("Name")) {
                    brand.setName(brandObject.optString("Name").trim());
                }
                if (brandObject.has("BrandName")) {
                    // When both Name and BrandName are present, BrandName is applied second and is
                    // the name kept.
                    brand.setName(brandObject.optString("BrandName").trim());
                }
                if (brandObject.has("BrandId")) {
                    brandObject.optString("BrandId");
                }
                // The brand is attached even when neither name key exists, giving a Brand with no
                // name set.
                product.setBrand(brand);
            }

            if (jsonRoot.has("Copy")) {
                JSONObject copy = jsonRoot.getJSONObject("Copy");
                if (copy.has("Title")) {
                    product.setTitle(copy.optString("Title").trim());
                }

                if (copy.has("Description")) {
                    product.setDescription(copy.optString("Description").trim());
                }
                if (copy.has("Features")) {
                    JSONArray featureArray = copy.getJSONArray("Features");
                    List<String> features = new ArrayList<String>();
                    for (int f = 0; f < featureArray.length(); f++) {
                        // Features are added in array order as their string form, without
                        // trimming.
                        features.add(featureArray.optString(f));
                    }
                    product.setFeatures(features);
                }
            }
            if (jsonRoot.has("MerchandisingCategory")) {
                JSONObject category = jsonRoot.getJSONObject("MerchandisingCategory");

                if (category.has("Level1Field")) { //string Level1Field
                    // Only the first category level is stored, as the product department.
                    product.setDepartment(category.optString("Level1Field"));
                }

                if (category.has("Level2Field")) { //string Level2Field
                    category.optString("Level2Field");
                }
            }

            if (jsonRoot.has("SizeInfo")) {
                // SizeInfo and ShippingText are copied verbatim, without the trim used for the
                // copy texts.
                product.setSizeInfo(jsonRoot.optString("SizeInfo"));
            }

            if (jsonRoot.has("ShippingText")) {
                product.setShippingInfo(jsonRoot.optString("ShippingText"));
            }

            String imageUrl = jsonRoot.optString("ImageUrl");
            // The URL is lowercased before the replace, so "Medium" and "MEDIUM" match too. The
            // pattern has no regex metacharacters, so it acts literally. For example,
            // ".../Medium/p.jpg" becomes ".../large/p.jpg". A missing ImageUrl gives an empty
            // image URL.
            temp = imageUrl.toLowerCase().replaceAll("medium", "large");//regex.
            product.setImageUrl(temp);//string imageUrl

            if (jsonRoot.has("ColorImages")) {
                JSONArray colorImagesArray = jsonRoot.getJSONArray("ColorImages");
                List<StyleColor> colorImagesList = new ArrayList<StyleColor>();
                // lastId holds the name of the last color kept, so only runs of adjacent equal
                // names collapse; for example Red, Red, Blue, Red gives Red, Blue, Red.
                String lastId = "";
                for (int c = 0; c < colorImagesArray.length(); c++) {
                    JSONObject colorImagesObject = colorImagesArray.getJSONObject(c);
                    StyleColor colorObject = new StyleColor();

                    colorObject.setName(colorImagesObject.optString("Name").trim());//string name,

                    colorImagesObject.optString("ColorFamilyDescription");

                    // optString returns an empty string for a missing Url, so the empty check
                    // below is what selects the main-image fallback.
                    String color = colorImagesObject.optString("Url").trim();//string: url
                    //fall back to the main image when the color has no image
                    if (color != null && !color.equals("")) {
                        String colorStr = color.toLowerCase().replaceAll("medium", "large");
                        colorObject.setLargeImageUrl(colorStr);
                    } else {
                        colorObject.setLargeImageUrl(imageUrl.toLowerCase().replaceAll("medium", "large"));
                    }

                    // Placeholder names "No Color" and "NONE", in any letter case, are dropped
                    // before the duplicate check, so they never update lastId.
                    if (!colorObject.getName().equalsIgnoreCase("No Color") && !colorObject.getName().equalsIgnoreCase("NONE")) {
                        if (!lastId.equals(colorObject.getName())) {
                            colorImagesList.add(colorObject);
                            lastId = colorObject.getName();
                        }
                    }

                }
                product.setColors(colorImagesList);
            }

            if (jsonRoot.has("AlternativeImageUrls")) {
                JSONArray alternativeImages = jsonRoot.getJSONArray("AlternativeImageUrls");
                List<String> alaternateImageStrings = new ArrayList<String>();
                for (int i = 0; i < alternativeImages.length(); i++) {
                    JSONObject alternativeImagesObject = alternativeImages.getJSONObject(i);
                    String url = alternativeImagesObject.optString("Url");
                    String color = alternativeImagesObject.optString("Color");//map alternate images to colors images
                    // The alternate image is attached to every kept color whose trimmed name
                    // equals the trimmed Color text, which can be several colors or none.
                    List<StyleColor> list = product.getColors();
                    if (list != null) {
                        for (StyleColor colorGroup : list) {
                            if (colorGroup.getName().trim().equals(color.trim())) {
                                colorGroup.getAlternateImages().add(url.toLowerCase().replaceAll("medium", "large"));
                            }
                        }
                    }
                    // Independently of the color match, the image joins the product's variant list
                    // unless its Color text is exactly "null"; URLs get the same lowercase and
                    // medium-to-large rewrite as above.
                    if (!"null".equals(color)) {
                        alaternateImageStrings.add(url.toLowerCase().replaceAll("medium", "large"));
                    }
                }
                product.setVariants(alaternateImageStrings);
            }

            if (jsonRoot.has("AverageRating")) {
                // optDouble gives NaN when the value cannot be read as a number.
                product.setAverageRating(jsonRoot.optDouble("AverageRating"));//double
            }

            if (jsonRoot.has("ReviewCount")) {
                product.setReviewCount(jsonRoot.optInt("ReviewCount"));//int
            }

            if (jsonRoot.has("SkuCaptions")) {
                JSONObject skuCaptions = jsonRoot.getJSONObject("SkuCaptions");

                if (skuCaptions.has("Caption1")) {
                    // Caption1 labels the size choice and Caption2 labels the width choice.
                    product.setSizeLabel(skuCaptions.optString("Caption1"));
                }

                if (skuCaptions.has("Caption2")) {
                    product.setWidthLabel(skuCaptions.optString("Caption2"));
                }
            }
            if (jsonRoot.has("SKU")) {

                JSONObject skuArrayObject = jsonRoot.getJSONObject("SKU");


                if (skuArrayObject.has("ParentSKU")) {
                    skuArrayObject.optString("ParentSKU");
                }

                if (skuArrayObject.has("ChildSKUCollection")) {


                    JSONArray skuArray = skuArrayObject.optJSONArray("ChildSKUCollection");
                    List<StyleSku> sizes = new ArrayList<StyleSku>();
                    // An empty child collection fails the whole parse with the same message as a
                    // JSON error; the session is left unchanged because it is only updated after
                    // all parsing succeeds.
                    if (skuArray.length() == 0) {
                        throw new ServiceException("Data could not be processed.");
                    }
                    for (int i = 0; i < skuArray.length(); i++) {
                        JSONObject skuObject = skuArray.getJSONObject(i);
                        StyleSku skuProfile = new StyleSku();
                        skuProfile.setSkuId(skuObject.optInt("Sku")); //SKU int
                        skuObject.optString("Size").trim();  //string Size
                        skuProfile.setColorName(skuObject.optString("ColorDescription").trim()); //string ColorDescription
                        String colorFmt = skuObject.optString("ColorSwatchUrl");//string ColorSwatchUrl

                        // An empty swatch URL leaves the swatch URL unset, at the StyleSku
                        // default.
                        if (!colorFmt.equals("")) {
                            skuProfile.setSwatchUrl(colorFmt);
                        }

                        skuObject.optInt("UPC"); //UPC int
                        skuObject.optString("VendorProductNumber"); //string VendorProductNumber
                        // Unlike the opt calls, getBoolean throws JSONException when AvailableFlag
                        // is missing or not a boolean, failing the whole parse.
                        skuProfile.setInStock(skuObject.getBoolean("AvailableFlag")); //AvailableFlag boolean
                        skuProfile.setSizeSequence(skuObject.optLong("SizeSequence"));
                        skuProfile.setFutureOrderDate(skuObject.optString("FutureOrderDate")); //FutureOrderDate
                        skuProfile.setBackOrderType(skuObject.optString("BackOrderType"));//string BackOrderType

                        // SizeComponents is required on every SKU; getJSONObject throws when it is
                        // absent.
                        JSONObject sizeComponents = skuObject.getJSONObject("SizeComponents");
                        skuProfile.setSize(sizeComponents.optString("FormattedSize1").trim());//FormattedSize1 first
                        skuProfile.setWidth(sizeComponents.optString("FormattedSize2").trim());//FormattedSize2
                        skuProfile.setSizeGroup(sizeComponents.optString("FormattedSizeGroup").trim());//FormattedSizeGroup

                        //populate the color RGB values collection
                        if (skuObject.has("RGBValuesCollection")) {
                            JSONArray colorsArray = skuObject.getJSONArray("RGBValuesCollection");
                            // Each RGB entry appends "#rrggbb|"; for example Red 255, Green 8,
                            // Blue 0 gives "ff", "08", "00" and so "#ff0800|", and two entries
                            // give "#ff0800|#000000|" with a trailing bar.
                            StringBuffer rgbVal = new StringBuffer();
                            for (int j = 0; j < colorsArray.length(); j++) {

                                JSONObject colorValues = colorsArray.getJSONObject(j);
                                //convert the r g b values to hex and pad with leading zero

                                String r = Integer.toHexString(Integer.parseInt(colorValues.optString("Red").trim()));
                                // Integer.parseInt throws NumberFormatException for a component
                                // that is not a decimal number, and since that is not a
                                // JSONException it leaves parseProduct unwrapped.
                                String g = Integer.toHexString(Integer.parseInt(colorValues.optString("Green").trim()));
                                String b = Integer.toHexString(Integer.parseInt(colorValues.optString("Blue").trim()));
                                r = padHex(r);
                                g = padHex(g);
                                b = padHex(b);
                                rgbVal.append("#").append(r).append(g).append(b).append("|");

                            }

                            // An empty RGBValuesCollection leaves the buffer empty, so the swatch
                            // colors become an empty string.
                            if (rgbVal.toString().contains("#")) {
                                skuProfile.setSwatchColors(rgbVal.toString());
                            } else {
                                skuProfile.setSwatchColors("");
                            }

                        }


                        // Every SKU is read in full, so bad data in an out-of-stock SKU still
                        // fails the parse, but only in-stock SKUs are kept in the sizes list.
                        if (skuProfile.isInStock()) {//if In Stock
                            sizes.add(skuProfile);
                        }
                    }
                    product.setSizes(sizes);
                }
            }
            String customizable = jsonRoot.optString("Customizable");
            // A missing Customizable key gives an empty string as the gift card flag.
            product.setGiftCardFlag(customizable);

            // optJSONArray returns null when the key is absent or not an array; the empty
            // substitute makes the loop run zero times, so the item rules become an empty list.
            JSONArray customizedItemRules = jsonRoot.optJSONArray("CustomizedItemRules");
            if (customizedItemRules == null) {
                customizedItemRules = new JSONArray();
            }

            List<CustomizedItemRule> itemRules = new ArrayList<CustomizedItemRule>();
            for (int i = 0; i < customizedItemRules.length(); i++) {
                CustomizedItemRule cir = new CustomizedItemRule();
                List<String> items = new ArrayList<String>();
                JSONObject jsonRule = customizedItemRules.getJSONObject(i);
                jsonRule.optString("Caption");
                cir.setDisplayFormat(jsonRule.optString("DisplayFormat"));
                jsonRule.optString("MaximumInputLength");
                jsonRule.optString("MessageHeader");
                jsonRule.optString("Required");

                cir.setRequiredMessage(jsonRule.optString("RequiredMessage"));

                // Every rule must carry MessageGreetingOptions as an array; getJSONArray throws
                // otherwise, failing the whole parse.
                JSONArray messageGreetingOptionsArray = jsonRule.getJSONArray("MessageGreetingOptions");
                for (int j = 0; j < messageGreetingOptionsArray.length(); j++) {
                    items.add(messageGreetingOptionsArray.getString(j));
                }
                cir.setMessageOptions(items);
                itemRules.add(cir);


            }
            // The same rule list is stored on the product and on the session's gift card order, so
            // both see later changes to it.
            product.setItemRules(itemRules);
            AppSession.getInstance().getGiftCardOrder().setItemRules(itemRules);

            // The product is published to the session only at this point, after every section
            // above has parsed without error.
            AppSession.getInstance().setProductDetails(product);

            // The attribute store is touched only when at least one in-stock SKU was kept.
            if (product.getSizes().size() > 0) {
                ProductAttributeStore attrs = new ProductAttributeStore();
                // The table is created before querying, so the lookup below has a table to read.
                attrs.createTable();
                String[] fields = {"*"};
                Map<String, String> parms = new HashMap<String, String>();
                // The style column is matched against getStyleId(), which holds the StyleId set
                // above.
                parms.put(attrs.getStyleColumn(), String.valueOf(product.getStyleId()));
                // Rows for this style id are looked up first so that stale attributes can be
                // removed before the insert.
                attrs.queryWithFlag(fields, parms, true);
                if (attrs.hasResults()) {
                    LogLevel.DEBUG.ordinal();
                    // Deleting all rows for the style id before inserting keeps a single set of
                    // attribute rows per style.
                    attrs.deleteWhere(attrs.getStyleColumn(), String.valueOf(product.getStyleId()));
                }
                attrs.insertAttributes(product);

            }

        } catch (JSONException e) {
            String msg = "Error occured in parser" + e;
            LogLevel.DEBUG.ordinal();
            //throw a new dispatchable exception
            throw new ServiceException("Data could not be processed.", e);
        }
    }


    /**
     * @param hex the hex value to pad
     * @return the padded string
     */
    private static String padHex(final String hex) {
        String value = hex;
        // Pads a single hex digit 0-f to two digits, so 8 becomes "08" and d becomes "0d". Anything
        // else is returned unchanged.
        if (hex != null && hex.length() == 1 && Character.digit(hex.charAt(0), 16) >= 0) { //its a single digit number
            if (Integer.parseInt(hex, 16) < 16) { // and the number is less than 16 so it needs a leading zero
                value = "0" + hex;
            }
        }
        // Integer.toHexString gives lowercase digits, so values 0 to 255 end up as two lowercase
        // digits, while a value above 255 such as 300 returns "12c" unchanged.
        return value;
    }
}

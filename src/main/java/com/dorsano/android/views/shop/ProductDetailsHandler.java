/*
 * Fills a ProductDetailsView from the product details held in the shared AppSession when a message
 * arrives; if onMessage stored an error first, only the no-data text is shown. On success it
 * writes straight into the view's fields in a fixed order: pickup and gift card state, prices,
 * item number, color swatches, size groups filtered against a local ProductAttributeStore query,
 * drawers, main image, brand, title, description, features, reviews and rating. Later steps read
 * what earlier ones set, such as pricingReady, giftCardMode, colorOptions and the title text, so
 * moving a step can change what is shown. Width-based padding values are set after every
 * successful message.
 */
package com.dorsano.android.views.shop;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.common.DorsanoAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppSession;
import unnamed.StyleColor;
import unnamed.LogLevel;
import unnamed.MessageHandler;
import unnamed.ProductAttributeStore;
import unnamed.CustomizedItemRule;
import unnamed.SizeGroup;
import unnamed.StyleSku;

public final class ProductDetailsHandler extends MessageHandler {
    private ProductDetailsView productDetailsView;

    /**
     * Set through onMessage before the message is handled; any non-null value selects the error
     * path, and nothing in this class resets it.
     */
    private String errorMessage;

    public ProductDetailsHandler(final ProductDetailsView view) {
        productDetailsView = view;
    }

    @Override
    public final void handleMessage(final Message msg) {

        // The loading layout is hidden on both the error path and the success path.
        productDetailsView.loadingLayout.setVisibility(android.view.View.GONE);
        if (errorMessage != null) {
            // Only scan entries get the custom centered text; other sources keep whatever text
            // noDataText already holds.
            if ("scan".equals(productDetailsView.fromSource)) {
                // SHOW BARCODE SCAN SPECIFIC ERROR MESSAGE.
                productDetailsView.noDataText.setText("No details found for this item. Please see salesperson for assistance.");
                productDetailsView.noDataText.setGravity(android.view.Gravity.CENTER);
            }

            productDetailsView.noDataText.setVisibility(android.view.View.VISIBLE);
        } else {

            // show button
            productDetailsView.buyButton.setVisibility(android.view.View.VISIBLE);
            // The view itself handles buy button clicks, and the button is shown even when no
            // product data follows.
            productDetailsView.buyButton.setOnClickListener(productDetailsView);

            // When this is null the product block is skipped and only the width-based paddings at
            // the end are computed.
            productDetailsView.productData = AppSession.getInstance().getProductDetails();

            if (productDetailsView.productData != null) {

                // flush the style selector
                productDetailsView.styleSelector = new ProductAttributeStore();

                // Starts true and is cleared only when the server lists size groups but none match
                // the stored links; a false value hides the option drawers near the end.
                productDetailsView.pricingReady = true;
                productDetailsView.shareButton.setVisibility(android.view.View.VISIBLE);

                // styleId is needed below both by the related styles task and as the key of the
                // style store queries.
                productDetailsView.styleId = String.valueOf(productDetailsView.productData.getStyleId());

                // Search and scan entries load the related styles with the style id from this
                // response.
                if ("search".equals(productDetailsView.originSource) || "scan".equals(productDetailsView.fromSource)) {
                    // set style id and load its related styles
                    productDetailsView.styleId = String.valueOf(productDetailsView.productData.getStyleId());
                    // Runs asynchronously, so related styles may arrive after this method has
                    // returned.
                    new RelatedStylesLoadTask(productDetailsView).execute(new String[] { productDetailsView.styleId });
                }

                // Background and enabled state always change together, so a disabled pickup button
                // also looks disabled.
                if (!productDetailsView.productData.isPickupAvailable()) {
                    productDetailsView.pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
                    productDetailsView.pickupButton.setEnabled(false);
                } else {
                    productDetailsView.pickupButton.setBackgroundResource(R.drawable.custom_button_pickup);
                    productDetailsView.pickupButton.setEnabled(true);
                }

                // The flag is a string and must equal "true" exactly; giftCardMode is only
                // switched on here, and later it keeps the color drawer closed, hides the features
                // section and changes the brand and title text.
                if ("true".equals(productDetailsView.productData.getGiftCardFlag())) {
                    productDetailsView.giftCardMode = true;

                    // Only the first gift card type picks the virtual or physical disclaimer.
                    // getItemRules must be non-empty whenever the flag is "true".
                    String giftcardType = ((CustomizedItemRule) productDetailsView.productData.getItemRules().get(0)).getDisplayFormat();
                    productDetailsView.giftcardDisclaimerText.setVisibility(View.VISIBLE);
                    productDetailsView.giftcardText.setVisibility(View.VISIBLE);
                    productDetailsView.overlayImage.setPadding(10, 15, 15, 15);
                    // Any other display format, including null, gets the physical disclaimer.
                    if ("EMAIL".equals(giftcardType)) {
                        productDetailsView.giftcardDisclaimerText.setText(productDetailsView.getString(R.string.productdetails_giftcard_disclaimer_virtual));
                    } else {
                        productDetailsView.giftcardDisclaimerText.setText(productDetailsView.getString(R.string.productdetails_giftcard_disclaimer_physical));
                    }
                }

                // set product data on UI
                String price = productDetailsView.productData.getCurrentPrice();
                String minPrice = productDetailsView.productData.getMinPrice();
                String maxPrice = productDetailsView.productData.getMaxPrice();

                // The current price and range are shown first; the original price goes to the sale
                // display only when sale text exists, with the same min and max.
                productDetailsView.updatePrice(price, minPrice, maxPrice);

                price = productDetailsView.productData.getOriginalPrice();
                minPrice = productDetailsView.productData.getMinPrice();
                maxPrice = productDetailsView.productData.getMaxPrice();
                String salesText = productDetailsView.productData.getSaleText();
                if (salesText != null) {
                    productDetailsView.updateSalePrice(price, minPrice, maxPrice, salesText);
                }

                // Displaying only the first Part of Item Number on the screen
                String itemNumberText = productDetailsView.productData.getItemNumber();
                // Keeps the part before the first underscore, so "40512_07" becomes "40512"; a
                // number without an underscore is shown as it is.
                if (itemNumberText.contains("_")) {
                    itemNumberText = itemNumberText.substring(0, itemNumberText.indexOf("_"));
                }
                productDetailsView.itemNumberText.setText(itemNumberText);
                // A null size label leaves sizeText as it was.
                if (productDetailsView.productData.getSizeLabel() != null) {
                    productDetailsView.sizeText.setText(productDetailsView.productData.getSizeLabel());
                }

                productDetailsView.refreshImageDots();

                // Load all product colors that have swatch images
                if (productDetailsView.productData.getColors() != null && productDetailsView.productData.getColors().size() > 0) {
                    // For each color the sizes are scanned for SKUs with the same color name, and
                    // a match marks the color in stock. A swatch URL wins and ends the scan for
                    // that color, and swatch colors come next and also end it. Otherwise the
                    // product image URL, lowercased with "medium" replaced by "thumbnail", is used
                    // and the scan goes on, so a later SKU of that color with a swatch still
                    // replaces it. Colors with no matching SKU are left untouched.
                    if (productDetailsView.productData.getSizes() != null) {
                        for (StyleColor colorProduct : productDetailsView.productData.getColors()) {
                            List<StyleSku> profileItemsBackup = productDetailsView.productData.getSizes();
                            for (StyleSku item : profileItemsBackup) {
                                if (item.getColorName().equals(colorProduct.getName())) {
                                    colorProduct.setInStock(true);

                                    if (item.getSwatchUrl() != null && !item.getSwatchUrl().equals("")) {
                                        colorProduct.setSwatchUrl(item.getSwatchUrl());
                                        colorProduct.setSwatchColors("");
                                        break;
                                    } else if (!item.getSwatchColors().equals("")) {
                                        colorProduct.setSwatchColors(item.getSwatchColors());
                                        colorProduct.setSwatchUrl("");
                                        break;
                                    } else {
                                        if (productDetailsView.productData.getImageUrl() != null) {
                                            colorProduct.setSwatchUrl(productDetailsView.productData.getImageUrl().toLowerCase(Locale.ENGLISH)
                                                    .replaceAll("medium", "thumbnail"));
                                        }
                                        colorProduct.setSwatchColors("");
                                    }
                                }
                            }
                        }
                    }

                    // colorOptions is read right after this call, and its first entry's large
                    // image becomes the main image; further down, the product's own image URL
                    // replaces it whenever that URL is not null.
                    productDetailsView.filterColors(null);

                    // replace selected image url.
                    if (productDetailsView.colorOptions != null && productDetailsView.colorOptions.size() > 0) {

                        productDetailsView.mainImageUrl = productDetailsView.colorOptions.get(0).getLargeImageUrl();
                    }
                }

                productDetailsView.groupOptions = productDetailsView.productData.getGroupOptions();

                Map<String, String> queryParams = new HashMap<String, String>();
                // Asks the store for the group column values recorded for this style id; the
                // results are read right after the query.
                queryParams.put(productDetailsView.styleSelector.getStyleColumn(), productDetailsView.styleId);
                String[] queryFields = { productDetailsView.styleSelector.getGroupColumn() };

                productDetailsView.styleSelector.queryFirst(queryFields, queryParams);
                List<String> storageLinks = productDetailsView.styleSelector.getResults();

                // Keeps each server group whose trimmed name contains any trimmed stored link, so
                // "Petite Dresses" is kept for the link "Petite". A group matching two links is
                // added twice, and a null result list keeps no groups.
                List<SizeGroup> tempGroupOptions = new ArrayList<SizeGroup>();
                if (productDetailsView.groupOptions != null) {
                    for (SizeGroup serverOption : productDetailsView.groupOptions) {

                        if (storageLinks != null) {
                            for (String storageLink : storageLinks) {
                                if (serverOption.getName().trim().contains(storageLink.trim())) {
                                    tempGroupOptions.add(serverOption);
                                }
                            }
                        }
                    }
                }

                // If the server sent groups and none matched, the item is marked not ready for
                // pricing; a product with no server groups keeps pricingReady true.
                if (productDetailsView.groupOptions != null && productDetailsView.groupOptions.size() > 0 && tempGroupOptions.size() == 0) {
                    productDetailsView.pricingReady = false;
                }

                // From here groupOptions holds only the matched groups and is never null.
                productDetailsView.groupOptions = tempGroupOptions;

                // Showing/hiding drawers acc to their contents.
                if (productDetailsView.groupOptions == null || productDetailsView.groupOptions.size() == 0) {
                    // Color Gallery
                    if (!productDetailsView.giftCardMode && productDetailsView.colorOptions != null && productDetailsView.colorOptions.size() > 0) {
                        // With no matched groups, the color drawer opens only for a non-gift-card
                        // product with at least one color option, and sizes and widths are then
                        // loaded by style id alone.
                        ProductDetailsView.setDrawerVisible(productDetailsView.colorDrawer, productDetailsView.colorText, true);
                        productDetailsView.showColorGallery(null);
                    } else {
                        ProductDetailsView.setDrawerVisible(productDetailsView.colorDrawer, productDetailsView.colorText, false);
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(productDetailsView.styleSelector.getStyleColumn(), productDetailsView.styleId);
                    productDetailsView.loadSizeOptions(params, false);

                    productDetailsView.loadWidthOptions(params, false);
                } else {
                    if (productDetailsView.groupOptions != null && productDetailsView.groupOptions.size() > 0) {
                        // select the first group and show its data
                        ProductDetailsView.setDrawerVisible(productDetailsView.groupDrawer, productDetailsView.groupText, true);
                        // With groups, the first matched group is selected. Its name, prices, sale
                        // text and style number replace the product-level values shown above, and
                        // its gallery and options are loaded by its trimmed name.
                        SizeGroup firstOption = productDetailsView.groupOptions.get(0);
                        String groupName = firstOption.getName().trim();
                        // The untrimmed name is displayed, while the trimmed one is stored as
                        // selectedGroup and used for loading.
                        productDetailsView.setTruncatedText(productDetailsView.groupNameText, firstOption.getName());
                        productDetailsView.updatePrice(firstOption.getCurrentPrice(), firstOption.getMinPrice(), firstOption.getMaxPrice());
                        String groupSaleText = firstOption.getPercentageOff();
                        if (groupSaleText != null) {
                            productDetailsView.updateSalePrice(firstOption.getOriginalPrice(), firstOption.getMinPrice(), firstOption.getMaxPrice(), groupSaleText);
                        }
                        productDetailsView.itemNumberText.setText(firstOption.getStyleNumber());
                        productDetailsView.selectedGroup = groupName;
                        productDetailsView.showGroupGallery();
                        productDetailsView.loadOptions(groupName);
                    }
                }

                // The product's own image wins. Only when it is null does the first color option's
                // large image URL serve as the image URL, added to imageUrls at most once.
                productDetailsView.mainImageUrl = productDetailsView.productData.getImageUrl();

                String s = "selectedImageUrl: " + productDetailsView.mainImageUrl;
                LogLevel.DEBUG.ordinal();

                if (productDetailsView.mainImageUrl != null) {

                    productDetailsView.refreshImageFlipper();
                } else if (productDetailsView.colorOptions != null && productDetailsView.colorOptions.size() > 0) {

                    productDetailsView.mainImageUrl = productDetailsView.colorOptions.get(0).getLargeImageUrl();
                    // The contains check keeps the same URL from being appended to imageUrls
                    // twice.
                    if (!productDetailsView.imageUrls.contains(productDetailsView.mainImageUrl)) {

                        productDetailsView.imageUrls.add(productDetailsView.mainImageUrl);
                    }
                    productDetailsView.refreshImageFlipper();
                } else {
                    // With neither a product image nor color options, a placeholder image is shown
                    // instead of the flipper.
                    productDetailsView.overlayImage.setVisibility(View.VISIBLE);
                    productDetailsView.overlayImage.setImageResource(R.drawable.image_unavailable_big1);
                }

                // Runs after the drawer logic above, so an empty or missing color list always ends
                // with a closed color drawer.
                if (productDetailsView.colorOptions == null || productDetailsView.colorOptions.size() == 0) {
                    ProductDetailsView.setDrawerVisible(productDetailsView.colorDrawer, productDetailsView.colorText, false);
                }

                // getBrand() is used without a null check, so product data must carry a brand
                // object; only its name may be null.
                String brandName = productDetailsView.productData.getBrand().getName();
                if (brandName != null) {
                    // In gift card mode, one fixed brand name, matched ignoring case, is shown as
                    // the shorter store name instead.
                    if (productDetailsView.giftCardMode && brandName.equalsIgnoreCase("EXAMPLEMART GIFT CARD")) {
                        productDetailsView.nameText.setText("Examplemart");
                    } else {
                        productDetailsView.nameText.setText(brandName);
                    }

                    String titleStr = productDetailsView.productData.getTitle();
                    if (titleStr != null) {
                        // Removes a leading brand name: brand "Acme" and title "Acme Wool Coat" give
                        // "Wool Coat".
                        if (titleStr.toLowerCase(Locale.ENGLISH).startsWith(brandName.toLowerCase(Locale.ENGLISH))) {

                            titleStr = titleStr.substring(brandName.length(), titleStr.length()).trim();
                        }

                        // Gift card titles also lose every occurrence of the store name and are
                        // trimmed again.
                        if (productDetailsView.giftCardMode && titleStr.contains("Examplemart")) {
                            titleStr = titleStr.replaceAll("Examplemart", "").trim();
                        }
                    }
                    // Reached only with a non-null brand name; a null title leaves the title view
                    // empty.
                    productDetailsView.titleText.setText(titleStr);
                }

                String description = productDetailsView.productData.getDescription();
                // Puts two line breaks before the store's closing sentence so that it starts a new
                // paragraph.
                if (description != null && description.contains("At Examplemart,")) {
                    description = description.replaceAll("At Examplemart,", "\n\nAt Examplemart,");
                }

                // The title is read back from the view, so with a null brand name it is whatever
                // the title view held before this message.
                String productTitle = productDetailsView.titleText.getText().toString();
                // Because && binds tighter than ||, a brand name or a title that contains one
                // fixed brand name, ignoring case, adds two leading line breaks to the description
                // and shows that brand's image.
                if (brandName != null && brandName.toUpperCase(Locale.ENGLISH).contains("CHANEL") || productTitle != null
                        && productTitle.toUpperCase(Locale.ENGLISH).contains("CHANEL")) {
                    description = "\n\n" + description;
                    productDetailsView.chanelImage.setVisibility(View.VISIBLE);
                }

                productDetailsView.descriptionText.setText(description);

                // features string
                if (!productDetailsView.giftCardMode) {
                    // Each feature becomes a horizontal row holding a "- " bullet and the feature
                    // text, both styled alike; the rows are stacked in one vertical layout that is
                    // then added to featuresLayout.
                    List<String> features = productDetailsView.productData.getFeatures();
                    if (features != null) {
                        LinearLayout rootuuidLayout = new LinearLayout(productDetailsView);
                        rootuuidLayout.setOrientation(LinearLayout.VERTICAL);

                        for (int i = 0; i < features.size(); i++) {
                            LinearLayout featureUuidLayout = new LinearLayout(productDetailsView);

                            TextView bulletText = new TextView(productDetailsView);
                            bulletText.setText("- ");
                            productDetailsView.applyOptionTextStyle(bulletText);
                            featureUuidLayout.addView(bulletText);

                            TextView featureText = new TextView(productDetailsView);
                            featureText.setText("" + features.get(i));
                            featureUuidLayout.addView(featureText);

                            productDetailsView.applyOptionTextStyle(featureText);
                            rootuuidLayout.addView(featureUuidLayout);
                        }
                        productDetailsView.featuresLayout.addView(rootuuidLayout);
                    }
                } else {
                    // Gift cards hide the features section entirely.
                    productDetailsView.featuresLayout.setVisibility(View.GONE);
                }

                String sizeInfoStr = productDetailsView.productData.getSizeInfo();
                // A null or empty size info leaves sizeInfoText unchanged.
                if (sizeInfoStr == null || sizeInfoStr.equals("")) {
                } else {
                    productDetailsView.sizeInfoText.setText(sizeInfoStr.trim());
                }

                // Shipping info is trimmed without a null check, so the product data must provide
                // it.
                productDetailsView.shippingText.setText(productDetailsView.productData.getShippingInfo().trim());

                String reviewStr = "";
                int reviewCount = productDetailsView.productData.getReviewCount();
                // Zero reviews hides the review layout and restyles the description row as a
                // single row. The label is singular for 0 and 1 and plural above that, so 3
                // reviews show "  3 Reviews".
                if (reviewCount == 0) {
                    productDetailsView.reviewLayout.setVisibility(View.GONE);
                    LinearLayout descLayout = (LinearLayout) productDetailsView.findViewById(R.id.productdetails_layout_description);
                    descLayout.setBackgroundResource(R.drawable.custom_row_select_singlerow);
                    if (brandName != null) {
                        // The description parent's padding changes only when a brand name is set.
                        productDetailsView.findViewById(R.id.productdetails_layout_descriptionParent).setPadding(-3, 0, -3, 0);
                    }
                    reviewStr = " Review";
                } else if (reviewCount > 1) {
                    reviewStr = " Reviews";
                } else {
                    reviewStr = " Review";
                }

                productDetailsView.reviewCountText.setText("  " + Integer.toString(productDetailsView.productData.getReviewCount()) + reviewStr);

                double averageRating = productDetailsView.productData.getAverageRating();

                productDetailsView.setRating(averageRating);

                productDetailsView.adjustDrawerLabelPadding();

                // When the group match cleared pricingReady, all four option drawers are hidden,
                // overriding any drawer opened above.
                if (!productDetailsView.pricingReady) {

                    // Set Drawers and Options Hidden when Item is Out of Stock.
                    ProductDetailsView.setDrawerVisible(productDetailsView.groupDrawer, productDetailsView.groupText, false);
                    ProductDetailsView.setDrawerVisible(productDetailsView.sizeDrawer, productDetailsView.sizeText, false);
                    ProductDetailsView.setDrawerVisible(productDetailsView.widthDrawer, productDetailsView.widthText, false);
                    ProductDetailsView.setDrawerVisible(productDetailsView.colorDrawer, productDetailsView.colorText, false);
                }
            }

            // Runs on every successful message, even when productData is null. On a 480-pixel-wide
            // device: top 27, large right 297, small right 201, all truncated. The drawer open
            // listeners use these values as padding.
            int deviceWidth = ((DorsanoAndroid) productDetailsView.getApplication()).getDeviceWidth();
            productDetailsView.sizeInfoTopPadding = (int) (deviceWidth * (0.057));
            productDetailsView.sizeInfoLargeRightPadding = (int) (deviceWidth * (0.62));
            productDetailsView.sizeInfoSmallRightPadding = (int) (deviceWidth * (0.42));
        }
    }

    /**
     * Must be called before the message is handled to take effect; a null argument keeps the
     * success path.
     */
    @Override
    public final void onMessage(final String errorMsg) {
        this.errorMessage = errorMsg;
    }
}

package com.dorsano.android.views.bag;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.List;
import java.util.Locale;

import unnamed.AppSession;
import unnamed.ProductInfo2;

/**
 * Fills the item details screen once the product details are in the session.
 */
public final class ItemDetailsHandler extends Handler {
    private ItemDetailsView itemDetailsView;

    public ItemDetailsHandler(final ItemDetailsView view) {
        itemDetailsView = view;
    }

    @Override
    public final void handleMessage(final Message msg) {
        itemDetailsView.progressBar.setVisibility(View.GONE);
        itemDetailsView.actionButton.setVisibility(View.VISIBLE);
        itemDetailsView.actionButton.setOnClickListener(itemDetailsView);
        itemDetailsView.contentLayout.setVisibility(View.VISIBLE);
        itemDetailsView.product =AppSession.getInstance().getProductDetails();
        itemDetailsView.contentLayout.setVisibility(View.VISIBLE);
        itemDetailsView.primaryText.setText(itemDetailsView.primaryValue);
        itemDetailsView.secondaryText.setText(itemDetailsView.secondaryValue);
        // The pickup button is enabled and styled from pickup availability.
        if (!itemDetailsView.product.isPickupAvailable()) {
            itemDetailsView.pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
            itemDetailsView.pickupButton.setEnabled(false);
        } else {
            itemDetailsView.pickupButton.setBackgroundResource(R.drawable.custom_button_pickup);
            itemDetailsView.pickupButton.setEnabled(true);
        }
        // The gift card flag is compared as the string "true". getGiftCardTypes must be non-empty,
        // or get(0) throws.
        if ("true".equals(itemDetailsView.product.getGiftCardFlag())) {
            itemDetailsView.setupGiftCard();
            final String type = ((ProductInfo2) itemDetailsView.product.getGiftCardTypes().get(0)).getName();
            itemDetailsView.giftCardDisclaimerText.setVisibility(View.VISIBLE);
            itemDetailsView.giftCardDisclaimerLayout.setVisibility(View.VISIBLE);
            itemDetailsView.detailsLayout.setPadding(10, 15, 15, 15);
            // An "EMAIL" type gets the virtual disclaimer. Any other type gets the physical one.
            if ("EMAIL".equals(type)) {
                itemDetailsView.giftCardDisclaimerText.setText(itemDetailsView.getString(R.string.productdetails_giftcard_disclaimer_virtual));
            } else {
                itemDetailsView.giftCardDisclaimerText.setText(itemDetailsView.getString(R.string.productdetails_giftcard_disclaimer_physical));
            }
        }
        final String vendorSiteStatus  = itemDetailsView.product.getVendorSiteStatus();
        final String confirmAddtoBagUrl = itemDetailsView.product.getConfirmAddToBagUrl();
        final String thumbnailUrl = itemDetailsView.product.getThumbnailUrl();
        itemDetailsView.loadingLayout.setVisibility(View.GONE);
        // source must be non-null. From the bag, the bag layout is shown and the pickup background
        // is forced to disabled, but its enabled state is left as set above.
        if (itemDetailsView.source.equals("ShoppingBagView")) {
			itemDetailsView.relatedLayout.setVisibility(View.GONE);
			itemDetailsView.addToBagLayout.setVisibility(View.GONE);
			itemDetailsView.bagLayout.setVisibility(View.VISIBLE);
			itemDetailsView.bindPurchaseLayout(itemDetailsView.bagLayout, vendorSiteStatus, confirmAddtoBagUrl, thumbnailUrl);
			itemDetailsView.pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
        } else {
			// Other sources start ItemDetailsAsyncTask for productId and show the add-to-bag
			// layout.
			new ItemDetailsAsyncTask(itemDetailsView).execute(new String[]{itemDetailsView.productId});
			itemDetailsView.bagLayout.setVisibility(View.GONE);
			itemDetailsView.addToBagLayout.setVisibility(View.VISIBLE);
			itemDetailsView.bindPurchaseLayout(itemDetailsView.addToBagLayout, vendorSiteStatus, confirmAddtoBagUrl, thumbnailUrl);
		}
        String productname = itemDetailsView.product.getProductName();
        // The name is cut at the first underscore, so "Tote_123" becomes "Tote".
        if (productname.contains("_")) {
            productname = productname.substring(0, productname.indexOf("_"));
        }
        itemDetailsView.productNameText.setText(productname);
        itemDetailsView.updateDetails();
        final String brand = itemDetailsView.product.getBrandInfo().getName();
        // With a null brand, both the brand text and the title are left unset.
        if (brand != null) {
        	if ((itemDetailsView.isGiftCard) && (brand.equalsIgnoreCase("DORSANO GIFT CARD"))) {
        		itemDetailsView.brandText.setText("Dorsano");
        	} else {
        		itemDetailsView.brandText.setText(brand);
        	}
            String subTitle = itemDetailsView.product.getTitle();
            if (subTitle != null) {
                // If the title contains the brand in any case, its first brand-length characters
                // are dropped. "Acme Dress" with brand "Acme" becomes "Dress".
                if (subTitle.toLowerCase(Locale.ENGLISH).contains(brand.toLowerCase(Locale.ENGLISH))) {
                    subTitle = subTitle.substring(brand.length(), subTitle.length()).trim();
                }
            	// For gift cards, every "Dorsano" is removed from the title.
            	if ((itemDetailsView.isGiftCard) && (subTitle.contains("Dorsano"))) {
            		subTitle = subTitle.replaceAll("Dorsano", "").trim();
            	}
            }
            itemDetailsView.titleText.setText(subTitle);
        }
        String productDetails = itemDetailsView.product.getDescription();
        if ((productDetails != null) && (productDetails.contains("At Dorsano,"))) {
            // Each "At Dorsano," starts after a blank line.
            productDetails = productDetails.replaceAll("At Dorsano,", "\n\nAt Dorsano,");
        }
        // This reads the title back from the TextView, so it is the shortened subtitle.
        final String test = itemDetailsView.titleText.getText().toString();
        // A CHANEL brand or title pushes the description down two lines and shows the brand
        // notice.
        if (((brand != null) && (brand.toUpperCase(Locale.ENGLISH).contains("CHANEL"))) || ((test != null) &&
                (test.toUpperCase(Locale.ENGLISH).contains("CHANEL")))) {
            productDetails = "\n\n" + productDetails;
            itemDetailsView.brandNoticeText.setVisibility(View.VISIBLE);
        }
        itemDetailsView.descriptionText.setText(productDetails);
        // Bullet rows are built only for non-gift cards. Each call adds another list; earlier ones
        // are not removed.
        if (!itemDetailsView.isGiftCard) {
	        final List<String> productSummaryDetails = itemDetailsView.product.getDetailsList();
	        if (productSummaryDetails != null) {
	            final LinearLayout listLayout = new LinearLayout(itemDetailsView);
	            listLayout.setOrientation(LinearLayout.VERTICAL);
	            for (int i = 0; i < productSummaryDetails.size(); i++) {
	                final LinearLayout rowLayout = new LinearLayout(itemDetailsView);
	                final TextView bulletPoint = new TextView(itemDetailsView);
	                bulletPoint.setText("- ");
	                itemDetailsView.styleTextView(bulletPoint);
	                rowLayout.addView(bulletPoint);
	                final TextView textview = new TextView(itemDetailsView);
	                textview.setText("" + productSummaryDetails.get(i));
	                rowLayout.addView(textview);
	                itemDetailsView.styleTextView(textview);
	                listLayout.addView(rowLayout);
	            }
	            itemDetailsView.detailsListLayout.addView(listLayout);
	        }
        } else {
        	itemDetailsView.detailsListLayout.setVisibility(View.GONE);
        }
        // getSummary must be non-null before trim.
        itemDetailsView.summaryText.setText(itemDetailsView.product.getSummary().trim());
        String reviewPlurality = null;
        final int reviewCount = itemDetailsView.product.getReviewCount();
        // Zero reviews hides the reviews block and restyles the description as a single row. The
        // count still shows as "0 Review".
        if (reviewCount == 0) {
            itemDetailsView.reviewsLayout.setVisibility(View.GONE);
            final LinearLayout descriptionLayout =
                    (LinearLayout) itemDetailsView.findViewById(R.id.itemdetails_layout_description);
            descriptionLayout.setBackgroundResource(R.drawable.custom_row_select_singlerow);
        	if (brand != null) {
        		itemDetailsView.findViewById(R.id.itemdetails_layout_descriptionParent).setPadding(-3, 0, -3, 0);
        	}
            reviewPlurality = " Review";
        } else if (reviewCount > 1) {
            reviewPlurality = " Reviews";
        } else {
            reviewPlurality = " Review";
        }
        // 3 reviews shows as "  3 Reviews", and 1 review as "  1 Review".
        itemDetailsView.reviewCountText.setText("  " + Integer.toString(itemDetailsView.product.getReviewCount()) + reviewPlurality);
        final double rating = itemDetailsView.product.getRating();
        itemDetailsView.setRating(rating);
    }
}

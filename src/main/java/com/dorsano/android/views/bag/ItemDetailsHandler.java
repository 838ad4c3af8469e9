/*
 * Fills the item details screen once product details are ready. On a message, it reads the product
 * from the session singleton and writes it into the widgets held by ItemDetailsView, whose
 * package-visible fields it sets directly. It turns pickup on or off and switches to gift card
 * mode when the product's flag says so. Then, depending on which screen opened the view, it hides
 * related styles or starts a task to load them. Name, title, description, feature bullets,
 * shipping, reviews and rating follow. The gift card step comes before the brand, title and
 * features steps that read giftCardEnabled, so that order must be kept.
 */
package com.dorsano.android.views.bag;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.List;
import java.util.Locale;

import unnamed.AppSession;
import unnamed.MessageHandler;
import unnamed.CustomizedItemRule;

public final class ItemDetailsHandler extends MessageHandler {
    /**
     * The screen this handler fills; every step reads or writes its fields.
     */
    private ItemDetailsView itemDetailsView;

    public ItemDetailsHandler(final ItemDetailsView view) {
        itemDetailsView = view;
    }

    /**
     * The message contents are not read. Everything comes from the session and from colorName,
     * sizeValue, fromScreen and styleId, which must already be set on the view.
     */
    @Override
    public final void handleMessage(final Message msg) {
        itemDetailsView.buyButton.setVisibility(View.VISIBLE);
        itemDetailsView.buyButton.setOnClickListener(itemDetailsView);
        itemDetailsView.mainLayout.setVisibility(View.VISIBLE);
        // The product is read again from the session on each message, so the screen shows whatever
        // the session holds now. It must be non-null, since its getters are called without checks.
        itemDetailsView.productDetails =AppSession.getInstance().getProductDetails();
        itemDetailsView.mainLayout.setVisibility(View.VISIBLE);
        itemDetailsView.colorValueText.setText(itemDetailsView.colorName);
        itemDetailsView.sizeValueText.setText(itemDetailsView.sizeValue);
        // An unavailable product gets the disabled pickup background and a button that can't be
        // pressed; otherwise the normal background and an enabled button.
        if (!itemDetailsView.productDetails.isPickupAvailable()) {
            itemDetailsView.pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
            itemDetailsView.pickupButton.setEnabled(false);
        } else {
            itemDetailsView.pickupButton.setBackgroundResource(R.drawable.custom_button_pickup);
            itemDetailsView.pickupButton.setEnabled(true);
        }
        // The gift card flag is compared as the string "true". getItemRules must be non-empty,
        // or get(0) throws.
        if ("true".equals(itemDetailsView.productDetails.getGiftCardFlag())) {
            ItemDetailsView.enableGiftCard(itemDetailsView);
            final String type = ((CustomizedItemRule) itemDetailsView.productDetails.getItemRules().get(0)).getDisplayFormat();
            itemDetailsView.giftcardDisclaimerText.setVisibility(View.VISIBLE);
            itemDetailsView.giftcardText.setVisibility(View.VISIBLE);
            itemDetailsView.placeholderImage.setPadding(10, 15, 15, 15);
            // The first rule's display format picks the disclaimer: EMAIL gives the virtual text,
            // and any other value, null included, gives the physical text.
            if ("EMAIL".equals(type)) {
                itemDetailsView.giftcardDisclaimerText.setText(itemDetailsView.getString(R.string.productdetails_giftcard_disclaimer_virtual));
            } else {
                itemDetailsView.giftcardDisclaimerText.setText(itemDetailsView.getString(R.string.productdetails_giftcard_disclaimer_physical));
            }
        }
        itemDetailsView.loadingLayout.setVisibility(View.GONE);
        // fromScreen must be non-null. From the bag, related styles are hidden and the pickup
        // background is forced to disabled, but its enabled state is left as set above.
        if (itemDetailsView.fromScreen.equals("ShoppingBagView")) {
			itemDetailsView.relatedProductsLayout.setVisibility(View.GONE);
			itemDetailsView.pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
        } else {
			// Other sources start RelatedStylesTask for the style's related styles.
			new RelatedStylesTask(itemDetailsView).execute(new String[]{itemDetailsView.styleId});
		}
        // getItemNumber must be non-null, since contains is called on it.
        String itemNumber = itemDetailsView.productDetails.getItemNumber();
        // The number is cut at the first underscore, so "Tote_123" becomes "Tote".
        if (itemNumber.contains("_")) {
            itemNumber = itemNumber.substring(0, itemNumber.indexOf("_"));
        }
        itemDetailsView.itemNumberText.setText(itemNumber);
        // showPrice gets the current, minimum and maximum price and writes the result into
        // priceText.
        ItemDetailsView.showPrice(itemDetailsView, itemDetailsView.priceText, itemDetailsView.productDetails.getCurrentPrice(),
                itemDetailsView.productDetails.getMinPrice(), itemDetailsView.productDetails.getMaxPrice());
        ItemDetailsView.loadColorImages(itemDetailsView);
        // getBrand must return an object, though its name may be null. A null name leaves the name
        // and title widgets untouched, and the later check reads whatever titleText already holds.
        final String brand = itemDetailsView.productDetails.getBrand().getName();
        if (brand != null) {
        	// In gift card mode, the gift card brand name is shown as the fixed short name instead
        	// of the full brand.
        	if ((itemDetailsView.giftCardEnabled) && (brand.equalsIgnoreCase("DORSANO GIFT CARD"))) {
        		itemDetailsView.nameText.setText("Dorsano");
        	} else {
        		itemDetailsView.nameText.setText(brand);
        	}
            String subTitle = itemDetailsView.productDetails.getTitle();
            if (subTitle != null) {
                // If the title contains the brand anywhere, brand-length characters are cut from
                // its front. Brand "Lumo" and title "Lumo Silk Scarf" give substring " Silk
                // Scarf", which trims to "Silk Scarf".
                if (subTitle.toLowerCase(Locale.ENGLISH).contains(brand.toLowerCase(Locale.ENGLISH))) {
                    subTitle = subTitle.substring(brand.length(), subTitle.length()).trim();
                }
            	// For gift cards, every "Dorsano" is removed from the title.
            	if ((itemDetailsView.giftCardEnabled) && (subTitle.contains("Dorsano"))) {
            		subTitle = subTitle.replaceAll("Dorsano", "").trim();
            	}
            }
            // A null title is passed to the widget as it is.
            itemDetailsView.titleText.setText(subTitle);
        }
        String description = itemDetailsView.productDetails.getDescription();
        if ((description != null) && (description.contains("At Dorsano,"))) {
            // Each "At Dorsano," starts after a blank line.
            description = description.replaceAll("At Dorsano,", "\n\nAt Dorsano,");
        }
        final String title = itemDetailsView.titleText.getText().toString();
        // When the brand or the shown title contains the checked word, in any case, the
        // description gets two leading newlines and the brand image is shown.
        if (((brand != null) && (brand.toUpperCase(Locale.ENGLISH).contains("CHANEL"))) || ((title != null) &&
                (title.toUpperCase(Locale.ENGLISH).contains("CHANEL")))) {
            description = "\n\n" + description;
            itemDetailsView.chanelImage.setVisibility(View.VISIBLE);
        }
        itemDetailsView.descriptionText.setText(description);
        // Features are listed only outside gift card mode. Each one becomes a row holding a "- "
        // bullet and its text, both styled by applyDetailStyle. The rows stack in one vertical
        // layout that is added to featuresLayout.
        if (!itemDetailsView.giftCardEnabled) {
	        final List<String> productSummaryDetails = itemDetailsView.productDetails.getFeatures();
	        if (productSummaryDetails != null) {
	            final LinearLayout listLayout = new LinearLayout(itemDetailsView);
	            listLayout.setOrientation(LinearLayout.VERTICAL);
	            for (int i = 0; i < productSummaryDetails.size(); i++) {
	                final LinearLayout rowLayout = new LinearLayout(itemDetailsView);
	                final TextView bulletPoint = new TextView(itemDetailsView);
	                bulletPoint.setText("- ");
	                ItemDetailsView.applyDetailStyle(itemDetailsView, bulletPoint);
	                rowLayout.addView(bulletPoint);
	                final TextView textview = new TextView(itemDetailsView);
	                textview.setText("" + productSummaryDetails.get(i));
	                rowLayout.addView(textview);
	                ItemDetailsView.applyDetailStyle(itemDetailsView, textview);
	                listLayout.addView(rowLayout);
	            }
	            itemDetailsView.featuresLayout.addView(listLayout);
	        }
        } else {
        	itemDetailsView.featuresLayout.setVisibility(View.GONE);
        }
        // getShippingInfo must be non-null before trim.
        itemDetailsView.shippingText.setText(itemDetailsView.productDetails.getShippingInfo().trim());
        // Zero reviews hide the review block and give the description the single-row background.
        // If the brand name is known, they also pull the description's parent 3 pixels outward on
        // each side. The label is " Reviews" only above one, so 1 gives "  1 Review" and 3 gives "
        // 3 Reviews".
        String reviewPlurality = null;
        final int reviewCount = itemDetailsView.productDetails.getReviewCount();
        if (reviewCount == 0) {
            itemDetailsView.reviewLayout.setVisibility(View.GONE);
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
        itemDetailsView.reviewCountText.setText("  " + Integer.toString(itemDetailsView.productDetails.getReviewCount()) + reviewPlurality);
        // The average rating goes to setRating on the view.
        final double rating = itemDetailsView.productDetails.getAverageRating();
        itemDetailsView.setRating(rating);
    }
}

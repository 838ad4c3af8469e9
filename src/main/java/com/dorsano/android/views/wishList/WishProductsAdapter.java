/*
 * Supplies the grid cells for WishListProductView's items, where the real items come first and
 * placeholderCount placeholders fill the end. Each real cell shows the item's name and image,
 * takes the id position plus 1000 and sends clicks to the product view. Once the handler has
 * padded the list, the last three cells are always placeholders. They become underlined links to
 * the privacy policy, the terms and the return policy, and any earlier placeholder is left blank.
 */
package com.dorsano.android.views.wishList;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.CaptureView;
import unnamed.WishListItem;

public final class WishProductsAdapter extends BaseAdapter {
    final WishListProductView productView;

    public WishProductsAdapter(WishListProductView view) {
        productView = view;
    }

    @Override
	public final int getCount() {
        // The count includes placeholders, so the grid shows items.size() cells.
        return (productView.items == null)? 0 : productView.items.size();
    }

    @Override
	public final Object getItem(int position) {
        return (productView.items.get(position));
    }

    @Override
	public final long getItemId(int position) {
        return position;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        // selectedItem on the product view is overwritten with the item at each position drawn, so
        // between taps it holds the last item drawn.
        productView.selectedItem = new WishListItem();
        productView.selectedItem = (WishListItem) productView.items.get(position);
        // A new cell is inflated on every call, and convertView is never reused.
        FrameLayout myLayout = (FrameLayout) productView.getLayoutInflater().inflate(R.layout.wish_products_others_grid, null);
        TextView productName = (TextView) myLayout.findViewById(R.id.OtherproductName_wish);
        ImageView image = (ImageView) myLayout.findViewById(R.id.OtherproductImage);
        TextView termsItem = (TextView) myLayout.findViewById(R.id.termstry);
        LinearLayout itemLayout = (LinearLayout)myLayout.findViewById(R.id.itemLayout);
        // Positions before items.size() - placeholderCount are real items. For example, 4 items plus 5
        // placeholders make 9 cells, and positions 0–3 are real.
        if (position < (productView.items.size() - productView.placeholderCount)) {
            productName.setText(productView.selectedItem.getName());
            // The id lets WishListProductView.onClick map a tap back to its index by subtracting
            // 1000.
            myLayout.setId(position + 1000);
            myLayout.setOnClickListener(productView);
            termsItem.setVisibility(View.GONE);
            // Both "thumbnail" and "Thumbnail" are replaced by "medium", so ".../thumbnail/a.jpg"
            // becomes ".../medium/a.jpg".
            String imgPath = productView.selectedItem.getImageUrl().replace("thumbnail", "medium");
            imgPath = imgPath.replace("Thumbnail", "medium");
            CaptureView cv = new CaptureView(myLayout);
            ((CaptureView) cv.selectView(image.getId())).loadImageWithOptions(imgPath, false, 0, R.drawable.icon,  -1);
        } else {
            // Placeholder cells keep their space but hide their content. For the last three, the
            // branches below set it to GONE instead.
            itemLayout.setVisibility(View.INVISIBLE);
        }
        // With 3 items and 3 placeholders, positions 3, 4 and 5 become the privacy policy, terms
        // and return policy links.
        if (position == (productView.items.size() - 1)) {
            SpannableString termsReturn = new SpannableString(productView.getText(R.string.return_policy));
            termsReturn.setSpan(new UnderlineSpan(), 0, termsReturn.length(), 0);
            termsItem.setText(termsReturn);
            termsItem.setTextSize(10);
            termsItem.setOnClickListener(new ReturnPolicySearchLinkListener(this));
            itemLayout.setVisibility(View.GONE);
        }
        else if (position == (productView.items.size() - 2)) {
            itemLayout.setVisibility(View.GONE);
            SpannableString termsReturn = new SpannableString(productView.getText(R.string.terms_conditions));
            termsReturn.setSpan(new UnderlineSpan(), 0, termsReturn.length(), 0);
            termsItem.setText(termsReturn);
            termsItem.setTextSize(10);
            termsItem.setOnClickListener(new TermsSearchLinkListener(this));
        }
        else if (position == (productView.items.size() - 3)) {
            itemLayout.setVisibility(View.GONE);
            SpannableString termsReturn = new SpannableString(productView.getText(R.string.privacy_policy));
            termsReturn.setSpan(new UnderlineSpan(), 0, termsReturn.length(), 0);
            termsItem.setText(termsReturn);
            termsItem.setTextSize(10);
            termsItem.setOnClickListener(new PrivacySearchLinkListener(this));
        } else {
            // Real items and blank placeholders hide the link text.
            termsItem.setVisibility(View.GONE);
        }
        return myLayout;
    }


}

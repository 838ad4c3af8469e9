/*
 * Supplies one grid tile per entry of the owning view's products list, inflating a fresh
 * wish_products_grid layout on every getView call instead of reusing convertView. Entries before
 * the trailing placeholderCount slots show a product name and image, and can show an edit-mode
 * check mark; later entries hide the product area. Separately, the last three positions turn the
 * layout's text view into an underlined link whose listener opens a policy page through the owning
 * activity. The adapter reads products, placeholderCount, appReady, editMode and checkedItems from
 * the owner and writes its ownWishList and deleteButton state.
 */
package com.dorsano.android.views.wishList;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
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

/**
 * Grid adapter for the owner's wish list. The last three positions also carry the privacy, terms
 * and return-policy links, and the trailing placeholderCount positions hide the product layout.
 */
public final class GetOwnerWishListAdapter extends BaseAdapter
{
    /**
     * The activity whose products and state drive every tile; the link listeners reach it through
     * this field to start activities.
     */
    final GetOwnerWishListView owner;

    public GetOwnerWishListAdapter(GetOwnerWishListView owner)
    {
        this.owner = owner;
    }

    public final int getCount()
    {
        // A null list counts as empty, so the grid asks for no views.
        return owner.products == null ? 0 : owner.products.size();
    }

    public final Object getItem(int position)
    {
        return owner.products.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        WishListItem product = (WishListItem) owner.products.get(position);

        LayoutInflater inflater = owner.getLayoutInflater();
        FrameLayout layout;
        TextView productName;
        ImageView image;

        // Refreshes the owner's ownWishList flag from wishListInfo each time a tile is built.
        owner.ownWishList = owner.wishListInfo.getOwnWishList();
        layout = (FrameLayout) inflater.inflate(R.layout.wish_products_grid, null);
        productName = (TextView) layout.findViewById(R.id.productName_wish);
        image = (ImageView) layout.findViewById(R.id.productImage);

        TextView textView = (TextView) layout.findViewById(R.id.termstry);
        final LinearLayout gridList_wish = (LinearLayout) layout.findViewById(R.id.itemLayout);
        // Only positions before the trailing placeholderCount slots draw a product. For example, 10
        // entries with placeholderCount 3 give products at 0 to 6.
        if(position < owner.products.size() - owner.placeholderCount)
        {
            textView.setVisibility(View.GONE);
            productName.setText(product.getName());

            // Tile ids are the position plus 1000, so position 4 gets id 1004; the owner, set as
            // click listener just below, receives this tile as the clicked view.
            layout.setId(position+1000);

            layout.setOnClickListener(owner);
            // Asks for the medium image instead of the thumbnail by replacing either
            // capitalisation of thumbnail, so a path containing /thumbnail/a.jpg becomes
            // /Medium/a.jpg.
            String imageUri = product.getImageUrl().replace("thumbnail","Medium").replace("Thumbnail","Medium");

            if (owner.appReady)
            {
                View list = layout.findViewById(R.id.product_list_grid_frame_layout);
                // When appReady is set, the frame gets a minimum height of 250 pixels.
                list.setMinimumHeight(250);
            }
            CaptureView view = new CaptureView(layout);
            CaptureView imageCapture = (CaptureView) view.selectView(image.getId());
            imageCapture.loadImageWithOptions(imageUri, false, 0, R.drawable.image_unavailable_big, -1);

            if (owner.editMode)
            {
                TextView textView_Editimg = (TextView) layout.findViewById(R.id.wishlist_txt_editText);
                ImageView imageview_check = (ImageView) layout.findViewById(R.id.wishlist_img_checkImage);
                // checkedItems is keyed by position; a checked tile shows the edit label and check
                // image and enables the delete button, which nothing in this method disables.
                if (owner.checkedItems.containsKey(position))
                {
                    textView_Editimg.setVisibility(View.VISIBLE);
                    imageview_check.setVisibility(View.VISIBLE);
                    owner.deleteButton.setEnabled(true);
                }
                else
                {
                    textView_Editimg.setVisibility(View.INVISIBLE);
                    imageview_check.setVisibility(View.INVISIBLE);
                }
            }
        }
        else
        {
            // Placeholder positions keep their cell in the grid but hide the product layout.
            gridList_wish.setVisibility(View.INVISIBLE);
        }
        // For 10 entries, position 9 gets the return policy link, 8 the terms link and 7 the
        // privacy link; every other position hides the text view.
        if(position == (owner.products.size() - 1)) {
            // last element
            SpannableString policy = new SpannableString(owner.getText(R.string.return_policy));
            policy.setSpan(new UnderlineSpan(), 0, policy.length(), 0);
            textView.setText(policy);
            textView.setTextSize(10);
            textView.setOnClickListener(new ReturnPolicyOwnerLinkListener(this));
            gridList_wish.setVisibility(View.GONE);

        }
        else if(position == (owner.products.size() - 2)) {
            // second last element
            gridList_wish.setVisibility(View.GONE);
            SpannableString termsConditions = new SpannableString(owner.getText(R.string.terms_conditions));
            termsConditions.setSpan(new UnderlineSpan(), 0, termsConditions.length(), 0);
            textView.setText(termsConditions);
            textView.setTextSize(10);
            textView.setOnClickListener(new TermsOwnerLinkListener(this));

        }
        else if (position == (owner.products.size() - 3)) {
            // third last element
            gridList_wish.setVisibility(View.GONE);
            SpannableString privatePolicy = new SpannableString(owner.getText(R.string.privacy_policy));
            privatePolicy.setSpan(new UnderlineSpan(), 0, privatePolicy.length(), 0);
            textView.setText(privatePolicy);
            textView.setTextSize(10);
            textView.setOnClickListener(new PrivacyOwnerLinkListener(this));
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
        return layout;
    }
}

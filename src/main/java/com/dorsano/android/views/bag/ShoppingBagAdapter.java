/*
 * Builds the shopping bag list rows from the bag held by ShoppingBagView. Beside the bag it keeps
 * items, one EditedValue per bag item in the same order, holding the text for each row's quantity
 * field. The constructor and reloadItems seed those values from each item's getBrand. getView
 * inflates a row, fills it from the bag item at that position, and wires the quantity field and
 * chevron to listener classes that are given the adapter.
 */
package com.dorsano.android.views.bag;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CaptureView;
import unnamed.ProductSummary;

/**
 * Adapter for the rows of the shopping bag list.
 */
public final class ShoppingBagAdapter extends BaseAdapter
{
    /**
     * The owning screen. Its shoppingBag, editing and checkoutInProgress fields decide what each
     * row shows.
     */
    final ShoppingBagView shoppingBagView;

    /**
     * A raw list of EditedValue, indexed like the bag; getView puts entry i's value in row i's
     * quantity field.
     */
    public ArrayList items = new ArrayList();

    /**
     * Creates an edited value for each item in the bag.
     *
     * @param view the parent activity
     */
    public ShoppingBagAdapter(final ShoppingBagView view)
    {
        shoppingBagView = view;
        for (int i = 0; i < shoppingBagView.shoppingBag.getItems().size(); i++)
        {
            final EditedValue editedValue = new EditedValue();
            editedValue.value =
                    ((ProductSummary) shoppingBagView.shoppingBag.getItems().get(i)).getBrand();
            items.add(editedValue);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the entries with one per bag item, seeded from the bag again.
     */
    public final void reloadItems()
    {
        // Clearing first drops every edited value. The new entries come from the current bag, and
        // notifyDataSetChanged redraws the list.
        items.clear();
        for (int i = 0; i < shoppingBagView.shoppingBag.getItems().size(); i++)
        {
            final EditedValue editedValue = new EditedValue();
            editedValue.value =
                    ((ProductSummary) shoppingBagView.shoppingBag.getItems().get(i)).getBrand();
            items.add(editedValue);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        // The count comes from the bag, not from items, so items must be at least as long as the
        // bag, or getView throws on items.get.
        return shoppingBagView.shoppingBag.getItems().size();
    }

    @Override
    public final Object getItem(final int position)
    {
        // Rows are built from the bag by position, so getItem always returns null and getItemId
        // always returns 0.
        return null;
    }

    @Override
    public final long getItemId(final int position)
    {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent)
    {
        final LayoutInflater inflater = shoppingBagView.getLayoutInflater();

        if (((ListView) parent).getSelectedItemPosition() == ListView.INVALID_POSITION)
        {
            parent.requestFocus();
        }

        final ItemViewHolder holder = new ItemViewHolder();
        // convertView is never reused: a row is inflated and a holder built on every call.
        final View rowView =
                inflater.inflate(R.layout.shopping_bag_content, null);
        // Row 0 gets the top-row background and every other row the inside-row one.
        if (position == 0)
        {
            rowView.setBackgroundDrawable(shoppingBagView.getResources()
                    .getDrawable(R.drawable.list_view_toprow));
        }
        else
        {
            rowView.setBackgroundDrawable(shoppingBagView.getResources()
                    .getDrawable(R.drawable.list_view_insiderow));
        }
        holder.layout =
            (LinearLayout) rowView.findViewById(R.id.shopping_bag_wrap_layout);

        holder.image = (ImageView) rowView.findViewById(R.id.shopping_bag_image);

        holder.removeImage =
            (ImageView) rowView.findViewById(R.id.shopping_bag_remove_image);

        holder.productName =
            (TextView) rowView.findViewById(R.id.shopping_bag_txt_product_name);

        holder.quantityEdit =
            (EditText) rowView
                .findViewById(R.id.shopping_bag_edittext_quantity);

        holder.quantityText =
            (TextView) rowView.findViewById(R.id.shopping_bag_txt_quantity);

        holder.sizeText = (TextView) rowView.findViewById(R.id.shopping_bag_txt_size);

        holder.priceText = (TextView) rowView.findViewById(R.id.shopping_bag_txt_price);
        holder.colorText = (TextView) rowView.findViewById(R.id.shopping_bag_txt_color);

        holder.shippingText =
            (TextView) rowView.findViewById(R.id.shopping_bag_txt_shipping_detail);

        holder.chevron = (ImageView) rowView.findViewById(R.id.shopping_bag_chevron);

        // The quantity field's id is the row position, and the remove icon's is the position plus
        // 2000, so one shared listener can get the row back from the id: row 3's remove icon has
        // id 2003.
        holder.quantityEdit.setId(position);

        holder.removeImage.setId(position + 2000);
        holder.removeImage.setOnClickListener(shoppingBagView);

        rowView.setTag(holder);

        // The quantity field shows this row's edited value rather than a value read fresh from the
        // bag.
        holder.quantityEdit.setText(((EditedValue) items.get(position)).value);

        // The record comes from the bag the screen shows, as getCount does: a request in flight
        // may already have put a newer bag in the session.
        final ProductSummary itemRecord = (ProductSummary) shoppingBagView.shoppingBag.getItems().get(position);

        // Row fields take these getters as they are: price text from getPercentageOff, size from
        // getPrice, color from getMinPrice, quantity from getBrand, and name from getImageUrl.
        holder.priceText.setText(itemRecord.getPercentageOff());
        holder.sizeText.setText(itemRecord.getPrice());
        holder.colorText.setText(itemRecord.getMinPrice());
        holder.quantityText.setText(itemRecord.getBrand());
        holder.productName.setText(itemRecord.getImageUrl());

        // Only when checkout has started and the bag disallows it does the row list the item's
        // shipping messages in red, each followed by a newline: ["A","B"] gives "A\nB\n". An item
        // with no messages falls back to the normal text. That text is "Pickup in Store, " plus
        // getName when getPerPage is nonzero, otherwise getMaxPrice.
        if ((shoppingBagView.checkoutInProgress) && (!shoppingBagView.shoppingBag.isCheckoutAllowed())) {
        	String shippingDetails = "";
            List shippingOptions = itemRecord.getItems();
            if ((shippingOptions == null) ||(shippingOptions.isEmpty())) {
                if (itemRecord.getPerPage() != 0) {
                    holder.shippingText.setText("Pickup in Store, " + itemRecord.getName());
                } else {
                    holder.shippingText.setText(itemRecord.getMaxPrice());
                }
            } else {
                for (int s = 0; s < shippingOptions.size(); s++) {
                    shippingDetails = shippingDetails + (String)shippingOptions.get(s) + "\n";
                }
                holder.shippingText.setText(shippingDetails);
                holder.shippingText.setTextColor(Color.parseColor("#BD6165"));
            }
        } else {
            if (itemRecord.getPerPage() != 0) {
                holder.shippingText.setText("Pickup in Store, " + itemRecord.getName());
            } else {
                holder.shippingText.setText(itemRecord.getMaxPrice());
            }
        }

        // The image URL is getOriginalPrice with every "thumbnail" replaced by "large";
        // getOriginalPrice must be non-null.
        final String imageUrl =
                itemRecord.getOriginalPrice().replace("thumbnail", "large");

        new CaptureView(holder.image).selectView(holder.image.getId()).loadImageWithOptions(imageUrl, true, 0, 0, -1);

        final LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Editing shows the remove icon and quantity field and hides price, chevron and shipping,
        // with zero margins. Otherwise it does the reverse with 10-pixel margins, and quantityText
        // is made visible only in that branch.
        if (shoppingBagView.editing) {
            holder.removeImage.setVisibility(View.VISIBLE);
            holder.quantityEdit.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.INVISIBLE);
            holder.chevron.setVisibility(View.GONE);
            holder.shippingText.setVisibility(View.GONE);
            lp.setMargins(0, 0, 0, 0);
            holder.layout.setLayoutParams(lp);
        } else {
            holder.removeImage.setVisibility(View.GONE);
            holder.quantityEdit.setVisibility(View.GONE);
            holder.quantityText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.chevron.setVisibility(View.VISIBLE);
            holder.shippingText.setVisibility(View.VISIBLE);
            lp.setMargins(10, 10, 10, 10);
            holder.layout.setLayoutParams(lp);
        }

        // The field is newly inflated, so adding listeners here never stacks a second watcher on
        // the same view.
        holder.quantityEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        holder.quantityEdit.setOnClickListener(new ClickFocusListener(this));
        holder.quantityEdit.addTextChangedListener(new QuantityTextWatcher(this, holder.quantityEdit));

        // The chevron's listener takes these five values as they are now, rather than the record.
        final int totalCount = itemRecord.getTotalCount();
        final int pageCount = itemRecord.getPageCount();
        final String minPrice = itemRecord.getMinPrice();
        final String price = itemRecord.getPrice();
        final String originalPrice = itemRecord.getOriginalPrice();

        holder.chevron.setOnClickListener(new ItemLinkClickListener(this, totalCount, pageCount, minPrice, price, originalPrice));

        holder.quantityEdit.setOnEditorActionListener(new EditorActionListener(this));

        return rowView;
    }
}

/*
 * Lists found wish lists for the Searching activity, one row per FoundWishList showing its name
 * and email. Rows are recycled through a view holder stored as the view tag. Each row's id is set
 * to its position, so WishListItemClickListener can look the item up again. The row background is
 * chosen from the size of the owner's resultsPage items, not from this adapter's list.
 */
package com.dorsano.android.views.wishList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.List;

import unnamed.FoundWishList;

public final class WishListItemAdapter extends BaseAdapter
{
    final Searching owner;

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List items;
    private LayoutInflater inflater;

    public WishListItemAdapter(Searching owner, Context context, List items)
    {
        super();
        this.owner = owner;
        this.items = items;
        inflater   = LayoutInflater.from(context);
    }

    public final int getCount()
    {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
        WishListItemViewHolder holder;
        FoundWishList item = (FoundWishList) getItem(position);

        // A new row is inflated only when there is no recycled view; the holder caches the name
        // TextView, so findViewById runs once per row.
        if (convertView == null)
        {
            itemView = inflater.inflate(R.layout.wishlistitem, null);
            itemView.setId(position);
            holder = new WishListItemViewHolder();
            holder.nameView = (TextView) itemView.findViewById(R.id.Name_txt);
            
            itemView.setTag(holder);
        }
        else
        {
            holder = (WishListItemViewHolder) convertView.getTag();
            itemView = convertView;
            // the click listener reads the position from the view id
            itemView.setId(position);
        }

        holder.nameView.setText(item.getName()+" "+item.getEmail());
        // A fresh listener is attached on every bind; it reads the position from the row id, not
        // from a captured variable.
        itemView.setOnClickListener(new WishListItemClickListener(this));
        
        // The background depends on the row's place: top, inside or bottom. The count is taken
        // from owner.resultsPage's items, so they must match this adapter's list.
        if (position == 0){
            itemView.setBackgroundResource(R.drawable.list_view_toprow);
        }
        else if (position < owner.resultsPage.getItems().size()-1){
        	
            itemView.setBackgroundResource(R.drawable.list_view_insiderow);
        }
        else if(position == owner.resultsPage.getItems().size() -1){
        	itemView.setBackgroundResource(R.drawable.list_view_bottomrow);
        	
        }
        // This check runs last, so it overrides the earlier choice: with one result, position 0
        // first gets the top-row drawable and then the shadowed single-row drawable.
        if(owner.resultsPage.getItems().size() == 1){
        	
        	itemView.setBackgroundResource(R.drawable.list_view_row_with_shadow);
        }
        	
        return itemView;
    }
}

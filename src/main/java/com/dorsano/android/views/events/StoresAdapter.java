/*
 * Feeds the FavStores list. The row count comes live from its preferences and each row's text from
 * its storeNames array, so FavStores runs reloadStores before notifyDataSetChanged to keep the two
 * in step.
 */
package com.dorsano.android.views.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsano.android.R;

public final class StoresAdapter extends BaseAdapter {
	
    final FavStores stores;
    Context context;
    
    public StoresAdapter(final FavStores stores, Context context) {
        this.stores = stores;
        this.context = context;
    }
    
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return stores.storePrefs.getAll().size();
    }

    @Override
    public final Object getItem(final int position) {
        // No item objects or ids are provided: getItem returns null and getItemId returns 0 for
        // every row.
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int itemIndex, final View convertView, final ViewGroup parent) {
    	
        // get the layout inflater service
        LayoutInflater inflater = stores.getLayoutInflater();
        
        // inflate our layout into a new View
        View v = inflater.inflate(R.layout.stores_listrows, null);
        
        TextView storesText = (TextView) v.findViewById(R.id.stores_existing_txt);
       
        ImageView minusIcon = (ImageView) v.findViewById(R.id.minus);
        // Each row gets its own DeleteStoreListener holding this adapter and the row's position; a
        // new row view is inflated on every call and convertView is not reused.
        minusIcon.setOnClickListener(new DeleteStoreListener(this, itemIndex));
        
        storesText.setText(stores.storeNames[itemIndex]);
        
        // set the background image based on which item this is
        if ((itemIndex == 0) && (this.getCount() == 1) ) {
            // A lone row uses the shadowed background; otherwise the first row gets the top image,
            // the last the bottom and the rest the inside image, so three stores give top, inside,
            // bottom.
            v.setBackgroundResource(R.drawable.list_view_row_with_shadow) ;
        } else if (itemIndex == 0) {
            v.setBackgroundResource(R.drawable.list_view_toprow) ;
        } else if (itemIndex == (this.getCount() - 1)) {
            v.setBackgroundResource(R.drawable.list_view_bottomrow) ;
        } else {
            v.setBackgroundResource(R.drawable.list_view_insiderow) ;
        }
        return v;
    }
}

/*
 * Opens ProductListView as a search for the tapped look, passing the look's keyword and its name
 * as the title.
 */
package com.dorsano.android.views.yourLook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsano.android.views.shop.ProductListView;

import unnamed.LookItem;

final class YourLookItemClickListener implements AdapterView.OnItemClickListener {
    private YourLookPagerView pager;

    YourLookItemClickListener(final YourLookPagerView yourLookPagerView) {
        pager = yourLookPagerView;
    }

    @Override
    public final void onItemClick(final AdapterView aView, final View view, final int position, final long longvalue) {

        Intent intent = new Intent(pager, ProductListView.class);
        intent.putExtra("origin", "search");
        intent.putExtra("isFromYourLook", "true");
        // position indexes pager.images, which is the same list the adapter's cells come from.
        intent.putExtra("keyword", ((LookItem)pager.images.get(position)).getKeyword());
        // replace removes every "The" in the name, not just a leading one; "The Classic" becomes "
        // Classic", with its space kept.
        intent.putExtra("titleName", ((LookItem)pager.images.get(position)).getName().replace("The", ""));
        pager.startActivity(intent);
    }
}

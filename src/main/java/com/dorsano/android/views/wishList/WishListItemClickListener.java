/*
 * Opens WishListProductView for the tapped search result. The row's view id, which
 * WishListItemAdapter sets to the position, selects the FoundWishList. The intent carries its
 * name, email and key, along with the Searching activity's shopperId and ownWishList values.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.view.View;

import unnamed.FoundWishList;

final class WishListItemClickListener implements View.OnClickListener
{
    private WishListItemAdapter adapter;

    WishListItemClickListener(WishListItemAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void onClick(View view)
    {
        int index = view.getId();

        FoundWishList item = (FoundWishList) adapter.getItem(index);
        // The trimmed wish-list id is passed as the wish-list key. The fname and lname extras carry
        // name and email.
        String key = item.getWishListId().trim();
        // The intent is kept in the Searching activity's intent field rather than in a local
        // variable.
        adapter.owner.intent = new Intent(adapter.owner, WishListProductView.class);
        adapter.owner.intent.putExtra("fname", item.getName());
        adapter.owner.intent.putExtra("lname", item.getEmail());
        adapter.owner.intent.putExtra("key1", key);
        adapter.owner.intent.putExtra("ShopperId",adapter.owner.shopperId);
        adapter.owner.intent.putExtra("OwnWishList", adapter.owner.ownWishList);
        adapter.owner.startActivity(adapter.owner.intent);
    }
}

/*
 * Reacts to the result of an owner wish-list operation on GetOwnerWishListView. onMessage records
 * an error text; handleMessage then leaves edit mode, re-enables delete, and either shows a
 * network dialog or reloads the list. When the screen was opened from WishProductsEdit, a
 * successful result also reopens WishListProductView with the owner's names, shopper id, ownership
 * flag and key.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import unnamed.AppUtils;
import unnamed.MessageHandler;

public final class WishListOwnerHandler extends MessageHandler
{
    private String errorMessage;
    private GetOwnerWishListView owner;

    public WishListOwnerHandler(GetOwnerWishListView owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // The edit frame is swapped back for the wish buttons unless the source is
        // WishProductsEdit.
        if(!owner.source.equals("WishProductsEdit")) {
            owner.editFrame.setVisibility(View.GONE);
            owner.wishButtons.setVisibility(View.VISIBLE);
            }
        owner.editMode = false;
        owner.deleteButton.setEnabled(true);

        // errorMessage is only assigned in onMessage, so a non-null value means that call came
        // first.
        if(errorMessage != null)
        {
            AppUtils.showDialogWithTitleAndCallback(owner, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
        }
        else
        {
            if(owner.source.equals("WishProductsEdit")) {
                Intent intent = new Intent(owner, WishListProductView.class);
                intent.putExtra("fname", owner.ownerFirstName);
                intent.putExtra("lname", owner.ownerLastName);
                intent.putExtra("ShopperId", owner.shopperId);
                intent.putExtra("OwnWishList", owner.ownWishList);
                intent.putExtra("key1", owner.wishListKey);
                owner.startActivity(intent);
            }
            owner.loadWishList();
        }
    }

    @Override
    public final void onMessage(String message)
    {
        this.errorMessage = message;
    }
}

/*
 * Shows another shopper's wish list as a grid. The list is loaded on a separate thread by
 * WishListProductsLoader, and the result reaches ProductLoadHandler. onCreate reads the list key,
 * shopper id, names and the caller's own list id from the intent extras, shows the loading layout
 * and keeps the my-list button disabled until the handler runs. Tapping a real item opens its
 * details, the my-list button opens the signed-in shopper's list, and the edit button opens that
 * list screen with source "WishProductsEdit". onResume sends the shopper to the own-list screen
 * when logged out, or after a pause when the signed-in account no longer matches the ShopperId
 * extra.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.bag.ItemDetailsView;
import com.dorsano.android.views.common.BaseView;

import java.util.List;

import unnamed.AppSession;
import unnamed.WishList;
import unnamed.WishListItem;
import unnamed.WishListProductsLoader;

public class WishListProductView extends BaseView implements View.OnClickListener {

    /**
     * Each field without a modifier is read or written by ProductLoadHandler or
     * WishProductsAdapter.
     */
    GridView othersGrid;
    LinearLayout loadingLayout;
    Button myWishListButton;
    Button editButton;
    String wishListId;
    String ownWishList;
    // Item Info
    WishListItem selectedItem;
    WishList productSource;
    /**
     * Raw list of WishListItem: the real items come first, then the placeholderCount empty
     * placeholders added by the handler.
     */
    List items;
    int itemCount;
    /**
     * Number of trailing placeholder cells in items; it stays 0 until the handler sets it.
     */
    int placeholderCount = 0;
    private Bundle extras;
    private Intent itemIntent;
    private Intent myListIntent;
    private String listKey;
    private String shopperId;
    private ProductLoadHandler loadHandler;
    private String firstName;
    private String lastName;
    private TextView nameView;
    private String activityName;
    private boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishlistproducts);
        sourceName = "wishlist";
        // extras must be non-null. Each key below is read without a check, and a missing key gives
        // null.
        extras = this.getIntent().getExtras();
        editButton = (Button) findViewById(R.id.Edit_btn);
        editButton.setVisibility(View.INVISIBLE);
        editButton.setOnClickListener(WishListProductView.this);
        findViewById(R.id.wishList_Empty);
        this.loadingLayout = (LinearLayout) findViewById(R.id.product_list_loading_dialog);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.othersGrid = (GridView) this.findViewById(R.id.OthersgridView);
        myWishListButton = (Button) this.findViewById(R.id.MywishList_btn);
        // Stays disabled until ProductLoadHandler re-enables it after the load.
        this.myWishListButton.setEnabled(false);
        nameView = (TextView) this.findViewById(R.id.name_Wishlist);

        listKey = extras.getString("key1");
        shopperId = extras.getString("ShopperId");
        firstName = extras.getString("fname");
        lastName = extras.getString("lname");
        ownWishList = extras.getString("OwnWishList");

        nameView.setText(firstName + " " + lastName);
        myWishListButton.setOnClickListener(this);
        // The handler is set on the loader before the thread starts, so the loader already has it
        // when it finishes.
        WishListProductsLoader api = new WishListProductsLoader(listKey, shopperId, this);
        loadHandler = new ProductLoadHandler(this);
        api.setHandler(loadHandler);
        Thread t = new Thread(api);
        t.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        if (AppSession.getInstance().isExiting()) {
            finish();
        }
        // The logged-out check runs on every resume, not only after a pause. Unlike the list
        // button, this launch sets no intent flags.
        if (AccountSession.getInstance().isLoggedOut()) {
            Intent launchApp = new Intent(WishListProductView.this, GetOwnerWishListView.class);
            launchApp.putExtra("source", "pause");
            launchApp.putExtra("avtivityName", "pause");
            startActivity(launchApp);
        } else {
            if (paused) {
                paused = false;
                // A switch of account is detected by comparing the signed-in shopper id with the
                // "ShopperId" extra.
                if (!AccountSession.getInstance().getShopperId().toString().equals(shopperId)) {
                    Intent launchApp = new Intent(WishListProductView.this, GetOwnerWishListView.class);
                    launchApp.putExtra("source", "pause");
                    launchApp.putExtra("avtivityName", "pause");
                    startActivity(launchApp);
                }
            }
        }
        super.onResume();

    }

    @Override
	public void onClick(View v) {
        // Grid cells carry ids starting at 1000, one per item
        if ((v.getId() >= 1000) && ((v.getId() < (items.size() + 1000))) && (v.getId() != 0)) {
            // For example, with 4 items and 5 placeholders, ids 1000 to 1008 pass the range check,
            // but the adapter gives this listener only to the real items at 1000 to 1003.
            int index = v.getId() - 1000;
            selectedItem = (WishListItem) items.get(index);

            itemIntent = new Intent(WishListProductView.this, ItemDetailsView.class);
            // Style and sku ids are parsed as ints, so a non-numeric value throws
            // NumberFormatException.
            itemIntent.putExtra("styleId", Integer.parseInt(selectedItem.getStyleId()));
            itemIntent.putExtra("skuId", Integer.parseInt(selectedItem.getSkuId()));
            itemIntent.putExtra("color", selectedItem.getColor());
            itemIntent.putExtra("size", selectedItem.getSize());
            itemIntent.putExtra("imageUrl", selectedItem.getImageUrl());
            itemIntent.putExtra("from", "WishListProductView");
            startActivity(itemIntent);

        } else if (v.equals(myWishListButton)) {
            myListIntent = new Intent(WishListProductView.this, GetOwnerWishListView.class);
            myListIntent.putExtra("source", "WishListProductView");
            myListIntent.putExtra("avtivityName", "ProductPage");
            myListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(myListIntent);
        } else if (v.equals(editButton)) {
            // Builds key, ".", first name, "*", last name: key k with names f and l gives "k.f*l".
            // If any part is null, activityName keeps its earlier value, which is null before the
            // first build.
            if ((listKey != null) && (firstName != null) && (lastName != null)) {

                activityName = listKey + "." + firstName + "*" + lastName;
            }
            Intent launchApp = new Intent(WishListProductView.this, GetOwnerWishListView.class);
            launchApp.putExtra("source", "WishProductsEdit");
            launchApp.putExtra("avtivityName", activityName);
            launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(launchApp);
        }
    }


}

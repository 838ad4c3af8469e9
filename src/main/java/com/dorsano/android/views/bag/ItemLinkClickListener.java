/*
 * Holds one bag item's sku, style, color, size and image URL from construction. On click, it opens
 * ItemDetailsView with them as extras, using the same keys as ShoppingBagItemClickListener.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

final class ItemLinkClickListener implements View.OnClickListener {

  private ShoppingBagAdapter holder;
  
  private int                skuId;
  private int                styleId;
  private String             color;
  private String             size;
  private String             imageUrl;

  ItemLinkClickListener(final ShoppingBagAdapter adapter, final int sku, final int style, final String clr, final String sze, final String image) {
    super();
    this.holder = adapter;
    this.skuId = sku;
    this.styleId = style;
    this.color = clr;
    this.size = sze;
    this.imageUrl = image;
  }
    
  @Override
  public final void onClick(View view) {   
    Intent detailsMenu = new Intent(holder.shoppingBagView, ItemDetailsView.class);
    detailsMenu.putExtra("skuId", skuId);
    detailsMenu.putExtra("styleId", styleId);
    detailsMenu.putExtra("color", color);
    detailsMenu.putExtra("size", size);
    detailsMenu.putExtra("imageUrl", imageUrl);
    // "from" names the bag view as the caller of the details screen.
    detailsMenu.putExtra("from", "ShoppingBagView");

    holder.shoppingBagView.startActivity(detailsMenu); 
  }
}

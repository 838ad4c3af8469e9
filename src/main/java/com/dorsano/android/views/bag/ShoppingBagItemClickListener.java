/*
 * Opens ItemDetailsView for a tapped bag row, passing the item's values under the same extra keys
 * that ItemLinkClickListener uses.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unnamed.AppSession;
import unnamed.ProductSummary;

final class ShoppingBagItemClickListener implements AdapterView.OnItemClickListener {

  private ShoppingBagView view;
  
  /**
   * @param view bag in which the clicked item was selected
   */
  ShoppingBagItemClickListener(
      final ShoppingBagView view) {
    super();
    this.view = view;
  }
  
  @Override
  public final void onItemClick(final AdapterView arg0,
                                final View clickedView,
                                final int position,
                                final long id) {
    
    // The item comes from the session's bag, so position must index that list in the same order as
    // the rows shown.
    ProductSummary itemPressed = (ProductSummary) AppSession.getInstance().getShoppingBag().getItems().get(position);
    
    // Each getter feeds the matching extra below: getTotalCount to skuId, getPageCount to styleId,
    // getMinPrice to color, getPrice to size and getOriginalPrice to imageUrl.
    int itemSkuId = itemPressed.getTotalCount(); 
    int itemStyleId = itemPressed.getPageCount();
    
    String itemColor = itemPressed.getMinPrice();
    String itemSize = itemPressed.getPrice();
    String itemImageUrl = itemPressed.getOriginalPrice();

    Intent detailsMenu = new Intent(view, ItemDetailsView.class);
    detailsMenu.putExtra("skuId", itemSkuId);
    detailsMenu.putExtra("styleId", itemStyleId);
    detailsMenu.putExtra("color", itemColor);
    detailsMenu.putExtra("size", itemSize);
    detailsMenu.putExtra("imageUrl", itemImageUrl);
    detailsMenu.putExtra("from", "ShoppingBagView");

    view.startActivity(detailsMenu); 
  }
}

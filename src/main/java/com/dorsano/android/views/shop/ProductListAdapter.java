/*
 * Builds the cells of the product grid from ProductListView.products. Each cell trims its title,
 * shows a rating image, a formatted price with an optional struck-out original price, or a plain
 * title, depending on the active sort flags. It loads the product image and starts loading the
 * next page when the last cell of a full page is shown. It reads and writes shared state on
 * ProductListView: origin, the sort flags, ratingImage, page, pageCount, loadingMore and filters.
 */
package com.dorsano.android.views.shop;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.HashMap;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.CaptureView;
import unnamed.ProductListItem;

public final class ProductListAdapter extends BaseAdapter {

    private ProductListView productListView;

    public ProductListAdapter(final ProductListView productListView) {

        this.productListView = productListView;
    }

    @Override
    public final int getCount() {

        if ("search".equals(this.productListView.origin)) {
            return this.productListView.products.size();
        } else {
            return this.productListView.products.size();
        }
    }

    @Override
    public final Object getItem(int position) {

        return null;
    }

    @Override
    public final long getItemId(int position) {

        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on each call. The holder is stored as the tag, but convertView is
        // never reused.
        View view = this.productListView.getLayoutInflater().inflate(R.layout.product_list_grid_layout, null);
        ProductCellViewHolder holder = new ProductCellViewHolder();
        ProductListItem product = this.productListView.products.get(position);
        holder.titleView = (TextView)view.findViewById(R.id.itemName);
        holder.imageView = (ImageView)view.findViewById(R.id.itemImage);
        TextView priceAndReviewText = (TextView)view.findViewById(R.id.itemPriceAndReview);
        TextView priceText = (TextView)view.findViewById(R.id.itemPrice);
        TextView strikeThroughText = (TextView)view.findViewById(R.id.itemPriceStrikeThrough);
        LinearLayout productListSortSaleLayout = (LinearLayout)view.findViewById(R.id.productListSortSaleLayout);
        // Overwritten for every cell, so ratingImage refers to the most recently built cell.
        this.productListView.ratingImage = (ImageView)view.findViewById(R.id.ratingImage);
        view.setTag(holder);

        String keyword = product.getBrandName();
        String title = product.getName();
        // Outside search and departments, a leading brand name is removed from the title, ignoring
        // case. For example, brand "Acme" and title "ACME Trail Shoe" give "Trail Shoe". In search
        // and departments, the brand name itself becomes the title.
        if (!"search".equals(this.productListView.origin)
            && !"departments".equals(this.productListView.origin)) {
            if (keyword != null && title != null) {
                if (title.toLowerCase(Locale.ENGLISH).startsWith(keyword.toLowerCase(Locale.ENGLISH))) {
                    title = title.substring(keyword.length()).trim();
                }
            }
        } else {
            title = keyword;
        }

        if (this.productListView.sortByPrice || this.productListView.sortByRating
            || this.productListView.sortOnSale) {
            if (title != null && title.length() > 14) { // If the title is longer than 14 characters we are truncating the title
                // The trimmed title keeps 12 characters plus "...". For example, "Waterproof
                // Hiking Boot" becomes "Waterproof H...".
                title = title.trim().substring(0, 12).concat("...");
            }
            if (this.productListView.sortByRating) {
                priceAndReviewText.setVisibility(TextView.VISIBLE);
                productListSortSaleLayout.setVisibility(LinearLayout.GONE);
                holder.titleView.setVisibility(TextView.GONE);
                // getAverageRating must return a numeric string. A null or non-numeric value makes
                // parseDouble throw.
                double customerRating = Double.parseDouble(product.getAverageRating());
                // This is the rating view of the current cell, because it was assigned when the
                // cell was inflated above.
                ImageView ratingImageView = this.productListView.ratingImage;
                if (customerRating != 0.0) {
                    // Each test is one-sided, checking that the rounded rating minus a step is
                    // below 0.0001, in ascending order. The first step at or above the rounded
                    // rating wins. For example, a rounded 3.0 fails 0.5 through 2.5 and then
                    // matches 3. A rounded rating above 5 matches nothing and leaves the image
                    // unchanged.
                    if ((AppUtils.roundToHalfStar(customerRating) - 0.5) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_0_5);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 1) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_1);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 1.5) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_1_5);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 2) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_2);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 2.5) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_2_5);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 3) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_3);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 3.5) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_3_5);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 4) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_4);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 4.5) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_4_5);
                    } else if ((AppUtils.roundToHalfStar(customerRating) - 5) < 0.0001) {
                        ratingImageView.setImageResource(R.drawable.rating_list_5);
                    }
                } else {
                    // Resource 0 clears the image, so a product with a zero rating shows no stars.
                    ratingImageView.setImageResource(0);
                }
                priceAndReviewText.setText(title);
            } else if (this.productListView.sortOnSale || this.productListView.sortByPrice) {
                holder.titleView.setText(title);
                productListSortSaleLayout.setVisibility(LinearLayout.VISIBLE);
                // In price and sale sorts, the combined text is hidden and the name goes in the
                // title view above the price row.
                priceAndReviewText.setVisibility(TextView.GONE);
                priceAndReviewText.setText("");
                // A single price wins. Otherwise "low ~ high" is used, or whichever of
                // low or high exists.
                String price = product.getPrice();
                if (price == null) {
                    if (product.getMinPrice() != null) {
                        price = AppUtils.normalizePrice(product.getMinPrice());
                        if (product.getMaxPrice() != null) {
                            price =
                                price + " ~ " + AppUtils.normalizePrice(product.getMaxPrice());
                        }
                    } else if (product.getMaxPrice() != null) {
                        price = AppUtils.normalizePrice(product.getMaxPrice());
                    }
                } else {
                    price = AppUtils.normalizePrice(price);
                }
                // A product without any price shows none.
                if (price == null) {
                    price = "";
                }

                // The price is split at the decimal point, e.g. "1234.50" gives whole part "1234"
                // and cent "50". The whole part then goes through formatWithCommas and the two are
                // rejoined with ".". A "low ~ high" range is shown as it is.
                String cent =
                    price.contains(".")
                        && price.replace('.', ' ').split(" ").length > 0 ? price
                        .replace('.', ' ').split(" ")[1] : "";
                String priceWithoutCent =
                    AppUtils.formatWithCommas(price.replace('.', ' ').split(" ")[0]);
                String uniformedPrice = priceWithoutCent;
                if (price.contains(" ~ ")) {
                    uniformedPrice = price;
                } else if (price.contains(".")) {
                    // A price without "." keeps just the comma-formatted whole part, because cent
                    // is then "".
                    uniformedPrice = priceWithoutCent.concat(".").concat(cent);
                }
                priceText.setText(uniformedPrice.length() > 0 ? "$" + uniformedPrice : "");

                // Set only if the product is on sale
                if (product.getPercentageOff() != null) {
                    // Same fallback as the price: a single value, then "low ~ high", then
                    // whichever of low or high exists.
                    String originalPrice = product.getOriginalPrice();
                    if (originalPrice == null) {
                        if (product.getOriginalMinPrice() != null) {
                            originalPrice = AppUtils.normalizePrice(product.getOriginalMinPrice());
                            if (product.getOriginalMaxPrice() != null) {
                                originalPrice = originalPrice + " ~ " + AppUtils.normalizePrice(product.getOriginalMaxPrice());
                            }
                        } else if (product.getOriginalMaxPrice() != null) {
                            originalPrice = AppUtils.normalizePrice(product.getOriginalMaxPrice());
                        }
                    }

                    // If no original price of any kind exists, the text is left as inflated. Even
                    // so, the strike-through flag below is still applied.
                    if (originalPrice != null) {
                        originalPrice = AppUtils.normalizePrice(originalPrice);
                        // These parts come from price. The text set from them is replaced
                        // two lines below, so the strike-through line ends up showing the
                        // normalized original price.
                        String salePriceCent =
                            price.contains(".")
                                && price.replace('.', ' ').split(" ").length > 0 ? price
                                .replace('.', ' ').split(" ")[1] : "";
                        String salePriceWithoutCent =
                            AppUtils.formatWithCommas(price.replace('.', ' ').split(" ")[0]);
                        String salePriceUniformed = salePriceWithoutCent;
                        if (price.contains(".")) {
                            salePriceUniformed =
                                uniformedPrice.concat(".").concat(salePriceCent);
                        }

                        strikeThroughText.setText("$" + salePriceUniformed);

                        originalPrice = AppUtils.normalizePrice(originalPrice);
                        strikeThroughText.setText("$" + AppUtils.normalizePrice(originalPrice));
                        strikeThroughText.setTextColor(Color.GRAY);
                    }
                    // The flag is OR-ed into the existing paint flags so that the others are kept.
                    strikeThroughText.setPaintFlags(strikeThroughText.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
            // In all three sorted modes, the title view is limited to one line.
            holder.titleView.setMaxLines(1);
        } else {
            // With no sort active, only the title is shown and the combined text is hidden and
            // emptied.
            priceAndReviewText.setVisibility(TextView.GONE);
            priceAndReviewText.setText("");
            holder.titleView.setText(title);
        }

        String imageUrl;
        if (product.getImageUrl() != null) {
            imageUrl = product.getImageUrl();
            View frameLayout = view.findViewById(R.id.product_list_grid_frame_layout);
            // setMinimumHeight takes pixels, so the frame is at least 250 px tall in the mobile
            // layout.
            if (this.productListView.isMobileLayout) {
                frameLayout.setMinimumHeight(250);
            }

            // Both spellings are replaced. For example, ".../Thumbnail/a.jpg" becomes
            // ".../Medium/a.jpg".
            imageUrl = imageUrl.replaceAll("Thumbnail", "Medium").replaceAll("thumbnail", "Medium");

            CaptureView captureView = new CaptureView(view);
            CaptureView element = captureView.selectView(holder.imageView.getId());
            element.loadImageWithOptions(imageUrl, false, 100, R.drawable.image_unavailable_big, -1);
            // The id is changed only after selectView has looked the image view up by its layout
            // id. It becomes 2000 plus the position, and ProductListView, as the click listener,
            // receives the view with this id.
            holder.imageView.setId(2000 + position);
            holder.imageView.setOnClickListener(this.productListView);
        }

        // Load more products after the last one in displayed products,
        // once at least 18 products are shown
        if ((position == this.productListView.products.size() - 1) && (position >= 17)
            && (this.productListView.page < this.productListView.pageCount)
            && !this.productListView.loadingMore) {
            // The flag is set first so that rebinding the last cell while the request is pending
            // cannot start a second page load. It is not reset here.
            this.productListView.loadingMore = true;
            if (this.productListView.filters == null) {
                this.productListView.filters = new HashMap<String, String>();
            }
            // For example, going from page 1 of 3 puts "2" under "page", along with the loadMore
            // marker, before the request is made.
            this.productListView.page = this.productListView.page + 1;
            this.productListView.filters.put(
                "page",
                Integer.valueOf(this.productListView.page).toString());
            this.productListView.filters.put("loadMore", "loadMoreTrue");
            // Search results page by keyword, and everything else pages by categoryId, each with
            // the same updated filters.
            if ("search".equals(this.productListView.origin)) {
                this.productListView.searchProducts(
                    this.productListView.filters,
                    this.productListView.keyword);
            } else {
                this.productListView.loadCategory(
                    this.productListView.categoryId,
                    this.productListView.filters);
            }
            notifyDataSetChanged();
        }
        return view;
    }
}

/*
 * Builds the rows of ProductReviewView's review list from its reviews, recycling row views through
 * a ReviewRowViewHolder stored as each view's tag. Each ProductInfo is reformatted for display: a
 * shortened reviewer name, a short date, a half-star rating image, and tag labels laid out three
 * per line by addTagRows. Showing the last loaded row also drives paging: when a full page of 20
 * has arrived and more pages exist, it advances the page counter and asks the view to load more.
 */
package com.dorsano.android.views.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.List;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.LogLevel;
import unnamed.ProductInfo;

/**
 * ListView Adapter class to create each review row for ProductReviewView
 */
class ReviewListAdapter extends BaseAdapter {

	private ProductReviewView reviewView;

	ReviewListAdapter(final ProductReviewView reviewView) {
		super();

		this.reviewView = reviewView;
	}

	@Override
	public Object getItem(final int arg0) {
		// Rows are never looked up by item, so getItem and getItemId return fixed values.
		return "";
	}

	@Override
	public int getCount() {
		return reviewView.reviews.size();
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View childView, final ViewGroup parent) {
		View convertView = childView;
		ReviewRowViewHolder row = null;
		// The ProductInfo getters serve as review fields: getBrand for the title, getName for the
		// reviewer, getSize for the date, getPrice for the rating, getColor for the comments and
		// getItems for the tags.
		ProductInfo product = (ProductInfo) reviewView.reviews.get(position);

		// will be null if we have never seen this row before... instead,
		// inflate and create a new one.
		if (convertView == null) {
			convertView = this.reviewView.getLayoutInflater().inflate(R.layout.review_content, null);

			row = new ReviewRowViewHolder();
			row.titleView = (TextView) convertView.findViewById(R.id.reviewlist_txt_title);
			row.reviewerView = (TextView) convertView.findViewById(R.id.reviewlist_txt_reviewer);
			row.dateView = (TextView) convertView.findViewById(R.id.reviewlist_txt_date);
			row.ratingView = (ImageView) convertView.findViewById(R.id.reviewlist_img_rating);
			row.commentsView = (TextView) convertView.findViewById(R.id.reviewlist_txt_comments);
			row.tagsLayout = (LinearLayout) convertView.findViewById(R.id.labelLayout);
			convertView.setTag(row);
		} else {
			row = (ReviewRowViewHolder) convertView.getTag();
		}	
		String name = product.getBrand();
		if(name != null) {
			row.titleView.setText(name);
			row.titleView.setVisibility(View.VISIBLE);
		} else {
			row.titleView.setVisibility(View.GONE);
		}
		String nickName = product.getName();
		// Names longer than 12 characters are cut to their first 12 and given a trailing "..", so
		// a 15-character name shows as 14 characters.
		if (nickName.length() > 12) {
			nickName = nickName.substring(0, 12);
			nickName = nickName.concat("..");
		}
		row.reviewerView.setText(nickName);
		String reviewDate = product.getSize();
		// The date must start with a yyyy-mm-dd prefix; text shorter than 10 characters, or a
		// non-numeric month or day, throws here or at the parse below.
		reviewDate = reviewDate.substring(0, 10);
		String[] dateArray = reviewDate.split("-");
		// The year keeps only its last two digits, and a month or day from 1 to 9 drops its
		// leading character, so the text becomes m/d/yy; e.g. "0m" becomes "m".
		dateArray[0] = dateArray[0].substring(2, 4);
		String month = dateArray[1].trim();
		if (Integer.parseInt(month) > 0 && Integer.parseInt(month) < 10) {
			month = dateArray[1].substring(1, dateArray[1].length());
		}
		String day = dateArray[2].trim();
		if (Integer.parseInt(day) > 0 && Integer.parseInt(day) < 10) {
			day = dateArray[2].substring(1, dateArray[2].length());
		}
		String realDate =  month.concat("/").concat(day).concat("/") + dateArray[0];
		row.dateView.setText(realDate);
		// Pick the star image that matches the rating
		double rVal = product.getPrice();
		ImageView cellImageView = row.ratingView; 
		// A zero rating clears the image. Otherwise the rounded value is compared in ascending
		// order and the first threshold not below it wins; e.g. a rounded 3.0 fails 0.5 through
		// 2.5 and picks the three-star image.
		if (rVal != 0) {
			if ((AppUtils.roundToHalfStar(rVal) - 0.5) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review0_5);
			} else if ((AppUtils.roundToHalfStar(rVal) - 1) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review1);
			} else if ((AppUtils.roundToHalfStar(rVal) - 1.5) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review1_5);
			} else if ((AppUtils.roundToHalfStar(rVal) - 2.0) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review2);
			} else if ((AppUtils.roundToHalfStar(rVal) - 2.5) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review2_5);
			} else if ((AppUtils.roundToHalfStar(rVal) - 3.0) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review3);
			} else if ((AppUtils.roundToHalfStar(rVal) - 3.5) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review3_5);
			} else if ((AppUtils.roundToHalfStar(rVal) - 4.0) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review4);	
			} else if ((AppUtils.roundToHalfStar(rVal) - 4.5) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review4_5);		
			} else if ((AppUtils.roundToHalfStar(rVal) - 5.0) < .0001) {
				cellImageView.setImageResource(R.drawable.rating_review5);							
			} 
		} else {
			cellImageView.setImageResource(0);
		}			
		List<String> labelsList = product.getItems();
		// Old tag views are removed first because a recycled row still holds the previous review's
		// tags.
		row.tagsLayout.removeAllViews();
		if (labelsList != null && !labelsList.isEmpty()) {
			if (labelsList.size() > 0) {
				row.tagsLayout.setVisibility(View.VISIBLE);
				addTagRows(labelsList, row.tagsLayout);
			} else {
				row.tagsLayout.setVisibility(View.GONE);
			}
		} else {
			row.tagsLayout.setVisibility(View.GONE);
		}
		row.commentsView.setText(product.getColor());
		convertView.setClickable(false);
		convertView.setFocusableInTouchMode(false);

		// To check whether the page has reached the end and request server
		// for the next pages data, once the page asked for last has arrived
		if (position == reviewView.reviews.size() - 1 && position >= 19) {
			if(reviewView.page < reviewView.pageCount && reviewView.reviews.size() >= reviewView.page * 20) {
				reviewView.page = reviewView.page + 1;
				String message = "Fetching Page: "+ reviewView.page;
				LogLevel.DEBUG.ordinal();
				reviewView.loadReviews();
			}
		}
		return convertView;
	}

	/**
	 * Adds the review tags to the layout, three per row.
	 */
	private void addTagRows(List<String> labelsList, LinearLayout lLayout) {
		// start walks through the list, end marks where the current row stops, and moreThanThree
		// counts what is left after it. For example, two tags give one row holding both; end then
		// becomes 4, past the size, and the loop ends.
		int moreThanThree = 0;
		int start = 0;
		int end = 0;

		if(labelsList.size() > 3) {
			end = 3;
			moreThanThree = labelsList.size() - 3;
		} else {
			end = labelsList.size();
			moreThanThree = labelsList.size();
		}

		while((end <= labelsList.size()) && (end >= 0)) {
			LinearLayout rowLayout = new LinearLayout(reviewView);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setPadding(0, 5, 10, 5);
			while(start < end) {
				TextView tdText = new TextView(reviewView);
				tdText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				tdText.setText(labelsList.get(start));
				tdText.setTextColor(reviewView.getResources().getColor(R.color.GRAY));
				tdText.setTypeface(AppSession.getInstance().getRegularTypeface());
				tdText.setTextSize(12);
				tdText.setBackgroundResource(R.drawable.custom_editbox_background_review);
				rowLayout.addView(tdText);
				// An invisible single-space view after each tag leaves a gap before the next one.
				TextView emptyText = new TextView(reviewView);
				emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				emptyText.setText(" ");
				emptyText.setVisibility(View.INVISIBLE);
				rowLayout.addView(emptyText);
				start ++;

			}
			lLayout.addView(rowLayout);
			if(moreThanThree > 3) {
				end += 3;
				moreThanThree -= 3;
			} else {
				end += moreThanThree;
				moreThanThree -= 3;
			}
		}
	}


}

/*
 * Supplies rows for ShopHomeView's department list in one of two modes, chosen by the view's
 * deptType. In "Departments" mode each row takes its Category from the view's category tree by
 * position, shows a bundled image picked from the name, and requests the category image through
 * CaptureView. Otherwise the row only shows the departments entry as text. The row count always
 * comes from the departments list, so in department mode the category tree is read at the same
 * positions.
 */
package com.dorsano.android.views.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.BitmapCache;
import unnamed.CaptureView;
import unnamed.Category;

/**
 * ListView Adapter to display Departments or SubCategories class
 */

final class ShopHomeAdapter extends BaseAdapter {

	private ShopHomeView homeView;
	private LayoutInflater inflater;
	/**
	 * The holder is a field reassigned on every getView call, so it only belongs to the row being
	 * bound at that moment.
	 */
	private DepartmentRowViewHolder holder;


	public ShopHomeAdapter(final ShopHomeView homeView, final Context context) {
		super();
		this.homeView = homeView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return homeView.departments.size();
	}

	@Override
	public final Object getItem(final int pos) {
		return homeView.departments.get(pos);
	}

	@Override
	public final long getItemId(final int pos) {
		return 0;
	}

	@Override
	public final View getView(final int pos, final View cView, final ViewGroup parent) {
		View convertView = cView;

		if(convertView == null) {
			holder = new DepartmentRowViewHolder();
			convertView = inflater.inflate(R.layout.dept_item, null);
			holder.titleText = (TextView)convertView.findViewById(R.id.departmentName);
			holder.arrowImage = (ImageView)convertView.findViewById(R.id.arrow);
			holder.departmentImage = (ImageView)convertView.findViewById(R.id.dept_image);
			holder.dummyImage = ((ImageView) convertView.findViewById(R.id.dummy));
			holder.titleText.setPadding (15, 10, 0, 10);
			convertView.setTag(holder);
		} else {
			holder = (DepartmentRowViewHolder) convertView.getTag();
		}
		holder.titleText.setPadding (15, 10, 0, 10);

		if (homeView.deptType.equals("Departments")) {

			final CaptureView cv = new CaptureView(convertView);
			Category category = (Category) homeView.categoryTree.getItems().get(pos);
			// Pick the bundled fallback image from the department name
			String labelText = category.getName();
			int id = -1;
			if(null != labelText) {

				labelText = labelText.toLowerCase();

				// "women" is tested before "men" because every name containing "women" also
				// contains "men". Matching is by substring on the lower-cased name, and a name
				// that matches nothing leaves id at -1.
				if (labelText.contains("women")) {
					id = R.drawable.women; 
				} else if (labelText.contains("men")) {
					id = R.drawable.men; 
				}  else if (labelText.contains("juniors")) {
					id = R.drawable.juniors; 
				} else if (labelText.contains("designer collections")) {
					id = R.drawable.designer_collections; 
				} else if (labelText.contains("baby & kids")) {
					id = R.drawable.baby_n_kids; 
				} else if (labelText.contains("shoes")) {
					id = R.drawable.shoes; 
				} else if (labelText.contains("handbags & accessories")) {
					id = R.drawable.handbags_n_accessories; 
				} else if (labelText.contains("jewelry & watches")) {
					id = R.drawable.jewelry_n_watches; 
				} else if (labelText.contains("beauty & fragrance")) {
					id = R.drawable.beauty_n_fragrance; 
				} else if (labelText.contains("at home & gifts")) {
					id = R.drawable.home_n_gifts; 
				} else if (labelText.contains("sale")) {
					id = R.drawable.sale; 
				} else if (labelText.contains("holiday gifts")) {
					id = R.drawable.holiday_gifts; 
				} else if (labelText.contains("weddings")) {
					id = R.drawable.weddings; 
				} 
			}

			// The image is cleared first so a recycled row does not keep the previous department's
			// picture.
			holder.departmentImage.setImageBitmap(null);
			String url = category.getImageUrl();

			url = url.replaceAll("[\\*]", "");
			url = url.replace(".png", "@2x" + ".png");

			// see if the bitmap is already cached
			final Bitmap b = BitmapCache.getCached(url);

			// The bundled image is shown only when a resource matched and the cache has no bitmap
			// for the URL.
			if(id != -1 && b == null) {
				holder.departmentImage.setImageResource(id);
			}

			// No load is started for an empty URL or when CaptureView.shouldDelayLoad holds it
			// back. The listener gets the fallback id, which may be -1, and the department image
			// view, while the load itself is started through the dummy image's id.
			if(!"".equalsIgnoreCase(url) && !CaptureView.shouldDelayLoad(convertView, parent, url)) {

				final ShopImageLoadListener listener = new ShopImageLoadListener();

				listener.setUrl(url);
				listener.setMemoryCache(true);
				listener.defaultImageResource = id;
				listener.setFileCache (true);
				listener.imageView = holder.departmentImage;

				((CaptureView) cv.selectView(holder.dummyImage.getId())).loadImage(listener);
			}

			holder.arrowImage.setVisibility(View.GONE);
		} else {

			// In text mode the progress bar and image are hidden, and the departments entry, which
			// must be a CharSequence here, becomes the label.
			ProgressBar pBar = (ProgressBar) convertView.findViewById(R.id.dept_item_progressbar);
			pBar.setVisibility(View.GONE);
			holder.departmentImage.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText((CharSequence) homeView.departments.get(pos));

		}

		return convertView;
	}
}

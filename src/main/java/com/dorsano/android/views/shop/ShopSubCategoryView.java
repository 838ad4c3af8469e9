/*
 * Activity that lists the sub-categories of one category. onCreate reads the category id and
 * header from the intent, shows a loading panel, and starts a CategoryLoader whose
 * SubCategoryResponseHandler later stores the result in categoryList and calls
 * populateDepartments. That method turns the flat list into header texts and grouped rows built by
 * buildDepartmentSection. The tabs, the search button, the device search key and barcode scanning
 * lead to other shop screens, either through navigateTo or directly, and a successful scan opens
 * product details.
 */
package com.dorsano.android.views.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.BarcodeScanner;
import unnamed.Category;
import unnamed.CategoryLoader;
import unnamed.ItemListHolder;
import unnamed.LogLevel;
import unnamed.ScanActivityResult;

/**
 * The View that shows the sub-categories of a shop category.
 */
public class ShopSubCategoryView extends BaseView implements
		View.OnClickListener {

	private Button deptButton, brandButton;
	private ImageView searchButton;
	private Button scanButton;
	/**
	 * navigateTo reads the categoryList entry at this index; it starts at the first entry.
	 */
	int position = 0;
	private  String categoryId = "";
	/**
	 * Stays null until SubCategoryResponseHandler fills it, which happens just before
	 * populateDepartments runs.
	 */
	ItemListHolder categoryList = null;
	private String deptType = null;
	/**
	 * Grows with every row built, across all sections, so view ids keep increasing for the life of
	 * the activity.
	 */
	private int idCounter = 1;
	/**
	 * The method which sets the content view
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_home);
		sourceName = "shop";
		// Set the Department and Brands tabs 
		deptButton = (Button) this.findViewById(R.id.shop_dept_btn);
		brandButton = (Button) this.findViewById(R.id.shop_brand_btn);
		searchButton = (ImageView) this.findViewById(R.id.shop_home_search);
		scanButton = (Button) this.findViewById(R.id.shop_home_scan_btn);

		// Register event listener
		deptButton.setOnClickListener(this);
		brandButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		deptButton.setEnabled(true);
		brandButton.setEnabled(true);
		searchButton.setEnabled(true);
		// If the "dept_type" extra is missing, or there are no extras at all, the type falls back
		// to "Departments".
		if (this.getIntent().getExtras() != null) {
			deptType = (String) this.getIntent().getExtras().get("dept_type");
		}
		if (deptType == null) {
			deptType = "Departments";
		}
		TextView txtHeader = (TextView) this.findViewById(R.id.txt_header);
		LinearLayout loading_dialog = (LinearLayout) findViewById(R.id.shop_home_loading_dialog);
		loading_dialog.setVisibility(View.VISIBLE);

		// When a category name is passed, it replaces the logo as the header text.
		if (getIntent().getStringExtra("categoryname") != null) {
			this.findViewById(R.id.dorsano_img_logo).setVisibility(View.INVISIBLE);
			txtHeader.setVisibility(View.VISIBLE);
			txtHeader.setText(getIntent().getStringExtra("categoryname"));
		}

		// Create and send the request.
		final SubCategoryResponseHandler responseHandler= new SubCategoryResponseHandler(this);
		categoryId = getIntent().getStringExtra("categoryId");
		CategoryLoader cl = new CategoryLoader(categoryId, this);
		// The handler is attached before start() so the loader's reply has a listener.
		cl.setListener(responseHandler);
		cl.start();
	}

	/**
	 * This method is used to navigate from one activity to other activity
	 * 
	 * @param nav the screen to open
	 */
	protected final void navigateTo(final ShopViewType nav) {
		Intent intent = null;
		switch (nav) {
		case SEARCHVIEW:
			// Create the search activity intent
			intent = new Intent(this, SearchView.class);
			intent.putExtra("from", sourceName);

			break;
		case PRODUCTLISTVIEW:
			intent = new Intent(this,
					ProductListView.class);
			intent.putExtra("origin", "departments");
			// Both the product list and the nested sub-category screen read the name and id of the
			// categoryList entry at position, so categoryList must be loaded and position must be
			// in range.
			intent.putExtra("titleName", ((Category) categoryList.getItems().get(position)).getName());
			intent.putExtra("categoryId", ((Category) categoryList.getItems().get(position)).getId());
			intent.putExtra("keyword", "");
			break;
		case SHOPHOMEVIEW:
			break;
		case BRANDSVIEW:
			intent = new Intent(this, BrandsView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			break;
		case SHOPHOMEVIEW_SUBCATEGORIES:
			intent = new Intent(this, ShopSubCategoryView.class);
			// The nested screen reopens this activity with "Categories" as its type and the chosen
			// entry as its new parent.
			intent.putExtra("dept_type", "Categories");
			intent.putExtra("categoryname", ((Category) categoryList.getItems().get(position)).getName());
			intent.putExtra("categoryId", ((Category) categoryList.getItems().get(position)).getId());
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Builds the sub-category list; all upper-case names become section headers.
	 */
	public final void populateDepartments() {
		LinearLayout subCategoriesLayout = (LinearLayout) this.findViewById(R.id.subCategoriesLayout);
		ListView lvDepartments = (ListView) this.findViewById(R.id.lvDepartments);
		LinearLayout loading_dialog = (LinearLayout) findViewById(R.id.shop_home_loading_dialog);
		// The loading panel is hidden as soon as a result arrives, and the list view gives way to
		// subCategoriesLayout. If categoryList is null or empty, nothing is added.
		loading_dialog.setVisibility(View.GONE);
		
		subCategoriesLayout.setVisibility(View.VISIBLE);
		lvDepartments.setVisibility(View.GONE);
		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		List<String> labelsList = new ArrayList<String>();
		if (categoryList != null && !categoryList.getItems().isEmpty())	{
			for (Category item : (List<Category>) categoryList.getItems()) {
				String label = item.getName().toString();
				// A name counts as a header when upper-casing leaves it unchanged, which also
				// holds for names with no letters, such as "123". For example, "WOMEN", "Tops",
				// "Dresses", "MEN", "Shirts" give header Women, a section of Tops and Dresses,
				// header Men, and a section of Shirts.
				if (item.getName().toString().toUpperCase().equals(label)) {
					// Headers are shown in title case, so "BABY & KIDS" becomes "Baby & Kids". Extra
					// spaces give empty words, which are skipped.
					label = label.toLowerCase();
					final StringBuilder result = new StringBuilder(label.length());
					final String[] words = label.split("\\s");
					for(int i = 0, l = words.length; i < l; ++i) {
						if(words[i].length() == 0) continue;
						if(result.length() > 0) result.append(" ");  
						result.append(Character.toUpperCase(words[i].charAt(0)))
						.append(words[i].substring(1));
					}
					TextView sectionText = new TextView(this);
					sectionText.setText(result.toString());
					sectionText.setTextAppearance(this, R.style.boldtext);
					sectionText.setTypeface(AppSession.getInstance().getBoldTypeface());
					sectionText.setPadding(5, 0, 5, 0);
					sectionText.setTextSize(16);
					sectionText.setTextColor(Color.parseColor("#444444"));
					// Labels gathered since the last header are flushed as one section before the
					// new header is added, and a fresh list starts.
					if (labelsList.size() > 0) {
						parentLayout.addView(buildDepartmentSection(labelsList));
						labelsList = new ArrayList<String>();
					}
					parentLayout.addView(sectionText);
				} else {
					labelsList.add(label);
				}
			}
			// The names after the last header, or all names when there is no header, form the
			// final section.
			if (labelsList.size() > 0) {
				parentLayout.addView(buildDepartmentSection(labelsList));
			}

			subCategoriesLayout.addView(parentLayout);
		}
	}

	/**
	 * Builds one group of clickable sub-category rows.
	 */
	private LinearLayout buildDepartmentSection(List<String> labelsList) {
		LinearLayout labelLayout = new LinearLayout(this);
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		// One holder object is shared by every row in the section. Each row's tag is later
		// overwritten with its label text, so the tag ends up as the name string, not the holder.
		SubCategoryRowViewHolder row = new SubCategoryRowViewHolder();
		LinearLayout rowLayout = new LinearLayout(this);
		for (int i = 0; i < labelsList.size(); i++) {
			View separatorView = new View(this);
			separatorView.setBackgroundColor(Color.LTGRAY);
			separatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			rowLayout.setOrientation(LinearLayout.VERTICAL);
			final LayoutInflater inflater = LayoutInflater.from(this);
			View dept_item = inflater.inflate(R.layout.dept_item, null);
			// The first row takes the top background, the last row the bottom one, and any others
			// the inside one. A single row is then switched to the single-row background and given
			// negative side padding.
			if (i == 0) {
				dept_item.setBackgroundResource(R.drawable.custom_row_select_toprow);
			} else if (i == (labelsList.size() - 1)) {
				dept_item.setBackgroundResource(R.drawable.custom_row_select_bottomrow);
			} else {
				dept_item.setBackgroundResource(R.drawable.custom_row_select_insiderow);
			}

			if (labelsList.size() == 1) {
				dept_item
				.setBackgroundResource(R.drawable.custom_row_select_singlerow);
				rowLayout.setPadding(-4, 0, -4, 0);
			}
			dept_item.setMinimumHeight(40);
			row.nameView = (TextView)dept_item.findViewById(R.id.departmentName);
			row.nameView.setTypeface( AppSession.getInstance().getBoldTypeface());
			row.nameView.setTextSize(14);
			row.nameView.setTextColor(Color.parseColor("#444444"));
			dept_item.findViewById(R.id.arrow);
			row.imageView = (ImageView)dept_item.findViewById(R.id.dept_image);
			row.nameView.setPadding(7, 10, 0, 10);
			dept_item.setTag(row);

			ProgressBar pBar = (ProgressBar) dept_item.findViewById(R.id.dept_item_progressbar);
			pBar.setVisibility(View.GONE);
			row.imageView.setVisibility(View.GONE);
			row.nameView.setVisibility(View.VISIBLE);
			row.nameView.setText(labelsList.get(i).toString());
			// The name view takes the current counter and the row takes the incremented one; e.g.
			// with the counter at 1, the name gets 1 and the row gets 2.
			row.nameView.setId(idCounter);
			idCounter ++;
			dept_item.setId(idCounter);
			dept_item.setTag(labelsList.get(i).toString());
			// Each row gets its own SubCategoryClickListener bound to this activity.
			dept_item
			.setOnClickListener(new SubCategoryClickListener(this));

			rowLayout.addView(dept_item);
		}
		labelLayout.addView(rowLayout);
		return labelLayout;
	}

	@Override
	public void onClick(final View v) {
		if (v.equals(deptButton)) {
			navigateTo(ShopViewType.SHOPHOMEVIEW);
		} else if (v.equals(brandButton)) {
			// Before brands opens, the tabs switch to show brands as pressed; onResume restores
			// the departments look when this screen returns.
			deptButton.setBackgroundResource(R.drawable.shop_dept_normal);
			deptButton.setEnabled(true);
			brandButton.setBackgroundResource(R.drawable.shop_brands_pressed);
			navigateTo(ShopViewType.BRANDSVIEW);
		} else if (v.equals(searchButton)) {
			// Search opens for a result with request code 0, the same as the device search key.
			Intent intent = new Intent(this, SearchView.class);
			intent.putExtra("from", sourceName);
			startActivityForResult(intent, 0);
		} else if (v.equals(scanButton)) {		
			BarcodeScanner.initiateScan(this);	
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any successful result, a search result included, is passed to
		// BarcodeScanner.parseScanResult. Only a non-null result opens product details, with the
		// scanned contents as styleId and "scan" as the source.
		if (resultCode == Activity.RESULT_OK) {
			ScanActivityResult holder = BarcodeScanner.parseScanResult(requestCode, resultCode, intent);
			if(holder != null) {
				String scanCode = holder.getContents();
				String message = "Scanned barcode is " + scanCode;
				LogLevel.DEBUG.ordinal();
				Intent i = new Intent(this, ProductDetailsView.class);
				i.putExtra("styleId", scanCode);
				i.putExtra("from", "scan");
				startActivity(i);
			}
		}
	}

	/**
	 * On resume of the activity
	 */
	@Override
	protected void onResume() {
		// An exiting session finishes the activity, but super.onResume still runs, as Android
		// requires.
		if (AppSession.getInstance().isExiting()) {
			finish();
		}
		super.onResume();
		// The departments tab is drawn pressed and disabled while this screen shows, undoing the
		// brands-tab look set in onClick.
		deptButton.setBackgroundResource(R.drawable.shop_dept_pressed);
		deptButton.setEnabled(false);
		brandButton.setBackgroundResource(R.drawable.shop_brands_normal);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		// Handle the SEARCH button from the device
		// display the dialog for search field

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			final Intent intent = new Intent(this, SearchView.class);
			intent.putExtra("from", sourceName);
			startActivityForResult(intent, 0);
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = super.onKeyDown(keyCode, event);
		}
	
		return result;
	}	
}

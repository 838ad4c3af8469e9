/*
 * Shop landing screen. It shows either the top-level departments as a list or a category's sub
 * categories as headed groups of rows, depending on the dept_type extra. For departments, onCreate
 * first shows a tree from a cached file or a bundled asset. In both modes it also starts a
 * CategoryLoader with a ShopHomeHandler as its listener. populateDepartments builds the views from
 * categoryTree, and navigate turns selectedIndex into the next intent. onCreate also builds the
 * predictive search cache on first launch and refreshes it after five days. The back key sets the
 * session exiting flag that other screens check in onResume.
 */
package com.dorsano.android.views.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AesCipher;
import com.dorsano.android.views.common.BaseView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.AppSession;
import unnamed.BarcodeScanner;
import unnamed.Category;
import unnamed.CategoryLoader;
import unnamed.CategoryParser;
import unnamed.FileStorage;
import unnamed.ItemListHolder;
import unnamed.LogLevel;
import unnamed.PredictiveSearchCache;
import unnamed.ProductAttributeStore;
import unnamed.ServiceException;
import unnamed.ScanActivityResult;

/**
 * Shop home screen listing the departments or the sub categories of a
 * department.
 * 
 * 
 */
public class ShopHomeView extends BaseView implements
		View.OnClickListener {

	private Button deptButton;
	private Button brandButton;
	private ImageView searchButton;
	private Button scanButton;
	private SharedPreferences prefs;

	/**
	 * deptType is "Departments" for the top-level list or "Categories" for a sub-category screen,
	 * and onCreate and populateDepartments branch on it.
	 */
	String deptType;
	/**
	 * navigate reads selectedIndex as an index into categoryTree's items.
	 */
	int selectedIndex;
	List departments;
	/**
	 * Counter for ids given to the rows built at runtime. It starts at 1 and only grows.
	 */
	private int nextViewId = 1;
	/**
	 * Parsed category tree. It stays null until a parse succeeds.
	 */
	ItemListHolder categoryTree;
	private String categoryId = "";
	private ShopHomeAdapter departmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing an exit left over from an earlier back press keeps screens opened from here
		// from finishing as soon as they resume.
		if (AppSession.getInstance().isExiting() == true)
			AppSession.getInstance().setExiting(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_home);
		this.sourceName = "shop";
		// Outside the task root, a "from" extra other than "brands" finishes the activity, while
		// no extras or "brands" keep it. finish() does not return early, so the rest of onCreate
		// still runs.
		if (!isTaskRoot()) {
			String from = null;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				from = bundle.getString("from");
			}
			if (from != null && !from.equals("brands"))
				this.finish();
		}

		// decrypts the bundled OAuth key the first time it is needed
		if(AppSession.getInstance().getOAuthKey() == null){

				String key = "B49095C71003B775B40412427F28EA57B1136B5E210C595E4B89976D5C963E1D641D1F8A7EE16B4D2DC47626A2C7538E212C61D9CE810E8DA58DD67B979AE28A3FAD1223A41809C11A3D30717274CA86";
				String passphrase = "YOUR_PASSPHRASE";
				AesCipher cipher = new AesCipher(passphrase);
				key = cipher.decrypt(key);
				LogLevel.DEBUG.ordinal();
				// The key is stored on the session singleton, so later creations see it as
				// non-null and skip this block.
				AppSession.getInstance().setOAuthKey(key);
			
		}

		deptButton = (Button) findViewById(R.id.shop_dept_btn);
		brandButton = (Button) findViewById(R.id.shop_brand_btn);
		searchButton = (ImageView) findViewById(R.id.shop_home_search);
		scanButton = (Button) findViewById(R.id.shop_home_scan_btn);
		deptButton.setOnClickListener(this);
		brandButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		deptButton.setEnabled(true);
		brandButton.setEnabled(true);
		searchButton.setEnabled(true);
		
		if (getIntent().getExtras() != null)
			deptType = (String) getIntent().getExtras().get("dept_type");
		// With no dept_type this is the departments screen. The attribute table is cleared only
		// when this activity is the task root, not when it is stacked above other screens.
		if (deptType == null) {
			deptType = "Departments";
			if (isTaskRoot())
				(new ProductAttributeStore()).clearTable();
		} else if ("Departments".equals(deptType)) {
			if (isTaskRoot())
				(new ProductAttributeStore()).clearTable();
		}
		final TextView txt_header = (TextView) findViewById(R.id.txt_header);
		final LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.shop_home_loading_dialog);
		loadingLayout.setVisibility(View.VISIBLE);
		// A categoryname extra hides the logo and shows that name as a text header instead.
		if(getIntent().getStringExtra("categoryname") != null){
			findViewById(R.id.dorsano_img_logo).setVisibility(View.INVISIBLE);
			txt_header.setVisibility(View.VISIBLE);
			txt_header.setText(getIntent().getStringExtra("categoryname"));
		}
		
		ShopHomeHandler handler = new ShopHomeHandler(this);
		// "Categories" takes its id from the intent. Any other type uses the root id and shows the
		// file or bundled tree right away, before the loader answers.
		if (deptType.equals("Categories")) {
			categoryId = getIntent().getStringExtra("categoryId");
		} else {
			// root category id. Used to load the departments
			categoryId = "8000001";
			loadCategoriesFromFile();
		}
		CategoryLoader loader = new CategoryLoader(categoryId, this);
		loader.setListener(handler);
		loader.start();

		//Structuring predictive search Cache
		prefs = this.getSharedPreferences("predictivesearch",
				Context.MODE_PRIVATE);
		String isFirstLaunch = prefs.getString("isFirstLaunch", null);
		// A null marker means the cache has never been built. The marker and timestamp are
		// committed before the brands step, so a failure there is not retried on the next launch.
		if (isFirstLaunch == null) {
			PredictiveSearchCache.build(this);
			//saving localtimestamp to sharedprefs
			Long localTimestamp = System.currentTimeMillis();
			prefs = this.getSharedPreferences("predictivesearch",Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString("isFirstLaunch", "Launched");
			editor.putLong("timestamp", localTimestamp);
			editor.commit();
			
			//Caching brands in file storages
			try {
				String brands = new FileStorage(this).readBrands();
				HashMap<String, String> paramsBrandMap = new HashMap<String, String>();
				paramsBrandMap.put("brands",brands);
				new FileStorage(this).saveMap("brands",paramsBrandMap);
			} catch (ServiceException e) {
				// A ServiceException while caching brands is only logged, and onCreate carries on.
				FileStorage.logStackTrace(e);
			}
		} else {
			//getting local timestamp from shared prefs
			Long timestamp = prefs.getLong("timestamp", 0);
			// A missing timestamp reads as the default 0 and skips the refresh check.
			if(timestamp != 0){
				Long currentTimestamp = System.currentTimeMillis();
				Long difference = currentTimestamp - timestamp;
				//Refreshing the predictive search cache every 5 days
				if(difference > 432000000){
			    PredictiveSearchCache.refresh(this);
			    //update timestamp in sharedpreferences
			    long localTimestamp = System.currentTimeMillis();
				Editor editor = this.getSharedPreferences("predictivesearch",Context.MODE_PRIVATE).edit();
				editor.putLong("timestamp", localTimestamp);
				editor.commit();
				}
			}
		}

	}

	/**
	 * Prefers cat.json in the app's files directory and falls back to the bundled root.json asset
	 * if cat.json is absent or cannot be opened. If neither opens, reader stays null and
	 * categoryTree is left as it was.
	 */
	private void loadCategoriesFromFile() {

		File cachedCatFile = new File(this.getFilesDir(), "cat.json");
		BufferedReader reader = null;
		if (cachedCatFile.exists()) {
			try {
				reader = new BufferedReader(new FileReader(cachedCatFile));
			} catch (Exception e) {
				try {
					reader = new BufferedReader(new InputStreamReader(
							getAssets().open("root.json")), 2048);
				} catch (IOException e1) {
					LogLevel.DEBUG.ordinal();
				}
			}
		} else {
			try {
				reader = new BufferedReader(new InputStreamReader(getAssets()
						.open("root.json")), 2048);
			} catch (IOException e) {
				LogLevel.DEBUG.ordinal();
			}
		}

		if (reader != null) {
			String line;
			StringBuffer buf = new StringBuffer();
			try {
				// Lines are joined without separators. JSON allows line breaks only as whitespace
				// between tokens, so the parse is unaffected.
				while ((line = reader.readLine()) != null) {
					buf.append(line);
				}
				String response = buf.toString();
				categoryTree = new CategoryParser().parseCategories(response);
				// populateDepartments runs only after a successful parse. An IOException or
				// JSONException only prints a stack trace.
				populateDepartments();
				LogLevel.DEBUG.ordinal();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one intent per target and starts it. The sub-category and product-list targets read
	 * the category at selectedIndex, so categoryTree must be non-null and hold more than
	 * selectedIndex items.
	 */
	protected final void navigate(ShopNavigation shopNavigation) {

		Intent intent = null;
		switch (shopNavigation) {
		case SHOPHOMEVIEW_SUBCATEGORIES:

			intent = new Intent(this, ShopSubCategoryView.class);
			intent.putExtra("dept_type", "Categories");
			intent.putExtra("categoryname",
					((Category) categoryTree.getItems().get(selectedIndex))
							.getName());
			intent.putExtra("categoryId",
					((Category) categoryTree.getItems().get(selectedIndex))
							.getId());
			break;

		case SHOPHOMEVIEW:
			intent = new Intent(this, ShopHomeView.class);
			// CLEAR_TOP returns to a ShopHomeView already in the task and closes the screens above
			// it instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;

		case PRODUCTLISTVIEW:
			intent = new Intent(this, ProductListView.class);
			intent.putExtra("origin", "departments");
			intent.putExtra("titleName",
					((Category) categoryTree.getItems().get(selectedIndex))
							.getName());
			intent.putExtra("categoryId",
					((Category) categoryTree.getItems().get(selectedIndex))
							.getId());
			// The keyword is empty, so the product list is selected by categoryId.
			intent.putExtra("keyword", "");
			break;

		case BRANDSVIEW:
			intent = new Intent(this, BrandsView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			break;
		case SEARCHVIEW:
			intent = new Intent(this, SearchView.class);
			intent.putExtra("from", sourceName);
			break;
		}
		startActivity(intent);
	}

	/**
	 * In departments mode this fills the list view through ShopHomeAdapter and sets
	 * ShopHomeItemClickListener. In any other mode it builds headed groups of rows inside
	 * subCatLayout. Both modes hide the loading indicator.
	 */
	public final void populateDepartments() {
		LinearLayout subCatLayout = (LinearLayout) findViewById(R.id.subCategoriesLayout);
		ListView lv = (ListView) findViewById(R.id.lvDepartments);
		if (deptType.equals("Departments")) {
			subCatLayout.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);

			final LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.shop_home_loading_dialog);
			loadingLayout.setVisibility(View.GONE);
			lv.setOnItemClickListener(new ShopHomeItemClickListener(this));

			// update adapter

			if (categoryTree != null && !categoryTree.getItems().isEmpty()) {
				// departments is rebuilt from categoryTree's items on each call. After the first
				// call the existing adapter is notified rather than recreated.
				departments = new ArrayList<String>();
				for (Iterator iterator = categoryTree.getItems().iterator(); iterator.hasNext();) {
					Category category = (Category) iterator.next();
					if (deptType.equals("Departments")
							&& category.getImageUrl() != "") {
						departments.add(category.getName());
					}
				}

			}
			if (departmentAdapter == null) {
				departmentAdapter = new ShopHomeAdapter(this, this);
			} else {
				departmentAdapter.notifyDataSetChanged();
			}

			lv.setAdapter(departmentAdapter);

		} else {
			final LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.shop_home_loading_dialog);
			loadingLayout.setVisibility(View.GONE);
			subCatLayout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			// Creating vertical layout dynamically.
			LinearLayout vertical = new LinearLayout(this);
			vertical.setOrientation(LinearLayout.VERTICAL);
			vertical.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			List<String> deptList = new ArrayList();
			// A name equal to its own upper-case form starts a new section, and the rows gathered
			// since the previous header are added first. For example, "WOMEN", "Boots", "Flats",
			// "MEN", "Loafers" give header "Women", a group of Boots and Flats, header "Men", and
			// then Loafers after the loop. Names without letters also equal their upper case and
			// become headers.
			if (categoryTree != null && !categoryTree.getItems().isEmpty()) {
				for (Iterator iterator = categoryTree.getItems().iterator(); iterator.hasNext();) {
					Category category = (Category) iterator.next();
					String upp = category.getName().toString();

					// upper case names are section headers, the rest are rows
					if (category.getName().toString().toUpperCase().equals(upp)) {

						String str = upp.toLowerCase();
						StringBuilder builder = new StringBuilder(
								str.length());
						// Each word is title-cased, e.g. "WOMEN'S SHOES" becomes "Women's Shoes". Extra
						// spaces give empty words, which are skipped.
						for (String word : str.split("\\s")) {
							if (word.length() == 0) {
								continue;
							}
							if (builder.length() > 0) {
								builder.append(" ");
							}
							builder.append(
									Character.toUpperCase(word
											.charAt(0))).append(
									word.substring(1));
						}

						TextView header = new TextView(this);
						header.setText(builder.toString());
						header.setTextAppearance(this, R.style.boldtext);
						header.setTypeface(AppSession.getInstance().getBoldTypeface());
						header.setPadding(5, 0, 5, 0);
						header.setTextSize(16);
						header.setTextColor(Color
								.parseColor("#444444"));
						if (deptList.size() > 0)
							vertical.addView(buildDepartmentSection(deptList));
						deptList = new ArrayList();
						vertical.addView(header);
					} else {
						deptList.add(upp);
					}
				}
				// Adds the rows that follow the last header. A tree whose names are all mixed case
				// becomes a single group with no header.
				if (deptList.size() > 0)
					vertical.addView(buildDepartmentSection(deptList));
				subCatLayout.addView(vertical);
			}

		}
	}

	/**
	 * Builds one group of rows from names, with backgrounds set by position. Three names get top,
	 * inside and bottom; two get top and bottom. A single name gets the single-row background and
	 * negative side padding, which replaces the top background set just before.
	 */
	private LinearLayout buildDepartmentSection(List<String> names) {
		// Creating vertical layout dynamically.
		LinearLayout vertical = new LinearLayout(this);
		vertical.setOrientation(LinearLayout.VERTICAL);

		DepartmentRowViewHolder holder = new DepartmentRowViewHolder();
		LinearLayout rowLayout = new LinearLayout(this);
		View denote;

		for (int i = 0; i < names.size(); i++) {

			denote = new View(this);
			denote.setBackgroundColor(Color.LTGRAY);
			denote.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 1));

			rowLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater mInflater = LayoutInflater.from(this);
			View convertView = mInflater.inflate(R.layout.dept_item, null);

			if (i == 0) {
				convertView
						.setBackgroundResource(R.drawable.custom_row_select_toprow);
			} else if (i == names.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.custom_row_select_bottomrow);
			} else {
				convertView
						.setBackgroundResource(R.drawable.custom_row_select_insiderow);
			}

			if (names.size() == 1) {
				convertView
						.setBackgroundResource(R.drawable.custom_row_select_singlerow);
				rowLayout.setPadding(-4, 0, -4, 0);
			}

			convertView.setMinimumHeight(40);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.departmentName);
			holder.titleText.setTypeface(AppSession.getInstance().getBoldTypeface());
			holder.titleText.setTextSize(14);
			holder.titleText.setTextColor(Color
					.parseColor("#444444"));
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.arrow);
			holder.departmentImage = (ImageView) convertView
					.findViewById(R.id.dept_image);
			holder.titleText.setPadding(7, 10, 0, 10);

			convertView.setTag(holder);

			convertView.findViewById(R.id.dept_item_progressbar)
					.setVisibility(View.GONE);
			holder.departmentImage.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText(names.get(i));
			// The title takes the current counter, and the row takes the value after the
			// increment. The first row gives title 1 and row 2, and the second gives title 2 and
			// row 3.
			holder.titleText.setId(nextViewId);
			nextViewId++;
			convertView.setId(nextViewId);
			// The row's name becomes its final tag and replaces the holder set above.
			convertView.setTag(names.get(i));
			convertView
					.setOnClickListener(new ShopHomeCategoryClickListener(this));

			rowLayout.addView(convertView);

		}
		vertical.addView(rowLayout);

		return vertical;

	}

	@Override
	public void onClick(View view) {
		// The departments button reopens this screen through CLEAR_TOP. The brands button swaps
		// the two button backgrounds before opening brands. Search opens with request code 0, and
		// scan hands off to BarcodeScanner.
		if (view.equals(deptButton)) {
			navigate(ShopNavigation.SHOPHOMEVIEW);
			return;
		}
		if (view.equals(brandButton)) {

			deptButton.setBackgroundResource(R.drawable.shop_dept_normal);
			deptButton.setEnabled(true);
			brandButton.setBackgroundResource(R.drawable.shop_brands_pressed);
			navigate(ShopNavigation.BRANDSVIEW);
			return;
		}
		if (view.equals(searchButton)) {

			Intent i = new Intent(this, SearchView.class);
			i.putExtra("from", sourceName);
			startActivityForResult(i, 0);
			return;
		}
		if (view.equals(scanButton)) {

			BarcodeScanner.initiateScan(this);
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is examined. A result that parseScanResult cannot read comes back null
		// and is ignored.
		if (resultCode == RESULT_OK) {
			ScanActivityResult scanResult = BarcodeScanner.parseScanResult(requestCode, resultCode, data);
			if (scanResult != null) {
				String styleId = scanResult.getContents();
				String msg = "Scanned barcode is " + styleId;
				LogLevel.DEBUG.ordinal();
				Intent intent = new Intent(this, ProductDetailsView.class);
				intent.putExtra("styleId", styleId);
				// The scanned contents are used directly as the styleId, and the details screen is
				// told the request came from "scan".
				intent.putExtra("from", "scan");
				startActivity(intent);
			}
			return;
		}
	}

	@Override
	protected void onResume() {
		// This screen also clears the flag before finishing, so the exit does not carry over to
		// the next launch.
		if (AppSession.getInstance().isExiting()) {
			AppSession.getInstance().setExiting(false);
			finish();
		}
		super.onResume();
		// While this screen is visible the departments button shows pressed and disabled and
		// brands shows normal. The brands branch of onClick reverses this before leaving.
		deptButton.setBackgroundResource(R.drawable.shop_dept_pressed);
		deptButton.setEnabled(false);
		brandButton.setBackgroundResource(R.drawable.shop_brands_normal);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Intent i = new Intent(this, SearchView.class);
			i.putExtra("from", sourceName);
			startActivityForResult(i, 0);
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			(new ProductAttributeStore()).dropTable();
			AppSession.getInstance().setExiting(true);
			moveTaskToBack(true);
			this.finish();

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}

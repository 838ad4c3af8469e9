/*
 * Shows a screen of shop filters and turns the user's picks into the filter map handed to the
 * product list. onCreate reads the category, keyword, origin and current filter map from the
 * intent, then starts a background request with a FiltersHandler as its handler. showFilters lays
 * each loaded group out as a brand section, a color swatch grid or a checkbox list. Checkboxes
 * take view ids counting up from 1 and color swatches from 1001, and collectSelectedFilters walks
 * those two id ranges to rebuild the map. Apply sends the map on to ProductListView; Clear All
 * restarts this screen keeping only a sort entry.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.bag.CheckBoxClickListener;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppSession;
import unnamed.AsyncRequestTask;
import unnamed.ColorFilterValue;
import unnamed.FilterGroup;
import unnamed.LogLevel;

/**
 * <h1>FiltersView</h1>
 * This is the filter view.
 */
public class FiltersView extends BaseView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/** The colors image. */
	private ImageView colorImage;
	
	/** The color txt. */
	private TextView colorText;
	
	/** The range txt. */
	private TextView rangeText;
	
	/**
	 * Restarts the screen with the filter map emptied except for one sort entry; see onClick.
	 */
	private Button clearAllButton;
	
	/** The next checkbox id. */
	private int nextCheckboxId = 1;

	/** The next color id. */
	private int nextColorId = 1001;
	
	/** The brand view id. */
	private int brandViewId = 2001;
	
	/** The scroll view. */
	ScrollView scrollView;
	
	/** The category id. */
	String categoryId;
	
	/** The apply button. */
	Button applyButton;
	
	/** The keyword. */
	String keyword;
	
	/** The loading layout. */
	LinearLayout loadingLayout;
	
	/** The origin. */
	String origin;
	
	/** The is from your look. */
	String isFromYourLook;
	
	/** The values. */
	List values;
	
	/** The color values. */
	List colorValues;
	
	/** The brands key. */
	String brandsKey = "brands";
	
	/** The extra values. */
	List extraValues;
	
	/** The filter header. */
	TextView filterHeader;
	
	/** The title name. */
	String titleName;
	
	/** The loader. */
	private FiltersHandler loader;
	
	/** The filter values. */
	Map filterValues;
	
	/** The selected values. */
	StringBuffer selectedValues;
	
	/** The value ids. */
	List valueIds;
	
	/** The brand ids. */
	List brandIds;
	
	/** The brand names. */
	List brandNames;
	
	/** The unselected brand names. */
	List unselectedBrandNames = null;
	
	/** The unselected brand ids. */
	List unselectedBrandIds = null;	
	
	/**
	 * Fills the filter layouts with the loaded filter groups.
	 *
	 * @param view the filters view
	 * @param filterGroups the filter groups
	 */
	static void showFilters(FiltersView view, List filterGroups) {
		// Joins every filter value into selectedValues, which the build methods split on commas to
		// preselect items; apiKey, format and resultmode add only an empty slot. Comma-list values
		// split into single ids, e.g. {brands=12,15} gives "12,15,".
		for (Map.Entry entry : (Set<Map.Entry>) view.filterValues.entrySet()) {
			if (!"apiKey".equals(entry.getKey()) && !"format".equals(entry.getKey()) && !"resultmode".equals(entry.getKey())) {
				view.selectedValues.append(entry.getValue());
			}
			view.selectedValues.append(",");
		}
		// Adds views to the layout, so it must run on the main thread; a null group list leaves
		// every section empty.
		if (filterGroups != null) {
			// Groups are laid out from last to first, each appended to its section, so groups
			// sharing a section appear in reverse list order.
			for (int i = filterGroups.size() - 1; i >= 0; i--) {
				FilterGroup group = (FilterGroup) filterGroups.get(i);
				view.filterHeader = new TextView(view);
				view.filterHeader.setText(group.getName());
				view.filterHeader.setTypeface(AppSession.getInstance().getBoldTypeface());
				view.filterHeader.setTextSize(15.0F);
				view.filterHeader.setTextColor(Color.parseColor("#444444"));
				view.filterHeader.setPadding(5, 5, 5, 5);
				// values, valueIds and colorValues are shared fields replaced for each group;
				// buildColorList reads valueIds and colorValues directly, so they must hold the
				// current group's data before it is called.
				view.values = new ArrayList();
				view.valueIds = new ArrayList();
				view.colorValues = new ArrayList();
				// Every group's values are read as ColorFilterValue: the name is shown, the value
				// becomes the id used in tags and the filter map, and the hex code is read only by
				// buildColorList.
				for (ColorFilterValue item : (List<ColorFilterValue>) group.getFilterValues()) {
					view.values.add(item.getName());
					view.valueIds.add(item.getValue());
					view.colorValues.add(item.getHexColorCode());
				}
				// Matched by exact name, the Brand group keeps its lists in brandNames and
				// brandIds for buildBrandList and updateUnselectedBrands, and lists selected
				// brands only when the map already has a brands entry.
				if (group.getName().equals("Brand")) {
					LinearLayout brandHeading = (LinearLayout) view.findViewById(R.id.brandHeadingLayout);
					((LinearLayout) view.findViewById(R.id.filterBrandsLayout)).setVisibility(View.VISIBLE);
					((LinearLayout) view.findViewById(R.id.brandNameLayout)).addView(view.filterHeader);
					view.brandNames = view.values;
					view.brandIds = view.valueIds;
					brandHeading.setOnClickListener(new OpenBrandsClickListener(view));
					if (view.filterValues != null && view.filterValues.containsKey(view.brandsKey)) {
						view.findViewById(R.id.brandHeadingLayout)
								.setBackgroundResource(R.drawable.custom_row_select_toprow);
						((LinearLayout) view.findViewById(R.id.addBrandsLayout)).addView(view.buildBrandList());
					}
				} else if (group.getName().equals("Color")) {
					((LinearLayout) view.findViewById(R.id.filterColorLayout)).addView(view.filterHeader);
					((LinearLayout) view.findViewById(R.id.filterColorLayout)).addView(view.buildColorList());
				} else {
					((LinearLayout) view.findViewById(R.id.filterLayout)).addView(view.filterHeader);
					((LinearLayout) view.findViewById(R.id.filterLayout))
							.addView(view.buildCheckboxList(view.values, group.getName(), view.valueIds));
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dorsano.android.views.common.BaseView#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.filters);
		
		this.sourceName = "shop";
		
		this.applyButton = (Button) findViewById(R.id.btn_apply);
		this.applyButton.setVisibility(View.GONE);
		
		this.applyButton.setOnClickListener(this);

		this.clearAllButton = (Button) findViewById(R.id.clear_all_btn);
		this.clearAllButton.setOnClickListener(this);
		
		this.scrollView = (ScrollView) findViewById(R.id.scrollView1);
		this.loadingLayout = (LinearLayout) findViewById(R.id.filter_list_loading_dialog);

		// Requires extras and a filterValues map; showFilters iterates that map without a null
		// check.
		Bundle b = this.getIntent().getExtras();
		this.categoryId = b.getString("categoryId");
		this.keyword = b.getString("keyword");
		this.origin = b.getString("origin");
		this.isFromYourLook = b.getString("isFromYourLook");
		
		// A title is kept for anything but a plain search, and also for a search started from your
		// look.
		if(!"search".equals(this.origin)||"true".equals(this.isFromYourLook)){
			this.titleName = b.getString("titleName");
		}
		this.filterValues = new HashMap();
		this.selectedValues = new StringBuffer();
		
		this.filterValues = (HashMap) this.getIntent().getSerializableExtra("filterValues");
		// The flag handed to the request is true only when origin is search.
		if("search".equals(this.origin)){
			this.loadFilters(true);
		}
		else{
			this.loadFilters(false);
		}
	}
	
	private void loadFilters(boolean isSearch) {
		// The request runs on a new thread so onCreate returns at once; categoryId is its lookup
		// key and keyword its alternate key, and either may be null.
		loader = new FiltersHandler(this);
		AsyncRequestTask r = new AsyncRequestTask(loader, isSearch, this);
		r.setLookupKey(this.categoryId);
		r.setAltKey(this.keyword);
		r.setHandler(loader);
		Thread filterThread = new Thread(r);
		filterThread.start();
		
	}
	
	/**
	 * Builds the brand list.
	 *
	 * @return the view
	 */
	final View buildBrandList() {
		String[] selectedBrands;
		LinearLayout brandList = new LinearLayout(this);
		brandList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		brandList.setOrientation(LinearLayout.VERTICAL);
		
		// Callers must check that the brands key exists; each comma-separated selected id gets one
		// inflated row.
		selectedBrands = ((String) filterValues.get(this.brandsKey)).split(",");
		for(int i=0;i<selectedBrands.length;i++){
			View row = LayoutInflater.from(this).inflate(R.layout.filter_add_brands, null);
			
			LinearLayout brandLayout = (LinearLayout) row.findViewById(R.id.addBrandsSubLayout);
			TextView brandNameText = (TextView) row.findViewById(R.id.brandName);
			for(int j=0;j<this.brandIds.size();j++){	
				 // Both ids are compared after HTML decoding, so an entity-encoded id matches its
				 // plain form; a selected id with no match keeps the layout's default text and
				 // gets no tag.
				 if((Html.fromHtml(selectedBrands[i]).toString()).equals((Html.fromHtml((String)this.brandIds.get(j)).toString()))){
					brandNameText.setText(Html.fromHtml((String) brandNames.get(j)).toString()); //setting brandName
					brandLayout.setId(brandViewId);
					row.setId(brandViewId);
					row.setTag(brandIds.get(j)); 
				}
			}
			
			
		brandLayout.setOnClickListener(new RemoveBrandClickListener(this, row, brandList));
		
		// The last row takes the bottom style and the rest the inside style, since the brand
		// heading above was given the top style.
		if(i==selectedBrands.length-1){
			row.setBackgroundResource(R.drawable.custom_row_select_bottomrow);
		}
		else{
			row.setBackgroundResource(R.drawable.custom_row_select_insiderow);
		}
		
		brandList.addView(row);	
		}
		return brandList;
		
	}
	
	/**
	 * Removes every entry equal to aTag from the brands comma list, which must be present. E.g.
	 * "12,15,18" minus "15" builds "12,18," and the trim gives "12,18"; removing the only id
	 * leaves an empty string, and the key is then dropped from the map.
	 */
	public final void removeBrand(String aTag)
	{
		
		String allBrands=(String) filterValues.get(this.brandsKey);
		String newBrandsString="";
		// if the user deletes all brands leave brand set empty
		
		String[] newValues=allBrands.split(",");
		for (int i=0;i<newValues.length;i++)
		{

			if (!aTag.equals(newValues[i]))
			{
				newBrandsString += newValues[i];
				newBrandsString=newBrandsString.concat(",");
				
			}

		}
		
		if (newBrandsString!=null && newBrandsString.length()>0) {
			newBrandsString = newBrandsString.substring(0, newBrandsString.length()-1);
		}
		LogLevel level = LogLevel.DEBUG;
		level.ordinal();
		
		filterValues.remove(this.brandsKey);
		if(newBrandsString!=null && !newBrandsString.equals("")) {
			filterValues.put(this.brandsKey, newBrandsString);
		}
		
	}
	
	/**
	 * Builds the color list.
	 *
	 * @return the view
	 */
	final View buildColorList() {
		
		LinearLayout colorList = new LinearLayout(this);
		colorList.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(5, 5, 5, 5);
		
		int inc = 0;
		for (int i = 0; i < colorValues.size(); i++) {
			View ev = LayoutInflater.from(this).inflate(R.layout.filter_color_image, null);
			
			// These fields point at the current swatch only; after the loop they hold the last
			// one.
			this.colorImage  = (ImageView) ev.findViewById(R.id.filter_color_image);
			 this.colorText  = (TextView) ev.findViewById(R.id.filter_color_txt);
			 // Swatches go five to a row: with inc at 0 a new row starts at i 5, inc becomes 5,
			 // and the next starts at i 10.
			 if(i>inc+4){
				 colorList.addView(row);
				 row = new LinearLayout(this);				
			     row.setOrientation(LinearLayout.HORIZONTAL);
			     row.setPadding(5, 5, 5, 5);
			     inc=inc+5;
			 }
			
			// Each swatch's text view takes the next id from 1001 up and a "Color|value" tag;
			// onClick and collectSelectedFilters find swatches by that id range and read the group
			// name from the tag.
			colorText.setId(nextColorId);
			colorText.setTag("Color|"+((String) valueIds.get(i)).toString());
			// A swatch without a hex code is drawn black.
			if(colorValues.get(i)==null){
			    colorImage.setBackgroundColor(Color.BLACK);
			}else{
				colorImage.setBackgroundColor(Color.parseColor((String)colorValues.get(i)));
			}
			
			colorText.setOnClickListener(this);
			// A value found in the current filter map, compared ignoring case, starts selected
			// with a red background.
			String filterValuesArray[] = selectedValues.toString().split(",");
			for(int j=0;j<filterValuesArray.length;j++){
				if(filterValuesArray[j].equalsIgnoreCase(((String) valueIds.get(i)).toString())){	
					String log = "filterValuesArray>>" + filterValuesArray[j]
							+ "valueList>>" + ((String) valueIds.get(i)).toString();
					LogLevel level = LogLevel.DEBUG;
					level.ordinal();
					
					colorText.setSelected(true);
					colorText.setBackgroundColor(Color.RED);
					
				}
			}
			nextColorId++;
			row.addView(ev);
		}
		colorList.addView(row);
		return colorList;
	}
	
	/**
	 * Builds the checkbox list.
	 *
	 * @param listValues the list values
	 * @param type the type
	 * @param valueList the value list
	 * @return the linear layout
	 */
	final LinearLayout buildCheckboxList(List listValues, String type, List valueList) {
		LinearLayout checkboxList = new LinearLayout(this);
		checkboxList.setOrientation(LinearLayout.VERTICAL);
		
		// Both flags live outside the two loops, so a range opened by one option's first value
		// stays open for later options until its last value is met.
		boolean inRange = false;
		 boolean rangesFinished=false;
		
		for (int i = 0; i < listValues.size(); i++) {
			View ev = LayoutInflater.from(this).inflate(R.layout.filter_item, null);
			
			 this.rangeText  = (TextView) ev.findViewById(R.id.txt_ranges);
			this.rangeText.setText((CharSequence) listValues.get(i));
			
			CheckBox cb = (CheckBox) ev.findViewById(R.id.chk_ranges);
			// The tag is "group|value" and the id comes from the shared counter, so one group's
			// boxes have consecutive ids; collectSelectedFilters relies on that to join a group's
			// values.
			cb.setTag(type + "|" + ((String) valueList.get(i)).toString());
			cb.setId(nextCheckboxId);
			String filterValuesArray[] = selectedValues.toString().split(",");
		
			for(int j=0;j<filterValuesArray.length;j++){
				
				String log = "filterValuesArray>>" + filterValuesArray[j]
						+ "valueList>>" + ((String) valueList.get(i)).toString();
				LogLevel level = LogLevel.DEBUG;
				level.ordinal();
				
				// A value containing a dash is read as a range. E.g. for option "10-20" with
				// selected tokens "10" then "20": "10" opens the range and checks the box, "20"
				// closes it and sets rangesFinished, so no later option can open a range again.
				String referenceFacets[]=((String) valueList.get(i)).toString().split("-");
				if(referenceFacets.length>1){
					String firstValue=referenceFacets[0];
					String lastValue=referenceFacets[1];
					
					log = "first value " + firstValue
							+ " lastValue " + lastValue;
					level = LogLevel.DEBUG;
					level.ordinal();
				
					if(!rangesFinished &&  filterValuesArray[j].equals(firstValue)){
						// firstValue has been reached include all intermediate values							
						inRange = true;	
						level = LogLevel.DEBUG;
						level.ordinal();
						
					}
					
					// check if we have hit the last value yet
					if(inRange && filterValuesArray[j].equals(lastValue)) {
						inRange = false;
						// now do not incldude any other ranges found puresly on the fact they start with the first value
						rangesFinished = true; 
						level = LogLevel.DEBUG;
						level.ordinal();
						
					}
				
				}
				
				// A box is checked by an exact match ignoring case, or by any token while a range
				// is open.
				if(filterValuesArray[j].equalsIgnoreCase(((String) valueList.get(i)).toString())||inRange){
					
					 log = "filterValuesArray>>" + filterValuesArray[j]
							+ "valueList>>" + ((String) valueList.get(i)).toString();
					 level = LogLevel.DEBUG;
					level.ordinal();
					
					cb.setChecked(true);								
				}				 		
			}
		
			// The setChecked above runs before this listener is attached, so building the list
			// never fires onCheckedChanged.
			cb.setOnCheckedChangeListener(this);
			
			ev.setOnClickListener(new CheckBoxClickListener (cb));
			
			nextCheckboxId++;
			
			if(i==0){
				ev.setBackgroundResource(R.drawable.custom_row_select_toprow);
			}else if(i==listValues.size()-1){
				ev.setBackgroundResource(R.drawable.custom_row_select_bottomrow);
			}
			else{
				ev.setBackgroundResource(R.drawable.custom_row_select_insiderow);
			}
			// A single row takes the single style, set after the others so it replaces the top
			// style given to index 0.
			if(listValues.size()==1){
				ev.setBackgroundResource(R.drawable.custom_row_select_singlerow);
				checkboxList.setPadding(-4, 0, -4, 0);
			}
			checkboxList.addView(ev);
		}
		return checkboxList;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Apply rebuilds the map from the widgets, then opens the product list with CLEAR_TOP and
		// closes this screen with a slide-down animation.
		if (v == this.applyButton) {
			this.collectSelectedFilters();
			Intent intent = new Intent(this, ProductListView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("filterValues", (HashMap)this.filterValues);
			intent.putExtra("categoryId", this.categoryId);
			intent.putExtra("isFromYourLook", "true");
			intent.putExtra("titleName", this.titleName);
			intent.putExtra("keyword", this.keyword);
			intent.putExtra("origin", this.origin);
			intent.putExtra("isFromYourLook", this.isFromYourLook);
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.slidein_activity_down,R.anim.slideout_activity_down);
		} else if (v == this.clearAllButton) {
			
			// Only one sort entry survives: the sort key wins over the price sort key, and with
			// neither the map is emptied.
			if(this.filterValues.containsKey("sort")){
				String aSortValue = (String)filterValues.get("sort");
				     
			    this.filterValues = new HashMap();
			    this.filterValues.put("sort",aSortValue);
			}
			else if(this.filterValues.containsKey("sort=price&sortorder")){
				String aSortValue = (String)filterValues.get("sort=price&sortorder");
				     
			    this.filterValues = new HashMap();
			    this.filterValues.put("sort=price&sortorder",aSortValue);
			}
			else{
			    this.filterValues = new HashMap();
			}
			
			// Relaunching this screen with the reduced map rebuilds every group from scratch.
			Intent intent = new Intent(this, FiltersView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("categoryId", this.categoryId);
			intent.putExtra("keyword", this.keyword);
			intent.putExtra("origin", this.origin);
			intent.putExtra("titleName", this.titleName);
			intent.putExtra("filterValues", (HashMap)this.filterValues);
			intent.putExtra("isFromYourLook", this.isFromYourLook);
			startActivity(intent);
		} else if (v.getId()>=1001 && v.getId()<=this.nextColorId) {
			
			// Swatch clicks toggle the selected flag that collectSelectedFilters reads, and the
			// background shows the new state.
			TextView colorTextView = (TextView)findViewById(v.getId());
			String log ="color Id : >> "+v.getId();
			LogLevel level = LogLevel.DEBUG;
			level.ordinal();
			
			colorTextView.setSelected(!colorTextView.isSelected());		
			if(colorTextView.isSelected()){
			    
				colorTextView.setBackgroundResource(R.drawable.custom_bgcolor_boldred);
			}else{
				colorTextView.setBackgroundResource(R.drawable.custom_bgcolor_bold_white);
			}
		}
	}
	
	/**
	 * Collect selected filters.
	 */
	final void collectSelectedFilters() {
		
		CheckBox cb;
		String checkboxTag, type = "", value = "", prevType = "";
		
		
		// The groups shown are written again below from what is ticked, so a group with nothing
		// ticked drops out of the filters.
		for (int j = 1; j < this.nextCheckboxId; j++) {
			// Each id from 1 to nextCheckboxId-1 and from 1001 to nextColorId-1 must exist in the
			// layout. The brand group has no boxes or swatches, so its brands entry stays as
			// removeBrand left it.
			this.filterValues.remove(findViewById(j).getTag().toString().split("\\|")[0]);
		}
		for (int k = 1001; k < this.nextColorId; k++) {
			this.filterValues.remove(findViewById(k).getTag().toString().split("\\|")[0]);
		}
		if (this.filterValues.containsKey("loadMore")) {
			this.filterValues.remove("loadMore");
		}
		if (this.filterValues.containsKey("page")) {
			this.filterValues.remove("page");
		}
		
		// Boxes are walked in id order and consecutive checked boxes of one group join with
		// commas, e.g. Size boxes S, M and L with S and L checked put Size=S, then Size=S,L. type
		// changes only on a checked box, so an unchecked box between two of the same group does
		// not break the join.
		for (int j = 1; j < this.nextCheckboxId; j++) {
			cb = (CheckBox) findViewById(j);
			if (cb.isChecked()) {
				checkboxTag = cb.getTag().toString();
				String[] tagArray = checkboxTag.split("\\|"); 
				type = tagArray[0];

				if (prevType.equalsIgnoreCase(type)||prevType.equals(type)) {
					if(type.equalsIgnoreCase("Price")){
						// Price values go through formatPriceRange so that a thousands comma
						// cannot split the range when the comma-joined filter list is read back.
						tagArray[1] = formatPriceRange(tagArray[1]);
					}
					value = value + "," + tagArray[1];
				} else {
					if(type.equalsIgnoreCase("Price")){
						tagArray[1] = formatPriceRange(tagArray[1]);
					}
					value = tagArray[1];
				}
				String log = "filter for price" + type + "  and value" + value;
				LogLevel level = LogLevel.DEBUG;
				level.ordinal();
				
				this.filterValues.put(type, value);
			}
				prevType = type;
		}
		
		TextView colorTextView;
		String checkboxTags;
		
		// Swatches use the same joining, and prevType carries over from the checkbox loop.
		for (int k = 1001; k < this.nextColorId; k++) {
			colorTextView = (TextView) findViewById(k);
			if (colorTextView.isSelected()) {
				checkboxTags = colorTextView.getTag().toString();
				String[] tagArray = checkboxTags.split("\\|");
				type = tagArray[0];
				
				if (prevType.equalsIgnoreCase(type) || prevType == type) {					
					value = value + "," + tagArray[1];				
				} else {
					value = tagArray[1];
				}
				this.filterValues.put(type, value);
			}
			prevType = type;
		}
	}
	
	/**
	 * Format Price Range
	 * 	
	 * @param priceRange
	 */
	private static String formatPriceRange(String priceRange) {
		// Drops only the first comma on each side of the dash: "1,000-2,500" becomes "1000-2500"
		// and "1,000,000-5" becomes "1000,000-5". Text after a second dash is dropped, and a value
		// without a dash comes back unchanged.
		if(priceRange.contains("-")){
			String prices[] = priceRange.split("\\-");
		
			if(prices[0].contains(",")) {
				int occurance = prices[0].indexOf(",");
				prices[0] = prices[0].substring(0, occurance) + prices[0].substring(occurance+1, prices[0].length());
			}
			if(prices[1].contains(",")) {
				int occurance = prices[1].indexOf(",");
				prices[1] = prices[1].substring(0, occurance) + prices[1].substring(occurance+1, prices[1].length());
			}
			priceRange = prices[0] + "-" + prices[1];
		}
		return priceRange;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is swallowed; back closes the screen with the same slide-down animation
		// that Apply uses.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.slidein_activity_down,R.anim.slideout_activity_down);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	
	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		String log = "checked working in oncheckedchanged" + isChecked;
		LogLevel level = LogLevel.DEBUG;
		level.ordinal();
		
		CheckBox cb;
		
		int firstPriceRangeId = 0;
		int pricecount= 0;
		
		// On any box change, checked price boxes are made one unbroken run: every box from the
		// first checked price box up to each later checked one is checked. E.g. price ids 4 to 7
		// with 4 and 6 checked also checks 5. Each setChecked that changes a box calls this method
		// again, which ends because boxes are only ever checked here.
		for(int j=1;j<this.nextCheckboxId;j++){
			cb = (CheckBox) findViewById(j);
			
			// Any tag containing Price counts, whichever part of the tag holds it.
			if(cb.isChecked()&&cb.getTag().toString().contains("Price")){
				//preserve the first checked range id
				if(pricecount==0){
					firstPriceRangeId = j;
				}
				pricecount++;
				if(pricecount>1){
					//check every range between the first checked price range and this one
					for(int k=firstPriceRangeId;k<j;k++){
						CheckBox cb1 = (CheckBox) findViewById(k);
						cb1.setChecked(true);
					}			
					
				}
	
			}			
		}
	}

	/**
	 * Update unselected brands.
	 *
	 * @param values the values
	 */
	public final void updateUnselectedBrands(Map values) {
     
	      String allSelectedBrands=null;
	      if(values != null){
	    	  allSelectedBrands = (String)values.get(this.brandsKey);
	      }
		// Both lists are replaced on every call and stay empty when the map is null, has no brands
		// entry or no brand group was loaded.
		unselectedBrandNames=new ArrayList();
		unselectedBrandIds=new ArrayList();
		
		if (allSelectedBrands!=null && this.brandIds!=null && this.brandNames!=null)
		{
		
			for(int i=0;i<this.brandIds.size();i++)
			{
				
				// Each id is compared whole with the ids of the comma list, so id "12" does not
				// count as selected when "123" is.
				if (!Arrays.asList(allSelectedBrands.split(",")).contains(((String) this.brandIds.get(i)).toString()))
				{
		
					unselectedBrandIds.add(this.brandIds.get(i));
					unselectedBrandNames.add(this.brandNames.get(i));
				}
			}
		
		
		}
		
	}

	/* (non-Javadoc)
	 * @see com.dorsano.android.views.common.BaseView#onResume()
	 */
	@Override
	protected void onResume() {
		// super.onResume still runs after finish, because Activity requires it on every resume.
		if(AppSession.getInstance().isSessionExpired()){ 
			finish();
		}
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {    
	    // No items are added, so the options menu stays empty.
	    return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   return true;
	}
}

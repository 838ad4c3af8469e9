/*
 * An activity listing brand names with a search bar and an alphabetic side index, where choosing a
 * brand adds its value to a filter map. onCreate reads the parallel name and value lists, the
 * filter map and other extras from the launching intent. It wires one SuggestionAdapter to both
 * the auto-complete bar and the list, and hands this activity to its layout, touch and gesture
 * listeners. buildSideIndex groups the sorted names into sections by first character and draws one
 * label per entry of letters, each itemHeight tall. scrollToSection then maps the static touchY
 * onto a label and selects the first row of that section, so itemHeight must be set and the index
 * built first.
 */
package com.dorsano.android.views.shop;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.widgets.SuggestionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppSession;

public class AddBrandsView extends BaseView {
    /**
     * Values sent as filters; index i pairs with the name at index i in brandNames, so both lists
     * need the same order and length.
     */
    private List brandValues;
    private List brandNames;
    AutoCompleteTextView searchBar;
    ImageView clearIcon;
        private SuggestionAdapter brandAdapter;
    private ListView brandList;
    String[] letters;
    /**
     * Maps "#" or an uppercase letter to a section array of first character, first row and last
     * row, filled by buildSideIndex and read by scrollToSection.
     */
    private Map sectionIndex ;
    LinearLayout sideIndexLayout;
    private View.OnTouchListener sideIndexTouchListener;
    /**
     * Last touch position on the side index, shared by all instances; scrollToSection reads only
     * touchY.
     */
    static float touchX = 0.0f;
    static float touchY = 0.0f;
    GestureDetector gestureDetector;
    String categoryId;
    Map filters;
    private int sectionOffset;
    String keyword;
    String origin;
    String titleName;
    /**
     * When true, scrollToSection reacts only to the first index label.
     */
    boolean searchMode = false;
    /**
     * Pixel height of one side-index label; buildSideIndex sizes each label with it and
     * scrollToSection divides the touch position by it, so both use the same cell grid.
     */
    int itemHeight ;
    int scrollOffset ;

    public AddBrandsView(){
        // Default labels are "#" and then A to Z, 27 cells in all; buildSideIndex can replace the
        // array.
        letters = new String[]{"#","A","B","C","D","E", "F", "G","H","I", "J", "K","L","M","N", "O", "P","Q", "R", "S", "T", "U", "V","W", "X","Y","Z"};
        sectionIndex = new HashMap();
            }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brands_add_item);
        sourceName = "shop";
        // Both lists come from the launching intent, and the side index groups only consecutive
        // names, so the names are expected in sorted order.
        brandValues = getIntent().getStringArrayListExtra("brandValues");
        brandNames = getIntent().getStringArrayListExtra("brandNames");
        categoryId = getIntent().getExtras().getString("categoryId");
        keyword = getIntent().getExtras().getString("keyword");
        origin = getIntent().getExtras().getString("origin");
        // The title extra is read only when the screen was not opened from search.
        if(!"search".equals(origin))
        titleName = getIntent().getExtras().getString("titleName");
        // addBrandFilter writes into this map, so the launching intent has to supply it.
        filters = (HashMap) getIntent().getSerializableExtra("filterValues");
        sideIndexLayout = (LinearLayout)findViewById(R.id.sideIndexAddBrands);
        brandList = (ListView)findViewById(R.id.lvAddBrands); 
        searchBar = (AutoCompleteTextView)findViewById(R.id.addBrandsSearchBar);
        clearIcon = (ImageView)findViewById(R.id.search_clear_icon1);
        clearIcon.setOnClickListener(new ClearSearchClickListener(this));
        // One adapter instance backs both the search suggestions and the list below them.
        brandAdapter = new SuggestionAdapter("addBrands",brandNames, sideIndexLayout, null, this, new AddBrandsFiltersCallback(this));
        searchBar.setThreshold(0);
        searchBar.setAdapter(brandAdapter);
        searchBar.addTextChangedListener(new BrandSearchTextWatcher(this));
        brandList.setAdapter(brandAdapter);
        sideIndexLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AddBrandsLayoutListener(this));
        gestureDetector = new GestureDetector(AddBrandsView.this, new BrandsScrollListener(this));
    }
    
    /**
     * Compares names as plain text after HTML decoding. Each match appends its paired value: with
     * brands "12" and a match at index 3 whose value is "40", the entry becomes "12,40", and with
     * no brands entry it becomes "40". A name listed twice appends one value per match.
     */
    public final void addBrandFilter(String brand){
        int index = -1;
        for(int count=0; count < brandNames.size(); count++){
            if(Html.fromHtml(brand).toString().equals(Html.fromHtml((String)brandNames.get(count)).toString())){
                index = count;
                if (filters.containsKey("brands")) {
                    String brandVal = (String) filters.get("brands") ;
                    filters.remove("brands");
                    brandVal = brandVal+","+brandValues.get(index);
                    filters.put("brands", brandVal);
                } else {
                    filters.put("brands", brandValues.get(index));
                }
            }
        }
    }
    
    /**
     * Example: with itemHeight 20 and touchY 45, sectionRow is 2 ("B" in the default labels) and
     * row is 40. The fraction (45-40)/20 = 0.25 is added to the section's first row and then
     * truncated, so the list jumps to that first row. A letter with no section does nothing.
     */
    public final void scrollToSection(){
        double rowHeight = this.itemHeight;
        int sectionRow = (int)(touchY / rowHeight);
        int row = (int)(sectionRow * rowHeight);
        // In search mode only the first row is handled
        if(searchMode && sectionRow>0)
            return;
        if(!searchMode && sectionRow>=27)
            return;
       
        String letter = letters[sectionRow];
        Object[] sectionArray = (Object[])sectionIndex.get(letter);
        if(sectionArray != null){
            double min = Integer.parseInt(sectionArray[1].toString());
            int position = (int)((touchY - row) / rowHeight + min);
            brandList.setSelection(position);
        }
    }
    
    @Override
    protected void onResume(){
        /* If Session is expired.
        * So finish this activity.
        */
        if(AppSession.getInstance().isSessionExpired()){
            // finish does not stop this method, so super.onResume still runs, as Android requires
            // of every onResume.
            finish();
        }
        super.onResume();
    }
    
    /**
     * Only consecutive names that share a first character form a section. A character already
     * closed, either as itself or in uppercase, does not open a new section, so its names count
     * toward the running one.
     */
    public final void buildSideIndex(String [] letters){
        this.letters = letters ;
        int offset = 0 ;
        sideIndexLayout.removeAllViews();
         ArrayList brandNameSectionList = (ArrayList)brandNames;
        ArrayList sectionIndexList = new ArrayList();
        ArrayList closedLetters = new ArrayList();
        closedLetters.add("");
        String currentSection = "";
        // Trace with Adidas, Apple, Bose, Canon: index 0 emits a placeholder ["", -1, -1], Bose
        // closes A as 0 to 1, Canon closes B as 2 to 2, and the block after the loop adds C as 3
        // to 3.
        int startPos = 0;
        for (int i = 0; i < brandNameSectionList.size(); i++) {
            
            String x = ((String)brandNameSectionList.get(i)).substring(0, 1);
            if(!closedLetters.contains(x)&& !closedLetters.contains(x.toUpperCase())&& !x.equals(currentSection)) {
                // A new letter starts: close the previous section
                Object[] sectionIndexObject = new Object[3];
                sectionIndexObject[0] = currentSection;
                sectionIndexObject[1] = startPos - 1;
                sectionIndexObject[2] = i - 1;
                closedLetters.add(currentSection);
                // startPos is kept one past the new section's first row, so startPos - 1 records
                // that row.
                startPos = i + 1 ;
                sectionIndexList.add(sectionIndexObject);
                currentSection = x;
            } 
        }
        Object[] lastSection = new Object[3];
        lastSection[0] = currentSection;
        lastSection[1] = startPos - 1;
        lastSection[2] = brandNameSectionList.size() - 1;
        sectionIndexList.add(lastSection);
        
        if (sectionIndexList.size() > 0) {
            // Drops the placeholder emitted for the first name, or the empty final section when
            // there are no names.
            sectionIndexList.remove(0);
        }
        //#
        // Whatever section comes first, digit or letter, is stored under "#". An empty brand list
        // has none.
        if (!sectionIndexList.isEmpty()) {
            Object[] arrayList = (Object[])sectionIndexList.get(0);
            sectionIndex.put("#", arrayList);
        }
        // sectionIndex is not cleared, so letters kept from an earlier build keep their entries,
        // while "#" is replaced.
        boolean seen = false ;
        for(int i=0;i<sectionIndexList.size();i++){
            Object[] object=(Object[])sectionIndexList.get(i);
            String s = (String)object[0];
            if(Character.isLetter(s.charAt(0)) && !seen){
                offset++;
                seen = true ;
            }
            // Sections are indexed only from the first letter section onward, and the first
            // section per uppercase letter wins.
            if(seen){
                if(sectionIndex.get(s.toUpperCase()) == null)
                    sectionIndex.put(s.toUpperCase(), object);
            }
            
        }
        for(Object object : sectionIndex.values()){
        }
        // offset is 1 once a letter section is found, otherwise 0.
        sectionOffset = offset;
        int letterHeight = itemHeight;
        for (int i = 0; i < letters.length; i++) {
                TextView letter = new TextView(this);
                letter.setText(letters[i]);
                letter.setGravity(Gravity.CENTER);
                letter.setTextSize(8);
                letter.setTextColor(Color.BLACK);
                letter.setTypeface(Typeface.SERIF);
                // Every label is exactly itemHeight tall, so touchY / itemHeight in
                // scrollToSection lands on the same label.
                letter.setHeight(letterHeight);
                letter.setMinHeight(letterHeight);
                sideIndexLayout.addView(letter);
           
        }
        // The touch listener is attached only once labels and sections exist.
        sideIndexTouchListener = new AddBrandsTouchListener(this);
        sideIndexLayout.setOnTouchListener(sideIndexTouchListener);
    }
}

/*
 * Shows the shop's brand grid with department, search and scan buttons and an alphabetic side
 * index. onCreate shows a loading panel and starts a BrandsLoader on its own thread, handing it a
 * BrandsHandler built from this activity. brandItems, brandGrid and indexCellHeight are
 * package-visible fields that buildSideIndex and scrollToSection read, so they must be filled
 * before those run. Clicks switch to departments, open search, start a barcode scan, or, for views
 * whose id is 2000 plus an item index, open that brand's products. buildSideIndex groups brands by
 * first character and draws the letter column, and scrollToSection maps the static touchStartY to
 * a letter and selects that section's first grid position.
 */
package com.dorsano.android.views.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppSession;
import unnamed.BarcodeScanner;
import unnamed.BrandsLoader;
import unnamed.LogLevel;
import unnamed.Brand;
import unnamed.ScanActivityResult;

/**
 * BrandsView class displays brands list
 *
 */
public class BrandsView extends BaseView implements DialogInterface.OnClickListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Start of the last touch, shared by all instances; scrollToSection reads only touchStartY.
     */
    static float touchStartX;

    static float touchStartY;

    Button deptButton;

    Button brandButton;

    ImageView searchButton;

    LinearLayout bodyLayout;

    LinearLayout loadingDialog;

    /**
     * Brands in name order; the side index depends on that order, and click ids index into this
     * list.
     */
    List<Brand> brandItems;

    GridView brandGrid;

    TextView noDataText;
    
    FrameLayout toastLayout;

    /**
     * Maps "#" or an uppercase letter to [first character, first position, last position].
     */
    private Map sectionIndex = new HashMap();
    /**
     * 27 labels, "#" and then A to Z; a touch on label row r looks up sectionLetters[r].
     */
    private String[] sectionLetters = 
    {"#","A","B","C","D","E", "F", "G","H","I", "J", "K","L","M","N", 
            "O", "P","Q", "R", "S", "T", "U", "V","W", "X","Y","Z"};
    
    private List sideIndexSections = null;

    private View.OnTouchListener sideIndexTouchListener;

    /**
     * Number of real sections after the last build.
     */
    private int indexRows;

    LinearLayout sideIndexLayout;
    
    private BrandsHandler loadCallback;

    /**
     * 1 once a section starting with a letter exists, otherwise 0.
     */
    private int indexSectionCount;
    
    private Button scanButton;
    
    /**
     * Set only at the end of buildSideIndex.
     */
    boolean indexReady;

    /**
     * Pixel height of each index label, and also the divisor that turns a touch position into a
     * label row, so drawing and hit-testing agree.
     */
    int indexCellHeight;
    
    GestureDetector gestureDetector;
    
    int scrollOffset;
    
    /** 
     * {@inheritDoc}
     * 
     * @param savedInstanceState the saved instance state 
     * 
     * @see BaseView#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brands);

        super.onCreate(savedInstanceState);

        sourceName = "shop";
        deptButton = (Button) findViewById(R.id.shop_dept_btn);
        brandButton = (Button) findViewById(R.id.shop_brand_btn);

        //To show the brand button highlighted.
        brandButton.setBackgroundResource(R.drawable.shop_brands_pressed);
      
        scanButton = (Button) findViewById(R.id.brands_scan_btn);
        scanButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.shop_home_search);
        bodyLayout = (LinearLayout) findViewById(R.id.brands_body_layout);
        loadingDialog = (LinearLayout) findViewById(R.id.brands_loading_dialog);
        loadingDialog.setVisibility(View.VISIBLE);
        noDataText = (TextView) findViewById(R.id.brands_no_data_text);
        noDataText.setVisibility(View.INVISIBLE);
        sideIndexLayout = (LinearLayout) findViewById(R.id.sideIndex);

        loadingDialog.setVisibility(View.VISIBLE);
        if (noDataText != null) {
            noDataText.setVisibility(View.INVISIBLE);
        }
        // The same handler goes to the loader's constructor and to setHandler; loading runs off
        // the main thread while the loading panel stays visible.
        loadCallback = new BrandsHandler(this);

        BrandsLoader loader = new BrandsLoader(loadCallback, this);
        loader.setHandler(loadCallback);
        Thread loaderThread = new Thread(loader);
        loaderThread.start();
    }
    
    /**
     * Touch handler; does not consume the event.
     * 
     * @param sender the touched view
     * @param event the motion event details
     * */
    @Override
    public boolean onTouch(View sender, MotionEvent event){
        // Returning false leaves the event to other handlers.
        return false;
    }
    
    /**
     * Click event handler
     * 
     * 
     * @param v the clicked view
     * */
    @Override
    public void onClick(View v) {
        if (v.equals(deptButton)) {
            deptButton.setBackgroundResource(R.drawable.shop_dept_pressed);
            brandButton.setBackgroundResource(R.drawable.shop_brands_normal);

            Intent intent = new Intent(this, ShopHomeView.class);
            // These flags start the department screen in a new task, keep it out of recents and
            // turn off the transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("from", "brands");
            startActivity(intent);
        } else if (v.equals(brandButton)) {
            brandButton.setBackgroundResource(R.drawable.shop_brands_pressed);
            deptButton.setBackgroundResource(R.drawable.shop_dept_normal);
        } else if (v.equals(searchButton)) {
            Intent intent = new Intent(this, SearchView.class);
            intent.putExtra("from", sourceName);
            // Request code 0; the result comes back through onActivityResult.
            startActivityForResult(intent, 0);
        } else if(v.equals(scanButton)){
            BarcodeScanner.initiateScan(this);
        }
        
        else if (v.getId() >= 2000 && v.getId() < (2000 + brandItems.size())) {
            // The range check above keeps the index inside brandItems: id 2003 gives index 3, the
            // fourth brand.
            int index = v.getId() - 2000;
            
            // The id is passed on as the category id, and the name as the title.
            String categoryId = brandItems.get(index).getId();
            Intent intent = new Intent(this, ProductListView.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("origin", "brands");
            intent.putExtra("titleName", brandItems.get(index).getName());
            startActivity(intent);
        }

    }

    /**
     * Shows the alert dialog
     * 
     * 
     * @param heading the dialog title
     * @param message the message to be displayed in the dialog
     * */
    public final void showAlert(final String heading, final String message) {
        // Not cancelable, so only OK closes it, through a DismissClickListener rather than this
        // activity's dialog handler.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(heading)
                        .setCancelable(false)
                                .setPositiveButton("OK", new DismissClickListener());

        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses any dialog that uses this activity as its click listener, whichever button was
        // pressed.
        dialog.dismiss();
    }

    
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Runs after the superclass handles back, resetting the highlight to the department tab.
        deptButton.setBackgroundResource(R.drawable.shop_dept_pressed);
        brandButton.setBackgroundResource(R.drawable.shop_brands_normal);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    
        if (resultCode == Activity.RESULT_OK) {
            // Any OK result, including one from the search request, is passed to the scan parser,
            // and only a non-null result navigates.
            ScanActivityResult values = BarcodeScanner.parseScanResult(requestCode, resultCode, data);
            
            if (null != values) {
                String stringValue = values.getContents();
                StringBuilder msgBuilder = new StringBuilder();
                msgBuilder.append("Scanned barcode is ").append(stringValue);
                LogLevel.DEBUG.ordinal();
                
                Intent intent = new Intent(this, ProductDetailsView.class);
                // The scanned contents are used directly as the style id.
                intent.putExtra("styleId", stringValue);
                intent.putExtra("from", "scan");
                startActivity(intent);
            }
        }
    }
    
    
    
    /**
     * Example: with indexCellHeight 16 and touchStartY 50, sectionRow is 3 ("C") and row is 48.
     * The position is C's first position plus 2/16, truncated to the first position. Rows 27 and
     * beyond, and letters without a section, do nothing.
     */
    public final void scrollToSection(){
        int indexHeight = sideIndexLayout.getHeight();
        double rowHeight = Math.floor((double)indexHeight / indexRows);
        double cellHeight = indexCellHeight;
        int sectionRow = (int)(touchStartY / cellHeight);
        int row = (int)(sectionRow*cellHeight);
        String letter;
        if(sectionRow >= 27){
            return ;
        }
        letter = sectionLetters[sectionRow];
        Object[] sectionArray = (Object[])sectionIndex.get(letter);
        if(sectionArray != null){
            // The overlay shows the section's first character and stays visible, since nothing
            // here hides it.
            toastLayout = (FrameLayout) findViewById(R.id.toast_layout_root2);
            toastLayout.setVisibility(View.VISIBLE);
            TextView text = (TextView) toastLayout.findViewById(R.id.text2);
            text.setText(sectionArray[0].toString());
            
            int position = (int)(Integer.parseInt(sectionArray[1].toString()) + (touchStartY - row) / cellHeight);
            brandGrid.setSelection(position);
        }
    }
    
    /**
     * Section entries are [first char, first index, last index], built from each item's name
     * text. The items must be sorted, and an empty name makes substring(0, 1) throw.
     */
    public final void buildSideIndex(){
        
       sideIndexLayout.removeAllViews();
       // brandItems is cast to ArrayList here, so it has to be that type.
       ArrayList brandNameSectionList = (ArrayList)brandItems;
       ArrayList sectionIndexList = new ArrayList();
       ArrayList letters = new ArrayList();
       letters.add("");
       String currentSection = "";
       int startPos = 0;
       // Trace with Apple, Avon, Bose: index 0 emits a placeholder ["", -1, -1], Bose closes A as
       // 0 to 1, and the block after the loop adds B as 2 to 2.
       for (int i = 0; i < brandNameSectionList.size(); i++) {
           
           String x = ((Brand)brandNameSectionList.get(i)).getName().substring(0, 1) ;
           if(!letters.contains(x)&& !letters.contains(x.toUpperCase())&& !x.equals(currentSection)) {
               // A new letter starts: close the previous section
               Object[] sectionIndexObject = new Object[3];
               sectionIndexObject[0] = currentSection;
               sectionIndexObject[1] = startPos - 1;
               sectionIndexObject[2] = i - 1;
               // Recording the closed character keeps a later name with the same initial from
               // opening a second section.
               letters.add(currentSection);
               // startPos sits one past the new section's first position, so startPos - 1 records
               // that position.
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
           // Drops the placeholder emitted for the first brand.
           sectionIndexList.remove(0);
       }
       //#
       Object[] arrayList = (Object[])sectionIndexList.get(0);
       sectionIndex.put("#", arrayList);
       // This counter is reset on each build, but sectionIndex is not, so a letter already mapped
       // keeps its entry while "#" is overwritten.
       indexSectionCount = 0;
       boolean seen = false ;
       for(int i=0;i<sectionIndexList.size();i++){
           Object[] object=(Object[])sectionIndexList.get(i);
           String s = (String)object[0];
           if(Character.isLetter(s.charAt(0)) && !seen){
               indexSectionCount++;
               seen = true ;
           }
           // Only sections from the first letter section onward are indexed, and the first section
           // per uppercase letter wins.
           if(seen){
               if(sectionIndex.get(s.toUpperCase()) == null)
                   sectionIndex.put(s.toUpperCase(), object);
           }
       }
       for(Object obj : sectionIndex.values()){
       }

       // Stored after the placeholder is removed, so indexRows counts only real sections.
       sideIndexSections = sectionIndexList;
       
       indexRows = sideIndexSections.size();
       
       int sideIndexHeight = sideIndexLayout.getHeight();
       double indexSectionHeight = Math.floor((double)sideIndexHeight / (double)indexRows);
       
       int singleIndexHeight = indexCellHeight ;
       for (int i = 0; i < sectionLetters.length; i++) {
               TextView letter = new TextView(this);
               letter.setText(sectionLetters[i]);
               letter.setGravity(Gravity.CENTER);
               letter.setTextSize(8);
               letter.setTextColor(Color.BLACK);
               letter.setTypeface(Typeface.SERIF);
               // Each label is exactly indexCellHeight tall, so scrollToSection's division lands
               // on the label that was touched.
               letter.setHeight(singleIndexHeight);
               letter.setMinHeight(singleIndexHeight);
               sideIndexLayout.addView(letter);
       }
       // Touches are routed only once the labels and sections exist.
       sideIndexTouchListener = new BrandsTouchListener(this);
       sideIndexLayout.setOnTouchListener(sideIndexTouchListener);
       indexReady = true;
    }
    
    
    @Override
    protected void onResume() {
        /* If Session is expired.
         * So finish this activity.
         */
        if(AppSession.getInstance().isSessionExpired()){
            // finish does not end this method, so super.onResume still runs, as Android requires
            // of every onResume.
            finish();
        }

        super.onResume();
    }

}

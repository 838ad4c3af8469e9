/*
 * Searches stores by zip code and saves the tapped result as a favorite. A search disables both
 * buttons, clears the results, shows the loading layout and runs StoreSearchTask on a new thread
 * with StoreSearchListener. showSearchResults takes the stores from the session and re-attaches
 * the adapter. Tapping a result writes its id and label into "myPrefs" and closes the screen, Back
 * returns RESULT_OK, and a saved five-character zip code starts a search as soon as the screen
 * opens.
 */
package com.dorsano.android.views.events;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.shop.SearchView;

import java.util.ArrayList;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ImageInfo;
import unnamed.LogLevel;
import unnamed.StoreSearchTask;

public class SearchStores extends ListActivity
{
    private ListView resultsList;    
    
    Button searchButton, nearMeButton;
    EditText zipEdit;    
    LinearLayout loadingLayout;
    TextView errorText, frameText;
    ImageView clearZipIcon;
    SearchResultsAdapter adapter;
    ArrayList stores = new ArrayList();
    
    InputMethodManager inputManager;
    
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
		
	private TextView privacyPolicyText;
	private TextView termsText;
	private TextView returnPolicyText;
	
	private View footerView;
	
	String pendingSearch = "false"; 
    
    @Override    
    protected void onListItemClick(final ListView listView, final View clickedView, final int position, final long id) {
    	try {
            // position counts the header view as 0, so the first result is position 1 and index 0
            // in stores. Tapping the header gives index -1 and tapping the footer an index past
            // the end; both are caught below without saving.
            final int storeId = ((ImageInfo)stores.get(position - 1)).getIndex();
            // The key is the store id, so choosing a store already saved overwrites its label
            // instead of adding a second entry.
            prefsEditor.putString(Integer.toString(storeId), ((ImageInfo)stores.get(position - 1)).getLabel());
			prefsEditor.commit();
            finish();
            overridePendingTransition(R.anim.slidein_activity_down, R.anim.slideout_activity_down);
    	} catch (NullPointerException e) {
        	final String m = "NullPointerException: " + e.getMessage() ;            
        	LogLevel.DEBUG.ordinal();
    	} catch (ArrayIndexOutOfBoundsException e) {
        	final String m = "ArrayIndexOutOfBoundsException: " + e.getMessage() ;
        	LogLevel.DEBUG.ordinal();
    	} catch (IndexOutOfBoundsException e) {
        	final String m = "IndexOutOfBoundsException: " + e.getMessage() ;
        	LogLevel.DEBUG.ordinal();
    	}
    }

    final void searchStores()
    {
        searchButton.setEnabled(false);
        nearMeButton.setEnabled(false);
        // Old results are dropped and the adapter is detached, so the list shows no rows while the
        // search runs.
        stores.clear();
        loadingLayout.setVisibility(View.VISIBLE);
        getListView().setAdapter(null);
        errorText.setVisibility(View.INVISIBLE);
        StoreSearchTask task = new StoreSearchTask(this);
        // The query is the zip field's text as typed; StoreSearchListener, given this activity,
        // handles the outcome.
        task.setQuery(zipEdit.getText().toString());     
        task.setListener(new StoreSearchListener(this));
        new Thread(task).start();
    }

	@Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Slide-up animation on opening; the finish paths use the matching slide-down pair.
		overridePendingTransition(R.anim.slidein_activity_up, R.anim.slideout_activity_up);

		setContentView(R.layout.search_stores);
		
		prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();        
        
        searchButton = (Button) findViewById(R.id.search_stores_button);
        nearMeButton = (Button) findViewById(R.id.near_me_btn);
		frameText = (TextView) findViewById(R.id.search_stores_frame_txt);
		frameText.setText("Find Stores");
		resultsList = getListView();
				
        // The search button starts disabled, and searchStores also disables it while a search
        // runs.
        searchButton.setEnabled(false);
        
        loadingLayout = (LinearLayout) findViewById(R.id.searchig_stores_dialog);
        
        errorText = (TextView) findViewById(R.id.store_error_text);
        errorText.setVisibility(View.INVISIBLE);

        loadingLayout.setVisibility(View.INVISIBLE);
        
        adapter = new SearchResultsAdapter(this);
        
        // get the layout inflater service
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View header = inflater.inflate(R.layout.search_zip_layout, null, false);
		
        // get the layout inflater service
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        
		footerView = inflater2.inflate(R.layout.stores_policy, null, false);
		
		// Footer and header are added before setAdapter, which older platform versions require;
		// the header sits at position 0 and shifts every result by one.
		getListView().addFooterView(footerView);

        getListView().addHeaderView(header);     
        getListView().setAdapter(adapter);

        privacyPolicyText = (TextView) footerView.findViewById(R.id.Store_privacy_policy);
        returnPolicyText = (TextView) footerView.findViewById(R.id.Store_return_policy);
        termsText = (TextView) footerView.findViewById(R.id.Store_terms_conditions);
        
		clearZipIcon = (ImageView) header.findViewById(R.id.stores_zip_clear_icon);
		clearZipIcon.setVisibility(View.INVISIBLE);
		
		zipEdit = (EditText) header.findViewById(R.id.txt_EditZipCode);
		
		// Focus is moved off the zip field and the soft keyboard hidden, so the screen does not
		// open with the keyboard up.
		if (getCurrentFocus() == zipEdit) {
	    	getListView().requestFocus();
		}
		
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(zipEdit.getWindowToken(), 0);
		
		if (null != AppSession.getInstance().getZipCode()) {
			
			// Only a saved zip code of exactly five characters is filled in and searched at once;
			// any other length leaves the field empty.
			if (5 == AppSession.getInstance().getZipCode().length()) {
				zipEdit.setText(AppSession.getInstance().getZipCode());
				searchStores();
			}
		}
		
		// Listeners are attached after the automatic search, so the setText above does not pass
		// through ZipTextWatcher.
		zipEdit.setOnFocusChangeListener(new ZipFocusListener(this));		
    	zipEdit.addTextChangedListener(new ZipTextWatcher(this));
	
    	nearMeButton.setOnClickListener(new NearMeClickListener(this));    	
    	clearZipIcon.setOnClickListener(new ClearZipClickListener(this));
    	searchButton.setOnClickListener(new SearchClickListener(this));   	
    	zipEdit.setOnEditorActionListener(new ZipEditorActionListener(this));   	
    	privacyPolicyText.setOnClickListener(new PrivacyPolicyClickListener(this));   	
    	returnPolicyText.setOnClickListener(new ReturnPolicyClickListener(this));
    	termsText.setOnClickListener(new TermsClickListener(this));
	}    

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {   
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            final Intent searchIntent = new Intent(this, SearchView.class);
            searchIntent.putExtra("from", "events");
            startActivity(searchIntent);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) { 
                // RESULT_OK lets the caller reload its saved stores; FavStores does so on any
                // result.
                setResult(RESULT_OK);   				
                finish();
                overridePendingTransition(R.anim.slidein_activity_down, R.anim.slideout_activity_down);
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    } 
       
    public final void showSearchResults() {
    	// stores is replaced with the session's list, which onListItemClick indexes by tapped
    	// position minus one.
    	stores = (ArrayList)(AppSession.getInstance().getStores());
        resultsList.setAdapter(adapter);            
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.clear();            
        AppUtils.setupMenu(this, menu, "events");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        AppUtils.handleMenuItem(this, item);
        return true;
    }
    
    @Override
    protected void onResume()
    {
    	if(AppSession.getInstance().isExiting())
    		finish();
    	super.onResume();
    }
}

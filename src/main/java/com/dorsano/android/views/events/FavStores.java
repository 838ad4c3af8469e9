/*
 * Shows the saved stores from the "myPrefs" preferences and lets the user remove them or add more.
 * reloadStores rebuilds the name and key arrays from the preferences and switches between the list
 * and the empty message. It runs once in onCreate and again on every activity result, followed by
 * notifyDataSetChanged so the adapter redraws. Back returns RESULT_OK to the caller.
 */
package com.dorsano.android.views.events;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.views.shop.SearchView;

import java.util.Iterator;

import unnamed.AppSession;

public class FavStores extends BaseView
{
	private Button backButton;
	private Button addStoresButton;
	String[] storeNames;
	Object[] storeKeys;
	private ListView storesList;
	private LinearLayout emptyLayout;
	private int storeCount;
	
	/**
	 * Created during field initialization, before storePrefs is set; the adapter reads storePrefs
	 * and storeNames only when the list asks for rows.
	 */
	private StoresAdapter storesAdapter = new StoresAdapter(this, this);
	
	SharedPreferences storePrefs;
	
	private Iterator storeIterator;
	
    /*
     * Reads the saved stores and shows either the list or the empty message.
     */
    final void reloadStores() {
    	
        storePrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        storeIterator = storePrefs.getAll().keySet().iterator();
        
        // The preference keys are store ids; storeNames is filled in the order of a key iterator
        // over the same preferences.
        storeKeys = storePrefs.getAll().keySet().toArray();
                
        storeNames = new String[storePrefs.getAll().keySet().size()];
        // storeCount ends as the number of saved stores; with none the loop does not run and it
        // stays 0.
        for (storeCount = 0; storeIterator.hasNext(); storeCount++) {
            storeNames[storeCount] = storePrefs.getAll().get(storeIterator.next()).toString();
        }
        
        if (0 == storeCount)
        {
        	addStoresButton.setBackgroundResource(R.drawable.add_store_button_red);
        	emptyLayout.setVisibility(View.VISIBLE);
        	storesList.setVisibility(View.INVISIBLE);
        }        
        else
        {
        	addStoresButton.setBackgroundResource(R.drawable.add_store_button_grey);
        	emptyLayout.setVisibility(View.INVISIBLE);
        	storesList.setVisibility(View.VISIBLE);
        }        
    }
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{		
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.stores);
    	
    	sourceName = "events";
    	
    	addStoresButton = (Button) findViewById(R.id.add_stores_btn);
    	storesList = (ListView) findViewById(R.id.stores_list);
    	emptyLayout = (LinearLayout) findViewById(R.id.no_store_error_text);
    	backButton = (Button) findViewById(R.id.events_back_button);
    	
    	// Must run before setAdapter, since the adapter's getCount reads storePrefs, which stays
    	// null until reloadStores sets it.
    	reloadStores();        
        storesList.setAdapter(storesAdapter);
        
        backButton.setOnClickListener(new BackClickListener(this));        
        addStoresButton.setOnClickListener(new OpenStoreSearchListener(this));
        
	}	
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {   
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            final Intent searchIntent = new Intent(this, SearchView.class);
            searchIntent.putExtra("from", sourceName);
            startActivity(searchIntent);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) { 
                // The caller receives RESULT_OK in its onActivityResult; EventListView reruns
                // loadStores on any result.
                setResult(RESULT_OK);
                finish();
            }            
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }        
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {     
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // SearchStores writes the chosen store into the same preferences, so reloading here shows
        // it, and notifyDataSetChanged redraws the list from the new arrays.
        reloadStores();       
        storesAdapter.notifyDataSetChanged();
    }
	
    @Override
    protected void onResume()
    {
    	if(AppSession.getInstance().isExiting())
    		finish();
    	super.onResume();
    }
}

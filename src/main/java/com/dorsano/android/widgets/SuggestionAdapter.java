package com.dorsano.android.widgets;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileStorage;
import unnamed.LogLevel;

/**
 * Works in one of two modes set by the mode string. "addBrands" shows displayedBrands, a
 * prefix-filtered view of allBrands; any other mode shows suggestions read from files.
 */
public final class SuggestionAdapter extends BaseAdapter implements Filterable {
    private final Object lock = new Object();
    private Filter filter;
    List suggestions = new ArrayList();
    LinearLayout container;
    TextView hintView;
    private Context context;
    List allBrands;
    List displayedBrands;
    String mode;
    private OnSuggestionSelectListener selectListener;
    /**
     * 
     * @param mode "addBrands" to filter the given brand list, otherwise suggestions are loaded from files
     * @param brandList The List of brands used to show filtered suggestions when addBrand option is selected
     * @param container The view containing the list of suggestions
     * @param hint The textView hidden once suggestions are found
     * @param context Context used to create the items and open the suggestion files
     * @param Listener Listener notified when a suggestion is selected
     */
    public SuggestionAdapter(String mode,List brandList,LinearLayout container,TextView hint,Context context,OnSuggestionSelectListener Listener){
    	this.mode = mode;
    	this.container = container;
    	hintView = hint;
    	this.context = context;
    	allBrands = brandList;
    	displayedBrands = allBrands;
    	selectListener =Listener;
    }

    @Override
    public final int getCount() {
    	int count=0;
    	if(mode.equals("addBrands")){
    		count = displayedBrands.size();
    	}else{
    		synchronized (lock) {
                count= (suggestions == null) ? 0 : suggestions.size();
    		}
    	}
        return count;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    
    /**
     * Creates or reuses a suggestion item and sets the select listener on it
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	SuggessionItem suggesionItem;
        // A recycled view of any other type is replaced instead of cast.
        if (convertView == null || !(convertView instanceof SuggessionItem)) {
        	suggesionItem = new SuggessionItem(context);
        } else {
        	suggesionItem =(SuggessionItem) convertView;
        }
        String display;
        if(mode.equals("addBrands")){
        	display=(String) (displayedBrands.get(position));
        }else{
        	display=(String) (suggestions.get(position));
        }
        // Entries may contain HTML markup; the row shows and reports the plain text.
        suggesionItem.setdata(Html.fromHtml(display).toString());
        suggesionItem.setOnSelectListner(selectListener);;
        return suggesionItem;
    }

    @Override
    public final Filter getFilter() {
        // Created once, so every filter request for this adapter goes through the same
        // SuggestionFilter.
        if (filter == null) {
            filter = new SuggestionFilter(this);
        }
        return filter;
    }
 
    /* 
     * Match the prefix against the suggestions list, entries
     * matching the prefix will be displayed on the screen
     */
    public static List filterByPrefix(String prefix, List list) {
    	
        // Matching ignores case and HTML markup, but the original entries are returned; e.g.
        // prefix "ab" keeps "<b>Abc</b>" unchanged. A null or empty list gives an empty list,
        // never null.
        List filteredResults = null;
        
        if (list != null && list.size() > 0) {
            
        	filteredResults = new ArrayList();
            
            for (int i = 0; i < list.size(); i++) {
            	String listItem = (String)list.get(i);
            	listItem = Html.fromHtml(listItem).toString();
            	LogLevel.DEBUG.ordinal();
                if (listItem.toLowerCase().startsWith(prefix.toLowerCase()))
                	filteredResults.add(list.get(i));
            }
        }
        else {
            filteredResults = new ArrayList();
        }
        
        return filteredResults;
    }
    
    /* 
     * Suggestions are grouped by the first character in the string
     * e.g. fk.txt, fh.txt 
     */
    public final List loadSuggestions(String prefix) throws IOException
    {
    	// The prefix must be non-empty. Its first lowercased character picks the file; e.g.
    	// "Shoes" reads fs.txt.
    	String prefixToLoad = prefix.toLowerCase();
    	List wordSuggestions = new ArrayList();
    	String fileToLoad = "f"+prefixToLoad.substring(0, 1) + ".txt";
    	FileInputStream fileInputStream = null;
    	// A missing file throws FileNotFoundException, an IOException that the filter catches.
    	fileInputStream = context.openFileInput(fileToLoad);
    	StringBuffer buffer = new StringBuffer();
    	byte[] cbuf = new byte[256];
    	int bytesRead;
    	while ((bytesRead = fileInputStream.read(cbuf)) != -1) {
    		buffer.append(new String(cbuf, 0, bytesRead));
    	}
    	fileInputStream.close();
    	
    	JSONObject jsonObject;
    	try {
    		// "suggestions" holds strings and "prefixes" maps each lowercased prefix to indexes
    		// into them; e.g. {"suggestions":["shirt","shoes"],"prefixes":{"sh":[1,0]}} gives
    		// ["shoes","shirt"].
    		jsonObject = new JSONObject(buffer.toString());
    		JSONArray jsonArray = jsonObject.getJSONArray("suggestions");
    		JSONObject prefixObject = jsonObject.getJSONObject("prefixes");
    		// A prefix with no entry gives an empty list, not an error.
    		JSONArray prefixArray = prefixObject.optJSONArray(prefixToLoad);
    		if(prefixArray != null)
    		{
    			for(int k=0;k<prefixArray.length();k++){
    				wordSuggestions.add(jsonArray.getString(prefixArray.getInt(k)));
    			}
    		}
    	} catch (JSONException e) {
    		// Malformed JSON is logged, and whatever was collected before the error is returned.
    		FileStorage.logStackTrace(e);
    	}
    	return wordSuggestions;
    }

}

/*
 * Filter behind SuggestionAdapter, working in two modes chosen by adapter.mode. In "addBrands"
 * mode it narrows adapter.allBrands by case-insensitive prefix; otherwise it loads suggestions for
 * the typed text from a local file. performFiltering runs on a background thread and only builds
 * results; publishResults, on the UI thread, writes them into the adapter's fields, toggles the
 * container and hint views and notifies observers.
 */
package com.dorsano.android.widgets;

import android.view.View;
import android.widget.Filter;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileStorage;
import unnamed.LogLevel;

    final class SuggestionFilter extends Filter {
 
    	private SuggestionAdapter adapter;
		
    	SuggestionFilter(SuggestionAdapter adapter){
    		this.adapter = adapter;
    	}
    	
    	/**
    	 * Search suggestion is filtered
    	 * @param constraint The prefix to filter out the suggestions
    	 * @return FilterResults
    	 */
        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
            	// If loading throws, the error is logged and the still-empty FilterResults go out
            	// with null values and count 0.
            	try {
            		List tempList;
            		if(adapter.mode.equals("addBrands")){
            			tempList= SuggestionAdapter.filterByPrefix(constraint.toString(), adapter.allBrands);
            		}else{
            			tempList =  adapter.loadSuggestions(constraint.toString());
            		}
            		// filterResults = results of the fetch operation
            		filterResults.values = tempList;
            		filterResults.count = tempList.size();
				} catch (OptionalDataException e) {
					FileStorage.logStackTrace(e);
				} catch (IOException e) {
					FileStorage.logStackTrace(e);
				}
            } else {
            	 
                 filterResults.values = new ArrayList();
                 filterResults.count = 0;
            }
            return filterResults;
        }
 
        @SuppressWarnings({"unused", "unchecked"})
    
        /**
         * updates the suggestion list to be displayed on the filtered results
         */
        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {
        	// For brands, a null constraint restores the full list; otherwise the filtered list
        	// replaces displayedBrands, and an empty result invalidates the data set instead of
        	// just refreshing it.
        	if(adapter.mode.equals("addBrands")){
        		 
        		String message = "constraint > "+constraint+"reult size"+results.count;
        		LogLevel.DEBUG.ordinal();
        		if (constraint != null) {
        			adapter.displayedBrands = (ArrayList) results.values;
        			if (results.count > 0) {
        				adapter.notifyDataSetChanged();
        			} else {
        				adapter.notifyDataSetInvalidated();
        			}
        		} else{
        			adapter.displayedBrands =adapter.allBrands;
        			adapter.notifyDataSetChanged();
        		}
        	}else{
        		if (constraint != null) {
        			adapter.container.setVisibility(View.VISIBLE);
        			adapter.suggestions = (ArrayList) results.values;
        			if (results.count > 0) {
        				adapter.container.setClickable(true);
        				adapter.hintView.setVisibility(View.INVISIBLE);
        				adapter.notifyDataSetChanged();
        			} else {
        				// Values are null when loading failed, so a list is created first; the
        				// placeholder row then makes getCount return one, and the container is
        				// made unclickable.
        				if (adapter.suggestions == null)
        					adapter.suggestions = new ArrayList<String>();
        				adapter.suggestions.add("No suggestions");
        				adapter.container.setClickable(false);
        				adapter.notifyDataSetInvalidated();
        			}
        		} else {
        			// A null constraint hides the suggestion container without touching the list.
        			adapter.container.setVisibility(View.INVISIBLE);
        		}
        	}
        }
    }

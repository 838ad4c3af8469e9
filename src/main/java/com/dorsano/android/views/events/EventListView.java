/*
 * Lists store events grouped under month headings. loadStores seeds three default stores on first
 * run, gives the saved-store preferences to the session and, when any store is saved, starts
 * StoreEventsLoader on a new thread with EventListHandler as its listener. populateEvents, a
 * static method taking the activity, sorts the session events, files each into a bucket by months
 * since the earliest event, and installs a MonthSectionAdapter with one SimpleAdapter per
 * non-empty month. The add-stores button stays disabled while events load, and any activity result
 * reruns loadStores.
 */
package com.dorsano.android.views.events;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.shop.SearchView;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.StoreEventsLoader;
import unnamed.FileStorage;
import unnamed.StoreEvent;

@SuppressWarnings({"boxing", "rawtypes", "unchecked"})
public class EventListView extends ListActivity
{
    public LinearLayout loadingLayout, noStoreLayout;
    Button addStoresButton;
    public TextView noEventsText;
    
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat dayFormat = new SimpleDateFormat("d");
    SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
    
    public List events;
    List sortedEvents;
    
    ArrayList eventRows = new ArrayList();
    ArrayList monthBuckets = new ArrayList(12);
    
	private SharedPreferences prefs;

	/*
	 * Counts the months of a date from January 1900, so that months of different years stay apart
	 * and in order.
	 */
	private static int monthCount(Date date)
	{
		// getYear counts from 1900 and getMonth from 0, so February 1901 gives 1 * 12 + 1 = 13,
		// December 1901 gives 23 and January 1902 gives 24, one month apart.
		return date.getYear() * 12 + date.getMonth();
	}

	/*
	 * Groups the loaded events by month and shows them in a sectioned list.
	 */
	static void populateEvents(EventListView view) throws ParseException
	{
		// Twenty buckets are made, one for each month offset 0 to 19 from the earliest event.
		for (int i = 0; i < 20; i++) {
			view.monthBuckets.add(i, new LinkedList());
		}
		view.monthBuckets.ensureCapacity(12);
		int size = AppSession.getInstance().getEvents().size();
		ArrayList eventList = (ArrayList) AppSession.getInstance().getEvents();
		// sortedEvents is the session list itself, so sorting it puts the rows below in date order,
		// and sortedEvents is read at the same index for some end dates.
		Collections.sort((ArrayList) view.sortedEvents, new EventDateComparator());
		Calendar.getInstance();
		
		// find the earliest month of all events
		int month = monthCount(view.dateFormat.parse(((StoreEvent) eventList.get(0)).getBeginDate()));
		for (int i = 0; i < size; i++) {
			month = monthCount(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())) < month
					? monthCount(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())) : month;
		}
		
		int i = 0;
		// i advances only after a row is stored. An ArrayIndexOutOfBoundsException from any step
		// ends the loop at that event and shows the network dialog, and the rows already filed are
		// still shown.
		while (i < size) {
			try {
				HashMap row = new HashMap();
				row.put("place", ((StoreEvent) eventList.get(i)).getStore().getLabel());
				row.put("name", ((StoreEvent) eventList.get(i)).getName());
				String dates = null;
				// E.g. a May event with an earliest month of March lands in bucket 2, a January event
				// with an earliest month of December of the year before in bucket 1.
				int monthOffset = monthCount(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())) - month;
				// An end date that does not parse leaves the row's dates and days empty.
				String days = "";
				try {
					// A single day shows as "5" with weekday "TUE". A range shows as "5-7" with
					// "TUE-THU", March 5 to April 5 as "5-5". Weekday names use the default locale and
					// are upper-cased below.
					if (view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())
							.equals(view.dateFormat.parse(((StoreEvent) view.sortedEvents.get(i)).getEndDate()))) {
						row.put("date", view.dayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())));
						dates = view.dayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate()));
						days = view.weekdayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate()));
					} else {
						row.put("date",
								view.dayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())) + "-"
								+ view.dayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getEndDate())));
						dates = view.dayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())) + "-"
								+ view.dayFormat.format(view.dateFormat.parse(((StoreEvent) view.sortedEvents.get(i)).getEndDate()));
						days = view.weekdayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getBeginDate())) + "-"
								+ view.weekdayFormat.format(view.dateFormat.parse(((StoreEvent) eventList.get(i)).getEndDate()));
					}
				} catch (ParseException e) {
					FileStorage.logStackTrace(e);
				}
				// monthOffset is at least 0, since month is the smallest begin month found above.
				List bucket = (List) view.monthBuckets.get(monthOffset);
				String eventName = ((StoreEvent) eventList.get(i)).getName();
				String location = ((StoreEvent) eventList.get(i)).getStore().getLabel();
				String upperDays = days.toUpperCase();
				Map bucketRow = new HashMap();
				bucketRow.put("date", dates);
				// eventid is the row's index in the sorted session list; EventDetail parses it and
				// calls get on the session events with it, so that list must keep this order while
				// the rows are shown.
				bucketRow.put("eventid", Integer.toString(i));
				bucketRow.put("event_name", eventName);
				bucketRow.put("location", location);
				bucketRow.put("days", upperDays);
				bucket.add(bucketRow);
				view.eventRows.add(row);
				i++;
			} catch (ArrayIndexOutOfBoundsException e) {
				AppUtils.showDialogWithTitleAndCallback(view, "Please check your network settings and try again.", "Unable to reach acme.example.", null);
				break;
			}
		}
		
		MonthSectionAdapter sectionAdapter = new MonthSectionAdapter(view);
		int bucketIndex = 0;
		// Buckets are visited in offset order, so headers follow calendar order from the earliest
		// month and empty months get no header.
		while (bucketIndex < 20) {
			try {
				if (!((List) view.monthBuckets.get(bucketIndex)).isEmpty()) {
					// The month name is that of the earliest month plus the bucket offset, into the
					// next year: earliest March with bucket 2 gives "May", earliest December with
					// bucket 1 gives "January".
					String monthName = new DateFormatSymbols().getMonths()[(month + bucketIndex) % 12];
					// Each month's rows map "date", "event_name", "location" and "days" onto the
					// four text views of eventslisting_listrows in the same order; "eventid" stays
					// in the map but is not displayed.
					SimpleAdapter adapter = new SimpleAdapter(view, (List) view.monthBuckets.get(bucketIndex),
							R.layout.eventslisting_listrows, new String[]{"date", "event_name", "location", "days"},
							new int[]{R.id.dates_txt, R.id.eventName_txt, R.id.location_txt, R.id.event_days_txt});
					sectionAdapter.headers.add(monthName);
					sectionAdapter.sections.put(monthName, adapter);
				}
				bucketIndex++;
			} catch (ArrayIndexOutOfBoundsException e) {
				FileStorage.logStackTrace(e);
				break;
			}
		}
		view.setListAdapter(sectionAdapter);
		// Re-enabled here because loadStores disabled it while events load.
		view.addStoresButton.setEnabled(true);
		ListView listView = view.getListView();
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new EventItemClickListener(view));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        requestWindowFeature(Window.FEATURE_NO_TITLE);      
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_listing);
        
        addStoresButton = (Button) findViewById(R.id.add_stores);
        
        // loadStores runs before the button's listener is attached and leaves the button disabled
        // until events are shown, or enables it at once when no store is saved.
        loadStores();
        
        addStoresButton.setOnClickListener(new OpenSavedStoresListener(this));
	}
	
	private void loadStores() { 
        prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
               
        // Check to see if we need to load default values.
        SharedPreferences defaultPrefs = getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE);        
        // The flag defaults to "true", so a fresh install seeds the three stores once and then
        // stores "false"; both editors are committed.
        String defaultLoaded = defaultPrefs.getString("SET_DEFAULT_STORES", "true");
        if (("true").equals(defaultLoaded))
        {
	    	SharedPreferences.Editor editor = prefs.edit();
	    	SharedPreferences.Editor defaultPrefsEditor = defaultPrefs.edit();
	    	// Keys are store ids as strings and values are store labels, the same format
	    	// SearchStores writes when a store is chosen.
	    	editor.putString("1", "Acme Store 1");
	    	editor.putString("220", "Acme Store 220");
	    	editor.putString("320", "Acme Store 320");
	    	defaultPrefsEditor.putString("SET_DEFAULT_STORES", "false");
			editor.commit();
			defaultPrefsEditor.commit();
        }  
                       
        prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Handed to the session after any seeding, so it includes the default stores.
        AppSession.getInstance().setStorePreferences(prefs);       	
                                
        loadingLayout = (LinearLayout) findViewById(R.id.events_loading_dialog);
        noStoreLayout = (LinearLayout) findViewById(R.id.no_store_error_text);
        
        noEventsText = (TextView) findViewById(R.id.no_events_error);
        
        addStoresButton.setEnabled(false);
        
        // With no saved store nothing is loaded: the prompt replaces the list and the button is
        // enabled right away so a store can be added.
        if (prefs.getAll().isEmpty())
        {
        	noEventsText.setText("Please add a store to see events.");
        	noStoreLayout.setVisibility(View.VISIBLE);
        	loadingLayout.setVisibility(View.INVISIBLE);
        	getListView().setVisibility(View.INVISIBLE);
        	
        	addStoresButton.setEnabled(true);
        }
        else
        { 
        	noStoreLayout.setVisibility(View.INVISIBLE);       
            loadingLayout.setVisibility(View.VISIBLE);  
            getListView().setVisibility(View.INVISIBLE);
            
            StoreEventsLoader task = new StoreEventsLoader(this);
            task.setListener(new EventListHandler(this));
            // The load runs on its own thread, so this method returns while the loading layout is
            // shown; results come back through EventListHandler, which holds this activity.
            new Thread(task).start();
        }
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
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }       
        
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {     
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any activity result, whatever its code, reruns loadStores, so a change to the saved
    	// stores triggers a fresh event load.
    	loadStores();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared first because this runs before each menu display; without it setupMenu would add
        // its items again.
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
    public void onBackPressed() {}
    
    @Override
    protected void onResume()
    {
    	if(AppSession.getInstance().isExiting())
    		finish();
    	super.onResume();
    }
}

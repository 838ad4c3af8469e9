/*
 * Shows one store event, picked by position from the session's event list, with its name, store
 * label, details and a formatted date-and-time range. Each button listener set up in onCreate gets
 * this activity and reads its fields, such as event and dialog, when clicked. Activity results go
 * to the Facebook session, and the screen closes itself on resume once the session reports that
 * the app is exiting.
 */
package com.dorsano.android.views.events;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.dorsano.android.utils.facebook.LoginButton;

import unnamed.AppSession;
import unnamed.FacebookSession;
import unnamed.FileStorage;
import unnamed.StoreEvent;

@SuppressWarnings("boxing")
public class EventDetail extends BaseView
{
	private Button shareButton;
	private Button addToCalendarButton;
	private Button directionsButton;
	private Button rsvpButton;
	Button mapButton;
	Button callButton;
	Button closeButton;
	
	TextView nameText;
	private TextView storeNameText;
	private TextView detailsText;
	private TextView timeText;
		
	Dialog dialog;
	
	String timeRange;
	
	FacebookSession facebookSession;
	
	StoreEvent event;		
	
	LoginButton loginButton;

	/*
	 * Converts a "MM/dd/yyyy" date and an "h:mm AM/PM" time into milliseconds.
	 */
	static long toEventMillis(String date, String time)
	{
		// Expects exactly "MM/dd/yyyy" and "h:mm AM" or "h:mm PM" with one space. A missing part
		// leaves a split array too short and throws ArrayIndexOutOfBoundsException, and non-digits
		// throw NumberFormatException.
		String[] dateParts = date.split("/");
		int month = Integer.parseInt(dateParts[0]);
		int day = Integer.parseInt(dateParts[1]);
		int year = Integer.parseInt(dateParts[2]);
		Time eventTime = new Time();
		String[] timeParts = time.split(" ");
		String[] clockParts = timeParts[0].split(":");
		int hour = Integer.parseInt(clockParts[0]);
		// Converts the 12-hour clock to 24-hour. "PM" adds 12 except at 12, so "3:30 PM" gives 15
		// and "12:15 PM" stays 12; "12:15 AM" is midnight, hour 0.
		int hourOfDay = "PM".equals(timeParts[1]) && hour != 12 ? hour + 12 : "AM".equals(timeParts[1]) && hour == 12 ? 0 : hour;
		// Seconds are fixed at 0; for "03/05" with "7:30 PM" this sets minute 30, hour 19, day 5
		// and month 3, which the next line turns into Time's month 2 for March.
		eventTime.set(0, Integer.parseInt(clockParts[1]), hourOfDay, day, month, year);
		// Time months are zero based
		eventTime.month--;
		// normalize brings the fields into range and computes the derived ones; new Time() uses
		// the default time zone, so the returned milliseconds depend on the device's zone.
		eventTime.normalize(false);
		return eventTime.toMillis(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView installs the layout, or the
        // request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.event_detail);    
    	// sourceName is inherited from BaseView; FavStores passes the same field as the "from"
    	// extra when it opens SearchView.
    	sourceName = "events";      	
        
        directionsButton = (Button) findViewById(R.id.get_directions_btn);
        shareButton = (Button) findViewById(R.id.share_btn);
        addToCalendarButton = (Button) findViewById(R.id.add_to_calendar_btn);
        rsvpButton = (Button) findViewById(R.id.call_to_rsvp_btn);
        
        nameText = (TextView) findViewById(R.id.event_name_txt);
        storeNameText = (TextView) findViewById(R.id.event_store_name_txt);
        detailsText= (TextView) findViewById(R.id.event_details_txt);
        timeText= (TextView) findViewById(R.id.event_time_txt);
        
        // event_id arrives as a decimal string and is used as a position in the session event
        // list, the form EventListView stores in each row's "eventid"; a missing or non-numeric
        // extra throws here.
        int eventId = Integer.parseInt(getIntent().getExtras().getString("event_id"));
        event = (StoreEvent) AppSession.getInstance().getEvents().get(eventId);
        // Computed once and kept in the field; it is the empty string when a date fails to parse.
        timeRange = formatEventDates(event.getBeginDate(), event.getEndDate(), event.getBeginTime(), event.getEndTime());
        
        nameText.setText(event.getName());
        storeNameText.setText(event.getStore().getLabel());
        detailsText.setText(event.getDetails());
        timeText.setText(timeRange);
         
        // ShareEventListener, reached through ShareButtonListener, reads event and dialog from
        // this activity.
        shareButton.setOnClickListener(new ShareButtonListener(this));
        
        addToCalendarButton.setOnClickListener(new AddToCalendarListener(this));
        
        directionsButton.setOnClickListener(new DirectionsListener(this));
        
        rsvpButton.setOnClickListener(new RsvpListener(this));
	} 
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        facebookSession.handleActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Builds one of three shapes: "March 5 7:00 PM - 9:00 PM" when the dates match, "March
     * 5-7 7:00 PM - 9:00 PM" within one month, otherwise "March 30-2 April 7:00 PM - 9:00 PM". On
     * a parse error the stack trace is logged and an empty string is returned.
     */
    @SuppressWarnings("boxing")
	private static String formatEventDates(String dateBegin, String dateEnd, String timeBegin, String timeEnd) {
		String formattedString = "";
		final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		final SimpleDateFormat dayOnly = new SimpleDateFormat("d");
		final SimpleDateFormat monthOnly = new SimpleDateFormat("MMMM");
		try {
			// The whole dates are compared, so March 5 to April 5 is not taken for one day.
			if (dateFormat.parse(dateBegin).equals(dateFormat.parse(dateEnd))) {
				formattedString = formattedString.concat(monthOnly.format(dateFormat.parse(dateBegin)) + " "
						+ dayOnly.format(dateFormat.parse(dateBegin)) + " " + timeBegin + " - " + timeEnd);
			} else if (monthOnly.format(dateFormat.parse(dateBegin)).equalsIgnoreCase(monthOnly.format(dateFormat.parse(dateEnd)))) {
				formattedString = formattedString.concat(monthOnly.format(dateFormat.parse(dateBegin)) + " "
						+ dayOnly.format(dateFormat.parse(dateBegin)) + "-" + dayOnly.format(dateFormat.parse(dateEnd)) + " "
						+ timeBegin + " - " + timeEnd);
			} else {
				formattedString = formattedString.concat(monthOnly.format(dateFormat.parse(dateBegin)) + " "
						+ dayOnly.format(dateFormat.parse(dateBegin)) + "-" + dayOnly.format(dateFormat.parse(dateEnd)) + " "
						+ monthOnly.format(dateFormat.parse(dateEnd)) + " " + timeBegin + " - " + timeEnd);
			}
		} catch (ParseException e) {
			// Nothing is rethrown; formattedString is still "" here, because each assignment
			// happens only after every parse in its expression succeeds.
			FileStorage.logStackTrace(e);
		}
		return formattedString;
	}
	
    @Override
    protected void onResume()
    {
    	if(AppSession.getInstance().isExiting())
    		finish();
    	// super.onResume still runs after finish(), since the framework requires each onResume
    	// override to call through to it.
    	super.onResume();
    }
}

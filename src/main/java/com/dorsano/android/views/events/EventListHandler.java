package com.dorsano.android.views.events;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.text.ParseException;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.FileStorage;

/**
 * This class handles messages
 *
 */
public final class EventListHandler extends Handler {
    /** The events view */
    private EventListView eventList;
    
    /**
     * Class constructor.
     * 
     * @param view The events view
     * 
     */
    public EventListHandler(EventListView view) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so
        // messages are handled on that thread and the views below can be touched directly.
        super();
        eventList = view;
    }

    /**
     * handles message
     * 
     * @param msg the message
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // The message carries the load's failure text, or null when the stores were reached.
        eventList.events = AppSession.getInstance().getEvents();
        
        if (!eventList.events.isEmpty() || msg.obj == null) {
            eventList.loadingLayout.setVisibility(View.INVISIBLE);
            eventList.getListView().setVisibility(View.VISIBLE);
            // Stores that were reached but hold no events leave the sorted list empty, which is
            // reported as no events in the selected stores.
            eventList.sortedEvents = AppSession.getInstance().getSortedEvents();
            
            if (!eventList.sortedEvents.isEmpty()) {
                try {
                    //show all events
                    EventListView.populateEvents(eventList);
                } catch (ParseException e) {
                    // A parse failure is only logged, and the loading layout stays hidden.
                    FileStorage.logStackTrace(e);
                }
            } else {
                if (eventList.sortedEvents.isEmpty()) {
                    //Show Text view with add stores button
                    eventList.addStoresButton.setEnabled(true);
                    eventList.loadingLayout.setVisibility(View.INVISIBLE);
                    eventList.getListView().setVisibility(View.INVISIBLE);
                    eventList.noEventsText.setText("There are no events in your selected stores.");
                    eventList.noStoreLayout.setVisibility(View.VISIBLE);
                }
            }
        } else  {
            //No Events fetched from model
            eventList.loadingLayout.setVisibility(View.INVISIBLE);
            eventList.addStoresButton.setEnabled(true);
            eventList.getListView().setVisibility(View.VISIBLE);
            AppUtils.showDialogWithTitleAndCallback(
                    eventList, "Please check your network settings and try again.", "Unable to reach shop.example.", null);
        }
    }
}

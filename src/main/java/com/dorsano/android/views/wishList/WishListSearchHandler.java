/*
 * Finishes a wish-list search on the Searching screen: onMessage stores any error text, and
 * handleMessage uses it to pick between the network dialog and showing results. The results are
 * read from AppSession's found wish lists, not from the message, so the session has to be filled
 * before the message arrives. A zero count hides the list and shows the empty-state header and
 * text; any other count fills the list through a WishListItemAdapter.
 */
package com.dorsano.android.views.wishList;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dorsano.android.R;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.MessageHandler;

/**
 * Finishes a wish-list search on the UI thread: it hides progress, re-enables Find, then shows
 * either an error or the results.
 */
public final class WishListSearchHandler extends MessageHandler
{
	/**
	 * Null means success; set only through onMessage and read in handleMessage.
	 */
	private String errorMessage;
    private Searching owner;

    public WishListSearchHandler(Searching owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
    	// Progress and the Find button are reset before the branch, so the screen is usable again
    	// after both error and success.
    	owner.progressDialog.setVisibility(View.GONE);
    	owner.findButton.setEnabled(true);
	
		// Any non-null error text brings up the generic network dialog. The text itself is not
		// shown.
		if (errorMessage != null)
        {
            AppUtils.showDialogWithTitleAndCallback(owner, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
        }
        else
        {
            // Read from the session, not the message, so whatever stored the found lists must have
            // run before this message was sent.
            owner.resultsPage = AppSession.getInstance().getFoundWishLists();
            owner.results = owner.resultsPage.getItems();
            // The list view is looked up on every success and kept in the owner's field for later
            // use.
            owner.wishListView = (ListView) owner.findViewById(R.id.wishListView);
            owner.wishListView.addFooterView(owner.storePolicyView);
            // The count is a string. Text that is not an integer throws NumberFormatException.
            if(Integer.parseInt(owner.resultsPage.getCount()) == 0)
            {
            	// With zero results the empty-state header and text are shown and the list is
            	// hidden.
            	owner.noWishHeader.setVisibility(View.VISIBLE);
            	owner.noWishText.setVisibility(View.VISIBLE);
            	owner.wishListView.setVisibility(View.GONE);
            	
            }
            else
            {
            	owner.wishListView.setVisibility(View.VISIBLE);
            	// The adapter gets the owner twice plus the items of the page just read.
            	owner.wishListView.setAdapter(new WishListItemAdapter(owner, owner, owner.results));
            }
        }
    }

    @Override
    public final void onMessage(String errorMessage)
    {
        // Only stores the text; nothing is shown until handleMessage runs.
        this.errorMessage = errorMessage;
    }
}

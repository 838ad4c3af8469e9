/*
 * Asks for confirmation before a saved store is removed: tapping a row's minus icon opens a Yes/No
 * dialog on the adapter's context. Back cannot close the dialog, and Yes hands this listener, with
 * its adapter and row position, to ConfirmDeleteListener.
 */
package com.dorsano.android.views.events;

import android.app.AlertDialog;
import android.view.View;

final class DeleteStoreListener implements View.OnClickListener
{        
	final StoresAdapter adapter;
    final int position;
	
	DeleteStoreListener(final StoresAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

    @Override
    public final void onClick(final View v)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage("Do you want to delete this store?")
               .setCancelable(false)
               .setPositiveButton("Yes", new ConfirmDeleteListener(this))
               .setNegativeButton("No", new CancelDeleteListener());
        
        builder.show();
    }
}

/*
 * Receives the sign-out alarm set in AccountSession.saveCredentials: it signs the shopper out and
 * then brings up the login screen.
 */
package com.dorsano.android.utils.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsano.android.views.account.LoginView;

import unnamed.LogLevel;

public class SignOutBroadCastReceiver extends BroadcastReceiver
{

    public SignOutBroadCastReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
        // Any failure while clearing is swallowed, so the login screen opens either way.
        try
        {
            AccountSession.getInstance();
            AccountSession.clearCredentials(context);
        }
        catch(Exception exception)
        {
            exception.getMessage();
            LogLevel.DEBUG.ordinal();
        }
        Intent loginIntent = new Intent(context, LoginView.class);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(loginIntent);
    }
}

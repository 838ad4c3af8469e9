/*
 * Signs the shopper out whenever it receives a broadcast, whatever the action is. The action is
 * only appended to a message string.
 */
package com.dorsano.android.utils.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

import unnamed.LogLevel;

public class SleepBroadcastReceiver extends BroadcastReceiver
{

    public SleepBroadcastReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
        StringBuilder stringbuilder = new StringBuilder("BroadCast receiver called for ");
        stringbuilder.append(intent.getAction());
        LogLevel.DEBUG.ordinal();
        try
        {
            // Lets the JSONException handler compile; clearCredentials declares no checked exception
            if(false)
            {
                throw (JSONException)null;
            }
            // Unlike SignOutBroadCastReceiver, this clears the credentials without opening the
            // login screen.
            AccountSession.getInstance();
            AccountSession.clearCredentials(context);
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.getMessage();
            LogLevel.DEBUG.ordinal();
        }
    }
}

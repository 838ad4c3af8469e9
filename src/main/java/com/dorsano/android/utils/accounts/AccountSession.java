/*
 * Keeps the signed-in shopper's id and auth token in one process-wide AccountSession instance,
 * mirrors the sign-in state into AppSession, and stores the remember-me choice and an encrypted
 * email in the "AccountPreferences" shared preferences. saveCredentials signs in and schedules an
 * alarm one hour ahead that broadcasts to SignOutBroadCastReceiver. clearCredentials, which that
 * receiver calls, signs out and cancels the alarm. The alarm handles live in static fields, so
 * each new sign-in replaces the previous alarm.
 */
package com.dorsano.android.utils.accounts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import unnamed.AppSession;

public final class AccountSession
{

    private String shopperId;
    private String authToken;
    /**
     * Created lazily by getInstance; every static method below reads and writes this one
     * instance's fields.
     */
    private static AccountSession instance;
    private static SignOutBroadCastReceiver receiver;
    /**
     * Kept from the last saveCredentials call so that call's pending sign-out alarm can be
     * cancelled; null until then in this process.
     */
    private static android.app.AlarmManager alarmManager;
    private static android.app.PendingIntent alarmIntent;

    public AccountSession()
    {
        // Empty strings mean signed out; isLoggedOut treats null the same way.
        shopperId = "";
        authToken = "";
    }

    public static AccountSession getInstance()
    {
        if(instance == null)
        {
            instance = new AccountSession();
        }
        return instance;
    }

    public static Boolean isLoggedOut()
    {
        Boolean boolean1;
        if(getInstance().shopperId == null || getInstance().shopperId.equals(""))
        {
            boolean1 = Boolean.valueOf(true);
        } else
        {
            boolean1 = Boolean.valueOf(false);
        }
        return boolean1;
    }

    /**
     * rememberMe must be non-null because it is unboxed. When it is false, an earlier "EmailId"
     * entry is left in place, but LoginView does not read it while "RememberMe" is false, and the
     * next clearCredentials removes it.
     */
    public static void saveCredentials(Context context, String email, String shopperId, Boolean rememberMe, String authToken)
    {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE).edit();
        if(rememberMe.booleanValue())
        {
            // The passphrase must match the one LoginView uses to decrypt, or the stored email
            // cannot be read back.
            String encryptedEmail = (new AesCipher("PREFERENCES_KEY_PLACEHOLDER")).encrypt(email);
            editor.putBoolean("RememberMe", rememberMe.booleanValue());
            editor.putString("EmailId", encryptedEmail);
        } else
        {
            editor.putBoolean("RememberMe", false);
        }
        getInstance().shopperId = shopperId;
        getInstance().authToken = authToken;
        AppSession.getInstance().setShopperId(shopperId);
        AppSession.getInstance().setSignedIn(true);
        getInstance();
        getInstance();
        // commit writes synchronously; the in-memory session and AppSession are already updated
        // before it runs.
        editor.commit();
        if(alarmManager != null)
        {
            // Cancels the alarm from an earlier sign-in so that only one sign-out is ever pending.
            alarmManager.cancel(alarmIntent);
        }
        if(receiver == null)
        {
            receiver = new SignOutBroadCastReceiver();
        }
        alarmManager = (android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
        // it matches the one cancelled above.
        alarmIntent = android.app.PendingIntent.getBroadcast(context, 0, new Intent(context, SignOutBroadCastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 3600 seconds: a sign-in at 10:00 fires the sign-out broadcast at 11:00, and RTC_WAKEUP
        // wakes the device to deliver it.
        calendar.add(Calendar.SECOND, 3600);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
    }

    public static void clearCredentials(Context context)
    {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE).edit();
        getInstance();
        // This is read before commit, so it reflects the stored choice. With remember-me on, the
        // encrypted email survives sign-out so LoginView can prefill it; otherwise putString with
        // null removes the entry.
        if(!isRememberMe(context).booleanValue())
        {
            editor.putBoolean("RememberMe", false);
            editor.putString("EmailId", null);
        }
        getInstance().shopperId = "";
        getInstance().authToken = "";
        AppSession.getInstance().setShopperId(null);
        AppSession.getInstance().setSignedIn(false);
        AppSession.getInstance().setShopper(null);
        getInstance();
        getInstance();
        editor.commit();
        // Only an alarm scheduled through these static fields in this process is cancelled; after
        // a process restart the fields are null.
        if(alarmManager != null)
        {
            alarmManager.cancel(alarmIntent);
        }
    }

    public static String getShopperId()
    {
        return getInstance().shopperId;
    }

    public static Boolean isRememberMe(Context context)
    {
        return Boolean.valueOf(context.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE).getBoolean("RememberMe", false));
    }

    public static String getAuthToken()
    {
        return getInstance().authToken;
    }

}

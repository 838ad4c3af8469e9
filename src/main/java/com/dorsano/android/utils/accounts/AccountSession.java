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

    private String email;
    private String name;
    private static AccountSession instance;
    private static SignOutBroadCastReceiver receiver;
    private static android.app.AlarmManager alarmManager;
    private static android.app.PendingIntent alarmIntent;

    public AccountSession()
    {
        email = "";
        name = "";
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
        if(getInstance().email == null || getInstance().email.equals(""))
        {
            boolean1 = Boolean.valueOf(true);
        } else
        {
            boolean1 = Boolean.valueOf(false);
        }
        return boolean1;
    }

    public static void saveCredentials(Context context, String s, String s1, Boolean boolean1, String s2)
    {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("AccountPreferences", 0).edit();
        if(boolean1.booleanValue())
        {
            String s3 = (new AesCipher("PREFERENCES_KEY_PLACEHOLDER")).encrypt(s);
            editor.putBoolean("RememberMe", boolean1.booleanValue());
            editor.putString("EmailId", s3);
        } else
        {
            editor.putBoolean("RememberMe", false);
        }
        getInstance().email = s1;
        getInstance().name = s2;
        AppSession.getInstance().setShopperId(s1);
        AppSession.getInstance().setSignedIn(true);
        getInstance();
        getInstance();
        editor.commit();
        if(alarmManager != null)
        {
            alarmManager.cancel(alarmIntent);
        }
        if(receiver == null)
        {
            receiver = new SignOutBroadCastReceiver();
        }
        alarmManager = (android.app.AlarmManager)context.getSystemService("alarm");
        alarmIntent = android.app.PendingIntent.getBroadcast(context, 0, new Intent(context, SignOutBroadCastReceiver.class), 0x8000000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(13, 3600);
        alarmManager.set(0, calendar.getTimeInMillis(), alarmIntent);
    }

    public static void clearCredentials(Context context)
    {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("AccountPreferences", 0).edit();
        getInstance();
        if(!isRememberMe(context).booleanValue())
        {
            editor.putBoolean("RememberMe", false);
            editor.putString("EmailId", null);
        }
        getInstance().email = "";
        getInstance().name = "";
        AppSession.getInstance().setShopperId(null);
        AppSession.getInstance().setSignedIn(false);
        AppSession.getInstance().setShopper(null);
        getInstance();
        getInstance();
        editor.commit();
        if(alarmManager != null)
        {
            alarmManager.cancel(alarmIntent);
        }
    }

    public static String getEmail()
    {
        return getInstance().email;
    }

    public static Boolean isRememberMe(Context context)
    {
        return Boolean.valueOf(context.getSharedPreferences("AccountPreferences", 0).getBoolean("RememberMe", false));
    }

    public static String getName()
    {
        return getInstance().name;
    }

}

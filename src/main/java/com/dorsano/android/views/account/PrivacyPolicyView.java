/*
 * Shows the privacy policy as a static screen built entirely from the privacypolicy layout.
 */
package com.dorsano.android.views.account;

import android.app.Activity;
import android.os.Bundle;

import com.dorsano.android.R;

public class PrivacyPolicyView extends Activity
{

    public PrivacyPolicyView()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.privacypolicy);
    }
}

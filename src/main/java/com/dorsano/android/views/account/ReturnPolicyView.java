/*
 * Shows the return policy in one TextView, rendered from an HTML string resource.
 */
package com.dorsano.android.views.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dorsano.android.R;

public class ReturnPolicyView extends Activity
{

    public ReturnPolicyView()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.returnpolicy);
        TextView textview = (TextView)findViewById(R.id.string_return_policy_txt);
        String s = getResources().getString(R.string.return_policy_string);
        // LinkMovementMethod makes links in the text respond to taps; the Html.fromHtml call below
        // turns the markup into styled text that carries those links.
        textview.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        textview.setText(Html.fromHtml(s));
    }
}

/*
 * Sign-in activity. It prefills the email when remember-me is stored, enables the sign-in button
 * only when both fields have text, and hands the entered values to SignInTask through its
 * package-visible fields. After sign-in, the path runs through sendSessionRequest, then the bag
 * load in startLoginFlow, reported to BagRefreshHandler, then showRetrievingProgress. signingIn,
 * set by SignInClickListener, keeps the back key from closing the screen during sign-in.
 */
package com.dorsano.android.views.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.utils.accounts.AesCipher;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;
import unnamed.BagLoadRequest;
import unnamed.LogLevel;
import unnamed.SessionRequest;

public class LoginView extends com.dorsano.android.views.common.BaseView
{

    /**
     * Set by SignInClickListener when sign-in starts; while it is true, back does not close the
     * screen.
     */
    boolean signingIn;
    transient Context context;
    transient EditText emailEdit;
    /**
     * Read from the "checkout" intent extra; it is false when the extra is absent.
     */
    public transient boolean checkout;
    transient RelativeLayout loadingDialog;
    /**
     * These three fields are a snapshot of the form, taken by SignInClickListener just before
     * SignInTask starts.
     */
    transient boolean rememberMe;
    transient String email;
    transient String password;

    public LoginView()
    {
    }

    /**
     * Acts only when AccountSession holds a non-empty shopper id. A "fromMenu" extra equal to
     * "menu" loads the bag with remote true and refresh false; any other value gives remote false
     * and refresh true. The intent must carry extras with a "fromMenu" string, because a missing
     * one makes this throw.
     */
    static void startLoginFlowIfSignedIn(LoginView view)
    {
        AccountSession.getInstance();
        String shopperId = AccountSession.getShopperId();
        AccountSession.getInstance();
        if(!AccountSession.isLoggedOut().booleanValue())
        {
            if(view.getIntent().getExtras().getString("fromMenu").equals("menu"))
            {
                view.startLoginFlow(shopperId, true, false);
            } else
            {
                view.startLoginFlow(shopperId, false, true);
            }
        }
    }

    /**
     * The response is delivered to a SessionRequestListener bound to this view.
     */
    static void sendSessionRequest(LoginView view)
    {
        (new SessionRequest(new SessionRequestListener(view), view.context)).send();
    }

    /**
     * Covers only the two text fields and the remember-me row; SignInClickListener disables the
     * button and the checkbox itself.
     */
    public final void setFormEnabled(boolean flag)
    {
        EditText edittext = (EditText)findViewById(R.id.edit_password_edt);
        emailEdit.setClickable(flag);
        edittext.setClickable(flag);
        emailEdit.setFocusable(flag);
        edittext.setFocusable(flag);
        emailEdit.setFocusableInTouchMode(flag);
        edittext.setFocusableInTouchMode(flag);
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.rememberemail_rllayout);
        linearlayout.setClickable(flag);
        linearlayout.setFocusable(flag);
        linearlayout.setFocusableInTouchMode(flag);
    }

    public void onCreate(Bundle bundle)
    {
        // The window feature and the entry animation are requested before super.onCreate and
        // setContentView, because window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slidein_activity_up, R.anim.slideout_activity_up);
        context = this;
        super.onCreate(bundle);
        setContentView(R.layout.login);
        checkout = getIntent().getBooleanExtra("checkout", false);
        Button button = (Button)findViewById(R.id.sign_in_btn);
        TextView forgotPasswordText = (TextView)findViewById(R.id.password_forgot_txt);
        EditText edittext = (EditText)findViewById(R.id.edit_password_edt);
        emailEdit = (EditText)findViewById(R.id.edit_email_edt);
        AccountSession.getInstance();
        // The email was encrypted with the same passphrase in AccountSession.saveCredentials; if
        // decryption fails, s is null.
        if(AccountSession.isRememberMe(context).booleanValue())
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE);
            String s = (new AesCipher("PREFERENCES_KEY_PLACEHOLDER")).decrypt(sharedpreferences.getString("EmailId", null));
            (new StringBuilder("shared preferences decrypted text")).append(s).append("Original text").append(sharedpreferences.getString("EmailId", null));
            LogLevel.DEBUG.ordinal();
            // Set before the text watchers are attached below, so this prefill does not trigger
            // them.
            emailEdit.setText(s);
        }
        TextView privacyPolicyText = (TextView)findViewById(R.id.Signin_privacy_policy);
        TextView returnPolicyText = (TextView)findViewById(R.id.SignIn_return_policy);
        TextView termsText = (TextView)findViewById(R.id.SignIn_terms_conditions);
        privacyPolicyText.setOnClickListener(new PrivacyPolicyLinkListener(this));
        returnPolicyText.setOnClickListener(new ReturnPolicyLinkListener(this));
        termsText.setOnClickListener(new LoginTermsLinkListener(this));
        forgotPasswordText.setOnClickListener(new ForgotPasswordLinkListener(this));
        // Both fields get a watcher, so an edit to either one re-checks the sign-in button.
        edittext.addTextChangedListener(new LoginPasswordWatcher(this, edittext, button));
        emailEdit.addTextChangedListener(new LoginEmailWatcher(this, edittext, button));
        findViewById(R.id.rememberemail_rllayout);
        findViewById(R.id.rememberemail_rllayout).setOnClickListener(new RememberMeClickListener(this));
        button.setOnClickListener(new SignInClickListener(this, edittext, button));
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag;
        if(i == KeyEvent.KEYCODE_BACK)
        {
            if(!signingIn)
            {
                finish();
                overridePendingTransition(R.anim.slidein_activity_down, R.anim.slideout_activity_down);
                return true;
            } else
            {
                // While signing in, the key is not consumed and finish is not called, so this
                // method leaves the screen open.
                return false;
            }
        }
        flag = false;
        if(i == KeyEvent.KEYCODE_SEARCH)
        {
            flag = true;
        } else
        {
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    final void startLoginFlow(String shopperId, boolean remote, boolean refresh)
    {
        // getInt gives 0 for an absent key, so a login with no product sends zero ids. getExtras
        // itself must not return null.
        int skuId = getIntent().getExtras().getInt("skuId");
        int styleId = getIntent().getExtras().getInt("styleId");
        int storeId = getIntent().getExtras().getInt("storeId");
        BagLoadRequest bagloadrequest = new BagLoadRequest(context);
        bagloadrequest.setShopperId(shopperId);
        bagloadrequest.setCallback(new BagRefreshHandler(this));
        bagloadrequest.setRefresh(refresh);
        bagloadrequest.setMinimal(true);
        bagloadrequest.setRemote(remote);
        bagloadrequest.setSkuId(skuId);
        bagloadrequest.setStyleId(styleId);
        bagloadrequest.setStoreId(storeId);
        bagloadrequest.setMergeBag(true);
        bagloadrequest.execute();
    }

    /** Continues a checkout after sign-in: the session, the bag merge, then the checkout screen. */
    final void runPostLogin()
    {
        sendSessionRequest(this);
    }

    /** Tells that the merged bag is being retrieved, then opens the checkout screen. */
    final void showRetrievingProgress()
    {
        // The loading text is set before the handler message is queued.
        findViewById(R.id.signIn_loading_dialog).setVisibility(android.view.View.VISIBLE);
        ((TextView)findViewById(R.id.signIn_loading_txt)).setText(R.string.account_retrieving_bag);
        PostLoginNavigationHandler handler = new PostLoginNavigationHandler(this);
        // sendMessage queues the message, so the handler runs after this method returns, not
        // inside it.
        handler.sendMessage(handler.obtainMessage());
    }

    protected void onResume()
    {
        // An exiting app closes this screen on return to the foreground; super.onResume must still
        // run even when finishing.
        if(AppSession.getInstance().isExiting())
        {
            finish();
        }
        super.onResume();
    }

    /**
     * Returns true without adding items, and the two methods below consume every call without
     * acting.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return true;
    }

}

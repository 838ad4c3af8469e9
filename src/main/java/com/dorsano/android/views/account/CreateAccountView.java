/*
 * Activity for the account-creation form. It binds six text fields, a remember-email checkbox and
 * three policy links, and leaves the submit click to SubmitAccountListener. validateFields checks
 * the captured field strings in a fixed order and records the first problem in the view's
 * MessageLog. setFormEnabled locks or unlocks every input together. Back closes the screen with a
 * slide-down that reverses the slide-up used on entry.
 */
package com.dorsano.android.views.account;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.MessageLog;
import com.dorsano.android.views.common.BaseView;

import java.util.regex.Pattern;

import unnamed.AppSession;

public class CreateAccountView extends com.dorsano.android.views.common.BaseView
{

    /**
     * Set to this activity at the start of onCreate.
     */
    transient Context context;
    transient EditText nameEdit;
    transient EditText emailEdit;
    transient EditText confirmEmailEdit;
    transient EditText passwordEdit;
    transient EditText confirmPasswordEdit;
    transient EditText postalCodeEdit;
    transient CheckBox rememberCheckBox;
    transient RelativeLayout loadingDialog;
    /**
     * Copies of the field text. validateFields reads these, not the EditTexts, so they must be
     * filled before it runs.
     */
    transient String name;
    transient String email;
    transient String confirmEmail;
    transient String password;
    transient String confirmPassword;
    transient String postalCode;
    transient Boolean rememberMe;
    /**
     * Short English description of the last failed check; it is set to null for the
     * password-pattern failure.
     */
    transient String errorMessage;
    /**
     * Receives the text of each failed check; validateFields never clears it, so messages pile up
     * across calls.
     */
    transient MessageLog messages;

    public CreateAccountView()
    {
    }

    /**
     * Stops at the first failure, in the order name, email, confirm email, postal code, password,
     * confirm password, then the password pattern, so each call adds at most one message.
     * Emptiness is tested with "".equals, so only an empty string counts as missing, not null.
     * Returns true and adds nothing when every check passes.
     */
    static boolean validateFields(CreateAccountView view)
    {
        String s;
        boolean flag;
        if("".equals(view.name))
        {
            view.errorMessage = "Name required";
            s = view.getString(R.string.validateName);
            flag = false;
        } else
        if("".equals(view.email))
        {
            view.errorMessage = "Email required";
            s = view.getString(R.string.validateEmailId);
            flag = false;
        } else
        if("".equals(view.confirmEmail))
        {
            view.errorMessage = "Confirm email";
            s = view.getString(R.string.validateConfirmEmailId);
            flag = false;
        } else
        if("".equals(view.postalCode))
        {
            view.errorMessage = "ZIP/Postal Code required";
            s = view.getString(R.string.validatePostalCode);
            flag = false;
        } else
        if("".equals(view.password))
        {
            view.errorMessage = "Password required";
            s = view.getString(R.string.validatePassword);
            flag = false;
        } else
        if("".equals(view.confirmPassword))
        {
            view.errorMessage = "Confirm password";
            s = view.getString(R.string.validateConfirmPassword);
            flag = false;
        } else
        // At least 7 characters without spaces, containing a letter and a digit
        if(!Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])(?=[^\\s]+$).{7,}$", view.password))
        {
            // Reached only when all fields are filled. For example "abc1234" passes, "abcdefg"
            // fails for lacking a digit, and "abc 1234" fails for the space.
            view.errorMessage = null;
            // Unlike the other failures, this message text is not taken from a string resource.
            s = "Passwords must be at least 7 characters, with no spaces and must include both letters and numbers";
            flag = false;
        } else
        {
            flag = true;
            s = "";
        }
        if(!flag)
        {
            view.messages.addMessage(s);
        }
        return flag;
    }

    /**
     * Switches clickable, focusable and focusable-in-touch-mode together, so a locked field cannot
     * gain focus by tap or by keyboard. The checkbox, the submit button and the checkbox row
     * follow the same flag.
     */
    public final void setFormEnabled(boolean flag)
    {
        emailEdit.setClickable(flag);
        nameEdit.setClickable(flag);
        confirmEmailEdit.setClickable(flag);
        passwordEdit.setClickable(flag);
        confirmPasswordEdit.setClickable(flag);
        postalCodeEdit.setClickable(flag);
        emailEdit.setFocusable(flag);
        nameEdit.setFocusable(flag);
        confirmEmailEdit.setFocusable(flag);
        passwordEdit.setFocusable(flag);
        confirmPasswordEdit.setFocusable(flag);
        postalCodeEdit.setFocusable(flag);
        emailEdit.setFocusableInTouchMode(flag);
        nameEdit.setFocusableInTouchMode(flag);
        confirmEmailEdit.setFocusableInTouchMode(flag);
        passwordEdit.setFocusableInTouchMode(flag);
        confirmPasswordEdit.setFocusableInTouchMode(flag);
        postalCodeEdit.setFocusableInTouchMode(flag);
        emailEdit.setFocusableInTouchMode(flag);
        nameEdit.setFocusableInTouchMode(flag);
        rememberCheckBox.setEnabled(flag);
        ((Button)findViewById(R.id.create_account_submit_btn)).setEnabled(flag);
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.chkbox_rlLayout);
        linearlayout.setClickable(flag);
        linearlayout.setFocusable(flag);
        linearlayout.setFocusableInTouchMode(flag);
    }

    public void onCreate(Bundle bundle)
    {
        // Assigned before super.onCreate, so the field is already set while BaseView.onCreate
        // runs.
        context = this;
        super.onCreate(bundle);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slidein_activity_up, R.anim.slideout_activity_up);
        setContentView(R.layout.create_account);
        Button button = (Button)findViewById(R.id.create_account_submit_btn);
        nameEdit = (EditText)findViewById(R.id.name_edit);
        emailEdit = (EditText)findViewById(R.id.emailId_edit);
        confirmEmailEdit = (EditText)findViewById(R.id.confirmemailId_edit);
        passwordEdit = (EditText)findViewById(R.id.password_edit);
        confirmPasswordEdit = (EditText)findViewById(R.id.confirmpassword_edit);
        postalCodeEdit = (EditText)findViewById(R.id.postalcode_edit);
        rememberCheckBox = (CheckBox)findViewById(R.id.rememberemailwhileacccreationchkbox);
        // The whole row around the checkbox takes the tap, not only the box itself.
        findViewById(R.id.chkbox_rlLayout).setOnClickListener(new RememberToggleListener(this));
        TextView privacyPolicyText = (TextView)findViewById(R.id.CreateAcc_privacy_policy);
        TextView returnPolicyText = (TextView)findViewById(R.id.CreateAcc_return_policy);
        TextView termsText = (TextView)findViewById(R.id.CreateAcc_terms_conditions);
        privacyPolicyText.setOnClickListener(new CreateAccountPrivacyPolicyLinkListener(this));
        returnPolicyText.setOnClickListener(new CreateAccountReturnPolicyLinkListener(this));
        termsText.setOnClickListener(new TermsLinkListener(this));
        InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard tied to these fields when the screen first appears.
        inputmethodmanager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        inputmethodmanager.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
        inputmethodmanager.hideSoftInputFromWindow(confirmEmailEdit.getWindowToken(), 0);
        inputmethodmanager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        inputmethodmanager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
        inputmethodmanager.hideSoftInputFromWindow(postalCodeEdit.getWindowToken(), 0);
        button.setOnClickListener(new SubmitAccountListener(this));
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // The slide-down animation plays right after finish, so the exit reverses the entry
        // animation from onCreate.
        if(i == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.slidein_activity_down, R.anim.slideout_activity_down);
            return true;
        }
        // The search key is consumed and does nothing on this screen.
        if(i == KeyEvent.KEYCODE_SEARCH)
        {
            return true;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }

    protected void onResume()
    {
        // If the app is exiting, this screen closes as soon as it comes back to the foreground.
        // super.onResume is still called, because Android requires it even when finishing.
        if(AppSession.getInstance().isExiting())
        {
            finish();
        }
        super.onResume();
    }

    /**
     * Returns true without adding items; the two menu methods below also consume every call
     * without acting.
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

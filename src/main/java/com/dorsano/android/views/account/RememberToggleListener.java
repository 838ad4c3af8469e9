package com.dorsano.android.views.account;

import android.view.View;

/**
 * Lets a tap on the attached view flip the remember check box, which is read on submit.
 */
final class RememberToggleListener implements View.OnClickListener {

    private CreateAccountView createAccountView;

    /**
     * Creates the listener.
     *
     * @param createAccountView View to which Button belongs.
     */
    RememberToggleListener(CreateAccountView createAccountView) {
        this.createAccountView = createAccountView;
    }

    /**
     * Toggles CheckBox.
     */
    @Override
    public final void onClick(View view) {
        createAccountView.rememberCheckBox.toggle();
    }
}

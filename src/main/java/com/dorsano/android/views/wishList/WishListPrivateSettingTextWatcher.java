/*
 * Enables the done button of WishListPrivateSetting only while both the first and last name fields
 * are non-empty.
 */
package com.dorsano.android.views.wishList;

import android.text.Editable;
import android.text.TextWatcher;

final class WishListPrivateSettingTextWatcher implements TextWatcher
{
	WishListPrivateSetting settings;
	
	WishListPrivateSettingTextWatcher(WishListPrivateSetting settings)
	{
		this.settings = settings;
	}

	public final void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
	{
		// Checks both fields on every change, whichever one fired; a filled first name with an
		// empty last name keeps the button disabled.
		if(settings.firstNameField.getText().toString().length() != 0 && settings.lastNameField.getText().toString().length() != 0)
		{
			settings.doneButton.setEnabled(true);
		}
		else
		{
			settings.doneButton.setEnabled(false);
		}
	}

	public final void afterTextChanged(Editable arg0) {}

	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
}

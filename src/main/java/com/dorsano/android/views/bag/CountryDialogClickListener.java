package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsano.android.R;

final class CountryDialogClickListener implements DialogInterface.OnClickListener
{
    private ShowCountryDialogListener owner;

    CountryDialogClickListener(final ShowCountryDialogListener listener)
    {
        owner = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // The tapped index is kept as countryIndex, and the label is mapped through countryMap to
        // the country code. country must be non-null for the checks below.
        owner.view.countryIndex = which;
        owner.view.country =
            (String) owner.view.countryMap.map.get(owner.adapter.getItem(which));
        final TextView selectCountry2 =
            (TextView) owner.view.findViewById(R.id.Country_alert);
        selectCountry2.setText((CharSequence) owner.adapter.getItem(which));
        // Outside US and CA, the shipping choice is hidden with different-shipping checked, a
        // free-text state shows, and the zip allows up to 10 letters or digits.
        if (!owner.view.country.equalsIgnoreCase("US")
            && !owner.view.country.equalsIgnoreCase("CA")) {
            owner.view.zipField.setText("");
            owner.view.findViewById(R.id.sameShipLay).setVisibility(View.GONE);
            owner.view.findViewById(R.id.diffShipLay).setVisibility(View.GONE);
            owner.view.diffShipCheckBox.setChecked(true);
            owner.view.findViewById(R.id.EditStateAlertlayout).setVisibility(View.VISIBLE);
            final EditText stateField =
                (EditText) owner.view.findViewById(R.id.EditState_alert);
            // billingState takes the state field's text at the moment of selection.
            owner.view.billingState = stateField.getText().toString();
            owner.view.zipField.setInputType(InputType.TYPE_CLASS_TEXT);
            owner.view.zipField.setKeyListener(TextKeyListener.getInstance());
            final InputFilter[] FilterArray =
                new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
            owner.view.zipField.setFilters(FilterArray);
        } else {
            owner.view.zipField.setText("");
            owner.view.findViewById(R.id.sameShipLay).setVisibility(View.VISIBLE);
            owner.view.findViewById(R.id.diffShipLay).setVisibility(View.VISIBLE);
            owner.view.sameShipCheckBox.setChecked(true);
            owner.view.findViewById(R.id.EditStateAlertlayout).setVisibility(View.GONE);
            owner.view.zipField.setInputType(InputType.TYPE_CLASS_NUMBER);
            owner.view.zipField.setKeyListener(
                    DigitsKeyListener.getInstance("0123456789"));
            final InputFilter[] FilterArray =
                new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(5);
            owner.view.zipField.setFilters(FilterArray);
        }
        // CA runs after the branch above and overrides it. The choice is hidden,
        // different-shipping is checked, and the zip takes up to 10 letters or digits.
        if (owner.view.country.equalsIgnoreCase("CA")) {
            owner.view.zipField.setText("");
            owner.view.zipField.setInputType(InputType.TYPE_CLASS_TEXT);
            owner.view.zipField.setKeyListener(TextKeyListener.getInstance());
            owner.view.findViewById(R.id.sameShipLay).setVisibility(View.GONE);
            owner.view.findViewById(R.id.diffShipLay).setVisibility(View.GONE);
            owner.view.diffShipCheckBox.setChecked(true);
            final InputFilter[] lengthFilters =
                new InputFilter[1];
            lengthFilters[0] = new InputFilter.LengthFilter(10);
            owner.view.zipField.setFilters(lengthFilters);
            owner.view.findViewById(R.id.EditStateAlertlayout).setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}

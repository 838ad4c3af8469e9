/*
 * Base Activity with shared behaviour for subclasses. Touches hide the keyboard, the options menu
 * is rebuilt through AppUtils each time it is prepared, and the search key opens SearchView.
 * sourceName is passed both to menu setup and as the "from" extra.
 */
package com.dorsano.android.views.common;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.dorsano.android.views.shop.SearchView;

import unnamed.AppUtils;

public class BaseView
        extends Activity
        implements View.OnClickListener, View.OnTouchListener {

    public BaseView() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        AppUtils.hideKeyboard(this, view);
        // Returning false leaves the touch to the view's own handling after the keyboard is
        // hidden.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops items from piling up, since this runs each time the menu is
        // prepared.
        menu.clear();
        AppUtils.setupMenu(this, menu, sourceName);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        AppUtils.handleMenuItem(this, menuitem);
        // Reports every item as handled, so none reaches the default handling.
        return true;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        if (i == KeyEvent.KEYCODE_SEARCH) {
            Intent intent = new Intent(this, SearchView.class);
            intent.putExtra("from", sourceName);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(i, keyevent);
        }
    }

    /**
     * Stays null unless assigned, and is passed on unchanged.
     */
    public String sourceName;
}

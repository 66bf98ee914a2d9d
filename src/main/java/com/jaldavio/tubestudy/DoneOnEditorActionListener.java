/*
 * Hides the soft keyboard when the keyboard's done action is pressed in a text field and consumes
 * that action. Every other action is left to the default handling.
 */
package com.jaldavio.tubestudy;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Al pulsar "hecho" en el teclado lo oculta.
 */
class DoneOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The input service comes from the view's own context and is closed for the window
            // that holds this view.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}

/*
 * Runnable that focuses the nickname field and opens the keyboard for it.
 */
package com.solralix.onebaby.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowSoftInputRunnable implements Runnable {
    final UserInfoFragment.NickNameEditListener owner;
    final EditText editText;

    ShowSoftInputRunnable(UserInfoFragment.NickNameEditListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    public void run() {
        editText.requestFocus();
        // Gets the input method service from the activity of the edit listener's fragment. The
        // fragment must still be attached when this runs.
        InputMethodManager inputMethodManager = (InputMethodManager) owner.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }
}

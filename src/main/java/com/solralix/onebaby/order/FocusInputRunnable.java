/*
 * Runnable that moves focus to the add-address receiver field and asks the input method to show
 * the keyboard for it.
 */
package com.solralix.onebaby.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusInputRunnable implements Runnable {
    final AddAddressFragment owner;

    FocusInputRunnable(AddAddressFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.receiverInput.requestFocus();
        // Focus is requested even without an activity, but the keyboard call needs one to get the
        // input method service, so it is skipped then.
        if (owner.getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) owner
                    .getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(owner.receiverInput, 0);
        }
    }
}

/*
 * Click handler for the add-address screen whose onClick does nothing; setting it still makes the
 * view take taps.
 */
package com.solralix.onebaby.order;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final AddAddressFragment owner;

    EmptyClickListener(AddAddressFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // 点击时不做任何处理
    }
}

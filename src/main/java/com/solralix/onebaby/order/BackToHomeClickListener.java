/*
 * Back button handler for the address list. It opens the home activity in a new task, carrying the
 * fragment's show_fragment_sign, and does nothing once the fragment has no activity.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.HomeActivity;

class BackToHomeClickListener implements View.OnClickListener {
    final AddressListFragment owner;

    BackToHomeClickListener(AddressListFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.getActivity() != null) {
            Intent i = new Intent(owner.getActivity(), HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("show_fragment_sign", owner.showFragmentSign);
            owner.startActivity(i);
        }
    }
}

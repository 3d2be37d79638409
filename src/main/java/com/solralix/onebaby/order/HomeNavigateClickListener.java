/*
 * Back button handler for the web page. It opens the home activity in a new task with the
 * fragment's show_fragment_sign. WebFragment installs it only when the sign is above 0.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.HomeActivity;

class HomeNavigateClickListener implements View.OnClickListener {
    final WebFragment owner;

    HomeNavigateClickListener(WebFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_fragment_sign", owner.showFragmentSign);
        owner.startActivity(intent);
    }
}

/*
 * Login callback behind the order list entry. The Intent is built and started from owner.owner,
 * the object the OrderClickListener holds. That object must still return an activity from
 * getActivity when the callback fires.
 */
package com.solralix.onebaby.order;

import android.content.Intent;

import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.common.LoginGate;

class OrderListLoginCallback implements LoginGate.LoginCallback {
    final OrderClickListener owner;

    OrderListLoginCallback(OrderClickListener owner) {
        this.owner = owner;
    }

    /**
     * After login, opens UserActivity with "fragment_name" set to "order_manager_fragment".
     */
    public void onLoggedIn() {
        Intent intent = new Intent(owner.owner.getActivity(), UserActivity.class);
        intent.putExtra("fragment_name", "order_manager_fragment");
        owner.owner.startActivity(intent);
    }
}

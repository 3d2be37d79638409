/*
 * Handles a tap in PopActivity by opening UserActivity on its order-commodity fragment for the
 * current order. The order id and the fragment sign go in a bundle, then the popup closes.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PopOrderClickListener implements View.OnClickListener {
    final PopActivity activity;
    PopOrderClickListener(PopActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserActivity.class);
        Bundle bundle = new Bundle();
        // Concatenating with "" turns the order id into a string whatever its type, so a null id
        // arrives as the text null.
        bundle.putString("orderId",activity.orderInfo.getOrderId()+"");
        bundle.putInt("show_fragment_sign",activity.showFragmentSign);
        intent.putExtra(UserActivity.FRAGMENT_NAME_EXTRA,UserActivity.ORDER_COMMODITY_FRAGMENT);
        intent.putExtra("bundle",bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}

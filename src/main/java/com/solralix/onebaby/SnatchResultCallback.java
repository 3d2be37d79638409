/*
 * Handles the reply to a snatch payment on the pay screen. A 200 reply whose attachment carries a
 * non-empty "numbers" array opens PaySuccessProActivity with the commodity, those numbers as
 * strings and the fragment sign. A failed reply or an empty number list shows the fail dialog
 * instead.
 */
package com.solralix.onebaby;

import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.BaseObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SnatchResultCallback extends AjaxCallback<BaseObjectRequest> {
    final PayActivity activity;

    SnatchResultCallback(PayActivity activity) {
        this.activity = activity;
    }

    public void callback(String url, BaseObjectRequest response, AjaxStatus error) {
        super.callback(url, response, error);
        // Any code other than 200 counts as a failed snatch, and that code (-1 without a reply) is
        // passed to the fail dialog.
        if (response == null || response.getStatus() != 200) {
            activity.showSnatchFailDialog(response != null ? response.getStatus() : -1);
        } else {
            JSONObject object = response.getAttachment();
            // A 200 reply without an attachment neither opens the success screen nor shows the
            // fail dialog.
            if (object != null){
                ArrayList<String> luckNums = new ArrayList<String>();
                JSONArray nums = object.optJSONArray("numbers");
                if (nums != null && nums.length() > 0){
                    // Each entry is read with optString, so non-string values are kept in their
                    // string form.
                    for (int i=0;i<nums.length();i++){
                        luckNums.add(nums.optString(i));
                    }
                }
                if (luckNums.size() > 0){
                    Intent intent = new Intent(activity, PaySuccessProActivity.class);
                    intent.putExtra("snatch_commodity", activity.commodity);
                    intent.putExtra("snatch_num_list", luckNums);
                    intent.putExtra("show_fragment_sign", activity.showFragmentSign);
                    activity.startActivity(intent);
                }else{
                    // An empty or missing "numbers" array counts as a failure and passes status
                    // 200 to the fail dialog.
                    activity.showSnatchFailDialog(response.getStatus());
                }
            }
        }
    }
}

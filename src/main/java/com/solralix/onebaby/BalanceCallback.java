/*
 * Handles the balance reply on the pay screen. It hides the progress dialog, stores and shows the
 * balance, then enables or disables the balance payment option against the count typed in
 * currentCount. When the balance cannot be used, it falls back to a payment channel switched on in
 * AppConfigRequest.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.AppConfigRequest;

import org.json.JSONObject;

class BalanceCallback extends AjaxCallback<BaseObjectRequest>{
	final PayActivity activity;
	
	BalanceCallback(PayActivity activity){
		this.activity=activity;
	}

	@Override
	public void callback(String url, BaseObjectRequest data, AjaxStatus error) {
		super.callback(url, data, error);
		// The dialog is dismissed first, so every outcome below, success or failure, ends with it
		// hidden.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
    	  activity.progressDialog.dismiss();
		}
	  if (data != null && data.getStatus() == 200) {
		  JSONObject json = data.getAttachment();
          // optInt gives 0 when the "balance" field is missing, which takes the zero-balance path
          // below.
          activity.balance = json.optInt("balance");
          activity.userBalance.setText(OneBabyApplication.appResources.getString(R.string.current_balance) + activity.balance);
          // A zero or negative balance greys out and unchecks the balance option before any count
          // check, so the typed count is not read on this path.
          if (activity.balance <= 0) {
        	  activity.yuEPay.setAlpha(0.5f);
        	  activity.yuECheck.setChecked(false);
              activity.yuECheck.setClickable(false);
              activity.yuEPay.setClickable(false);
        	  // Fallback order: channel 1 checks zhifuPayCheck, otherwise channel 2 checks
        	  // weixinPayCheck. Neither fires when weixin is already checked, and with both flags
        	  // at 0 nothing is selected.
        	  if (AppConfigRequest.hasPayChannel1 != 0 && !activity.weixinPayCheck.isChecked()) {
                  activity.zhifuPayCheck.setChecked(true);
        	  } else if (AppConfigRequest.hasPayChannel2 != 0 && !activity.weixinPayCheck.isChecked()) {
                  activity.weixinPayCheck.setChecked(true);
        	  }
              return;
          }
          int curCount = 0;
          // An empty or missing field counts as 0, which passes the balance check below for any
          // positive balance.
          if(activity.currentCount != null && activity.currentCount.getText() != null && activity.currentCount.getText().toString().length() > 0) {
              curCount = Integer.parseInt(activity.currentCount.getText().toString());
          }
          // From 5 up, the balance is compared with 5 rather than with the count: count 8 with
          // balance 6 enables balance payment, while balance 4 disables it.
          if (curCount >= 5) {
              if(activity.balance < 5) {
            	  activity.setPayEnabled(false);
            	  if (AppConfigRequest.hasPayChannel1 != 0 && !activity.weixinPayCheck.isChecked()) {
                      activity.zhifuPayCheck.setChecked(true);
            	  } else if (AppConfigRequest.hasPayChannel2 != 0 && !activity.weixinPayCheck.isChecked()) {
                      activity.weixinPayCheck.setChecked(true);
            	  }
              } else {
                  activity.yuEPay.setAlpha(1);
                  activity.yuECheck.setClickable(true);
                  activity.yuEPay.setClickable(true);
              }
          } else {
              // Below 5 the balance must cover the count: count 3 needs a balance of 3 or more, so
              // balance 2 disables balance payment.
              if (activity.balance < curCount) {
            	  activity.setPayEnabled(false);
            	  if (AppConfigRequest.hasPayChannel1 != 0 && !activity.weixinPayCheck.isChecked()) {
                      activity.zhifuPayCheck.setChecked(true);
            	  } else if (AppConfigRequest.hasPayChannel2 != 0 && !activity.weixinPayCheck.isChecked()) {
                      activity.weixinPayCheck.setChecked(true);
            	  }
              } else {
            	  activity.yuEPay.setAlpha(1);
            	  activity.yuECheck.setClickable(true);
            	  activity.yuEPay.setClickable(true);
              }
          }
      } else {
          // A failed or null reply treats the balance as unusable, like a zero balance.
          // activity.balance keeps its previous value.
          activity.yuEPay.setAlpha(0.5f);
          activity.yuECheck.setChecked(false);
          activity.yuECheck.setClickable(false);
          activity.yuEPay.setClickable(false);
          if (AppConfigRequest.hasPayChannel1 != 0 && !activity.weixinPayCheck.isChecked()) {
              activity.zhifuPayCheck.setChecked(true);
          } else if (AppConfigRequest.hasPayChannel2 != 0 && !activity.weixinPayCheck.isChecked()) {
              activity.weixinPayCheck.setChecked(true);
          }
          return;
      } 
		
	}
	

}

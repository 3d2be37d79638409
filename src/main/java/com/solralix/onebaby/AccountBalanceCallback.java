/*
 * Handles the balance reply for AccountDetialActivity: on a status-200 reply it reads the balance,
 * stores it on the shared user profile, and shows it in goldText as a styled string made of two
 * resource strings around the number. Any other reply, or an error, leaves the profile and
 * goldText unchanged.
 */
package com.solralix.onebaby;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.net.BaseObjectRequest;

class AccountBalanceCallback extends AjaxCallback<BaseObjectRequest> {

	final AccountDetialActivity activity;
	
	AccountBalanceCallback(AccountDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String tag, BaseObjectRequest response, AjaxStatus error) {
		super.callback(tag, response, error);
		if (response != null && response.getStatus() == 200) {

			// optInt gives 0 when the attachment has no balance key, so such a reply stores and
			// shows 0.
			int current = response.getAttachment().optInt("balance");
			OneBabyApplication.userProfile.setBalance(current);
			String currentStr = OneBabyApplication.appResources
					.getString(R.string.current_balance)
					+ current + OneBabyApplication.appResources.getString(R.string.certificate);
			SpannableString currentString = new SpannableString(
					currentStr);
			// Both spans run from index 5 up to, not including, the last three characters; for a
			// 12-character string that is [5, 9).
			currentString.setSpan(
					new ForegroundColorSpan(
							OneBabyApplication.appResources.getColor(R.color.app_theme_red)),
					5,
					currentStr.length() - 3,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			currentString.setSpan(new AbsoluteSizeSpan(
					CommonUtils.dipToPx(OneBabyApplication.instance, 20.0f)), 5,
					currentStr.length() - 3,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

			activity.goldText.setText("");
			activity.goldText.setText(currentString);
		}
	}
}

/*
 * Watches the phone input. While text is present, it colours the input line red, shows a label
 * repeating the number with spaces inserted, and shows the bottom line. Empty text hides the label
 * and bottom line and restores the divider colour.
 */
package com.solralix.onebaby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneNumberWatcher implements TextWatcher {

	final LoginActivity activity;
	PhoneNumberWatcher(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//show the bottom red line
		if (s != null && s.length() > 0) {
			activity.inputLine.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
			activity.mobileNumLabel.setVisibility(View.VISIBLE);
			StringBuilder stringBuilder = new StringBuilder(s.toString());
			// Spaces go after the 3rd and 7th digit. The second index is 8 because the first space
			// shifted the text by one. For example, 13812345678 becomes 138 1234 5678. A 7-digit
			// input such as 1381234 becomes 138 1234 with no trailing space.
			if(stringBuilder.length() > 3) {
				stringBuilder.insert(3, " ");
			}
			if(stringBuilder.length() > 8) {
				stringBuilder.insert(8, " ");
			}
			activity.mobileNumLabel.setText(stringBuilder.toString());
			activity.inputBottomLine.setVisibility(View.VISIBLE);
		}else{
			activity.inputBottomLine.setVisibility(View.GONE);
			activity.inputLine.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.app_theme_divider));
			activity.mobileNumLabel.setVisibility(View.GONE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}

/*
 * Shows the winner of a drawn issue in SnatchRuleActivity. On a 200 reply it stores the snapshot
 * as snatchInfo, loads the winner's head image with Picasso, fills the nick, masked mobile, vote
 * count, draw time and lucky number views, then asks for the user's luck numbers. Any other reply
 * leaves the views as they are.
 */
package com.solralix.onebaby;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

class SnatchRuleWinnerCallback extends AjaxCallback<GoodsOrderResponse> {

	final SnatchRuleActivity activity;

	SnatchRuleWinnerCallback(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String tag, GoodsOrderResponse response, AjaxStatus error) {
		super.callback(tag, response, error);

		if (response != null && response.getStatus() == 200) {
			activity.snatchInfo = response.getSnapshot();
			// The image width is a quarter of the screen width; a 1080-pixel screen asks for 270.
			String headUrl = CommonUtils.buildWidthPictureUrl(activity.snatchInfo
					.getLuckyRecord().getWinner().getHead(),
					OneBabyApplication.screenWidth / 4, ".jpg");
			// default_head shows until the image loads, and the app's shared circleTransformation
			// is applied to the result.
			com.squareup.picasso.Picasso.with(OneBabyApplication.instance).load(headUrl)
					.placeholder(R.drawable.default_head)
					.transform(OneBabyApplication.circleTransformation).into(activity.luckUserHead);

			String userNick = activity.snatchInfo.getLuckyRecord().getWinner()
					.getNick();
			String luckNick = null;

			// A null or empty nick is shown as the unknown-user text after the same prefix.
			if (userNick != null && userNick.length() > 0) {
				luckNick = OneBabyApplication.appResources
						.getString(R.string.win_user)
						+ activity.snatchInfo.getLuckyRecord().getWinner().getNick();
			} else {
				luckNick = OneBabyApplication.appResources
						.getString(R.string.win_user)
						+ OneBabyApplication.appResources
								.getString(R.string.unknown_user);
			}
			
			String address = activity.snatchInfo.getLuckyRecord().getAddress();
			
			// A non-empty address is appended in parentheses, giving prefix + nick + "(" + address
			// + ")".
			if(address != null && address.length() > 0){
				luckNick += "(" + address + ")";
			}
			
			activity.luckUserNick.setText(luckNick);
			activity.luckUserMobile
					.setText(OneBabyApplication.appResources
							.getString(R.string.win_user_tel)
							+ CommonUtils.maskPhoneNumber(activity.snatchInfo
									.getLuckyRecord().getWinner().getMobile()));

			activity.luckUserPool.setText(OneBabyApplication.appResources
					.getString(R.string.win_pool)
					+ activity.snatchInfo.getLuckyRecord().getVoteNum());

			activity.luckUserTime.setText(OneBabyApplication.appResources
					.getString(R.string.win_snatch_time)
					+ CommonUtils.formatDateTimeWithSeconds(activity.snatchInfo
							.getRealKickTime()));

			String luckNum = OneBabyApplication.appResources
					.getString(R.string.win_snatch_luck_num)
					+ activity.snatchInfo.getLuckyRecord().getLuckyNumber();
			SpannableString luckString = new SpannableString(luckNum);
			// Colouring starts at the prefix length, so only the appended lucky number takes
			// app_theme_red; a 5-character prefix and number 10000007 colour indices 5 to 13.
			luckString
					.setSpan(new ForegroundColorSpan(
							OneBabyApplication.appResources
									.getColor(R.color.app_theme_red)),
							OneBabyApplication.appResources
									.getString(R.string.win_snatch_luck_num)
									.length(), luckNum.length(),
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			activity.luckUserNum.setText(luckString);
			
			// The luck numbers are requested only after a winner has been shown.
			activity.loadMyLuckNumbers(-1);
		}
	}
}

/*
 * Polls an issue's order snapshot for CommodityDetailActivity. On a 200 reply whose snapshot is
 * drawn, it stops the countdown and shows the award; otherwise it cancels the retry tasks still
 * listed in pendingTasks and posts a new one to run after 10 seconds, adding it to that list so
 * the next reply can cancel it. Other replies post no retry.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.view.CountdownView;

class CommodityDetailLoadCallback extends AjaxCallback<GoodsOrderResponse> {

	final CommodityDetailActivity activity;
	final CountdownView countdownView;
	final String issueId;

	CommodityDetailLoadCallback(CommodityDetailActivity activity,
			CountdownView countdownView, String issueId) {
		this.activity = activity;
		this.countdownView = countdownView;
		this.issueId = issueId;
	}

	@Override
	public void callback(String tag, GoodsOrderResponse response, AjaxStatus error) {
		super.callback(tag, response, error);

		if (response != null && response.getStatus() == 200) {
			if (response.getSnapshot().getStatus() == LotteryIssue.STATUS_DRAWN) {
				countdownView.stop(activity);
				activity.displayAwardInfo(countdownView, response.getSnapshot());
			} else {

				// Old tasks are removed from the handler but stay in pendingTasks.
				for (int i = 0; i < activity.pendingTasks.size(); i++) {
					activity.handler.removeCallbacks(activity.pendingTasks
							.get(i));
				}

				// Uses the issue id given to the constructor, not the reply's tag.
				CommodityDetailActivity.CommodityDetailRetryTask task = activity.new CommodityDetailRetryTask(
						countdownView, this.issueId);
				activity.handler.postDelayed(task, 10 * 1000);

				activity.pendingTasks.add(task);
			}
		}
	}
}

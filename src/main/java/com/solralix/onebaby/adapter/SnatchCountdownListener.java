/*
 * Countdown callback shared by the rows of one BabyListAdapter.
 */
package com.solralix.onebaby.adapter;

import com.solralix.onebaby.entity.CountDownTimer;

/**
 * 列表中某期倒计时结束：通知页面并重新获取该期信息
 */
class SnatchCountdownListener implements CountDownTimer.Callback {

	final BabyListAdapter adapter;

	SnatchCountdownListener(BabyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFinish(String snatchId) {
		// The page is notified before the reload of that issue starts.
		adapter.itemCallback.onCountdownEnd(snatchId);
		adapter.loadSnatchInfo(snatchId);
	}
}

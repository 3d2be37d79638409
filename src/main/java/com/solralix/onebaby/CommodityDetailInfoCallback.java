/*
 * Stores the issue fetched by id in activity.issue and then requests its vote list.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

/**
 * 海报进入商品详情时取得该期信息，再加载参与记录
 */
class CommodityDetailInfoCallback extends AjaxCallback<GoodsOrderResponse> {

	final CommodityDetailActivity activity;

	CommodityDetailInfoCallback(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String tag, GoodsOrderResponse response, AjaxStatus error) {
		super.callback(tag, response, error);
		// On a null response or a status other than 200, nothing is stored and no vote list is
		// loaded.
		if (response != null && response.getStatus() == 200) {
			activity.issue = response.getSnapshot();
			activity.loadVoteList();
		}
	}
}

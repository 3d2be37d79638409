/*
 * Share panel for one issue: onCreate builds the share text from the goods name and issue number
 * and binds a click listener to each platform button and to back and close. Each shareX method
 * only logs and sets that text on the Umeng service; posting happens in doServerShare, whose
 * result goes to SnatchShareResultListener. shareContent is fixed at creation, so every platform
 * gets the same text.
 */
package com.solralix.onebaby;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.query.ViewFinder;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.entity.LotteryIssue;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享面板：QQ、QQ空间、微信、朋友圈，经友盟分享发出
 */
public class SnatchShareActivity extends Activity {

	private static final String TAG = "SnatchShareActivity";

	private UMSocialService shareService;

	//分享内容
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_snatch_share);
		// The "snatch" extra must carry a LotteryIssue with its goods set, or building the share
		// text fails.
		LotteryIssue snatchInfo = (LotteryIssue) getIntent().getSerializableExtra("snatch");
		shareContent = String.format(OneBabyApplication.appResources.getString(R.string.share_content), snatchInfo.getGoods().getName(), snatchInfo.getIssueNumber());
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		ViewFinder viewFinder = new ViewFinder(this);
		viewFinder.id(R.id.back).clicked(new SnatchShareBackClickListener(this));
		viewFinder.id(R.id.share_close).clicked(new SnatchShareCloseClickListener(this));
		viewFinder.id(R.id.share_qq).clicked(new SnatchShareQqClickListener(this));
		viewFinder.id(R.id.share_qzone).clicked(new SnatchShareQzoneClickListener(this));
		viewFinder.id(R.id.share_weixin).clicked(new SnatchShareWeixinClickListener(this));
		viewFinder.id(R.id.share_weixin_circle).clicked(new SnatchShareWeixinCircleClickListener(this));
	}

	public void shareQq() {
		LogUtils.logDebug(TAG, "share to QQ");
		shareService.setShareContent(shareContent);
	}

	public void shareQzone() {
		LogUtils.logDebug(TAG, "share to Qzone");
		shareService.setShareContent(shareContent);
	}

	public void shareWeixin() {
		LogUtils.logDebug(TAG, "share to WeChat");
		shareService.setShareContent(shareContent);
	}

	public void shareWeixinCircle() {
		LogUtils.logDebug(TAG, "share to WeChat moments");
		shareService.setShareContent(shareContent);
	}

	/**
	 * 发出分享，结果由 SnatchShareResultListener 接收
	 */
	public void doServerShare(SHARE_MEDIA platform) {
		// This activity is the context the post is made from; platform picks the target.
		shareService.postShare(this, platform, new SnatchShareResultListener(this));
	}
}

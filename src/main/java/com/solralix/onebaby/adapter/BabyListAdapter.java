/*
 * List adapter for the user's issues, one row per LotteryIssue with icon, name, issue number,
 * participation count and a state area. getView reuses rows through BabyViewHolder and fills the
 * state area by status: a progress bar while ongoing, a live countdown while the draw time is
 * ahead, the winner once drawn, otherwise a waiting text. When a row's countdown ends,
 * SnatchCountdownListener tells the page through ItemCallback and then calls loadSnatchInfo, whose
 * callback replaces that issue in the list.
 */
package com.solralix.onebaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.CountDownTimer;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的夺宝列表：商品、期号、进度/倒计时/获奖者和我的参与人次
 */
public class BabyListAdapter extends BaseAdapter {

	/**
	 * 某期倒计时结束时回调
	 */
	public interface ItemCallback {
		void onCountdownEnd(String gid);
	}

	Context context;
	List<LotteryIssue> items;
	ItemCallback itemCallback;

	public BabyListAdapter(Context context, ArrayList<LotteryIssue> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Must be set before any countdown can end, because SnatchCountdownListener calls it without a
	 * check.
	 */
	public void setItemCallback(ItemCallback itemCallback) {
		this.itemCallback = itemCallback;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BabyViewHolder holder;
		LotteryIssue snatch = items.get(position);
		// Views are looked up once per inflated row and cached in its tag.
		if (convertView == null) {
			holder = new BabyViewHolder();
			convertView = View.inflate(context, R.layout.one_baby_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.baby_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.baby_item_name);
			holder.issue = (TextView) convertView.findViewById(R.id.baby_item_issue);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.baby_item_progress);
			holder.countdown = (CountDownTimer) convertView.findViewById(R.id.baby_item_countdown);
			holder.state = (TextView) convertView.findViewById(R.id.baby_item_state);
			holder.myCount = (TextView) convertView.findViewById(R.id.baby_item_my_count);
			convertView.setTag(holder);
		} else {
			holder = (BabyViewHolder) convertView.getTag();
		}
		// 复用的行先停掉上一期的倒计时
		holder.countdown.stop();
		// The icon is requested at a quarter of the screen width.
		String url = CommonUtils.buildWidthPictureUrl(snatch.getGoods().getIcon(), OneBabyApplication.screenWidth / 4, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(url).placeholder(R.drawable.default_head_icon).into(holder.icon);
		holder.name.setText(snatch.getGoods().getName());
		holder.issue.setText(String.format(OneBabyApplication.appResources.getString(R.string.issue_desc), snatch.getIssueNumber()));
		holder.myCount.setText(OneBabyApplication.appResources.getString(R.string.join_snatch_ticket) + snatch.getMyVoteAmount()
				+ OneBabyApplication.appResources.getString(R.string.join_snatch_unit));
		// Both optional views are hidden first so a reused row doesn't keep the previous issue's
		// state.
		holder.progress.setVisibility(View.GONE);
		holder.countdown.setVisibility(View.GONE);
		if (snatch.getStatus() == LotteryIssue.STATUS_ONGOING) {
			//进行中
			holder.progress.setVisibility(View.VISIBLE);
			// Progress in thousandths: 30 joined of 120 tickets gives 250.
			holder.progress.setProgress(snatch.getJoinedCount() * 1000 / snatch.getTicketCount());
			holder.state.setText(String.format(OneBabyApplication.appResources.getString(R.string.has_been_involved), snatch.getJoinedCount())
					+ "  " + String.format(OneBabyApplication.appResources.getString(R.string.total_required), snatch.getTicketCount()));
		} else if (snatch.getStatus() == LotteryIssue.STATUS_COUNTDOWN && snatch.getCountdown() > System.currentTimeMillis()) {
			//揭晓倒计时
			holder.state.setText(OneBabyApplication.appResources.getString(R.string.baby_publish_soon));
			// A countdown issue whose end time has already passed skips this branch and, not being
			// drawn, gets the waiting text.
			holder.countdown.setVisibility(View.VISIBLE);
			// The issue id comes back in onFinish, telling the listener which issue to reload.
			holder.countdown.setSnatchId(snatch.getIssueId());
			holder.countdown.setEndTime(snatch.getCountdown());
			holder.countdown.startNow(new SnatchCountdownListener(this));
		} else if (snatch.getStatus() == LotteryIssue.STATUS_DRAWN) {
			//已揭晓
			holder.state.setText(OneBabyApplication.appResources.getString(R.string.snatch_luck_user)
					+ snatch.getLuckyRecord().getWinner().getNick() + "  "
					+ OneBabyApplication.appResources.getString(R.string.luck_snatch_num) + snatch.getLuckyRecord().getLuckyNumber());
		} else {
			holder.state.setText(OneBabyApplication.appResources.getString(R.string.wait_sscai));
		}
		// A new listener on each bind ties the click to the issue now shown in this row.
		convertView.setOnClickListener(new SnatchClickListener(this, snatch));
		return convertView;
	}

	/**
	 * 重新获取某一期的信息，替换列表中的该期
	 */
	void loadSnatchInfo(String snatchId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", snatchId);
		String url = CommonUtils.buildUrl(params, "http://api.shopapp.example/goodsissue/get");
		// A fresh ViewFinder on the adapter's context sends the request; SnatchInfoCallback
		// receives snatchId to find the issue to replace.
		new ViewFinder(context).ajax(url, GoodsOrderResponse.class, new SnatchInfoCallback(this, snatchId),
				new GoodsOrderResponse(GoodsOrderResponse.TYPE_SNAPSHOT));
	}

	static class BabyViewHolder {
		ImageView icon;
		TextView name;
		TextView issue;
		ProgressBar progress;
		CountDownTimer countdown;
		TextView state;
		TextView myCount;
	}
}

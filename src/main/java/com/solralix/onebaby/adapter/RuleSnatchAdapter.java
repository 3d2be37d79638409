/*
 * Binds lottery issues to rows that show the winner's round avatar, name, ticket count, issue
 * number and draw time. A row is inflated only when convertView is null; its views are found once
 * and kept in a ViewHolder tag, and every call rebinds all fields. Each bind attaches a new
 * SnatchDetailClickListener holding the row position, and the showSign set on the adapter goes
 * with that tap to the detail screen.
 */
package com.solralix.onebaby.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.LuckyRecord;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RuleSnatchAdapter extends BaseAdapter {
	ArrayList<LotteryIssue> snatchItems = new ArrayList<LotteryIssue>();
	Context context = null;
	int showSign;

	public RuleSnatchAdapter(Context context, ArrayList<LotteryIssue> snatchItems){
		this.snatchItems = snatchItems;
		this.context = context;
	}

	public void setShowSign(int showSign) {
		this.showSign = showSign;
	}

	@Override
	public int getCount() {
		return snatchItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// getView expects each issue to carry a lucky record with a winner, since both are
		// dereferenced directly below.
		LuckyRecord luckyRecord = snatchItems.get(position).getLuckyRecord();
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.rule_snatch_item, null);
			holder = new ViewHolder();
			ViewFinder viewFinder = new ViewFinder(convertView);
			holder.thumb = viewFinder.id(R.id.commodity_thumb).getImageView();
			holder.poolView = viewFinder.id(R.id.snatch_pool).getTextView();
			holder.timeView = viewFinder.id(R.id.snatch_time).getTextView();
			holder.nickname = viewFinder.id(R.id.nickname).getTextView();
			holder.periodsView = viewFinder.id(R.id.snatch_periods).getTextView();
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The avatar URL requests an image one third of the screen width, e.g. 360 px on a 1080 px
		// screen, and Picasso applies the shared circleTransformation to it.
		String thumbPath = CommonUtils.buildWidthPictureUrl(luckyRecord.getWinner().getHead(), OneBabyApplication.screenWidth/3, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(thumbPath).placeholder(R.drawable.default_head).transform(OneBabyApplication.circleTransformation).into(holder.thumb);
		
		
		StringBuilder winnerString = new StringBuilder();
		// A non-empty nickname is used if present; otherwise the masked mobile number is shown. A
		// non-empty address is then appended in parentheses, e.g. name(address).
		if(luckyRecord.getWinner().getNick() != null && luckyRecord.getWinner().getNick().length() > 0){
			winnerString.append(luckyRecord.getWinner().getNick());
		}else {
			winnerString.append(CommonUtils.maskPhoneNumber(luckyRecord.getWinner().getMobile()));
		}
		if (luckyRecord.getAddress() != null && luckyRecord.getAddress().length() > 0) {
			winnerString.append("("+luckyRecord.getAddress()+")");
		}
		
		holder.nickname.setText(winnerString.toString());
		
		String txt = OneBabyApplication.appResources.getString(R.string.join_snatch_ticket) + luckyRecord.getVoteNum() +OneBabyApplication.appResources.getString(R.string.join_snatch_unit);
        SpannableString foregroundSpan = new SpannableString(txt);
        // The red span starts at a fixed offset of 5, so only characters after the first five are
        // colored. This lines up with the vote count only when join_snatch_ticket is five
        // characters long, and setSpan throws if the whole text is shorter than five.
        foregroundSpan.setSpan(new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red)), 5, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.poolView.setText(foregroundSpan);
		
		holder.periodsView.setText(OneBabyApplication.appResources.getString(R.string.news_periods)+snatchItems.get(position).getIssueNumber()+OneBabyApplication.appResources.getString(R.string.snatch_periods));
		holder.timeView.setText(String.format(OneBabyApplication.appResources.getString(R.string.involved_time), CommonUtils.formatDateTimeWithMillis(snatchItems.get(position).getLuckyVoteTime())));
		
		// The listener keeps the position, not the issue, so the issue is read again from
		// snatchItems when the row is tapped.
		convertView.setOnClickListener(new SnatchDetailClickListener(this, position));
		return convertView;
	}


	class ViewHolder{
		ImageView thumb;
		TextView nickname;
		TextView poolView;
		TextView timeView;
		TextView periodsView;
	}
}

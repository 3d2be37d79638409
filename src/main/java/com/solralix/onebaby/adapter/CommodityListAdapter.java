/*
 * Adapts lottery issues to list rows showing the goods picture and description, the issue number,
 * a progress bar, and two coloured counts: tickets required and tickets joined. getView inflates
 * or reuses a row through CommodityViewHolder and binds every field from the issue at that
 * position. It loads the picture with Picasso, or falls back to a placeholder when the issue has
 * no icon.
 */
package com.solralix.onebaby.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.LotteryIssue;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommodityListAdapter extends BaseAdapter {

	private Context context;
	private List<LotteryIssue> items;
	
	public CommodityListAdapter(Context context, List<LotteryIssue> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row in that case.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommodityViewHolder holder ;
		// position is always below getCount, so items is non-null here.
		LotteryIssue snatch = items.get(position);
		// Picture side in pixels, for example 1080 * 2 / 5 = 432 on a 1080-pixel screen. It is
		// applied only to newly inflated rows, while the image URL below asks for a third of the
		// screen width.
		int visualSize = OneBabyApplication.screenWidth * 2 / 5;
		if(convertView == null) {
			holder = new CommodityViewHolder();
			convertView = View.inflate(context, R.layout.commodity_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.commodity_icon);
			holder.icon.getLayoutParams().width = visualSize;
			holder.icon.getLayoutParams().height = visualSize;
			holder.desc = (TextView) convertView.findViewById(R.id.commodity_desc);
			holder.issue = (TextView) convertView.findViewById(R.id.tv_item_issue);
			holder.totalNum = (TextView) convertView.findViewById(R.id.total_num);
			holder.hasNum = (TextView) convertView.findViewById(R.id.has_num);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.layer_degree);
			holder.toMoneyOne = (TextView) convertView.findViewById(R.id.to_money_one);
			convertView.setTag(holder);
		}else {
			holder = (CommodityViewHolder) convertView.getTag();
		}
		// With no picture a recycled row shows the placeholder, not its previous image.
		if (snatch.getGoods().getIcon() != null
				&& !snatch.getGoods().getIcon().equals("")) {
			String url = CommonUtils.buildWidthPictureUrl(snatch.getGoods()
					.getIcon(), OneBabyApplication.screenWidth / 3, ".jpg");
			Picasso.with(OneBabyApplication.instance).load(url).placeholder(R.drawable.default_head_icon).into(holder.icon);
		} else {
			Picasso.with(OneBabyApplication.instance).cancelRequest(holder.icon);
			holder.icon.setImageResource(R.drawable.default_head_icon);
		}
		
		holder.desc.setText(snatch.getGoods().getDescrp());
		
		
		// Scaled to thousandths, e.g. 30 joined of 200 tickets gives 150; the ticket count must
		// be non-zero or the division throws.
		int progress = (snatch.getJoinedCount() * 1000 / snatch.getTicketCount());
		holder.progress.setProgress(progress);
		holder.issue
				.setText(String.format(OneBabyApplication.appResources.getString(R.string.issue_desc), snatch.getIssueNumber()));
		
		// The colour span runs from index 3 to the end, leaving the first three characters in the
		// default colour, so the formatted resource text must reach those offsets.
		String total = String.format(OneBabyApplication.appResources.getString(R.string.total_required), snatch.getTicketCount());
		SpannableString sstotal = new SpannableString(total);
		sstotal.setSpan(
				new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_yellow_font)), 3, total.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.totalNum.setText(sstotal);
		// Coloured from index 4 up to two characters before the end. For example, a 10-character
		// text colours indices 4 to 7, so the count must sit between a four-character prefix and a
		// two-character suffix.
		String has = String.format(OneBabyApplication.appResources.getString(R.string.has_been_involved), snatch.getJoinedCount());
		SpannableString ssHas = new SpannableString(has);
		ssHas.setSpan(
				new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red)), 4, has.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.hasNum.setText(ssHas);
		
		return convertView;
	}
	
	/**
	 * Views looked up once per inflated row and kept in its tag, so recycled rows skip
	 * findViewById.
	 */
	class CommodityViewHolder{
		ImageView icon;
		TextView desc;
		TextView issue;
		TextView totalNum;
		TextView hasNum;
		TextView toMoneyOne;
		ProgressBar progress;
	}

}

/*
 * Lays lottery issues out as list rows of several cells. With more than two issues, the first row
 * holds three cells (one large and two small) and later rows hold pairs. rebuildRows groups items
 * into the rows list, and getCount reruns it so the rows follow the current items. getView picks
 * one of two layouts by position and reuses its holder. bindItem fills each cell and attaches a
 * CommodityClickListener, which reports clicks to the OnItemClickListener given at construction.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.entity.LotteryIssue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommodityRowAdapter extends BaseAdapter {

	Context context;
	private List<LotteryIssue> items;
	private static final int TYPE_FIRST = 0;
	OnItemClickListener listener;

	private static final int TYPE_NORMAL = 1;

	/**
	 * Receives the bucket that CommodityClickListener derives from a clicked cell's position.
	 */
	public interface OnItemClickListener {
		void onItemClick(int type);
	}

	/**
	 * Each element is an ArrayList<LotteryIssue> of one to three issues. The field is null when
	 * items is null or empty.
	 */
	private List<Object> rows;
	/**
	 * True when more than two issues exist, which makes the first row take three of them.
	 */
	private boolean threeColumns = false;

	/**
	 * listener is called on every item click, so it must be non-null.
	 */
	public CommodityRowAdapter(Context context, List<LotteryIssue> items,
			OnItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		rebuildRows();

		// Cell sizes in pixels. For example, a 1080-pixel screen gives width 540, height 540 * 135
		// / 188 = 387, smallWidth (int) 234.78 = 234 and smallHeight (int) (234 / 1.2) = 195.
		width = OneBabyApplication.screenWidth / 2;
		height = (width * 135) / 188;
		smallWidth = (int) (OneBabyApplication.screenWidth / 4.6);
		smallHeight = (int) (smallWidth / 1.2);
	}

	// With more than two items the first row holds three, every later row holds up to two.
	private void rebuildRows() {
		if (items != null && items.size() > 0) {
			if (items.size() > 2) {
				threeColumns = true;
			} else {
				threeColumns = false;
			}

			rows = new ArrayList<Object>();
			int i = 0;

			ArrayList<LotteryIssue> row = new ArrayList<LotteryIssue>();
			if (threeColumns) {
				// subList(0, 3) is in range because threeColumns implies at least three items.
				row.addAll(items.subList(0, 3));
				rows.add(row);
			}
			if (threeColumns) {
				i = 3;
			}

			// Pairs the remaining items. For example, seven items give [0,1,2], [3,4], [5,6]; six
			// give [0,1,2], [3,4], [5]; two give the single row [0,1].
			while (i < items.size()) {
				row = new ArrayList<LotteryIssue>();
				row.add(items.get(i++));
				if (i < items.size()) {
					row.add(items.get(i++));
				}
				rows.add(row);

			}
		} else {
			rows = null;
		}
	}

	@Override
	public int getCount() {
		// Rows are rebuilt on every count request, so edits to the shared items list show up the
		// next time the list asks for the count.
		if (items != null) {
			rebuildRows();
		} else {
			return 0;
		}
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole row list, not a single issue.
		return rows == null ? null : rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 always uses the first-row layout, even when that row holds only one or two
		// issues.
		return position == 0 ? TYPE_FIRST : TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep first-row and pair-row views in separate recycling pools, which the
		// getTag casts below rely on.
		return 2;
	}

	private int width;
	private int height;
	private int smallWidth;
	private int smallHeight;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching this position's type gets set; the other stays null.
		PairRowHolder pairRowHolder = null;
		FirstRowHolder firstRowHolder = null;
		switch (getItemViewType(position)) {
		case TYPE_FIRST:
			if (convertView == null) {
				firstRowHolder = new FirstRowHolder();
				// Inflated with the application instance rather than the adapter's context, and
				// with no parent.
				convertView = LayoutInflater.from(OneBabyApplication.instance)
						.inflate(R.layout.commodity_new_list_first, null);
				firstRowHolder.first.icon = (ImageView) convertView
						.findViewById(R.id.commodity_icon);
				firstRowHolder.first.icon.getLayoutParams().width = width;
				firstRowHolder.first.icon.getLayoutParams().height = height;
				firstRowHolder.first.desc = (TextView) convertView
						.findViewById(R.id.commodity_desc);
				firstRowHolder.first.progress = (ProgressBar) convertView
						.findViewById(R.id.layer_degree);
				firstRowHolder.first.progressText = (TextView) convertView
						.findViewById(R.id.tv_degree);
				firstRowHolder.first.root = convertView.findViewById(R.id.item1);
				firstRowHolder.rowDivider = convertView.findViewById(R.id.item2_3);
				
				firstRowHolder.second.icon = (ImageView) convertView
						.findViewById(R.id.commodity_icon2);
				firstRowHolder.second.icon.getLayoutParams().width = smallWidth;
				firstRowHolder.second.icon.getLayoutParams().height = smallHeight;
				firstRowHolder.second.desc = (TextView) convertView
						.findViewById(R.id.commodity_desc2);
				firstRowHolder.second.progress = (ProgressBar) convertView
						.findViewById(R.id.layer_degree2);
				firstRowHolder.second.progressText = (TextView) convertView
						.findViewById(R.id.tv_degree2);
				firstRowHolder.second.root = convertView.findViewById(R.id.item2);

				firstRowHolder.third.icon = (ImageView) convertView
						.findViewById(R.id.commodity_icon3);
				firstRowHolder.third.icon.getLayoutParams().width = smallWidth;
				firstRowHolder.third.icon.getLayoutParams().height = smallHeight;
				firstRowHolder.third.desc = (TextView) convertView
						.findViewById(R.id.commodity_desc3);
				firstRowHolder.third.progress = (ProgressBar) convertView
						.findViewById(R.id.layer_degree3);
				firstRowHolder.third.progressText = (TextView) convertView
						.findViewById(R.id.tv_degree3);
				firstRowHolder.third.root = convertView.findViewById(R.id.item3);

				convertView.setTag(firstRowHolder);
			} else {
				firstRowHolder = (FirstRowHolder) convertView.getTag();
			}
			break;
		case TYPE_NORMAL:
			if (convertView == null) {
				pairRowHolder = new PairRowHolder();
				convertView = LayoutInflater.from(OneBabyApplication.instance)
						.inflate(R.layout.commodity_new_list_item, null);
				pairRowHolder.left.icon = (ImageView) convertView
						.findViewById(R.id.commodity_icon);
				pairRowHolder.left.icon.getLayoutParams().width = width;
				pairRowHolder.left.icon.getLayoutParams().height = height;
				pairRowHolder.left.desc = (TextView) convertView
						.findViewById(R.id.commodity_desc);
				pairRowHolder.left.progress = (ProgressBar) convertView
						.findViewById(R.id.layer_degree);
				pairRowHolder.left.progressText = (TextView) convertView
						.findViewById(R.id.tv_degree);
				pairRowHolder.left.root = convertView.findViewById(R.id.item1);

				pairRowHolder.right.icon = (ImageView) convertView
						.findViewById(R.id.commodity_icon2);
				pairRowHolder.right.icon.getLayoutParams().width = width;
				pairRowHolder.right.icon.getLayoutParams().height = height;
				pairRowHolder.right.desc = (TextView) convertView
						.findViewById(R.id.commodity_desc2);
				pairRowHolder.right.progress = (ProgressBar) convertView
						.findViewById(R.id.layer_degree2);
				pairRowHolder.right.progressText = (TextView) convertView
						.findViewById(R.id.tv_degree2);
				pairRowHolder.right.root = convertView.findViewById(R.id.item2);
				convertView.setTag(pairRowHolder);
			} else {
				pairRowHolder = (PairRowHolder) convertView.getTag();
			}
			break;
		}

		// The cast holds because rebuildRows stores only ArrayList rows.
		ArrayList<LotteryIssue> snatchs = (ArrayList<LotteryIssue>) rows
				.get(position);
		switch (getItemViewType(position)) {
		case TYPE_FIRST:
			// Every slot is shown again first, since a recycled row may have had slots hidden.
			firstRowHolder.first.root.setVisibility(View.VISIBLE);
			firstRowHolder.rowDivider.setVisibility(View.VISIBLE);
			firstRowHolder.second.root.setVisibility(View.VISIBLE);
			firstRowHolder.third.root.setVisibility(View.VISIBLE);

			if (snatchs.size() > 0) {
				bindItem(snatchs.get(0), firstRowHolder.first, true, position);
				if (snatchs.size() > 1) {
					// position is 0 here, so the second and third cells report positions 1 and 2.
					bindItem(snatchs.get(1), firstRowHolder.second, false,
							position + 1);
					if (snatchs.size() > 2) {
						bindItem(snatchs.get(2), firstRowHolder.third, false,
								position + 2);
					} else {
						// Two issues in the first row leave the third slot invisible but still
						// taking space.
						firstRowHolder.third.root.setVisibility(View.INVISIBLE);
					}
				} else {
					// With a single issue, only the divider view is hidden.
					firstRowHolder.rowDivider.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case TYPE_NORMAL:
			pairRowHolder.left.root.setVisibility(View.VISIBLE);
			pairRowHolder.right.root.setVisibility(View.VISIBLE);

			if (snatchs.size() > 0) {
				// Pair row r reports positions 2r+1 and 2r+2. For example, row 2 gives 5 and 6,
				// which match the items indices when the first row holds three.
				bindItem(snatchs.get(0), pairRowHolder.left, true, position * 2 + 1);
				if (snatchs.size() > 1) {
					bindItem(snatchs.get(1), pairRowHolder.right, true, position * 2 + 2);
				} else {
					// An odd last issue leaves the right slot invisible.
					pairRowHolder.right.root.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}

		return convertView;
	}

	/**
	 * twoColumns selects the wide picture request, and position is passed on to the click
	 * listener.
	 */
	private void bindItem(LotteryIssue snatch, ItemHolder itemHolder,
			boolean twoColumns, int position) {
		if (snatch.getGoods()
				.getIcon() != null && !snatch.getGoods().getIcon().equals("")) {
			String url = "";
			// Large cells request pictures at width as JPEG, and small cells at smallWidth as PNG.
			if (twoColumns) {
				url = CommonUtils.buildWidthPictureUrl(snatch.getGoods().getIcon(), width,
						".jpg");
			} else {
				url = CommonUtils.buildWidthPictureUrl(snatch.getGoods().getIcon(), smallWidth,
						".png");
			}
			LogUtils.logError("test", url);
			Picasso.with(OneBabyApplication.instance).load(url).placeholder(R.drawable.default_head_icon)
					.into(itemHolder.icon);
		} else {
			// Cancelling stops an earlier load for this recycled view from replacing the
			// placeholder.
			Picasso.with(OneBabyApplication.instance).cancelRequest(itemHolder.icon);
			itemHolder.icon.setImageResource(R.drawable.default_head_icon);
		}
		// The description height is forced to 35 dp on every bind.
		itemHolder.desc.getLayoutParams().height = CommonUtils.dipToPx(OneBabyApplication.instance, 35.0F);
		itemHolder.desc.setText(snatch.getGoods()
				.getDescrp());
		// Progress in thousandths; a zero ticket count makes this division throw.
		int percent = snatch.getJoinedCount() * 1000 / snatch.getTicketCount();
		// A non-zero joined count never shows below 1%, e.g. 3 of 5000 gives 0 and is raised to
		// 10.
		if (percent <= 10 && snatch.getJoinedCount()>0) {
			percent = 10;
		}
		itemHolder.progress.setProgress(percent);
		// The shown percent is truncated, for example 387 thousandths gives 38%.
		String text = "开奖进度 " + percent / 10 + "%";
		SpannableString ss = new SpannableString(text);
		// The span starts at index 5, just past the four-character label and its space, so only
		// the number and the percent sign are coloured.
		ss.setSpan(
				new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_yellow_font)), 5, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		itemHolder.progressText.setText(ss);
		// A fresh listener per bind carries this issue and position into a recycled cell.
		itemHolder.root.setOnClickListener(new CommodityClickListener(this,
				position, snatch));
	}

	/**
	 * Views of one cell; root receives the click listener and is the view hidden for empty slots.
	 */
	class ItemHolder {
		ImageView icon;
		TextView desc;
		TextView progressText;
		ProgressBar progress;
		View root;
	}

	/**
	 * The three cells of the first-row layout, plus the divider view that is hidden when only one
	 * issue is present.
	 */
	class FirstRowHolder {
		ItemHolder first = new ItemHolder();
		ItemHolder second = new ItemHolder();
		ItemHolder third = new ItemHolder();

		View rowDivider;
	}

	class PairRowHolder {
		ItemHolder left = new ItemHolder();
		ItemHolder right = new ItemHolder();
	}

}

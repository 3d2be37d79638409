/*
 * Adapts a list of lottery issues to grid cells, each showing a square goods thumbnail and the
 * goods name. getView builds or reuses a cell through GridViewHolder and loads the thumbnail with
 * Picasso at the shared thumbSize. It then attaches a CommodityGridClickListener, which opens the
 * issue's detail screen from this adapter's context.
 */
package com.solralix.onebaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.LotteryIssue;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommodityGridAdapter extends BaseAdapter {

	private List<LotteryIssue> items;
	Context context;
	/**
	 * Square thumbnail side in pixels, fixed when the adapter is built. For example, a 1080-pixel
	 * screen gives 1080 * 13 / 48 = 292 by integer division, less 15 dp converted to pixels.
	 */
	private int thumbSize = OneBabyApplication.screenWidth * 13 / 48 - CommonUtils.dipToPx(OneBabyApplication.instance, 15.0F);
	
	public CommodityGridAdapter(Context context, List<LotteryIssue> list) {
		this.context = context;
		items = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since size() is called on it without a check.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder ;
		LotteryIssue snatch = items.get(position);
		if(convertView == null){
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.one_baby_grid_item, null);
			holder.thumb = (ImageView) convertView.findViewById(R.id.grid_commodity_thume);
			// The size is set only when a cell is inflated, and recycled cells keep it.
			holder.thumb.getLayoutParams().width = thumbSize;
			holder.thumb.getLayoutParams().height = thumbSize;
			holder.name = (TextView) convertView.findViewById(R.id.grid_commodity_name);
			holder.line = (TextView) convertView.findViewById(R.id.grid_commodity_line);
			convertView.setTag(holder);
		}else {
			holder = (GridViewHolder) convertView.getTag();
		}
		String url = CommonUtils.buildWidthPictureUrl(snatch.getGoods().getIcon(), thumbSize, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(url).placeholder(R.drawable.default_head_icon)
		.into(holder.thumb);
		holder.name.setText(snatch.getGoods()
				.getName());
		// Reset first, because a recycled cell may last have been the final one, with its line
		// hidden.
		holder.line.setVisibility(View.VISIBLE);
		if(position == items.size()-1)
			holder.line.setVisibility(View.INVISIBLE);
		
		// A new listener on every bind keeps a recycled cell pointing at the issue now at this
		// position.
		convertView.setOnClickListener(new CommodityGridClickListener(this, snatch));
		return convertView;
	}
	
	class GridViewHolder{
		ImageView thumb;
		TextView name;
		TextView line;
	}

}

/*
 * Adapts a list of orders to rows showing the order id, date, picture, name, a variant line and up
 * to two action buttons. getView reuses an OrderViewHolder and sets the variant text from the
 * order's status code and virtual flag. The status code also sets each button's label, colours,
 * visibility and click listener. confirmReceipt sends a receipt confirmation for one order and
 * hands the reply to GiftRequestListener and GiftReceiveJsonHandler, together with a
 * ReceiveConfirmListener.
 */
package com.solralix.onebaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.DateTimeUtil;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseAdapter {

	private int selectedIndex;
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	int tabType;
	Context context;
	private ArrayList<Order> orders;
	
	public OrderListAdapter(Context context, ArrayList<Order> orders, int tabType) {
		this.context = context;
		this.orders = orders;
		this.tabType = tabType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder ;
		if(convertView == null){
			holder = new OrderViewHolder();
			convertView = View.inflate(context, R.layout.order_manager_item, null);
			holder.orderId = (TextView)convertView.findViewById(R.id.tv_order_id);
			holder.date = (TextView) convertView.findViewById(R.id.tv_order_date);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_order_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_order_name);
			holder.sku = (TextView) convertView.findViewById(R.id.tv_order_sku);
			holder.operation2 = (TextView) convertView.findViewById(R.id.tv_order_operation2);
			holder.operation1 = (TextView) convertView.findViewById(R.id.tv_order_operation1);
			convertView.setTag(holder);
		}else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		
		Order order = orders.get(position);
		
		// The order id is appended after a string-resource prefix.
		holder.orderId.setText(OneBabyApplication.appResources.getString(R.string.order_id)+order.getOrderId());
		// Formats the order time as year-month-day.
		holder.date.setText(DateTimeUtil.formatTime(order.getOrderTime(), "yyyy-MM-dd"));
		
		holder.name.setText(order.getName());
		
		// Made visible first, because a recycled row may have had it hidden by an earlier order.
		holder.sku.setVisibility(View.VISIBLE);
		
		// For status 100, a non-virtual order shows a prompt and a virtual one hides the line.
		if(order.getStatus() == 100){
			if(order.getVirtualFlag() == 0){
				holder.sku.setText(OneBabyApplication.appResources.getString(R.string.please_make_order));
			}else {
				holder.sku.setText("");
				holder.sku.setVisibility(View.GONE);
			}
		}else {
			
			// For other statuses, a non-virtual order shows its property result when that is
			// non-null and non-empty; every other case hides the line.
			if(order.getVirtualFlag() == 0){
				if(order.getPropertyResult() != null&&!"".equals(order.getPropertyResult())){
					holder.sku.setText(order.getPropertyResult());
				}else{
					holder.sku.setText("");
					holder.sku.setVisibility(View.GONE);
				}
			}else {
				holder.sku.setText("");
				holder.sku.setVisibility(View.GONE);
			}
		}
		// String concatenation turns a null icon into the text "null". The picture is requested
		// cropped to 120 by 120 as PNG.
		String iconUrl = CommonUtils.buildCroppedPictureUrl(""+order.getIcon(),120,120,1,".png");
		Picasso.with(OneBabyApplication.instance).load(iconUrl).into(holder.icon);

		// Each handled status sets operation1's label, colour, background and listener, and
		// operation2's visibility, so nothing carries over on recycled rows. Any other status
		// leaves both buttons as the last bound order set them.
		switch (order.getStatus()) {
		case 100:
			//待领取
			holder.operation1.setText(OneBabyApplication.appResources.getString(R.string.to_get_gift));
			holder.operation1.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
			holder.operation1.setBackgroundResource(R.drawable.red_line_white_content);
			holder.operation2.setVisibility(View.GONE);
			// Only status 100 and status 170 attach a click handler to operation1, each built with
			// this order.
			holder.operation1.setOnClickListener(new OrderClickListener(this, order));
			break;
		case 150:
		// Statuses 150 and 190 share a grey button with no click handler.
		case 190:
			holder.operation1.setText("待审核");
			holder.operation1.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_gray_font));
			holder.operation1.setBackgroundResource(R.drawable.gray_line_white_content);
			holder.operation2.setVisibility(View.GONE);
			holder.operation1.setOnClickListener(null);
			break;
		case 160://待发货
			holder.operation1.setBackgroundResource(R.drawable.gray_line_white_content);
			holder.operation1.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_gray_font));
			holder.operation1.setText(OneBabyApplication.appResources.getString(R.string.to_off_gift));
			holder.operation2.setVisibility(View.GONE);
			holder.operation1.setOnClickListener(null);
			break;
		case 170://待收货
			holder.operation1.setBackgroundResource(R.drawable.red_line_white_content);
			holder.operation1.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
			holder.operation1.setText(OneBabyApplication.appResources.getString(R.string.get_gift_ok));
			// Status 170 is the only case showing two buttons, and its receipt handler also gets
			// the holder.
			holder.operation1.setOnClickListener(new ReceiveGiftClickListener(this, order, holder));
			holder.operation2.setVisibility(View.VISIBLE);
			holder.operation2.setText(OneBabyApplication.appResources.getString(R.string.show_logistics));
			holder.operation2.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
			holder.operation2.setBackgroundResource(R.drawable.red_line_white_content);
			// The second button's listener is built with this order.
			holder.operation2.setOnClickListener(new LogisticsCopyClickListener(this, order));
			break;
		case 180://已收货
			holder.operation1.setText(OneBabyApplication.appResources.getString(R.string.has_get_gift));
			holder.operation1.setOnClickListener(null);
			holder.operation1.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_gray_font));
			holder.operation1.setBackgroundResource(R.drawable.gray_line_white_content);
			holder.operation2.setVisibility(View.GONE);
			holder.operation1.setOnClickListener(null);
			break;
		default:
			break;
		}

		return convertView;
	}

	static class OrderViewHolder{
		TextView orderId;
		TextView date;
		ImageView icon;
		TextView name;
		TextView sku;
		TextView operation2;
		TextView operation1;
	}
	
	/**
	 * Callback passed through confirmReceipt to GiftRequestListener.
	 */
	interface ReceiveConfirmListener{
		void onReceiveConfirmed();
	}
	
	/**
	 * Reads uid and token from OneBabyApplication.userProfile, so a profile must be present; the
	 * order id is sent as oid.
	 */
	final void confirmReceipt(final Order order, final ReceiveConfirmListener listener) {
		com.query.ViewFinder viewFinder = new com.query.ViewFinder(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", OneBabyApplication.userProfile.getUid());
		params.put("token", OneBabyApplication.userProfile.getToken());
		params.put("oid", String.valueOf(order.getOrderId()));
		// CommonUtils.buildUrl builds the request URL from params, and the reply is parsed as
		// BaseObjectRequest.
		viewFinder.ajax(CommonUtils.buildUrl(params, "https://api.shop.example/v/order/confirmreceive.json"), BaseObjectRequest.class,
				new GiftRequestListener(this, listener), new GiftReceiveJsonHandler(this));
	}
}

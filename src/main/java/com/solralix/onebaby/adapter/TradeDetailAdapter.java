/*
 * Binds account records to rows that show the time, a signed amount and a label. Rows are recycled
 * through a ViewHolder tag. Each bind picks the sign and label from isIncome: income gets a plus
 * sign and the style name, and anything else gets a minus sign and the goods short name.
 */
package com.solralix.onebaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.AccountRecord;

import java.util.ArrayList;

public class TradeDetailAdapter extends BaseAdapter{
	private ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();
	private Context context;
	private LayoutInflater inflater;
	
	public TradeDetailAdapter(Context context, ArrayList<AccountRecord> records) {
		this.records = records;
		this.context = context;
		// The inflater is built from the application instance rather than the context argument, so
		// rows inflate with the application's theme.
		inflater = LayoutInflater.from(OneBabyApplication.instance);
	}

	@Override
	public int getCount() {
		return records.size();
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
		AccountRecord record = records.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.trade_detial_item, null);
			holder = new ViewHolder();
			ViewFinder viewFinder = new ViewFinder(convertView);
			holder.moneyView = viewFinder.id(R.id.trade_money).getTextView();
			holder.timeView = viewFinder.id(R.id.trade_time).getTextView();
			holder.typeView = viewFinder.id(R.id.trade_type).getTextView();
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		
		holder.timeView.setText(CommonUtils.formatDateTime(record.getCreateTime()));
		// The stored amount is scaled down by 100 before being formatted with trade_desc. For an
		// integer getMoney the fraction is dropped, so 1999 gives 19 and 250 gives 2.
		String moneyText = String.format(OneBabyApplication.appResources.getString(R.string.trade_desc), record.getMoney()/100L);
		String signedMoneyText = null;
		if(record.isIncome()){
			signedMoneyText = "+"+moneyText;
			holder.typeView.setText(record.getStyleName());
		}else {
			signedMoneyText = "-"+moneyText;
			holder.typeView.setText(record.getGoodsShortName());
		}
		holder.moneyView.setText(signedMoneyText);
		
		return convertView;
	}


	class ViewHolder{
		TextView typeView;
		TextView timeView;
		TextView moneyView;
	}
}

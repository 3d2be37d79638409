/*
 * Binds lucky records to rows that show the participant's round avatar, display name, ticket count
 * and join time. Rows are recycled through a ViewHolder kept as the view's tag, so views are
 * looked up once per inflated row and each bind rewrites all fields. Taps go through a
 * SnatchUserClickListener created on each bind, which hands the bound record to whatever
 * OnUserClickListener is set at tap time.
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
import com.solralix.onebaby.entity.LuckyRecord;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SnatchUserAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<LuckyRecord> users = new ArrayList<LuckyRecord>();
	private LayoutInflater inflater;
	OnUserClickListener listener;
	public SnatchUserAdapter(Context context, ArrayList<LuckyRecord> users){
		this.context = context;
		this.users = users;
		// The inflater is built once here from the given context and reused for every new row.
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A listener set after rows exist still gets their taps, because it is read only when a row is
	 * clicked. When it is null, taps do nothing.
	 */
	public void setOnUserClickListener(OnUserClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return users.size();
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
		LuckyRecord user = users.get(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.snatch_user_list_item, null);
			ViewFinder viewFinder = new ViewFinder(convertView);
			holder.thumb = viewFinder.id(R.id.user_head).getImageView();
			holder.joinTime = viewFinder.id(R.id.time).getTextView();
			holder.poolView = viewFinder.id(R.id.pool).getTextView();
			holder.nickView = viewFinder.id(R.id.nick).getTextView();
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		holder.joinTime.setText(OneBabyApplication.appResources.getString(R.string.join_time)+CommonUtils.formatDateTimeWithMillis(user.getCreateTimeMill()));
		
		
		StringBuilder winnerString = new StringBuilder();
		// A non-empty nickname is used, otherwise the masked mobile number. A non-empty address
		// follows in parentheses.
		if(user.getWinner().getNick() != null && user.getWinner().getNick().length() > 0){
			winnerString.append(user.getWinner().getNick());
		}else {
			winnerString.append(CommonUtils.maskPhoneNumber(user.getWinner().getMobile()));
		}
		if (user.getAddress() != null && user.getAddress().length() > 0) {
			winnerString.append("("+user.getAddress()+")");
		}
		
		holder.nickView.setText(winnerString.toString());

		String txt = OneBabyApplication.appResources.getString(R.string.join_snatch_ticket) + user.getVoteNum() +OneBabyApplication.appResources.getString(R.string.join_snatch_unit);
        SpannableString foregroundSpan = new SpannableString(txt);
        // Only characters from index 5 onward turn red, which matches the ticket count only when
        // join_snatch_ticket is five characters long. A text shorter than five makes setSpan
        // throw.
        foregroundSpan.setSpan(new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red)), 5, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.poolView.setText(foregroundSpan);

		String headurl = CommonUtils.buildWidthPictureUrl(user.getWinner().getHead(), OneBabyApplication.screenWidth/3, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(headurl).placeholder(R.drawable.default_head).transform(OneBabyApplication.circleTransformation).into(holder.thumb);

		// The listener captures the record itself, so a tap reports the user bound at this moment
		// even if the list changes later.
		convertView.setOnClickListener(new SnatchUserClickListener(this,user));
		return convertView;
	}
	
	public interface OnUserClickListener{
		public void onUserClick(LuckyRecord user);
	}

	class ViewHolder{
		ImageView thumb;
		TextView nickView;
		TextView poolView;
		TextView joinTime;
	}
}

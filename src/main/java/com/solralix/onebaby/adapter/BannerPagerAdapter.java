/*
 * Feeds a ViewPager with banner images that seem to loop without end. getCount reports
 * Integer.MAX_VALUE, and each page position is folded onto the banner list with position % size.
 * instantiateItem builds a new ImageView for each page, asks Picasso for a cropped picture sized
 * to the screen, adds the view to the container and returns the view itself as the page key, which
 * isViewFromObject then matches by identity. destroyItem removes that same view, and an empty list
 * makes both calls return early.
 */
package com.solralix.onebaby.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.entity.ConfigItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	private Context context;

	private List<ConfigItem> banners;

	OnBannerClickListener listener;

	public BannerPagerAdapter(List<ConfigItem> banners, Context context, OnBannerClickListener listener) {
		this.listener = listener;
		this.context = context;
		this.banners = banners;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (banners.size() == 0)
			return;
		int index = position % banners.size();
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView view = null;
		int width;
		int height;
		String url;
		// Returning null here keeps the modulo below from dividing by zero when there are no
		// banners.
		if (banners.size() == 0)
			return null;
		int index = position % banners.size();
		view = new ImageView(context);
		width = OneBabyApplication.screenWidth;
		// Height keeps a 19:49 ratio to the screen width using integer division, e.g. a 1080 px
		// screen gives 19*1080/49 = 418.
		height = 19 * OneBabyApplication.screenWidth / 49;
		url = CommonUtils.buildCroppedPictureUrl(String.valueOf(banners.get(index).getPictureId()), width, height, 1, ".png");
		try {
			Picasso.with(OneBabyApplication.instance).load(url).placeholder(R.drawable.viewpager_img_shape).into(view);
		} catch (Exception e) {
			LogUtils.logError("ViewPagerAdapter", "图片加载错误， :" + url);
		}
		((ViewPager) container).addView(view);
		// The click listener gets the folded index, not the raw pager position, so page 7 of a
		// 3-banner list reports index 1.
		view.setOnClickListener(new ItemClickListener(this, index));
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	/**
	 * banner监听器
	 */
	public interface OnBannerClickListener {
		public void onItemClick(int position);
	}

}

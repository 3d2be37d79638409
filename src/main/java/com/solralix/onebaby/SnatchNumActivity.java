/*
 * Shows the current user's numbers for one lottery issue. onCreate reads the issue from an intent
 * extra, keeps its id and requests the numbers. SnatchNumResponseHandler fills the numbers list
 * and calls showNumbers, which lays them out as one line of text. If the current user won the
 * drawn issue, the winning number is painted red. A positive show_fragment_sign reveals a back
 * button that returns home to that fragment.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.VoteTicket;
import com.solralix.onebaby.net.response.VoteNumberListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SnatchNumActivity extends BaseActivity
{
	private LinearLayout numberContainer;
	private com.query.ViewFinder viewFinder;
	/**
	 * Intent extra key under which the serialized LotteryIssue arrives.
	 */
	public static String SNATCH_INFO_EXTRA = "santch_num_activity_snatchinfo";
	/**
	 * Taken from the intent, 0 when absent; SnatchNumBackClickListener reads it to pick the home
	 * fragment.
	 */
	int showFragmentSign;
	private LotteryIssue snatchInfo;
	private String gsid;
	/**
	 * Written by SnatchNumResponseHandler before it calls showNumbers, which only reads it.
	 */
	ArrayList<VoteTicket> numbers = new ArrayList<VoteTicket>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.snatch_num_activity);
		viewFinder = new com.query.ViewFinder(this);
		numberContainer = (LinearLayout) viewFinder.id(R.id.snatch_num_container).getView();

		Intent intent = getIntent();
		if (intent != null)
		{
			// A missing extra leaves snatchInfo and gsid null, and that null gsid goes into the
			// request parameters.
			snatchInfo = (LotteryIssue) intent.getSerializableExtra(SNATCH_INFO_EXTRA);
			if (snatchInfo != null)
			{
				gsid = snatchInfo.getIssueId();
			}
			
			 showFragmentSign = intent.getIntExtra("show_fragment_sign", 0);
			// Only a positive sign shows the back button and wires its click; otherwise the button
			// keeps its layout visibility.
			if (showFragmentSign>0) {
				viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new SnatchNumBackClickListener(this));
			}
		}

		
		// Shows the received issue id, which is null when no issue was passed.
		Toast.makeText(OneBabyApplication.instance, "传入的夺宝的id" + gsid, Toast.LENGTH_SHORT).show();
		// 向服务器请求用户的夺宝号码
		loadNumbers(-1);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	 /**
	 * 向服务器请求用户的夺宝号码
	 */
	public void loadNumbers(final int expire)
	{
		//1.判断网络
		if(!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable())
		{
			// Without network nothing is requested, and the list and display stay as they were.
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//2.请求服务器
		HashMap<String, String> mapParam =  new HashMap<String, String>();
		// The request carries the issue id plus the uid and token of the shared user profile.
		mapParam.put("gsid", gsid);
		
		mapParam.put("uid", OneBabyApplication.userProfile.getUid());
		mapParam.put("token", OneBabyApplication.userProfile.getToken());
		String url =  "https://api.shop.example/v/goodsissue/mynumbers";
		url = CommonUtils.buildUrl(mapParam, url);
		// expire is passed through with the request as the cache expire time; onCreate passes -1.
		viewFinder.ajax(url, VoteNumberListResponse.class, expire, new SnatchNumResponseHandler(this),
				new VoteNumberListResponse());
	}

	/**
	 * 显示更新夺宝号码，并显示红色表示中奖
	 * 
	 * @param status 请求返回的状态码，200 表示成功
	 */
	public void showNumbers(int status)
	{

		boolean isLuckyUser = false;

		// The user counts as the winner only if the issue is drawn, has a winner, and that
		// winner's uid equals the current uid. Otherwise all numbers are drawn plain.
		if (snatchInfo != null && snatchInfo.getStatus() == LotteryIssue.STATUS_DRAWN && snatchInfo.getLuckyRecord().getWinner() != null 
				&& snatchInfo.getLuckyRecord().getWinner().getUid().equals(OneBabyApplication.userProfile.getUid()))
		{// 判断当前用户是否中奖
			isLuckyUser = true;
		}

		// Numbers are drawn only when the list is non-empty and status is 200. Anything else shows
		// the failure text.
		if (numbers.size() > 0 && status == 200)// 用户夺宝号码加载成功
		{
			StringBuilder numberText = new StringBuilder();
			TextView textView = new TextView(this);
			textView.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_dark_gray_common));
			textView.setTextSize(13);
			numberContainer.removeAllViews();

			// startPosition stays -1 unless a match is found, which keeps the highlight off below.
			int startPosition = -1;
			int endPosition = 0;

			for (int i = 0; i < numbers.size(); i++)
			{
				if (isLuckyUser && snatchInfo.getLuckyRecord().getLuckyNumber() != null 
						&& snatchInfo.getLuckyRecord().getLuckyNumber().length() > 0)
				{
					// Compares each number as text with the lucky number string. The red span is a
					// fixed 8 characters from the start of the match, and if several entries
					// match, the last one wins. For example, after one 8-digit number plus its 7
					// spaces, the second number starts at 15 and is highlighted from 15 to 23.
					if (String.valueOf(numbers.get(i).getNumber()).equals(snatchInfo.getLuckyRecord().getLuckyNumber()))
					{
						startPosition = numberText.length();
						endPosition = startPosition + 8;
					}
					numberText.append(numbers.get(i).getNumber() + "       ");
				} else
				{
					numberText.append(numbers.get(i).getNumber() + "       ");
				}
			}
			// Drops the 7-space separator after the last number. The list is non-empty here, so
			// the text holds at least that many characters.
			numberText.delete(numberText.length() - 7, numberText.length());
			SpannableString spannableString = new SpannableString(numberText.toString());
			// The span is applied only when a match set startPosition.
			if (isLuckyUser && startPosition >= 0)
			{
				ForegroundColorSpan span = new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
				spannableString.setSpan(span, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			textView.setText("");
			textView.setText(spannableString);
			numberContainer.addView(textView);
		} else
		{
			// A non-200 status or an empty list replaces any earlier numbers with the failure text
			// in size 14.
			numberContainer.removeAllViews();
			TextView textView = new TextView(this);
			textView.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_dark_gray_common));
			textView.setTextSize(14);
			textView.setText("");
			textView.setText(OneBabyApplication.appResources.getString(R.string.santch_getsantch_num_fail));
			numberContainer.addView(textView);
		}
	}

}

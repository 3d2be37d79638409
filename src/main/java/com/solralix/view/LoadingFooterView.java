/*
 * Footer row of a small spinner and grey text, centred with 10dp padding. The text is empty until
 * setLoadText is called. Only the spinner's visibility ever changes: every show method ends in
 * startLoading, and every hide method, including showLoadText, ends in stopLoading.
 */
package com.solralix.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 列表底部加载视图：一个小进度圈加一行文字 */
public class LoadingFooterView extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView loadText;

	public LoadingFooterView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = dip(10);
		setPadding(padding, padding, padding, padding);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		loadText = new TextView(context);
		loadText.setTextSize(14);
		loadText.setTextColor(0xFF999999);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = dip(8);
		addView(loadText, textParams);
	}

	/**
	 * Uses the same rounding as the other views, so at density 2, dip(10) gives 20.
	 */
	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setLoadText(String text) {
		loadText.setText(text);
	}

	/** 显示进度圈 */
	public void startLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/** 隐藏进度圈，只留文字 */
	public void stopLoading() {
		// GONE rather than INVISIBLE releases the spinner's width, so the centred text moves to
		// the middle instead of sitting beside a gap.
		progressBar.setVisibility(View.GONE);
	}

	public void showProgress() {
		startLoading();
	}

	public void hideProgress() {
		stopLoading();
	}

	public void showLoading() {
		startLoading();
	}

	public void hideLoading() {
		stopLoading();
	}

	public void showLoadText() {
		stopLoading();
	}
}

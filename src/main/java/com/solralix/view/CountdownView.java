/*
 * Horizontal layout holding one red TextView that callers fill through getTime. stop also cancels
 * the activity's queued runnables.
 */
package com.solralix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solralix.onebaby.CommodityDetailActivity;

/** 倒计时视图：显示开奖剩余时间 */
public class CountdownView extends LinearLayout {

	private final TextView time;

	public CountdownView(Context context) {
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		time = new TextView(context);
		time.setTextColor(0xFFE53935);
		addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getTime() {
		return time;
	}

	/** 已开奖：取消该页所有待执行的轮询重试 */
	public void stop(CommodityDetailActivity activity) {
		// Each runnable is removed from the handler before the list is cleared, because clearing
		// first would lose the references while the handler still holds the posts.
		// activity.handler must be the handler the tasks were posted to.
		for (int i = 0; i < activity.pendingTasks.size(); i++) {
			activity.handler.removeCallbacks(activity.pendingTasks.get(i));
		}
		activity.pendingTasks.clear();
	}
}

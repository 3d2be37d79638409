/*
 * Item decoration that only keeps the orientation it was built with. It overrides none of
 * ItemDecoration's drawing or offset methods, so the base defaults apply.
 */
package com.solralix.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/** 列表分割线（RecyclerView 替身不绘制装饰，这里只记下方向） */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

	final int orientation;

	public ListDividerDecoration(Context context, int orientation) {
		this.orientation = orientation;
	}
}

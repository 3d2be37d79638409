/*
 * Picasso transformation that crops each loaded bitmap to a circle through CommonUtils, then
 * recycles the source bitmap if it is not already recycled.
 */
package com.solralix.onebaby;

import android.graphics.Bitmap;

import com.solralix.onebaby.common.CommonUtils;

final class BitmapCircleTransformation implements com.squareup.picasso.Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap result = CommonUtils.toCircleBitmap(source);
		if (source != null && !source.isRecycled()) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		return "";
	}

}

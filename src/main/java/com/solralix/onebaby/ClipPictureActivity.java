/*
 * Lets the user pan and pinch-zoom a picture behind a square frame as wide as the screen, then
 * save the framed square. onCreate decodes the picture and scales it so its shorter side matches
 * the screen width. onTouch moves a Matrix relative to a copy saved when the gesture starts, and
 * on finger-up clamps the scale and translation so the image still covers the square. On save, the
 * visible window is captured, the square is cropped from it, the crop is written to a temporary
 * file at quality 40, and the file path is returned as the "path" result extra.
 */
package com.solralix.onebaby;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.view.ClipView;

public class ClipPictureActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Of these keys, only EXTRA_PIC_URI is read in this activity.
	 */
	public static final String EXTRAS_KEY = "extras";
	public static final String EXTRA_PIC_URI = "pic_uri";
	public static final String EXTRA_CLIP_MODE = "clip_mode";

	public static final String ACTION_PICTURE = "com.solralix.ugcsearch.picture";
	private static final String TAG = "ClipPictureActivity";

	// 控件
	private ImageView lastButton;
	private TextView titleText;
	private TextView nextButton;
	ImageView picView;
	ClipView clipView;

	Bitmap bitmap;

	/**
	 * Scratch values that are recomputed on every ACTION_UP to clamp the image position.
	 */
	ImageBounds imageBounds;
	ImageSize imageSize;
	ScaleLimit scaleLimit;

	Dialog dialog;

	// 变量
	private String picUri;

	/**
	 * matrix is the live image transform. savedMatrix holds its state from the start of a gesture,
	 * so each move is applied to that saved state rather than added onto the previous move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// We can be in one of these 3 states
	static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2;
	int touchMode = MODE_NONE;

	// Remember some things for zooming
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * The finger spacing when the second finger went down. It is the base for the zoom ratio.
	 */
	float oldDist = 1f;

	/**
	 * The crop square's side equals the screen width.
	 */
	int clipSize = OneBabyApplication.screenWidth;

	/**
	 * These start at 0 and are filled by updateBarHeights just before cropping.
	 */
	int statusBarHeight = 0;
	int titleBarHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clip_picture);

		picUri = getIntent().getStringExtra(EXTRA_PIC_URI);

		clipView = (ClipView) findViewById(R.id.clip_picture_clipview);

		clipView.invalidate();
		lastButton = (ImageView) findViewById(R.id.tv_clip_picture_last);
		titleText = (TextView) this.findViewById(R.id.tv_clip_picture_title);
		nextButton = (TextView) this.findViewById(R.id.tv_clip_picture_next);

		titleText.setText(OneBabyApplication.appResources
				.getString(R.string.pic_clip));
		nextButton.setText(R.string.save);

		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		picView = (ImageView) findViewById(R.id.iv_clip_picture_pic);
		picView.setOnTouchListener(this);
		BitmapFactory.Options options = CommonUtils.decodeBounds(picUri);
		bitmap = CommonUtils.decodeBitmapWithOptions(picUri,
				OneBabyApplication.screenWidth, clipSize, options);

		if (bitmap != null && bitmap.getWidth() != 0) {
			// Scales the bitmap so its shorter side fits the screen. For example, 2000x1000 on a
			// 1080px screen gives a scale of 1.08, so the bitmap becomes 2160x1080. A 1000x2000
			// bitmap becomes 1080x2160.
			if (bitmap.getWidth() >= bitmap.getHeight()) {
				float scale = (clipSize) / (float) bitmap.getHeight();
				Matrix matrix = new Matrix();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				matrix.postScale(scale, scale); // 长和宽放大缩小的比例
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
						matrix, true);
			} else {
				float scale = (OneBabyApplication.screenWidth)
						/ (float) bitmap.getWidth();
				Matrix matrix = new Matrix();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				matrix.postScale(scale, scale); // 长和宽放大缩小的比例
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
						matrix, true);
			}

			picView.setImageBitmap(bitmap);
			imageBounds = new ImageBounds();
			imageSize = new ImageSize();
			scaleLimit = new ScaleLimit();
			// A scale of 1 is the fitted size from above, so the image can never be zoomed smaller
			// than the crop square.
			scaleLimit.minScaleX = 1f;
			scaleLimit.minScaleY = 1f;
		} else {
			Toast.makeText(
					OneBabyApplication.instance,
					OneBabyApplication.appResources
							.getString(R.string.invalid_pic), Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// When there is no bitmap, the touch is consumed but the matrix is left unchanged.
		if (bitmap == null) {
			return true;
		}
		if (bitmap.getWidth() == 0) {
			return true;
		}
		float[] values = new float[9];
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Saves the transform and the finger position so that moves are measured from here.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			Log.d(TAG, "mode=DRAG");
			touchMode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 多于一点时按下
			oldDist = spacing(event);
			Log.d(TAG, "oldDist=" + oldDist);
			// Zoom starts only when the fingers are more than 10px apart. This keeps the ratio
			// away from dividing by a near-zero oldDist.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				touchMode = MODE_ZOOM;
				Log.d(TAG, "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 多于一点时抬起
			touchMode = MODE_NONE;
			LogUtils.logDebug(TAG, "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == MODE_DRAG) {
				matrix.set(savedMatrix);
				float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
				float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
				matrix.postTranslate(dx, dy);
			} else if (touchMode == MODE_ZOOM) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The ratio is taken against the starting spacing and applied around the
					// starting midpoint. For example, a spacing that goes from 100 to 150px gives
					// a 1.5x zoom.
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);// 縮放
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touchMode = MODE_NONE;
			// 判断是否在图片内
			matrix.getValues(values);
			// A positive translation would leave a gap at the left or top, so it is pinned to 0.
			if (values[Matrix.MTRANS_X] > 0) {
				values[Matrix.MTRANS_X] = 0;
			}
			if (values[Matrix.MTRANS_Y] > 0) {
				values[Matrix.MTRANS_Y] = 0;
			}

			// The scale is limited to between minScale (1) and 3, and both axes are always set
			// together.
			if (values[Matrix.MSCALE_Y] >= 3f) {
				values[Matrix.MSCALE_Y] = 3f;
				values[Matrix.MSCALE_X] = 3f;
			} else if (values[Matrix.MSCALE_Y] <= scaleLimit.minScaleY
					|| values[Matrix.MSCALE_X] <= scaleLimit.minScaleX) {
				values[Matrix.MSCALE_Y] = scaleLimit.minScaleY;
				values[Matrix.MSCALE_X] = scaleLimit.minScaleX;
			}
			// Both sizes use the X scale, because zooming is always uniform.
			imageSize.scaledWidth = bitmap.getWidth()
					* values[Matrix.MSCALE_X];
			imageSize.scaledHeight = bitmap.getHeight()
					* values[Matrix.MSCALE_X];
			imageBounds.left = values[Matrix.MTRANS_X];
			imageBounds.top = values[Matrix.MTRANS_Y];
			imageBounds.right = imageBounds.left + imageSize.scaledWidth;
			imageBounds.bottom = imageBounds.top + imageSize.scaledHeight;
			// If the right edge has moved onto the screen, the image is shifted so its right edge
			// sits exactly at the screen edge. For example, a width of 2160 with x = -1200 gives
			// right = 960, so x becomes -(2160 - 1080) = -1080. The bottom edge is pinned the same
			// way against clipSize.
			if (imageBounds.right <= OneBabyApplication.screenWidth) {
				values[Matrix.MTRANS_X] = -(imageSize.scaledWidth - OneBabyApplication.screenWidth);
			}
			if (imageBounds.bottom <= clipSize) {
				values[Matrix.MTRANS_Y] = -(imageSize.scaledHeight - clipSize);
			}
			matrix.setValues(values);
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	/**
	 * 触碰两点间距离
	 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 取手势中心点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 
	 * 界面上的控件负责的事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_clip_picture_last:
			finish();
			break;

		case R.id.tv_clip_picture_next:

			// The crop is saved at quality 40, and the returned path goes back to the caller with
			// RESULT_OK.
			String clipPicUri = CommonUtils.saveBitmapToTmp(
					getClippedBitmap(), 40);

			Intent i = new Intent();
			i.putExtra("path", clipPicUri);
			setResult(RESULT_OK, i);
			finish();

			break;
		}

	}

	private Bitmap getClippedBitmap() {
		updateBarHeights();
		// The capture is of the whole decor view, so the crop below has to skip the status bar,
		// the title bar and the offsets above the clip frame.
		Bitmap bitmap = captureScreen();
		int clipWidth = clipView.getWidth();
		
		// Crops a nearly square region whose top is 45dp plus 2px below the bottom of the bars and
		// whose left is 2px in. The side is about clipView's width, with 3px and 1px trimmed from
		// the width and height.
		Bitmap clippedBitmap = Bitmap.createBitmap(bitmap, 2, statusBarHeight + titleBarHeight + CommonUtils.dipToPx(this, 45) + 2, clipWidth - 3, clipWidth - 1);
		// The drawing cache is switched off only after the crop has been made from it, because
		// disabling the cache destroys the cached bitmap.
		if (decorView != null)
			decorView.setDrawingCacheEnabled(false);
		return clippedBitmap;
	}

	private void updateBarHeights() {
		final Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height. The title bar height is how far
		// the content view starts below that.
		statusBarHeight = frame.top;

		titleBarHeight = getWindow().findViewById(
				android.R.id.content).getTop() - statusBarHeight;
		Log.v(TAG, "statusBarHeight = " + statusBarHeight
				+ ", titleBarHeight = " + titleBarHeight);
	}

	View decorView;
	private Bitmap captureScreen() {
		// decorView is kept in a field so that getClippedBitmap can switch its drawing cache off
		// after cropping.
		decorView = getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		return decorView.getDrawingCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bitmap held in the field is recycled, and only once.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

	}

	private class ImageBounds {
		public float left;
		public float top;
		public float right;
		public float bottom;
	}

	class ImageSize {
		public float scaledWidth;
		public float scaledHeight;
	}

	class ScaleLimit {
		public float minScaleY;
		public float minScaleX;
	}

	/**
	 * Saves a bitmap to a temporary file at the given quality (50 by default), then posts
	 * ClipPictureFinishRunnable with the resulting path to the UI thread.
	 */
	class ClipTask implements Runnable {

		int quality = 50;
		final ClipPictureActivity activity = ClipPictureActivity.this;
		Bitmap source;

		public ClipTask(Bitmap source) {
			this.source = source;
		}

		public ClipTask(Bitmap source, int quality) {
			this.source = source;
			this.quality = quality;
		}

		@Override
		public void run() {
			String clipPicUri = CommonUtils.saveBitmapToTmp(source, quality);
			ClipPictureActivity.this.runOnUiThread(new ClipPictureFinishRunnable(this, clipPicUri));
		}
	}
}

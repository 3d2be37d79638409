/*
 * Static helpers with no mutable state of their own. URL builders join ApiUrls hosts and ids with
 * query strings or image-processing suffixes. Storage paths all derive from getAppDir and feed the
 * temp, media and WebView cache locations. Bitmap decoding reads the bounds first, then decodes
 * with a sample size before compressing into the temp directory. The rest covers canvas-based
 * rounding of bitmaps, date and elapsed-time formatting, device identifier and emulator checks,
 * and small view helpers. Methods without a Context parameter reach system services through
 * OneBabyApplication.instance, so that instance must be set before they are called.
 */
package com.solralix.onebaby.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralix.onebaby.OneBabyApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonUtils {

	/**
	 * Log tag shared by every picture URL builder below.
	 */
	public static final String PICTURE_URL_TAG="picture_url";

	/**
	 * Splits on "/", URL-encodes every segment except the first and rejoins them. URLEncoder turns
	 * spaces into "+", and literal plus signs are already encoded as %2B, so the final replace
	 * only changes encoded spaces: "img/a b+c.jpg" becomes "img/a%20b%2Bc.jpg". A segment that
	 * fails to encode is kept as is.
	 */
	public static  String encodePath(String path){
		String[] pathPart = path.split("/");
		for(int i = 1; i< pathPart.length;i++){
			try {
				pathPart[i] = URLEncoder.encode(pathPart[i],"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			pathPart[0] = pathPart[0]+ "/" + pathPart[i];
		}
		pathPart[0] = (pathPart[0]).replaceAll("\\+", "%20");
		return pathPart[0];
	}

	/**
	 * Always adds client, platform, pname and appid before the caller's parameters; with an empty
	 * map that fixed query is appended straight after "?" and returned. Otherwise "&" or "?" is
	 * chosen by whether "?" appears after the url's first character. Values, not keys, are UTF-8
	 * encoded, with the raw value used if encoding throws. "&" goes only between entries, so there
	 * is no trailing separator.
	 */
	public static String buildUrl(Map<String, String> params,String url){

		StringBuilder sb=new StringBuilder();
		sb.append(url);
		if (params.isEmpty()) {
			sb.append("?client=Android&platform=1")
			.append("&pname=").append(ApiUrls.channelVersion)
			.append("&appid=").append(ApiUrls.appId);
			LogUtils.logInfo("url", "url:"+sb.toString());
			return sb.toString();
		}
		if(url.indexOf("?")>0){
			sb.append("&client=Android&platform=1&");
		}else {
			sb.append("?client=Android&platform=1&");
		}
		sb.append("pname=").append(ApiUrls.channelVersion).append("&").append("appid=").append(ApiUrls.appId).append("&");
		Iterator<Map.Entry<String, String>> it=params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry=it.next();
			sb.append(entry.getKey());
			sb.append("=");
			try {
				sb.append(URLEncoder.encode(entry.getValue(),"utf-8"));
			} catch (Exception e) {
				sb.append(entry.getValue());
			}
			if(it.hasNext()){
				sb.append("&");
			}
		}
		LogUtils.logInfo("url", "url:"+sb.toString());
		return sb.toString();
	}

	/**
	 * Only the id column is requested because just the row count is used.
	 */
	private static final String[]	ID_PROJECTION	= { "_id" };

	/**
	 * Counts every row of external MediaStore images, since there is no selection; returns 0 when
	 * the query yields no cursor.
	 */
	public static int getMediaImageCount(ContentResolver contentResolver) {
		int count = 0;
		String selection = null;

		Cursor cursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				ID_PROJECTION,
				selection,
				null,
				null);

		if ( cursor != null ) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	public static String getMediaCacheDir(Context context){
		return getAppDir(context)+File.separator+"media";
	}

	/**
	 * Root for the app's files: a fixed subdirectory of external storage while it is mounted,
	 * otherwise the internal cache directory. getMediaCacheDir, getTmpDir and the WebView cache
	 * path all build on it, so their location moves with the mount state.
	 */
	public static String getAppDir(Context context){
		String appDir;
		if(isSdCardMounted()){
			appDir=Environment.getExternalStorageDirectory().getPath()+File.separator+"moneytree";
		}else{
			appDir=context.getCacheDir().getAbsolutePath();
		}
		return appDir;
	}

	/**
	 * Same choice as getAppDir but without the app subdirectory.
	 */
	public static String getStorageRoot(Context context){
		String storageRoot;
		if(isSdCardMounted()){
			storageRoot=Environment.getExternalStorageDirectory().getPath();
		}else{
			storageRoot=context.getCacheDir().getAbsolutePath();
		}
		return storageRoot;
	}

	public static boolean isSdCardMounted(){
		return 	Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}


	public static String formatTimestamp(long timestamp){
		return DateFormat.format("yyyy_MM_dd_hh_mm_ss", timestamp).toString();
	}

	/**
	 * Adding 0.5 before truncation rounds positive results to the nearest pixel: 3dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dipToPx(Context context,float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, which also follows the user's font-size setting, rounded the same way as
	 * dipToPx.
	 */
	public static int spToPx(Context context,float spValue) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scaledDensity + 0.5f);
	}

	public static String buildPictureUrl(String picturePath){
		return ApiUrls.imageHost+picturePath;
	}


	public static String buildWidthPictureUrl(String picturePath,int width,String suffix){
		StringBuffer sb=new StringBuffer(ApiUrls.imageHost);
		sb.append(picturePath).append("@").append(width).append("w").append("_").append("70q").append(suffix);
		String url=sb.toString();
		LogUtils.logInfo(PICTURE_URL_TAG, url);
		return url;
	}

	public static String buildHeightPictureUrl(String picturePath,int height,String suffix){
		StringBuffer sb=new StringBuffer(ApiUrls.imageHost);
		sb.append(picturePath).append("@").append(height).append("h").append("_").append("70q").append(suffix);
		String url=sb.toString();
		LogUtils.logInfo(PICTURE_URL_TAG, url);
		return url;
	}

	public static String buildCroppedPictureUrl(String picturePath,int x,int y,int size,String suffix){
		StringBuffer sb=new StringBuffer(ApiUrls.imageHost);
		sb.append(picturePath).append("@").append(y).append("h_")
		.append(x).append("w_")
		.append(size).append("e")
		.append("_").append("70q").append(suffix);
		String url=sb.toString();
		LogUtils.logInfo(PICTURE_URL_TAG, url);
		return url;
	}


	public static String buildCiPictureUrl(String picturePath,int x,int y,String suffix){
		StringBuffer sb=new StringBuffer(ApiUrls.imageHost);
		sb.append(picturePath)
		.append("@").append(x).append("-"+y).append("ci")
		.append("_").append("70q").append(suffix);
		String url=sb.toString();
		LogUtils.logInfo(PICTURE_URL_TAG, url);
		return url;
	}

	public static String buildFixedPictureUrl(String picturePath,int x,int y,String suffix){
		StringBuffer sb=new StringBuffer(ApiUrls.imageHost);
		sb.append(picturePath)
		.append("@").append(x).append("h_")
		.append(y).append("-2ci")
		.append("_").append("60q").append(suffix);
		String url=sb.toString();
		LogUtils.logInfo(PICTURE_URL_TAG, url);
		return url;
	}


	/**
	 * Switches on JavaScript, plugins, DOM storage and the app cache. The cache is stored under
	 * getAppDir, so it follows the same external or internal choice. LOAD_DEFAULT lets the WebView
	 * use cached data according to normal HTTP caching rules.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void configureWebView(WebView wv,Context context){
		//启用插件
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		//支持javascript
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setAppCachePath(getAppDir(context));
		wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	}


	public static String getTmpDir(Context context){
		return getAppDir(context)+File.separator+"tmp";
	}


	/**
	 * Decodes the source downsampled against the screen width for both limits and writes it as
	 * JPEG quality 50 into the temp directory under a millisecond-timestamp name. The path is
	 * returned even when decoding gives null or an IO error is caught, so the file at that path
	 * may be empty.
	 */
	public static String compressImageFile(String originalPath){
		File directory=new File(getTmpDir(OneBabyApplication.instance));
		if (!directory.exists()) {
			// mkdir creates only the last directory level.
			directory.mkdir();
		}
		String fileName=System.currentTimeMillis()+".jpg";
		File newFile=new File(directory.getPath(),fileName);
		// A file with the same timestamp name is removed so the new image replaces it.
		if (newFile.exists()) {
			newFile.delete();
		}
		try {
			FileOutputStream fos=new FileOutputStream(newFile);
			try {
				File originalFile=new File(originalPath);
				Bitmap bitmap=CommonUtils.decodeSampledBitmap(originalFile, OneBabyApplication.screenWidth, OneBabyApplication.screenWidth);
				if (bitmap!=null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				}
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newFile.getPath();
	}

	/**
	 * Same temp-file naming and error handling as compressImageFile, but writes the caller's
	 * bitmap at the caller's JPEG quality without resizing.
	 */
	public static String saveBitmapToTmp(Bitmap bitmap,int quality){
		File directory=new File(getTmpDir(OneBabyApplication.instance));
		if (!directory.exists()) {
			directory.mkdir();
		}
		String fileName=System.currentTimeMillis()+".jpg";
		File newFile=new File(directory.getPath(),fileName);
		if (newFile.exists()) {
			newFile.delete();
		}
		try {
			FileOutputStream fos=new FileOutputStream(newFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newFile.getPath();
	}
	/**
	 * Returns null for a null or missing file, or when decoding runs out of memory. When either
	 * limit is zero or negative no options are used, so the image is decoded at full size.
	 */
	public static Bitmap decodeSampledBitmap(File file,int maxShortLength,int maxSize){

		if(file!=null&&file.exists()){
			Bitmap bitmap=null;
			BitmapFactory.Options options=null;
			if(maxShortLength>0&&maxSize>0){
				options=new BitmapFactory.Options();
				options.inJustDecodeBounds=true;//不分配内存，只获取大小值
				BitmapFactory.decodeFile(file.getPath(), options);
				// The bounds pass above fills only outWidth and outHeight for this calculation.
				// The smaller limit bounds the short side, and the product of both limits is
				// passed as a pixel-area bound.
				options.inSampleSize=ImagePicker.calculateInSampleSize(options,Math.min(maxShortLength, maxSize) ,maxShortLength*maxSize);
				options.inJustDecodeBounds=false;
				options.inInputShareable = true;
				options.inPurgeable = true; 
			}

			try {
				bitmap=BitmapFactory.decodeFile(file.getPath(), options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return bitmap;
		}else{
			return null;
		}

	}
	/**
	 * Returns options holding only the image's dimensions; pass them to decodeBitmapWithOptions so
	 * the file is not measured twice.
	 */
	public static BitmapFactory.Options decodeBounds(String path){
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;//不分配内存，只获取大小值
		BitmapFactory.decodeFile(path, options);
		return options;
	}
	/**
	 * Expects options already filled by decodeBounds and turns the same object into a real decode
	 * in place, so the caller's options are mutated. Any exception is swallowed and null returned.
	 */
	public static Bitmap decodeBitmapWithOptions(String path,int maxShortLength,int maxSize,BitmapFactory.Options options){
		Bitmap bitmap=null;
		options.inSampleSize=calculateInSampleSize(options,maxShortLength ,maxSize);
		options.inJustDecodeBounds=false;
		options.inPurgeable=true;
		try {
			bitmap=BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * The long-side limit is maxSize*4/3 with integer division, e.g. maxSize 600 gives 800.
	 */
	public static Bitmap decodeBitmap(String path,int maxSize){
		Bitmap bitmap=null;
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize=calculateInSampleSize(options,maxSize ,maxSize*4/3);
		options.inJustDecodeBounds=false;
		options.inPurgeable=true;
		try {
			bitmap=BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Returns 1 when both sides fit. Otherwise a landscape image is scaled by height against
	 * maxSize, and a portrait or square one by width against maxShortLength, rounded. With limits
	 * 600/800, 1000x3000 gives round(1000/600)=2, while 3000x1000 gives round(1000/800)=1. A
	 * result of 0 is possible, which BitmapFactory treats like 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int maxShortLength,int maxSize) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if(height>maxSize||width>maxShortLength ){
			if(width>height){
				inSampleSize=Math.round((float)height/(float)maxSize);
			}else{
				inSampleSize=Math.round((float)width/(float)maxShortLength);
			}
		}


		return inSampleSize;
	}

	/**
	 * The resource must be a bitmap drawable, otherwise the cast throws ClassCastException.
	 */
	public static Drawable getRoundedDrawable(int resourceId,Context context){
		Drawable drawable=context.getResources().getDrawable(resourceId);
		BitmapDrawable bd=(BitmapDrawable) drawable;
		Bitmap bitmap=bd.getBitmap();
		bitmap=toCircleBitmap(bitmap);
		drawable=new BitmapDrawable(bitmap);
		return drawable;
	}


	/**
	 * Crops a square and masks it to a circle whose radius is half the side: the top square for
	 * portrait or square input, the horizontally centered one for landscape. For 400x200,
	 * left=100, right=300, bottom=200 and radius 100; for 200x300 the top 200x200 is kept. The
	 * input bitmap is not recycled.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap){
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();

		int squareWidth, squareHeight;
		float roundPx;
		float left;
		float right;
		float bottom;
		if (bmpWidth <= bmpHeight) {// 如果高不小于宽，截取顶部的正方形
			roundPx = bmpWidth / 2;
			left = 0.0F;
			right = bmpWidth;
			bottom = bmpWidth;
			squareWidth = squareHeight = bmpWidth;
		} else {// 如果宽大于高，截取中间的正方形
			roundPx = bmpHeight / 2;
			left = (bmpWidth - bmpHeight) / 2;
			right = bmpWidth - left;
			bottom = bmpHeight;
			squareWidth = squareHeight = bmpHeight;
		}

		Bitmap targetBmp = Bitmap.createBitmap(squareHeight,squareWidth, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(targetBmp);
		int color = 0xFF424242;//颜色可以随便指定,但对于这个方法却是必须的
		Paint paint = new Paint();
		Rect rect = new Rect((int)left,0,(int)right,(int)bottom);//这个矩形用于截取原始图片
		Rect targetRect = new Rect(0,0,squareWidth,squareHeight);//这个矩形用于绘图布局
		RectF rectF = new RectF(targetRect);//专门用于绘图布局，只是Rect的复制品而已
		paint.setAntiAlias(true);//如果不使用抗锯齿，贴到画布上的图片边缘明显是不光滑的，有明显锯齿。
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// This opaque rounded rectangle is the mask: with SRC_IN the next draw keeps bitmap pixels
		// only where the shape was painted, so the drawing order matters.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, targetRect, paint);
		return targetBmp;

	}

	/**
	 * Same mask technique with a caller-given corner radius over the whole image. The input bitmap
	 * is recycled here, so callers must not use it afterwards.
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap,int radius){
		Bitmap targetBmp = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(targetBmp);
		Paint paint = new Paint();
		Rect rect = new Rect(0,0,targetBmp.getWidth(),targetBmp.getHeight());//这个矩形用于绘图布局
		RectF rectF = new RectF(rect);//专门用于绘图布局，只是Rect的复制品而已
		float roundPx = radius;//全部用图片的宽度/2，则画出来是个圆形
		paint.setAntiAlias(true);//如果不使用抗锯齿，贴到画布上的图片边缘明显是不光滑的，有明显锯齿。
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		return targetBmp;
	}


	/**
	 * Works in whole seconds and checks the largest unit first, with months and weeks taken as
	 * fixed 30- and 7-day lengths. Example: 10 days = 864000 s exceeds 7 days, so 864000/604800
	 * gives 1 week. Three minutes or less, and any future timestamp (a negative difference), keep
	 * the default label.
	 */
	public static String formatTimeAgo(long from){

		long now=new Date().getTime();
		long time=(now-from)/1000;	
		String timeStr="刚刚";
		if(time>3600*24*30){
			timeStr=(int)(time/(3600*24*30))+""+"月前";
		}else if(time>3600*24*7){
			timeStr=(int)(time/(3600*24*7))+""+"周前";
		}else if(time>3600*24*3){
			// Only reached for more than 3 days, so this branch covers 3 to 7 days.
			timeStr=(int)(time/(3600*24))+""+"天前";
		}else if(time>3600*24*2){
			timeStr="前天";
		}else if(time>3600*24){
			timeStr="昨天";
		}else if(time>3600){
			timeStr=(int)(time/3600)+""+"小时前";
		}else if(time>180){
			timeStr=(int)(time/60)+""+"分钟前";
		}

		return timeStr;

	}


	public static String formatDateTime(long dateTime){
		// A new formatter is built per call, using the default locale and time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return sdf.format(new Date(dateTime));
	}

	public static String formatDateTimeWithSeconds(long dateTime){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date(dateTime));
	}
	public static String formatDateTimeWithMillis(long dateTime){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		return sdf.format(new Date(dateTime));
	}

	public static String formatDate(long dateTime){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(dateTime));
	}


	/**
	 * True when any one Build field equals a value typical of emulator images; an exception is
	 * printed and leaves the result false.
	 */
	public static boolean isEmulatorByBuild(){
		boolean res = false;
		try{
			String BOARD = android.os.Build.BOARD;
			String BOOTLOADER = android.os.Build.BOOTLOADER;
			String BRAND = android.os.Build.BRAND;
			String DEVICE = android.os.Build.DEVICE;
			String HARDWARE = android.os.Build.HARDWARE;
			String MODEL = android.os.Build.MODEL;
			String PRODUCT = android.os.Build.PRODUCT;
			if (
					"unknown".equals(BOARD)
					||"unknown".equals(BOOTLOADER)
					||"generic".equals(BRAND)
					||"generic".equals(DEVICE)
					||"sdk".equals(MODEL)
					||"sdk".equals(PRODUCT)
					||"goldfish".equals(HARDWARE)){
				res = true;
				LogUtils.logInfo("Result:", "Find Emulator by EmulatorBuild!");
			}
			else{
				LogUtils.logInfo("Result:", "Not Find Emulator by EmulatorBuild!");
			}
		}
		catch(Exception e){
			System.out.print(e);
		}
		return res;
	}

	private static String[] EMULATOR_FILES={
		"/system/lib/libc_malloc_debug_qemu.so",
		"/sys/qemu_trace",
		"/system/bin/qemu-props"};
	/**
	 * Returns true as soon as one listed path exists.
	 */
	public static Boolean isEmulatorByFiles(){
		boolean result = false;
		for(int i = 0;i<EMULATOR_FILES.length;i++){
			File file = new File(EMULATOR_FILES[i]);
			if(file.exists()){
				LogUtils.logDebug("Result:", "Find Emulator Files!");
				return true;
			}
		}
		LogUtils.logDebug("Result:", "Not Find Emulator Files!");
		return result;
	}

	/**
	 * Flags an emulator when the device id equals the fixed literal, or otherwise when the model
	 * is "sdk" or "google_sdk". Any exception is printed and leaves false.
	 */
	public static boolean isEmulatorByPhone(Context context) {
		boolean result = false;
		try {
			String deviceId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();

			if ((deviceId != null) && (deviceId.equals("000000000000000"))) {
				result = true;
			}
			else{
				result = ((Build.MODEL.equals("sdk")
						|| (Build.MODEL.equals("google_sdk"))));
			}
		}
		catch (Exception e){
			System.out.print(e);
		}
		return result;
	}
	
	
	/**
	 * Returns "" when no subscriber id is available; the id is fetched again for each check.
	 */
	public static String getSubscriberId(){
		TelephonyManager tm = (TelephonyManager) OneBabyApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = "";
		if (null != tm.getSubscriberId() && tm.getSubscriberId().length() > 0) {
			subscriberId = tm.getSubscriberId();
		}

		return subscriberId;
	}

	/**
	 * Treats a null or blank device id as "".
	 */
	public static String getDeviceId(){
		TelephonyManager tm = (TelephonyManager) OneBabyApplication.instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (null != tm.getDeviceId() && tm.getDeviceId().trim().length() > 0) {
			deviceId = tm.getDeviceId();
		}

		return deviceId;
	}

	/**
	 * Turns Wi-Fi on if it is off before reading the connection info, so calling it changes device
	 * state. Returns "" when no MAC address is reported.
	 */
	public static String getWifiMacAddress(){
		String mac = "";
		WifiManager wifi = (WifiManager) OneBabyApplication.instance.getSystemService(Context.WIFI_SERVICE);
		if(!wifi.isWifiEnabled()){
			wifi.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		if (null != wifiInfo.getMacAddress() && wifiInfo.getMacAddress().trim().length() > 0) {
			mac = wifiInfo.getMacAddress();
		}

		return mac;
	}

	/**
	 * Returns "" when the device has no Bluetooth adapter.
	 */
	public static String getBluetoothAddress(){
		String address = "";
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(null!=bluetoothAdapter)
			address = bluetoothAdapter.getAddress();
		return address;
	}


	/**
	 * Writes only into a file that already exists, replacing its whole content; a missing file is
	 * not created and nothing is written.
	 */
	public static void writeFile(String fname, String content) {

		File fi=new File(fname);
		if(fi.exists()){
			if(fi.exists()){
				try {
					FileWriter fw;
					fw = new FileWriter(fi);
					try {
						BufferedWriter bw = new BufferedWriter(fw);
						bw.write(content, 0, content.length());
						bw.flush();
					} finally {
						fw.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
	/**
	 * Line separators are dropped when lines are joined, so "a\nb" reads back as "ab". A missing
	 * or unreadable file yields "".
	 */
	public static String readFile(String fname ) {
		StringBuilder sb=new StringBuilder();
		File fi=new File(fname);
		if(fi.exists()) {
			try {
				FileReader sr = new FileReader(fi);
				try {
					BufferedReader bufReader = new BufferedReader(sr);

					String line = null;
					while((line=bufReader.readLine()) != null){
						sb.append(line);
					}
					bufReader.close();
				} finally {
					sr.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Walks the hierarchy depth-first. Nested ViewGroups are only descended into and keep their
	 * own backgrounds; ImageViews lose both image and background; any other view loses its
	 * background.
	 */
	public static void clearImages(ViewGroup container)
	{
		int count = container.getChildCount();
		for(int i=0;i<count;i++)
		{
			View v = container.getChildAt(i);
			if(v instanceof ViewGroup)
			{
				clearImages((ViewGroup)v);
			}
			else if(v instanceof ImageView)
			{
				ImageView iv = (ImageView)v;
				iv.setImageResource(0);
				iv.setBackgroundResource(0);
				LogUtils.logInfo("clear images", "celar image:"+iv.getId());
			}
			else 
			{
				v.setBackgroundResource(0);
				LogUtils.logInfo("clear images", "celar background:"+v.getId());
			}
		}
	}

	/**
	 * Numbers of 11 or more characters have positions 3 to 6 replaced: "13812345678" becomes
	 * "138****5678". Shorter input is returned unchanged, and null or empty input gives "".
	 */
	public static String maskPhoneNumber(String number){
		String maskedNumber="";
		if (number!=null&&number.length()>0) {
			StringBuilder sb=new StringBuilder(number);
			if (sb.length()>=11) {
				sb.replace(3, 7, "****");
			}
			maskedNumber=sb.toString();
		}
		return maskedNumber;
	}


	/**
	 * Loads every installed package and compares names exactly; returns false if the package
	 * manager returns no list.
	 */
	public static boolean isPackageInstalled(String packageName) {  
		List<PackageInfo> packageInfos = OneBabyApplication.instance.getPackageManager().getInstalledPackages(0);
		if (packageInfos!= null){
			List<String> packageNames = new ArrayList<String>();
			for(int i=0; i<packageInfos.size(); i++) {
				packageNames.add(packageInfos.get(i).packageName);
			}
			return packageNames.contains(packageName);
		}
		return false;
	} 
	
	
	
	
	/**
	 * Text size is set in pixels converted from 11dp, so it does not follow the font-size setting.
	 * Horizontal padding is three times the 3dp vertical padding. textColor is a color resource id
	 * resolved through appResources, and bgDrawable is a drawable resource.
	 */
	public static TextView createTextView(Context context,String content,int textColor,int bgDrawable){
		TextView textView=new TextView(context);
		int padding=dipToPx(context,3);
		textView.setText(content);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPx(context,11));
		textView.setIncludeFontPadding(false);
		textView.setPadding(padding*3, padding,padding*3, padding);
		textView.setTextColor(OneBabyApplication.appResources.getColor(textColor));
		textView.setBackgroundResource(bgDrawable);
		return textView;
		
	}
	
	
	/**
	 * Numbers below 1000 are zero-padded to four digits, e.g. 7 becomes "0007"; from 1000 up the
	 * plain decimal string is returned.
	 */
	public static String formatNumber(int number){
		String formattedNumString=String.valueOf(number);
		if(number<1000){
			formattedNumString=new DecimalFormat("0000").format(number);
		}
		return formattedNumString;
	}
}

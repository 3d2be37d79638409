/*
 * Application class that sets up process-wide static state at launch: resources, screen metrics,
 * cache directory, the cached user, channel version string and the push agent. Other classes read
 * these statics directly, so onCreate must assign instance and appResources before the helpers
 * that depend on them. Static helpers also register the push device token and alias with the
 * server, check for updates, clear the user and open an app store page.
 */
package com.solralix.onebaby;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.db.UserInfoDao;
import com.solralix.onebaby.entity.ActivityInfo;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.entity.VersionInfo;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.service.UMengPushIntentService;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OneBabyApplication extends Application{

	/**
	 * umeng推送相关日志的tag
	 */
	public static final String umengTag = "umeng_msg_tag";

	/**
	 * Screen metrics filled in initDisplayMetrics; the defaults apply only before it runs.
	 */
	public static int screenWidthDp = 0;

	public static float density = 1f;
	public static int screenWidth = 720;
	public static int screenHeight = 800;

	public static float scaledDensity;

	public static VersionInfo versionInfo;

	/**
	 * Shared current user; loadCachedUser replaces it with the stored profile, and login and
	 * clearUser change and persist it.
	 */
	public static UserInfo userProfile = new UserInfo();

	public static String userId = "";

	public static String userToken = "";

	public static OneBabyApplication instance;


	/**
	 * application common Resources instance
	 */
	public static Resources appResources;

	public static ActivityInfo appEntity;
	/**全局的线程池*/
	public static ExecutorService executor = new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	public static com.squareup.picasso.Transformation circleTransformation = new BitmapCircleTransformation();

	/**
	 * umeng推送服务
	 */
	public PushAgent pushAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and appResources are set first because the helpers below read them.
		instance = this;
		appResources = getResources();
		appEntity = new ActivityInfo();
		setupStrictMode();
		initDisplayMetrics();
		createCacheDir();
		loadCachedUser();
		initChannelVersion();
		initPush();
	}

	/**
	 * 开启StrictMode模式
	 */
	private static void setupStrictMode() {
		StrictMode.VmPolicy.Builder builder =
				new StrictMode.VmPolicy.Builder();
		// Detects all VM policy violations and reports them to the log and the drop box without
		// killing the process.
		builder.detectAll();
		builder.penaltyLog();
		builder.penaltyDropBox();
		StrictMode.setVmPolicy(builder.build());
	}

	private static void initDisplayMetrics(){
		final DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Swaps so width is always the shorter side: a 1280x720 landscape reading becomes width
		// 720 and height 1280.
		if (screenHeight < screenWidth) {
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}

		scaledDensity = dm.scaledDensity;
	}

	/**
	 * 创建应用的存储目录
	 */
	private static void createCacheDir() {
		String cacheDirStr = CommonUtils.getAppDir(instance);
		File file = new File(cacheDirStr);
		// Created only when missing.
		if (!file.exists()) {
			file.mkdir();
		}
	}


	/**
	 * 渠道版本初始化
	 */
	public static void initChannelVersion(){
		try {
			PackageManager packageManager = instance.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
			PackageInfo packageInfo = packageManager.getPackageInfo(instance.getPackageName(), 0);
			// A missing meta-data bundle or package lookup failure lands in the catch block,
			// leaving ApiUrls.channelVersion unchanged.
			String channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
			// Builds the channel version from the app id, version code and channel: versionCode 12
			// with channel abc gives "X", the app id, then "A_12_abc".
			ApiUrls.channelVersion = "X"+ApiUrls.appId+"A_"+packageInfo.versionCode+"_"+channel;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化umeng推送服务
	 */
	public void initPush(){
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(false);
		// Push messages are delivered to UMengPushIntentService.
		pushAgent.setPushIntentServiceClass(UMengPushIntentService.class);
	}
	
	/**
	 * 向服务器注册本设备的device_token
	 */
	public static void registerDeviceToken(){
		// Enables push before reading the registration id; an empty id stops here, so neither the
		// alias nor the token is sent.
		PushAgent.getInstance(instance).enable();
		String device_token = UmengRegistrar.getRegistrationId(instance);
		LogUtils.logInfo(umengTag, "device_token:"+device_token);
		if (TextUtils.isEmpty(device_token)) {
			return;
		}
		
		//设置推送的别名
		new AliasTask().execute(new Void[]{null, null});
		
		//设置device_token
		HashMap<String, String> params = new HashMap<String, String>();
		// The uid is sent only when the user is logged in; otherwise the token is registered
		// without a user.
		if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN) {
			params.put("uid", OneBabyApplication.userProfile.getIdText());
		}
		params.put("type", "1");
		params.put("devicetoken", device_token);
		ProfileJsonCallback callback = new ProfileJsonCallback();
		String url = CommonUtils.buildUrl(params, "http://api.shop.example/userdevice/add.json");
		new com.query.ViewFinder(instance).ajax(url, BaseObjectRequest.class, new DeviceTokenResponseHandler(), callback);
	}
	
	/**
	 * 后台向服务器注册本设备的device_token
	 */
	public static class RegisterDeviceTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Runs registerDeviceToken off the main thread.
			registerDeviceToken();
			return null;
		}
	}

	/**
	 * 设置推送的别名
	 */
	public static class AliasTask extends AsyncTask<Void, Void, Boolean>{

		
		@Override
		protected Boolean doInBackground(Void... params) {
		try {
			// Removes the alias under userId, the id from the last cache load, then adds the
			// current profile id; any exception makes the result false.
			PushAgent.getInstance(instance).removeAlias(userId, "UIDMONEY");
			PushAgent.getInstance(instance).addAlias(userProfile.getIdText(), "UIDMONEY");
			return true;
		} catch (Exception e) {
		e.printStackTrace();
		}	
		
		return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			logAliasResult(result);
		}
		
		/**
		 * 打印推送别名设置成功否！
		 */
		protected void logAliasResult(Boolean success) {
			if (Boolean.TRUE.equals(success))
				LogUtils.logInfo(umengTag, "alias was set successfully.");
			else
				LogUtils.logInfo(umengTag, "alias was set failed.");
		}

	}

	/**
	 * 加载本地用户信息
	 */
	public static void loadCachedUser(){
		UserInfo tempUserProfile = UserInfoDao.getInstance().queryUserInfo();
		// A null query result keeps the existing profile and userId unchanged; userToken is not
		// touched.
		if (tempUserProfile != null) {
			OneBabyApplication.userProfile = tempUserProfile;
			OneBabyApplication.userId = tempUserProfile.getIdText();
		}
	}

	public static void clearUser(){
		OneBabyApplication.userProfile.setId("");
		OneBabyApplication.userProfile.setToken("");
		OneBabyApplication.userProfile.flag = UserInfo.NOT_LOGGED_IN;
		// Persists the cleared profile so the next loadCachedUser also sees a logged-out user.
		UserInfoDao.getInstance().saveUserInfo(OneBabyApplication.userProfile);
	}

	/**
	 * 检测版本更新
	 */
	public static void checkVersionUpdate(String code){
		HashMap<String, String> parmap = new HashMap<String, String>();
		parmap.put("version", code);
		String url = CommonUtils.buildUrl(parmap, "http://apiv6.portal.example/packagemanager/versionupdateinfo.json");

		com.query.ViewFinder finder = new com.query.ViewFinder(instance);
		// Asynchronous; VersionUpdateResponseHandler handles the JSON reply.
		finder.ajax(url, JSONObject.class, new VersionUpdateResponseHandler());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static void openMarket(Activity ctx, String packageName){
		try
		{
			// Tries the market scheme first; if no activity handles it, a web store page for the
			// same package is opened, and only if that also fails is a toast shown.
			ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+packageName)));
		}
		catch(ActivityNotFoundException anfe)
		{
			try
			{
				ctx.
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
			}
			catch(Exception e)
			{
				Toast.makeText(instance, appResources.getString(R.string.open_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
}

/*
 * Phone-number login screen: the user asks for an SMS code, enters it and submits. submitLogin
 * guards against double taps and missing network, then runs LoginTask on a new thread, whose login
 * call makes a blocking request, stores the logged-in profile and posts a result message to
 * handler for the UI. Timers for the code countdown and for raising the keyboard are cancelled in
 * onDestroy and onPause respectively. fadeIn and fadeOut animate the login prompt, with listener
 * classes reacting when each animation ends.
 */
package com.solralix.onebaby;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.db.UserInfoDao;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.net.BaseObjectRequest;

import java.util.HashMap;
import java.util.Timer;

public class LoginActivity extends BaseActivity {

	public static final String TAG = "LoginActivity";

	private int pendingState = 0;

	/**
	 * Created with the activity, this handler receives MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILED from
	 * the login thread.
	 */
	private final Handler handler = new LoginHandler(this);

	/**
	 * 用户手机号
	 */
	EditText phoneInput;

	/**
	 * 用户输入的验证码
	 */
	EditText codeInput;

	/**
	 * “获取验证码”按钮
	 */
	TextView getCodeButton;

	/**
	 * 输入框的上部分线。
	 */
	TextView inputLine;

	/**
	 * 输入框的下部分线。
	 */
	TextView inputBottomLine;

	/**
	 * “手机号”标识。
	 */
	TextView mobileNumLabel;

	/**
	 * 用户是否接受协议？
	 */
	boolean agreementAccepted = true;

	/**
	 * 阅读协议按钮
	 */
	TextView acceptArgumentText;

	/**
	 * 是否接受协议的勾选图标
	 */
	ImageView acceptArgumentImage;

	/**
	 * 查找view的helper
	 */
	com.query.ViewFinder viewFinder;

	/**
	 * 登录提示
	 */
	TextView loginPrompt;

	/**
	 * 登录loading框
	 */
	ProgressDialog progressDialog;

	public static final String LOGIN_ACTION = "com.solralix.onebaby.loginaction";

	/**
	 * 登录出错信息
	 */
	String errorMessage;

	/**
	 * Countdown state used by the code request path; countdownSeconds starts at 60.
	 */
	boolean codeCountdownRunning = true;

	int countdownSeconds = 60;

	/** 验证码倒计时的Timer，页面销毁时取消 */
	Timer codeTimer;

	/** 弹出软键盘的Timer，页面暂停时取消 */
	Timer softInputTimer;

	/**
	 * Message codes sent to handler; login only sends the first two.
	 */
	static final int MSG_LOGIN_SUCCESS = 1;
	static final int MSG_LOGIN_FAILED = 2;
	static final int MSG_SYNC_FAILED = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		viewFinder = new com.query.ViewFinder(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is made on each resume because onPause cancels the previous one, and a
		// cancelled Timer cannot schedule again; the task runs 300 ms later.
		SoftInputToggleTask task = new SoftInputToggleTask(this);
		Timer timer = new Timer();
		softInputTimer = timer;
		timer.schedule(task, 300);
	}

	@Override
	protected void onPause() {
		super.onPause();
		softInputTimer.cancel();
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(OneBabyApplication.appResources.getString(R.string.load_more));
		phoneInput = viewFinder.id(R.id.tel_num_input).getEditText();
		codeInput = viewFinder.id(R.id.tel_code_input).getEditText();
		getCodeButton = viewFinder.id(R.id.get_v_code).getTextView();
		inputLine = viewFinder.id(R.id.input_line).getTextView();
		inputBottomLine = viewFinder.id(R.id.input_bottom_line).getTextView();
		mobileNumLabel = viewFinder.id(R.id.mobile_num).getTextView();
		acceptArgumentText = viewFinder.id(R.id.accept_argument).getTextView();
		acceptArgumentImage = viewFinder.id(R.id.accept_argument_img).getImageView();

		viewFinder.id(R.id.title).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.login));

		loginPrompt = viewFinder.id(R.id.login_prompt).getTextView();


		String agreement = OneBabyApplication.appResources.getString(R.string.accept_arguement)
				+ OneBabyApplication.appResources.getString(R.string.arguement);

		SpannableString spanText = new SpannableString(agreement);
		// The colored span starts at the length of the accept text and runs to the end, so only
		// the appended agreement text turns red; with a 6-char prefix and 12-char total, chars 6
		// to 11 are colored.
		spanText.setSpan(new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red)), 
				OneBabyApplication.appResources.getString(R.string.accept_arguement).length(),
				agreement.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		acceptArgumentText.setText(spanText);

		getCodeButton.setOnClickListener(new GetCodeClickListener(this));

		viewFinder.id(R.id.login).clicked(new LoginClickListener(this));

		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));


		acceptArgumentImage.setOnClickListener(new AgreementToggleListener(this));


		acceptArgumentText.setOnClickListener(new ProtocolClickListener(this));

	}

	/**
	 * 手机号是否合法？长度>=11
	 */
	final boolean isPhoneValid() {
		String phone = phoneInput.getText().toString();
		// Only a minimum length is checked: "13800000000" (11 chars) passes, a 10-char string
		// fails, and non-digits are not rejected.
		return !TextUtils.isEmpty(phone) && phone.length() >= 11;
	}

	/**
	 * 验证码是否合法？长度>=4
	 */
	final boolean isCodeValid() {
		String code = codeInput.getText().toString();
		// Same rule with a minimum of 4: "1234" passes, "123" fails.
		return !TextUtils.isEmpty(code) && code.length() >= 4;
	}

	/**
	 * 给手机号发送验证码
	 */
	final void requestVerifyCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneInput.getText().toString());
		String url = CommonUtils.buildUrl(params, "http://api.shop.example/message/sendmsm.json");
		// Asynchronous; GetCodeResponseHandler handles the reply, and this method returns before
		// any code is sent.
		viewFinder.ajax(url, BaseObjectRequest.class, new GetCodeResponseHandler(this), new LoginJsonCallback(this));
	}


	/**
	 * 提交登录请求
	 */
	final void submitLogin() {

		//protect from multiple clicks
		viewFinder.id(R.id.login).enabled(false);

		// With no network the button is re-enabled at once; otherwise it stays disabled until the
		// result handling enables it again.
		if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			viewFinder.id(R.id.login).enabled(true);
			Toast.makeText(OneBabyApplication.instance, R.string.no_network, Toast.LENGTH_SHORT).show();
		} else {
			if (progressDialog != null) {
				progressDialog.show();
			}
			// Runs on a new thread because login makes a blocking sync request.
			new Thread(new LoginTask(phoneInput.getText().toString(), codeInput.getText().toString())).start();
		} 
	}

	class LoginTask implements Runnable {
		private String username;
		private String password;

		LoginTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		public void run() {
			AnalyticsUtil.logEvent("Login");
			login(username, password);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, so each way of leaving this screen uses the same slide animation.
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_up_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	private void login(String username, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", username);
		params.put("code", password);
		params.put("platform", "1");
		BaseObjectRequest request = new LoginSuccessJsonCallback(this);
		com.androidquery.callback.AjaxCallback<BaseObjectRequest> callback = new com.androidquery.callback.AjaxCallback<BaseObjectRequest>();
		// The phone number and code go as mobile and code, with platform fixed to 1.
		String url = CommonUtils.buildUrl(params, "https://api.shop.example/user/mobilelogin.json");
		callback.url(url).type(BaseObjectRequest.class).transformer(com.query.ViewFinder.holder(request));
		// Blocks this thread until the request completes; the request object was passed to the
		// transformer, and its status is read right after.
		viewFinder.sync(callback);
		if (request.getStatus() == 200) {
			// A 200 status marks the shared profile as logged in and persists it before notifying
			// the UI, so the handler sees a saved session.
			OneBabyApplication.userProfile.flag = UserInfo.LOGGED_IN;
			UserInfoDao.getInstance().saveUserInfo(OneBabyApplication.userProfile);
			handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
		}else {
			// errorMessage is set before the message is sent, so the handler can read it when it
			// handles MSG_LOGIN_FAILED.
			errorMessage = request.getMessage();
			handler.sendEmptyMessage(MSG_LOGIN_FAILED);
		}
	}


	/**
	 * Fade out {@link #loginPrompt}
	 */
	public void fadeOut(){
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(2000);
		// fillAfter keeps the prompt at alpha 0 after the 2000 ms fade instead of snapping back to
		// visible.
		animation.setFillAfter(true);
		animation.setAnimationListener(new HideAnimationListener(this));
		loginPrompt.startAnimation(animation);
	}

	/**
	 * Fade in {@link #loginPrompt}
	 */
	public void fadeIn(){
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1200);
		animation.setFillAfter(true);
		animation.setAnimationListener(new ShowAnimationListener(this));
		loginPrompt.startAnimation(animation);
	}


}

/*
 * Profile screen: nickname, phone, avatar and balance, plus entries for orders, addresses,
 * recharge, account detail, support and about. onCreateView wires views and listeners and, when
 * logged in, calls loadUserInfo; ProfileResponseCallback feeds bindUserInfo, which swaps the
 * login-prompting listeners for editing ones, while resetUserInfo swaps them back. Avatar changes
 * run as a chain: context menu, camera or gallery, ClipPictureActivity crop, uploadAvatar on a
 * background executor, then UploadFinishedRunnable calls updateProfile. Login state and balance
 * live in the shared OneBabyApplication.userProfile, and the uploading flag blocks a second upload
 * while one runs.
 */
package com.solralix.onebaby.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.ClipPictureActivity;
import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.LoginActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.ReChargeActivity;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.ProfileResponse;
import com.solralix.onebaby.upload.ImageUploadTask;
import com.solralix.onebaby.upload.ImageUploadTask.UploadCallback;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.ImagePicker;
import com.solralix.onebaby.common.LoginGate;
import com.solralix.onebaby.common.LoginGate.LoginCallback;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.HashMap;

/**
 * Fields without private are read and written by the helper listener and callback classes in this
 * package.
 */
public class UserInfoFragment extends Fragment{
	private View rootView;
	private ViewFinder viewFinder;
	private View orderView,addressView;
	/**
	 * Last profile from the server; null until bindUserInfo runs and again after resetUserInfo.
	 * NickNameEditListener and UploadFinishedRunnable read its nick.
	 */
	com.solralix.onebaby.entity.UserInfo userInfo;
	private View headLayout,rechargeButton,customServiceView;
	/**
	 * Pull-to-refresh container; ProfileResponseCallback calls refreshComplete on it after each
	 * profile response.
	 */
	PtrFrameLayout refreshLayout;
	ImageView headImage;
	TextView nickText,loginText;
	private TextView accountDetailText,balanceText,msgCountText,telText;

	/**
	 * Folder for camera shots, set when the camera menu item is picked.
	 */
	private File captureDir;


	public static UserInfoFragment newInstance() {
		return new UserInfoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// false because the fragment manager attaches the returned view to container itself.
		rootView = inflater.inflate(R.layout.fragment_userinfo, container, false);
		viewFinder = new ViewFinder(rootView);
		viewFinder.id(R.id.title).text(R.string.info);
		refreshLayout = (PtrFrameLayout)viewFinder.id(R.id.my_refresh_layout).getView();
		refreshLayout.setPtrHandler(new UserInfoRefreshHandler(this));
		// The profile request is sent only when userProfile says the user is logged in; otherwise
		// the views keep the defaults set below.
		if(OneBabyApplication.userProfile.flag==UserInfo.LOGGED_IN){

			loadUserInfo(false);
		}

		nickText = viewFinder.id(R.id.nickname).getTextView();
		telText = viewFinder.id(R.id.telnum_value).getTextView();
		headImage = viewFinder.id(R.id.headface).getImageView();
		orderView = viewFinder.id(R.id.order).getView();
		customServiceView = viewFinder.id(R.id.custom_service).getView();
		addressView = viewFinder.id(R.id.address).getView();
		loginText = viewFinder.id(R.id.login).getTextView();
		headLayout = viewFinder.id(R.id.headface_layout).getView();
		msgCountText = viewFinder.id(R.id.msg_count).getTextView();
		balanceText = viewFinder.id(R.id.balance).getTextView();
		rechargeButton = viewFinder.id(R.id.recharge).getView();
		accountDetailText = viewFinder.id(R.id.account_detial).getTextView();

		viewFinder.id(R.id.app_about).clicked(new AboutAppClickListener(this));
		// Rounded default avatar shown until a profile picture is loaded.
		headImage.setImageDrawable(CommonUtils.getRoundedDrawable(R.drawable.default_head,OneBabyApplication.instance));
		
		if(OneBabyApplication.userProfile.flag==UserInfo.LOGGED_IN){
			loginText.setText(R.string.quit_login);
		}else{
			loginText.setText(R.string.login); 
		}
		addressView.setOnClickListener(new AddressListClickListener(this));
		orderView.setOnClickListener(new OrderClickListener(this));
		loginText.setOnClickListener(new LogoutClickListener(this));
		// Recharge goes through LoginGate; ReChargeActivity is started only from the onLoggedIn
		// callback.
		rechargeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginGate.requireLogin(getActivity(),new LoginCallback() {
					
					@Override
					public void onLoggedIn() {
						Intent intent = new Intent(getActivity(), ReChargeActivity.class);
						startActivity(intent);
					}
				});
				
			}
		});
		
		customServiceView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Puts a fixed text on the clipboard, then shows a dialog whose positive button
				// tries to open an external chat app.
				ClipboardManager cmb = (ClipboardManager) OneBabyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("example_service");  
                new AlertDialog.Builder(getActivity()).setMessage(R.string.wechat_1yuanste).setPositiveButton(R.string.gogowechat, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int v) {
						// Launches the named external package's launcher activity by explicit
						// component; the action is set twice and VIEW, set last, is the one sent.
						// If the package is missing, startActivity throws and the catch shows a
						// toast instead of crashing.
						try{
							Intent intent = new Intent("android.intent.action.MAIN"); 
							ComponentName cmp = new ComponentName("com.tencent.mm",
							        "com.tencent.mm.ui.LauncherUI");
							intent.addCategory("android.intent.category.LAUNCHER"); 
							intent.setAction("android.intent.action.VIEW"); 
							intent.setComponent(cmp); 
							startActivity(intent);
						}catch (Exception e) {
							Toast.makeText(OneBabyApplication.instance, R.string.no_wechat_installed, Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
			}
		});

		// Before a profile loads, tapping the avatar or nickname only asks for login; bindUserInfo
		// replaces these with the avatar picker and the nick editor.
		headLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginGate.requireLogin(getActivity(),null);
			}
		});
		nickText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginGate.requireLogin(getActivity(),null);
			}
		});
		// The phone label prompts login; bindUserInfo clears this once the number is shown.
		telText.setOnClickListener(new TelnumClickListener(this));
		accountDetailText.setOnClickListener(new AccountDetailClickListener(this));
		// loginReceiver is a field initializer, created with the fragment, so it exists here
		// though declared at the end; it is unregistered in onDestroy.
		IntentFilter loginFilter = new IntentFilter(LoginActivity.LOGIN_ACTION);
		LocalBroadcastManager.getInstance(OneBabyApplication.instance).registerReceiver(loginReceiver, loginFilter);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read from userProfile on every resume, so a balance changed there while another screen
		// was in front is shown; bindUserInfo writes the fetched balance back into userProfile.
		balanceText.setText(OneBabyApplication.appResources.getString(R.string.current_balance)+OneBabyApplication.userProfile.getBalance());
	}



	/**
	 * Sends the uid and token from userProfile as parameters built into the profile URL;
	 * ProfileResponseCallback binds the result and, when startRecharge is true, opens
	 * ReChargeActivity. Called with false from onCreateView, the refresh handler and the login
	 * receiver.
	 */
	public void loadUserInfo(final boolean startRecharge){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", OneBabyApplication.userProfile.getIdText());
		params.put("token", OneBabyApplication.userProfile.getToken());
		String url = CommonUtils.buildUrl(params, "https://api.shop.example/v/user/mine.json");
		viewFinder.ajax(url, ProfileResponse.class, new ProfileResponseCallback(this, startRecharge), new ProfileResponse());
	}

	/**
	 * Does nothing for null. Otherwise stores the profile, fills the labels, copies the balance
	 * into userProfile so onResume shows the same value, loads the avatar, and switches avatar and
	 * nick taps from login prompts to the picker and the nick editor.
	 */
	void bindUserInfo(UserInfo info) {
		if(info!=null){
			userInfo = info;

			// A missing nick shows a hint inviting the user to set one.
			if(TextUtils.isEmpty(userInfo.getNick()) || userInfo.getNick().toString().equals("")){
				nickText.setText(OneBabyApplication.appResources.getString(R.string.click_for_update_nick));
			}else{
				nickText.setText(info.getNick());
			}
			if(OneBabyApplication.userProfile.flag==UserInfo.LOGGED_IN){
				loginText.setText(R.string.quit_login);
			}else{
				loginText.setText(R.string.login); 
			}
			balanceText.setText(OneBabyApplication.appResources.getString(R.string.current_balance)+info.getBalance());
			OneBabyApplication.userProfile.setBalance(info.getBalance());
			telText.setText(info.getMobile()); 
			// Removes the login prompt, so tapping the shown number does nothing.
			telText.setOnClickListener(null); 
			// Avatar address built from the head id at screen width; Picasso shows the rounded
			// default until it loads.
			String avatarUrl = CommonUtils.buildCiPictureUrl(info.getHead(), OneBabyApplication.screenWidth, 1,".png"); 
			Picasso.with(OneBabyApplication.instance).
			load(avatarUrl).
			placeholder(CommonUtils.getRoundedDrawable(R.drawable.default_head,OneBabyApplication.instance)).
			into(headImage);
			nickText.setOnClickListener(new NickNameEditListener());
			headLayout.setOnClickListener(new AvatarClickListener(this));
		}
	}

	/**
	 * Returns views and the shared userProfile to the logged-out state: default texts, hidden
	 * message count, balance 0, id and token cleared, flag set to 0, and login-prompting listeners
	 * on avatar, nick and phone.
	 */
	private void resetUserInfo() {
		nickText.setText(OneBabyApplication.appResources.getString(R.string.default_nick));
		telText.setText(OneBabyApplication.appResources.getString(R.string.no_set) ); 
		msgCountText.setVisibility(View.GONE);
		headImage.setImageDrawable(CommonUtils.getRoundedDrawable(R.drawable.default_head,OneBabyApplication.instance));
		userInfo = null;
		OneBabyApplication.userProfile.flag=0;
		OneBabyApplication.userProfile.setId(null);
		OneBabyApplication.userProfile.setToken(null);
		OneBabyApplication.userProfile.setBalance(0);
		balanceText.setText(OneBabyApplication.appResources.getString(R.string.current_balance)+0);
		headLayout.setOnClickListener(new HeadLoginClickListener(this));
		nickText.setOnClickListener(new NickLoginClickListener(this));
		telText.setOnClickListener(new TelLoginClickListener(this));
	}

	// Signs the user out, resets the profile views and detaches the head and nick listeners
	final void logout() {
		OneBabyApplication.registerDeviceToken();
		OneBabyApplication.clearUser();
		loginText.setText(R.string.login);
		resetUserInfo();
		headLayout.setOnClickListener(null);
		nickText.setOnClickListener(null);
	}

	/**
	 * Asks LoginGate for login; LoggedInCallback only flips the label, while the profile reload
	 * comes from the LOGIN_ACTION receiver.
	 */
	final void login() {
		LoginGate.requireLogin(getActivity(), new LoggedInCallback(this));
	}

	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	/**
	 * Opens a dialog to edit the nickname, with NickNameSaveListener on its ok button and
	 * DismissClickListener on cancel.
	 */
	class NickNameEditListener implements View.OnClickListener{
		final UserInfoFragment owner = UserInfoFragment.this;

		@Override
		public void onClick(View v) {
			View modifyNameDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.modify_user_info, null);

			final EditText nickEdit = (EditText) modifyNameDialogView.findViewById(R.id.userinfo_edit);
			// The label shows a hint when the nick is empty, so the field is prefilled from the
			// label only when a real nick exists.
			if(userInfo == null || TextUtils.isEmpty(userInfo.getNick())){

				nickEdit.setText(""); 
			}else{

				nickEdit.setText(nickText.getText().toString()); 
			}
			final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.setView(modifyNameDialogView);
			modifyNameDialogView.findViewById(R.id.tv_dialog2_ok).setOnClickListener(new NickNameSaveListener(this, nickEdit, dialog));
			modifyNameDialogView.findViewById(R.id.tv_dialog2_cancel).setOnClickListener(new DismissClickListener(this, dialog));
			dialog.setCancelable(true);
			dialog.show();

			// Runs ShowSoftInputRunnable on the field 500 ms later, after the dialog has been
			// shown.
			nickEdit.postDelayed(new ShowSoftInputRunnable(this, nickEdit), 500L);
		}
	}
	/**
	 * Sends only the parts given: head is added only when positive and nick only when non-empty,
	 * so updateProfile(7, "") updates the avatar alone and updateProfile(0, "sun") the nick alone.
	 * UpdateProfileCallback applies the same values on screen after a 200 reply.
	 */
	void updateProfile(final int head,final String nick){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", OneBabyApplication.userProfile.getIdText());
		params.put("token", OneBabyApplication.userProfile.getToken());
		if(head>0){
			params.put("head", String.valueOf(head));
		}
		if(nick!=null && !"".equals(nick)){
			params.put("nick", nick);
		}
		String url = CommonUtils.buildUrl(params, "https://api.shop.example/v/user/update.json");
		viewFinder.ajax(url, BaseObjectRequest.class, 
				new UpdateProfileCallback(this, nick, head), 
				new UpdateProfileResponse(this));
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 and 2 are what onContextItemSelected switches on: 1 for the camera, 2 for the
		// gallery.
		menu.add(0,1,0,R.string.photo_graph);
		menu.add(0,2,0,R.string.select_photoalbum);
	}
	/**
	 * Camera capture state, set when the camera item is chosen and read in onActivityResult to
	 * register and crop the shot.
	 */
	private String photoExtension=".jpg";
	private Uri cameraUri;
	private String captureName;
	private long captureTime;
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent picIntent;
		switch (item.getItemId()) {
		case 1:
			// The camera app writes the full picture to cameraUri in the media cache folder, named
			// from the capture time plus .jpg; captureName and captureTime are kept for the
			// MediaStore entry.
			picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureDir = new File(CommonUtils.getMediaCacheDir(OneBabyApplication.instance));
			if(!captureDir.exists()){
				// mkdir creates only the last folder; its parent must already exist.
				captureDir.mkdir();
			}
			captureTime = System.currentTimeMillis();
			captureName = CommonUtils.formatTimestamp(captureTime);
			cameraUri = Uri.fromFile(new File(CommonUtils.getMediaCacheDir(OneBabyApplication.instance) + File.separator + captureName + photoExtension));
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			try {
				// startActivityForResult throws when no app handles the capture intent; the toast
				// replaces a crash.
				startActivityForResult(picIntent, ImagePicker.REQUEST_CAMERA);
			} catch (Exception e) {
				Toast.makeText(OneBabyApplication.instance, R.string.no_camera_app, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			// Any image type can be picked here; uploadAvatar later refuses paths not ending in
			// jpg, jpeg or png.
			picIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
			picIntent .setType("image/*");
			picIntent.setAction(Intent.ACTION_GET_CONTENT); 
			startActivityForResult(picIntent , ImagePicker.REQUEST_GALLERY);
			break;

		default:
			break;
		}
		// Returns true for every item, so the selection is always treated as handled here.
		return true;
	}
	/**
	 * True from the upload submit in uploadAvatar until UploadFinishedRunnable ends;
	 * AvatarClickListener refuses to open the picker meanwhile.
	 */
	boolean uploading = false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Chain keyed by request code: a camera or gallery result goes to cropPicture, whose
		// result returns as REQUEST_CLIP_PICTURE and goes to uploadAvatar.
		if(requestCode==ImagePicker.REQUEST_CAMERA){
			//相机
			if (resultCode == Activity.RESULT_OK) {
				// cameraUri is a file URI, so its path is the picture's location on disk.
				String mediaUri = cameraUri.getPath();
				ContentResolver contentResolver = getActivity().getContentResolver();
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, captureName);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, captureName+photoExtension);
				values.put(MediaStore.Images.Media.DATA, mediaUri);
				// DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, hence the division;
				// 5000 ms becomes 5.
				values.put(MediaStore.Images.Media.DATE_ADDED, captureTime/1000);
				values.put(MediaStore.Images.Media.DATE_TAKEN, captureTime);
				// Android 10 and later refuse _data for a file in the app's own cache: the gallery gets it only before
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
					contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if(!TextUtils.isEmpty(mediaUri)){
					cropPicture(mediaUri);
				}
			}else if(resultCode == Activity.RESULT_CANCELED){
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getString(R.string.cancel_up_icon),Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getString(R.string.cancel_up_icon),Toast.LENGTH_SHORT).show();
			}
		}else if(requestCode ==ImagePicker.REQUEST_GALLERY){
			if (resultCode == Activity.RESULT_OK) {
				Uri userSelectedImage = data.getData();
				// data.getData() is a content URI; ImagePicker turns it into a file path for the
				// cropper.
				cropPicture(ImagePicker.getFilePathFromUri(getActivity(), userSelectedImage));
			}else if(resultCode == Activity.RESULT_CANCELED){
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getString(R.string.cancel_up_icon), Toast.LENGTH_SHORT).show();
			}else if(resultCode ==1){
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getString(R.string.cancel_up_icon), Toast.LENGTH_SHORT).show();
			}
		}else if(requestCode==ImagePicker.REQUEST_CLIP_PICTURE){

			if (resultCode == Activity.RESULT_OK) {
				// ClipPictureActivity returns the cropped file's path in the path extra.
				String path =data.getStringExtra("path");
				uploadAvatar(path);
			}else if(resultCode == Activity.RESULT_CANCELED){
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getString(R.string.cancel_up_icon), Toast.LENGTH_SHORT).show();
			}else if(resultCode ==1){
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getString(R.string.cancel_up_icon), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Hands the picture path to ClipPictureActivity under pic_uri; its result arrives in
	 * onActivityResult as REQUEST_CLIP_PICTURE.
	 */
	private void cropPicture(String picPath){
		Intent intent=new Intent(getActivity(),ClipPictureActivity.class);
		intent.putExtra("pic_uri", picPath);
		startActivityForResult(intent,ImagePicker.REQUEST_CLIP_PICTURE);
	}
	/**
	 * The suffix test is case-exact per listed form: a.jpg and a.PNG pass, while a.gif or a.Jpg is
	 * refused with a toast. Pictures taller or wider than the screen are replaced by a compressed
	 * file first; when decodeBounds returns null the original path is kept.
	 */
	private void uploadAvatar(String path){
		if (!path.endsWith("jpg") && !path.endsWith("png") && !path.endsWith("JPG") 
				&& !path.endsWith("PNG") && !path.endsWith("JPEG")&& !path.endsWith("jpeg")) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.only_support_jpg_png), Toast.LENGTH_SHORT).show();
			return;
		}
		BitmapFactory.Options options = CommonUtils.decodeBounds(path);
		if(options!=null){
			if(options.outHeight>OneBabyApplication.screenHeight||options.outWidth>OneBabyApplication.screenWidth){
				path = CommonUtils.compressImageFile(path);
			}
		}
		com.solralix.onebaby.entity.Option option = new com.solralix.onebaby.entity.Option();
		// name carries the local path and remark the upload endpoint for ImageUploadTask;
		// UploadFinishedRunnable reads the same name back to show or delete the file.
		option.setName(path);
		option.setRemark("http://upload.files.example/save.json");
		OneBabyApplication.executor.submit(new ImageUploadTask(option, uploadCallback));
		// Set on the main thread after submit; the finish is posted to the UI thread, so the reset
		// in UploadFinishedRunnable always runs after this line.
		uploading = true;
	}
	private UploadCallback uploadCallback = new UploadFinishedCallback(this);
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so login broadcasts stop reaching this
		// fragment once it is destroyed.
		LocalBroadcastManager.getInstance(OneBabyApplication.instance).unregisterReceiver(loginReceiver);
	}
	BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);

}

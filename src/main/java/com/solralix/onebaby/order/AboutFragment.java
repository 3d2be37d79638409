/*
 * Builds the about screen: a title, the app version, four clickable rows and a square QR code of
 * ApiUrls.androidUrl. Each row's listener holds this fragment and uses it for its activity or to
 * start activities.
 */
package com.solralix.onebaby.order;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.QrCodeUtils;

public class AboutFragment extends Fragment {

	public static AboutFragment newInstance() {
		return new AboutFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_app_about, container, false);
		com.query.ViewFinder finder = new com.query.ViewFinder(view);
		finder.id(R.id.title).text(R.string.about);
		finder.id(R.id.version).text(getVersionName());
		finder.id(R.id.help).clicked(new HelpClickListener(this));
		finder.id(R.id.join_us).clicked(new JoinUsClickListener(this));
		finder.id(R.id.check_update).clicked(new CheckUpdateClickListener(this));
		finder.id(R.id.raise).clicked(new RaiseClickListener(this));

		ImageView qrCodeView = finder.id(R.id.r_code_view).getImageView();
		// The QR side is three fifths of the screen width, dividing first. A width of 1080 gives
		// 1080/5 = 216, times 3 = 648 pixels. Integer division drops the remainder, so 1082 also
		// gives 648.
		qrCodeView.getLayoutParams().width = OneBabyApplication.screenWidth / 5 * 3;
		qrCodeView.getLayoutParams().height = OneBabyApplication.screenWidth / 5 * 3;
		// The code encodes the URL value at the moment the view is built, and AppConfigRequest may
		// already have replaced that value from the config response.
		QrCodeUtils
				.generateQrCode(ApiUrls.androidUrl, OneBabyApplication.screenWidth / 5 * 3,
						OneBabyApplication.screenWidth / 5 * 3, null, qrCodeView);
		return view;
	}

	/**
	 * Static, needing only the application instance. It returns null when the package lookup
	 * throws.
	 */
	public static String getVersionName() {
		PackageManager pm = OneBabyApplication.instance.getPackageManager();
		String versionName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(OneBabyApplication.instance.getPackageName(),
					0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}

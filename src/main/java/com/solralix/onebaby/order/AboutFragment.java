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
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_app_about, container, false);
		com.a.a_2 finder = new com.a.a_2(view);
		finder.d(R.id.title).g(R.string.about);
		finder.d(R.id.version).a((CharSequence) getVersionName());
		finder.d(R.id.help).a(new HelpClickListener(this));
		finder.d(R.id.join_us).a(new JoinUsClickListener(this));
		finder.d(R.id.check_update).a(new CheckUpdateClickListener(this));
		finder.d(R.id.raise).a(new RaiseClickListener(this));

		ImageView qrCodeView = finder.d(R.id.r_code_view).j();
		qrCodeView.getLayoutParams().width = OneBabyApplication.screenWidth / 5 * 3;
		qrCodeView.getLayoutParams().height = OneBabyApplication.screenWidth / 5 * 3;
		QrCodeUtils
				.generateQrCode(ApiUrls.notifyHost, OneBabyApplication.screenWidth / 5 * 3,
						OneBabyApplication.screenWidth / 5 * 3, null, qrCodeView);
		return view;
	}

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

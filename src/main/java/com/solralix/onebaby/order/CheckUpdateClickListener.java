package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.IGDialogDownloadNoBackground;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;

class CheckUpdateClickListener implements View.OnClickListener {
	final AboutFragment owner;

	CheckUpdateClickListener(AboutFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (OneBabyApplication.currentUser != null) {
			if (OneBabyApplication.currentUser.getUpdateStatus() == 2
					|| OneBabyApplication.currentUser.getUpdateStatus() == 3) {
				Intent intent = new Intent(owner.getActivity(), IGDialogDownloadNoBackground.class);
				intent.putExtra("version", OneBabyApplication.currentUser);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				owner.startActivity(intent);
			} else {
				Toast.makeText(OneBabyApplication.instance,
						OneBabyApplication.appResources.getString(R.string.already_newest),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

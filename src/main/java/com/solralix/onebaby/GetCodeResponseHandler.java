package com.solralix.onebaby;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.BaseObjectRequest;

class GetCodeResponseHandler extends AjaxCallback<BaseObjectRequest> {

	final LoginActivity activity;
	GetCodeResponseHandler(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void callback(String tag, BaseObjectRequest t, AjaxStatus status) {
		super.callback(tag, t, status);
		
		// No response (a failed request) or any status other than 200 shows an error toast. The
		// countdown has already started on click.
		if(t == null || t.getStatus() != 200)
		{
			Toast.makeText(OneBabyApplication.instance, R.string.get_code_error, Toast.LENGTH_SHORT).show();
		}
		
		
		
	}
}

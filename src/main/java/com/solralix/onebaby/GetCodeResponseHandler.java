package com.solralix.onebaby;

import android.widget.Toast;

import com.a.b.c;
import com.a.b.d;
import com.solralix.onebaby.net.BaseObjectRequest;

class GetCodeResponseHandler extends c<BaseObjectRequest> {

	final LoginActivity activity;
	GetCodeResponseHandler(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void a(String tag, BaseObjectRequest t, d status) {
		super.a(tag, t, status);
		
		// Any status other than 200 shows an error toast. The countdown has already started on
		// click, and t must be non-null.
		if(t.getStatus() != 200)
		{
			Toast.makeText(OneBabyApplication.instance, R.string.get_code_error, Toast.LENGTH_SHORT).show();
		}
		
		
		
	}
}

package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.net.BaseObjectRequest;

final class DeviceTokenResponseHandler extends AjaxCallback<BaseObjectRequest> {

	@Override
	public void callback(String tag, BaseObjectRequest t, AjaxStatus status) {
		super.callback(tag, t, status);
		// The outcome is only logged. No response (a failed request) or any status except 200
		// counts as failure.
		if (t != null && t.getStatus() == 200) {
			LogUtils.logInfo(OneBabyApplication.umengTag, "sumbit devicetoken success");
		}else {
			LogUtils.logInfo(OneBabyApplication.umengTag, "sumbit devicetoken fail");
		}
	}

	

}

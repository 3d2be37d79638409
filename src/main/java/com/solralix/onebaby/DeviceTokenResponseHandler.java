package com.solralix.onebaby;

import com.a.b.c;
import com.a.b.d;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.net.BaseObjectRequest;

final class DeviceTokenResponseHandler extends c<BaseObjectRequest> {

	@Override
	public void a(String tag, BaseObjectRequest t, d status) {
		super.a(tag, t, status);
		// The outcome is only logged. t must be non-null, and any status except 200 counts as
		// failure.
		if (t.getStatus() == 200) {
			LogUtils.logInfo("umeng_msg_tag", "sumbit devicetoken success");
		}else {
			LogUtils.logInfo("umeng_msg_tag", "sumbit devicetoken fail");
		}
	}

	

}

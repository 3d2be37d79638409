package com.solralix.onebaby.adapter;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;

class ReceiveGiftCallback implements OrderListAdapter.ReceiveConfirmListener{
	final ReceiveGiftDialogListener outer;
	ReceiveGiftCallback(ReceiveGiftDialogListener outer) {
		this.outer = outer;
	}

	@Override
	public void onReceiveConfirmed() {
		outer.outer.holder.operation2.setVisibility(View.GONE);
		outer.outer.holder.operation1.setText(OneBabyApplication.appResources.getString(R.string.has_get_gift));
		outer.outer.holder.operation1.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_gray_font));
		outer.outer.holder.operation1.setBackgroundResource(R.drawable.gray_line_white_content);
		outer.outer.holder.operation1.setOnClickListener(null);
		// The model is updated too, so notifyDataSetChanged redraws from data that matches these
		// views.
		outer.outer.order.setStatus(180);
		outer.outer.adapter.notifyDataSetChanged();

	}

}

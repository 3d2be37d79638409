/*
 * Validates and submits a recharge from ReChargeActivity. A payment method and a positive amount
 * are both required, and each failed check shows a toast and stops. The shared rechargeOrder then
 * gets the amount, balance use turned off and a subject. A progress dialog shows unless the
 * order's type is Alipay, an analytics event is logged, and payByStyle takes over.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.entity.PayOrder;

class RechargeSubmitClickListener implements View.OnClickListener {
    final ReChargeActivity activity;
    RechargeSubmitClickListener(ReChargeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.alipayCheck.isChecked() && !activity.weixinCheck.isChecked()) {
            Toast.makeText(OneBabyApplication.instance,
                    OneBabyApplication.appResources.getString(R.string.select_pay_style),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Zero or a negative value counts as no amount chosen and is rejected below.
        int rechargePrice = activity.getSelectedValue();

        if (rechargePrice <= 0) {
            Toast.makeText(OneBabyApplication.instance,
                    OneBabyApplication.appResources.getString(R.string.select_price),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The order is filled in before payByStyle receives it.
        activity.rechargeOrder.setTotalFee(rechargePrice);
        activity.rechargeOrder.setUseBalance(false);
        activity.rechargeOrder.setSubject(
                OneBabyApplication.appResources.getString(R.string.pay_desc_mark)
                        + OneBabyApplication.appResources.getString(R.string.recharge)
        );

        // The payment type is read from the order as it was already set; this method never changes
        // it. The dialog is skipped when there is no dialog or the type is Alipay.
        if (activity.progressDialog != null && activity.rechargeOrder.getPaymentType() != PayOrder.TYPE_ALIPAY) {
            activity.progressDialog.show();
        }
        AnalyticsUtil.logEvent("Recharge");
        activity.payByStyle(activity,activity.rechargeOrder);
    }
}

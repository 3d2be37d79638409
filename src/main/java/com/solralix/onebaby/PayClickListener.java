/*
 * One click handler for the pay screen's buttons, told apart by view id: the pay button, the minus
 * and plus count buttons, and the three payment choices. Paying checks the typed count against 1
 * and stockCount and needs a payment choice checked. Balance payment first shows a confirm dialog,
 * while the other choices go straight through LoginGate to submitPay. The count buttons rewrite
 * currentCount, refresh the total and set the balance option by comparing the balance with the new
 * count.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.common.LoginGate;

class PayClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_lottery:
                activity.hideSoftInputKeyBoard(activity.currentCount);
                // The checks run in order: empty field, count of 0 or less, count above stock,
                // then no payment choice. Each failure dismisses progressDialog and shows a toast.
                if (activity.currentCount.getText() == null || activity.currentCount.getText().toString().length() <= 0) {
                    activity.progressDialog.dismiss();
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.input_count), Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(activity.currentCount.getText().toString()) <= 0) {
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.input_count), Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                } else if (Integer.parseInt(activity.currentCount.getText().toString()) > activity.stockCount) {
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.report_insufficient), Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                } else if (activity.yuECheck.isChecked() || activity.zhifuPayCheck.isChecked() || activity.weixinPayCheck.isChecked()) {
                    AnalyticsUtil.logEvent("Buy_baby");
                    // Balance payment asks for confirmation and shows the trimmed count.
                    // PayConfirmDialogListener then goes through login before submitPay, while
                    // PayCancelDialogListener only hides the progress dialog.
                    if (activity.yuECheck.isChecked()) {
                        DialogUtils.createTwoButtonDialog(activity, OneBabyApplication.appResources.getString(R.string.trade_prompt), OneBabyApplication.appResources.getString(R.string.snatch_spend) + Integer.parseInt(activity.currentCount.getText().toString().trim()) + OneBabyApplication.appResources.getString(R.string.snatch_coin) + OneBabyApplication.appResources.getString(R.string.ensure_pay), OneBabyApplication.appResources.getString(R.string.ok), OneBabyApplication.appResources.getString(R.string.cancel),new PayConfirmDialogListener(this), new PayCancelDialogListener(this)).show();
                        return;
                    }
                    // The zhifu and weixin choices skip the confirm dialog and go through login
                    // straight to submitPay via PayLoginCallback.
                    LoginGate.requireLogin(activity, new PayLoginCallback(this));
                } else {
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.select_pay_mode), Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                }
                break;
            case R.id.reduce_count:
                // An empty field becomes "0" without a total refresh here; a count already at 0 is
                // left unchanged.
                if (activity.currentCount.getText() == null || activity.currentCount.getText().toString().trim().length() <= 0) {
                    activity.currentCount.setText("0");
                } else {
                    int count = Integer.parseInt(activity.currentCount.getText().toString().trim());
                    if (count > 0) {
                        count--;
                        activity.currentCount.setText(count+"");
                        activity.showTotal(count);
                        activity.showTotal(count);
                        // After lowering, the balance must cover the new count: going from 4 to 3
                        // with balance 3 enables balance payment, while balance 2 calls
                        // setPayEnabled(false).
                        if (activity.balance <= 0 || activity.balance < count) {
                            activity.setPayEnabled(false);
                            return;
                        }
                        activity.yuEPay.setAlpha(1);
                        activity.yuECheck.setClickable(true);
                        activity.yuEPay.setClickable(true);
                    }
                }
                break;
            case R.id.add_count:
                // An empty field starts at 1 while any stock is left; with no stock it becomes
                // "0".
                if (activity.currentCount.getText() == null || activity.currentCount.getText().toString().trim().length() <= 0) {
                    if (activity.stockCount > 0) {
                        activity.currentCount.setText(1+"");
                    } else {
                        activity.currentCount.setText("0");
                    }
                }else{
                    int count = Integer.parseInt(activity.currentCount.getText().toString().trim());
                    // Raising stops at stockCount with a toast. With stock 5, a count of 5 stays
                    // 5. A count of 4 becomes 5, and with balance 4 balance payment is then
                    // disabled.
                    if (count >= activity.stockCount) {
                        Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.report_insufficient), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    count++;
                    activity.currentCount.setText(count+"");
                    activity.showTotal(count);
                    if (activity.balance <= 0 || activity.balance < count) {
                        activity.setPayEnabled(false);
                        return;
                    }
                    activity.yuEPay.setAlpha(1);
                    activity.yuECheck.setClickable(true);
                    activity.yuEPay.setClickable(true);
                }
                break;
            // These three cases act as a radio group: each sets its own box and clears the other
            // two, whether the box or its row is tapped.
            case R.id.yu_e_check:
            case R.id.yu_e_pay:
                activity.yuECheck.setChecked(true);
                activity.zhifuPayCheck.setChecked(false);
                activity.weixinPayCheck.setChecked(false);
                break;
            case R.id.zhifu_pay_check:
            case R.id.zfb_pay:
                activity.yuECheck.setChecked(false);
                activity.zhifuPayCheck.setChecked(true);
                activity.weixinPayCheck.setChecked(false);
                break;
            case R.id.weixin_pay_check:
            case R.id.weixin_pay:
                activity.yuECheck.setChecked(false);
                activity.zhifuPayCheck.setChecked(false);
                activity.weixinPayCheck.setChecked(true);
                break;
            default:
                break;
        }
    }
}

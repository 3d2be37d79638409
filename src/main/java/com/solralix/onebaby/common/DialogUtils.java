/*
 * Factory helpers that build progress and alert dialogs from a context, titles, messages and
 * listeners, plus a double-press back-button exit and an error popup. The builder methods return
 * dialogs without showing them, so the caller must call show(). The confirm-style dialogs are
 * non-cancelable, so the user has to pick a button. handleBackPress keeps the time of the last
 * back press in a static field shared across all activities.
 */
package com.solralix.onebaby.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.QuitActivity;
import com.solralix.onebaby.R;

public class DialogUtils {

	/**
	 * Time of the last back press that was not treated as a quit. It starts at 0, so the first
	 * press with a real clock value falls outside the window.
	 */
	public static long lastBackPressTime = 0;

	public static ProgressDialog createProgressDialog(Context context,
			String title, String message) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(title);
		pd.setMessage(message);
		return pd;
	}

	public static ProgressDialog createCancelableProgressDialog(
			Context context, String title, String message, boolean cancelable) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(title);
		pd.setMessage(message);
		pd.setCancelable(cancelable);
		return pd;

	}

	public static Dialog createTwoButtonDialog(Context context, String title,
			String message, String okText,String cancelText,
			DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// The message is padded with a newline on each side, giving it blank space above and below
		// in the dialog body.
		builder.setMessage("\n"+message+"\n");
		builder.setCancelable(true);
		 builder.setPositiveButton(okText, okListener);
		 builder.setNegativeButton(cancelText, cancelListener);
		return builder.create();
	}
	
	public static Dialog createOkCancelDialog(Context context, String title,
			String message, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("\n"+message+"\n");
		builder.setCancelable(false);
		 builder.setPositiveButton(R.string.ok, okListener);
		 // The cancel button only dismisses the dialog. Only the OK listener comes from the
		 // caller.
		 builder.setNegativeButton(R.string.cancel, new DialogDismissListener());
		return builder.create();
	}
	
	public static Dialog createOkCancelDialogWithTitle(Context context, String title,
			String message, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage("\n"+message+"\n");
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, okListener);
		builder.setNegativeButton(R.string.cancel, new CancelDialogListener());
		return builder.create();
	}
	
	/**
	 * The cancel listener is passed before the OK listener, but the button labels come in ok,
	 * cancel order, so callers must match each listener with its label carefully.
	 */
	public static Dialog createCustomButtonDialog(Context context, String title,
			String message, DialogInterface.OnClickListener cancelListener,DialogInterface.OnClickListener okListener,String ok, String cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("\n"+message+"\n");
		builder.setCancelable(false);
		builder.setPositiveButton(ok, okListener);
		builder.setNegativeButton(cancel, cancelListener);
		return builder.create();
	}
	
	// a second back press within 3 seconds quits the app
    public static void handleBackPress(Context context, long now){
        // Example: with a press stored at 10000, a press at 12500 is 2500 ms later and quits the
        // app, while a press at 14000 is 4000 ms later and instead becomes the new reference time.
        // The context must be an Activity, because it is cast in order to be finished.
        if((now - lastBackPressTime) <= 3000){
            // FLAG_ACTIVITY_CLEAR_TOP, together with the quit extra, lets QuitActivity clear the
            // activities above it before this activity finishes.
            Intent intent = new Intent(context, QuitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("quit", true);
            context.startActivity(intent);
            ((Activity)context).finish();
        }else{
            lastBackPressTime = now;
            // The toast uses the application instance rather than the activity, so it does not
            // depend on that activity staying alive.
            Toast.makeText(OneBabyApplication.instance, R.string.try_again, Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Any exception raised while building or showing the dialog, such as showing on a finished
	 * activity, is only printed, so callers never see it.
	 */
	public static void showErrorDialog(Context context, String title, String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("\n"+message+"\n");
			builder.setPositiveButton(R.string.ok, new CloseDialogListener())
			.create();
			Dialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

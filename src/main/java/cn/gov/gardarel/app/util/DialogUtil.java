/*
 * Creates and shows a spinner-style waiting dialog with a custom layout and an optional message,
 * with shorter overloads that pass null for the message or cancel listener. A null-tolerant helper
 * dismisses it. Callers keep the returned dialog and later hand it to dismissDialog.
 */
package cn.gov.gardarel.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;

/**
 * 显示等待框的帮助类
 */
public class DialogUtil {
	public static ProgressDialog showWaitDialog(Context context, String waitMsg,
			final DialogInterface.OnCancelListener listener) {
		final ProgressDialog progressDialog = new ProgressDialog(context, R.style.CustomDialog);
		// The back key cancels the dialog and fires the listener, but touching outside the dialog
		// does not.
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setOnCancelListener(listener);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// 设置layout
		View contentView = View.inflate(context, R.layout.dialog_wait, null);
		if (!TextUtils.isEmpty(waitMsg)) {
			TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_dialog_message);
			tvMsg.setText(waitMsg);
		}
		// The dialog is shown before its content view is set, so the custom layout replaces the
		// standard progress layout that is installed when the dialog is first created.
		progressDialog.show();
		if (context instanceof Activity) {
			DisplayMetrics  outMetrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// The box is square, with each side half the screen width: a screen 1080 px wide gives
			// 540 x 540. Only an Activity offers getWindowManager, so other contexts keep the
			// layout's own size.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(outMetrics.widthPixels * 1 / 2, outMetrics.widthPixels * 1 / 2);
			progressDialog.setContentView(contentView, layoutParams);
		} else {
			progressDialog.setContentView(contentView);
		}
		return progressDialog;
	}

	public static ProgressDialog showWaitDialog(Context context,
			final DialogInterface.OnCancelListener listener) {
		return showWaitDialog(context, null, listener);
	}

	public static ProgressDialog showWaitDialog(Context context) {
		return showWaitDialog(context, null, null);
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}		
	}
}

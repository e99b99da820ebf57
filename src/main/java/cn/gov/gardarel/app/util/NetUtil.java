/*
 * Shows one dialog saying the network is unavailable: its positive button opens the system
 * wireless settings through the given context, and its negative button only dismisses the dialog.
 */
package cn.gov.gardarel.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Network helpers.
 */
public class NetUtil {

	/**
	 * Tells the user the network is unavailable and offers the system's network settings.
	 */
	public static void setNetwork(final Context context) {
		// Context must be an Activity, because the dialog needs its window and the settings intent
		// carries no new-task flag.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("网络提示");
		builder.setMessage("网络不可用，是否进行网络设置？");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}

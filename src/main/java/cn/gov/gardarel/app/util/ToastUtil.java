package cn.gov.gardarel.app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义屏幕中央显示Toast
 */
public class ToastUtil{

	/**
	 * Toast显示
	 * @param context 上下文
	 * @param msg 需要显示的消息内容
	 * @param duration 显示时间
	 */
	public static void showToast(Context context, String msg, int duration) {
		// A fragment whose screen has closed passes no context: there is nowhere to show it.
		if (context == null) {
			return;
		}
		Toast toast = Toast.makeText(context, msg, duration);
		// Centers the toast vertically with no offset instead of the default bottom position.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// Sets the text again after makeText; the content shown is unchanged.
		toast.setText(msg);
		toast.show();
	}
	
	/**
	 * 显示Toast消息(长)
	 * @param context 上下文
	 * @param msg 需要显示的消息内容
	 */
	public static void showLongToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	/**
	 * 显示Toast消息(长)
	 * @param context 上下文
	 * @param resId 消息的字符串Id
	 */
	public static void showLongToast(Context context, int resId) {
		// An invalid resId throws Resources.NotFoundException before any toast is built.
		String msg = context.getString(resId);
		showToast(context, msg, Toast.LENGTH_LONG);
	}
	
	/**
	 * 显示Toast消息(短)
	 * @param context 上下文
	 * @param msg 需要显示的消息内容
	 */
	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示Toast消息(短)
	 * @param context 上下文
	 * @param resId 消息的字符串Id
	 */
	public static void showShortToast(Context context, int resId) {
		String msg = context.getString(resId);
		showToast(context, msg, Toast.LENGTH_SHORT);
	}
}

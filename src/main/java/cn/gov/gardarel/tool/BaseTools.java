package cn.gov.gardarel.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen helpers.
 */
public class BaseTools {

	/**
	 * Width of the activity's display in pixels.
	 */
	public static int getWindowsWidth(Activity activity) {
		// Result is in pixels, not dp, and follows the current orientation.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}

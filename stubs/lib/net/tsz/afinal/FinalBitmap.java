package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for FinalBitmap (not served by any package registry), written from the app's calls
 * only: it hands the loading on to Universal Image Loader, which it initialises with a default
 * configuration the first time if the app has not done so.
 */
public class FinalBitmap {

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// Each call gives a new object, unlike afinal, which returns one shared instance.
		return new FinalBitmap();
	}

	/**
	 * Loads the picture at url into imageView.
	 */
	public void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}

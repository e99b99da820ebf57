package cn.gov.gardarel.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Pager adapter for the news section's picture banner. Only notifyDataSetChanged() is ever called on it, and the banner
 * pictures are never loaded, so it holds no pages.
 */
public class NewsBannerPagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		// With zero pages the pager never asks for one, so instantiateItem and destroyItem are not
		// overridden.
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is the match because each page would be its own key object.
		return view == object;
	}

}

/*
 * Supplies the four fragments of the news pager by position and titles each tab from
 * CantansData.topNames; as a FragmentPagerAdapter it is asked for a fragment only when none is
 * already held for that position.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.gov.gardarel.app.ui.fragment.MainFragment;
import cn.gov.gardarel.app.ui.fragment.docDoneFragment;
import cn.gov.gardarel.app.ui.fragment.docTodoBrowseFragment;
import cn.gov.gardarel.app.ui.fragment.docTodoFragment;
import cn.gov.gardarel.app.util.CantansData;

/**
 * Pages of the news section: hot news, government activities, province news and work news, titled
 * with CantansData.topNames[0..3].
 */
public class DimacNewsAdapter extends FragmentPagerAdapter {
	/**
	 * Offset into topNames; with 0, the tab at position 2 reads topNames[2].
	 */
	private static final int FIRST_NAME = 0;
	private static final int PAGE_COUNT = 4;
	private Context context;

	public DimacNewsAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new MainFragment();
		case 1:
			return new docTodoFragment();
		case 2:
			return new docTodoBrowseFragment();
		// Position 3 lands here, as would any position past the count.
		default:
			return new docDoneFragment();
		}
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CantansData.topNames[FIRST_NAME + position];
	}

}

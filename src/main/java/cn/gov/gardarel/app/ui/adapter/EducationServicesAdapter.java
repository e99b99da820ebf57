/*
 * Builds the five fixed pages of this section as new fragments and titles them from the shared
 * name table at offset 9, so page p reads CantansData.topNames[9 + p].
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.gov.gardarel.app.ui.fragment.ConvenienceAnswerFragment;
import cn.gov.gardarel.app.ui.fragment.ConvenienceQueryFragment;
import cn.gov.gardarel.app.ui.fragment.EducationDoThingFragment;
import cn.gov.gardarel.app.ui.fragment.EducationSearchFragment;
import cn.gov.gardarel.app.ui.fragment.ThemeFragment;
import cn.gov.gardarel.app.util.CantansData;

/**
 * Pages of the government service section: hot services, theme services, government services,
 * questions and queries, titled with CantansData.topNames[9..13].
 */
public class EducationServicesAdapter extends FragmentPagerAdapter {
	/**
	 * Index in topNames of the first page's title; with five pages, entries up to index 13 are
	 * read.
	 */
	private static final int FIRST_NAME = 9;
	private static final int PAGE_COUNT = 5;
	private Context context;

	public EducationServicesAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new EducationDoThingFragment();
		case 1:
			return new ThemeFragment();
		case 2:
			return new EducationSearchFragment();
		case 3:
			return new ConvenienceAnswerFragment();
		// Position 4 and any value outside 0..3 give the query page; getCount keeps the pager to
		// positions 0..4.
		default:
			return new ConvenienceQueryFragment();
		}
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Example: position 2 reads topNames[11].
		return CantansData.topNames[FIRST_NAME + position];
	}

}

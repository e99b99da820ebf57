/*
 * Maps four fixed pager positions to new interaction fragments and titles page p with
 * CantansData.topNames[14 + p], reading indexes 14 to 17.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.gov.gardarel.app.ui.fragment.NewsReleaseFragment;
import cn.gov.gardarel.app.ui.fragment.OnlineConversitionFragment;
import cn.gov.gardarel.app.ui.fragment.ReplyFragment;
import cn.gov.gardarel.app.ui.fragment.Vice_governorMailFragment;
import cn.gov.gardarel.app.util.CantansData;

/**
 * Pages of the interaction section: press releases, online interviews, the mailbox and selected
 * replies, titled with CantansData.topNames[14..17].
 */
public class InteractiveAdapter extends FragmentPagerAdapter {
	/**
	 * Starts just after the service section's titles at 9..13, so the two sections share one table
	 * without overlapping.
	 */
	private static final int FIRST_NAME = 14;
	private static final int PAGE_COUNT = 4;
	private Context context;

	public InteractiveAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new NewsReleaseFragment();
		case 1:
			return new OnlineConversitionFragment();
		case 2:
			return new Vice_governorMailFragment();
		// Position 3 and any later value give the replies page.
		default:
			return new ReplyFragment();
		}
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Example: position 1 reads topNames[15].
		return CantansData.topNames[FIRST_NAME + position];
	}

}

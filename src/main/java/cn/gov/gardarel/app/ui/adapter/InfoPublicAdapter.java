/*
 * Pairs six fixed fragments with titles from the home page's list of information-publishing
 * entries. The constructor fetches that list once, by creating a FragmentDefaultMain and calling
 * getListInofo. The page count follows the list's size, while getItem knows positions 0 to 5. A
 * longer list therefore repeats the policy page, and a shorter one leaves the later pages out.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.gov.gardarel.app.entity.Home_message;
import cn.gov.gardarel.app.ui.fragment.FragmentDefaultMain;
import cn.gov.gardarel.app.ui.fragment.Government_documentsFragment;
import cn.gov.gardarel.app.ui.fragment.Key_projectsFragment;
import cn.gov.gardarel.app.ui.fragment.Latest_publicFragment;
import cn.gov.gardarel.app.ui.fragment.Personnel_appointedFragment;
import cn.gov.gardarel.app.ui.fragment.Policy_interpretationFragment;
import cn.gov.gardarel.app.ui.fragment.Program_planFragment;

import java.util.List;

/**
 * Pages of the information-publishing section, in the order of the home page's grid cells and
 * titled with their names, so a cell's position is its page.
 */
public class InfoPublicAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<Home_message> names;

	public InfoPublicAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		// The fragment is created only to read the list and is not kept; the list must be non-null
		// because getCount calls size on it directly.
		this.names = new FragmentDefaultMain().getListInofo();
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new Latest_publicFragment();
		case 1:
			return new Government_documentsFragment();
		case 2:
			return new Program_planFragment();
		case 3:
			return new Personnel_appointedFragment();
		case 4:
			return new Key_projectsFragment();
		// Position 5 and any later position build the policy interpretation page.
		default:
			return new Policy_interpretationFragment();
		}
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Page p is titled with entry p's name, so the fragment order in getItem must match the
		// list order.
		return names.get(position).getName();
	}

}

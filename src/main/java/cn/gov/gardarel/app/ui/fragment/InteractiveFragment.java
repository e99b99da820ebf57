/*
 * Shows the pages of InteractiveAdapter in a ViewPager with a PagerSlidingTabStrip, opening the
 * page given by the "tag" argument, or page 0 when there are no arguments.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.adapter.InteractiveAdapter;
import cn.gov.gardarel.app.view.PagerSlidingTabStrip;

public class InteractiveFragment extends Fragment  {

	ViewPager contentPager;
	InteractiveAdapter mAdapter;
	private View rootview;
	PagerSlidingTabStrip tabs;
	int flag = 0;;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.interactive, container, false);
		setPager();
		return rootview;
	}
	

	private void setPager() {

		contentPager = (ViewPager) rootview.findViewById(R.id.content_pager);
		// The child fragment manager nests the page fragments inside this fragment.
		mAdapter = new InteractiveAdapter(getChildFragmentManager(), getActivity());
		contentPager.setAdapter(mAdapter);
		if (getArguments() != null) {
			flag = getArguments().getInt("tag");
		}
		contentPager.setCurrentItem(flag);
		tabs = (PagerSlidingTabStrip) rootview.findViewById(R.id.tabs);
		// Bound only after the adapter is set and the first page is chosen.
		tabs.setViewPager(contentPager);
	}

	
}

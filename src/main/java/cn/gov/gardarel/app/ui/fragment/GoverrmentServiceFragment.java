/*
 * Shows a swipeable set of pages from EducationServicesAdapter with a tab strip bound to the same
 * ViewPager. The "tag" argument, if given, picks the page shown first.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.adapter.EducationServicesAdapter;
import cn.gov.gardarel.app.view.PagerSlidingTabStrip;

public class GoverrmentServiceFragment extends Fragment {
	private EducationServicesAdapter mAdapter;
	private ViewPager contentPager;
	private PagerSlidingTabStrip tabs;
	View rootview;
	/**
	 * Index of the first page to show; it is 0 when no arguments are passed.
	 */
	private int flag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.chat_fragment_lay2, container, false);
		setPager();
		return rootview;
	}
	

	private void setPager() {
		
		contentPager = (ViewPager) rootview.findViewById(R.id.content_pager);

		// The child fragment manager keeps the page fragments owned by this fragment rather than
		// by the activity.
		mAdapter = new EducationServicesAdapter(getChildFragmentManager(), getActivity());

		contentPager.setAdapter(mAdapter);
		// 参数 tag 指定初始显示的页
		if (getArguments() != null) {
			flag = getArguments().getInt("tag");
		}
		// The adapter is set before this call, so the ViewPager knows its pages when it selects
		// the start page.
		contentPager.setCurrentItem(flag);
		
		tabs = (PagerSlidingTabStrip) rootview.findViewById(R.id.tabs);
		// Binding the strip after the start page is chosen lets the tabs match the ViewPager's
		// current item.
		tabs.setViewPager(contentPager);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

}

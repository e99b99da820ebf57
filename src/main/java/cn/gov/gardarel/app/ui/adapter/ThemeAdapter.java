package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.ui.fragment.EducationMessgaeFragment;

import java.util.ArrayList;

/**
 * Pages of a theme: one EducationMessgaeFragment per child channel, given the channel's id in its
 * "id" argument and titled with the channel's name.
 */
public class ThemeAdapter extends FragmentPagerAdapter {
	private Context context;
	private ArrayList<OrderBean> datas;

	public ThemeAdapter(FragmentManager fm, Context context, ArrayList<OrderBean> datas) {
		super(fm);
		this.context = context;
		this.datas = datas;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when no fragment exists for a position.
		// Reordering datas later keeps the old fragments at their positions.
		EducationMessgaeFragment fragment = new EducationMessgaeFragment();
		Bundle bundle = new Bundle();
		// The id goes in the arguments bundle, which survives the fragment being recreated, unlike
		// a constructor argument.
		bundle.putString("id", datas.get(position).getId());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list gives no pages. getItem and getPageTitle index datas directly.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return datas.get(position).getChnlname();
	}

}

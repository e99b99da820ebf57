/*
 * Drives a side menu with six rows. Each of the first five rows swaps the content fragment in
 * R.id.content_frame, and the sixth opens a web page. OnTabSelected hides every tab fragment
 * already created, then adds the chosen one on first use or shows the kept instance. It also
 * highlights its row and stores the tab index under "isBack" in shared preferences. The three tabs
 * reached with a tag other than YESLEFTFRAGMENT are rebuilt each time, so the new instance
 * receives that tag as an argument. onCreateView opens the home tab.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.ui.adapter.LeftAdapter;
import cn.gov.gardarel.app.util.Constants;

public class LeftSlidingMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	// 首页
	FragmentDefaultMain homefragment;
	// 小管动态
	DimacNewsFragment newsFragment;
	// 信息公开
	InfoPublicFragment infopublicFragment;
	// 政务服务
	GoverrmentServiceFragment goverrmentServiceFragment;
	// 联系我们
	InteractiveFragment interactiveFragment;

	ImageView ivhome, ivdynamic;
	View mDesktop;
	private ListView listview;
	private LeftAdapter adapter;

	/**
	 * These values serve as list row positions, as indexes into the two drawable arrays, and as
	 * the "isBack" value stored for tabs 0–4.
	 */
	private static final int HOMEFRAGMENT = 0;
	private static final int NEWSFRAGMENT = 1;
	private static final int INFOPUBLIC = 2;
	private static final int GOVSERVICE = 3;
	private static final int CONTACTCHAT = 4;
	private static final int WEIBO = 5;

	/**
	 * Passed as the tag to mean the tab was chosen from this menu. Any other value is passed on to
	 * the tab fragment as its "tag" argument.
	 */
	private static final int YESLEFTFRAGMENT = -1;

	/**
	 * 存储进入哪个界面
	 */
	private SharedPreferences backHomeSP;
	/**
	 * 编辑SharedPreferencess
	 */
	private SharedPreferences.Editor editor;

	public LeftSlidingMenuFragment() {

	}

	/**
	 * Normal and selected icons are paired by index, one pair for each of the six rows, following
	 * the order of the constants above.
	 */
	int[] image = new int[] { R.drawable.frist_item, R.drawable.trends,
			R.drawable.information, R.drawable.goverment, R.drawable.inte,
			R.drawable.gover };
	int[] imageSelected = new int[] { R.drawable.frist_item2,
			R.drawable.trends2, R.drawable.information2,
			R.drawable.goverment2, R.drawable.inte2, R.drawable.gover2 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once for each fragment instance and then reused. initData
		// and the switch to home still run on every call.
		if (mDesktop == null) {
			mDesktop = inflater.inflate(R.layout.main_left_fragment, container,
					false);
		}
		backHomeSP = getActivity().getSharedPreferences(
				Constants.saveBackHome, Activity.MODE_PRIVATE);
		editor = backHomeSP.edit();
		initData();
		// The home tab is always the one shown when the menu view is created.
		OnTabSelected(HOMEFRAGMENT, YESLEFTFRAGMENT);
		return mDesktop;
	}

	private void initData() {
		listview = (ListView) mDesktop.findViewById(R.id.listview);
		adapter = new LeftAdapter(getActivity(), image, imageSelected);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	/**
	 * @param tag
	 *            区分是联系我们，还是政府服务，还是更多内部的tag信息
	 * 
	 * */
	public void OnTabSelected(int tabId , int tag) {
		// All steps run in one transaction: every existing tab is hidden first, then the chosen
		// one is added or shown, so after commit only that tab is visible.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();

		hideFragments(fragmentTransaction);
		switch (tabId) {
		case HOMEFRAGMENT:

			if (homefragment == null) {
				homefragment = new FragmentDefaultMain();
				fragmentTransaction.add(R.id.content_frame, homefragment);
			} else {
				fragmentTransaction.show(homefragment);
			}
			// Only placed into the editor here. The value is written by editor.commit at the end
			// of the method.
			editor.putInt("isBack", 0);
			break;

		case NEWSFRAGMENT:

			if (newsFragment == null) {
				newsFragment = new DimacNewsFragment();
				fragmentTransaction.add(R.id.content_frame, newsFragment);
			} else {
				fragmentTransaction.show(newsFragment);
			}
			editor.putInt("isBack", 1);
			break;

		case INFOPUBLIC:
			((MainActivity) getActivity()).setBgimg(2);
			// Example: a tag of 7 drops the kept reference, so a new InfoPublicFragment is created
			// with a "tag" argument of 7. A tag of -1 reuses the kept instance.
			if (tag != YESLEFTFRAGMENT) {
				infopublicFragment = null;
			}
			
			if (infopublicFragment == null) {
					infopublicFragment = new InfoPublicFragment();
					if (tag != YESLEFTFRAGMENT) {
						Bundle bundle = new Bundle();
						bundle.putInt("tag", tag);
						infopublicFragment.setArguments(bundle);
					}
					fragmentTransaction.add(R.id.content_frame,
							infopublicFragment);

			} else {
				fragmentTransaction.show(infopublicFragment);
			}
			editor.putInt("isBack", 2);
			break;
		case GOVSERVICE:
			((MainActivity) getActivity()).setBgimg(3);
			// Same rule as INFOPUBLIC: a non-menu tag forces a new instance that carries the
			// "tag".
			if (tag != YESLEFTFRAGMENT) {
				goverrmentServiceFragment = null;
			}

			if (goverrmentServiceFragment == null) {
				goverrmentServiceFragment = new GoverrmentServiceFragment();
				if (tag != YESLEFTFRAGMENT) {
					Bundle bundle = new Bundle();
					bundle.putInt("tag", tag);
					goverrmentServiceFragment.setArguments(bundle);
				}
				fragmentTransaction.add(R.id.content_frame,
						goverrmentServiceFragment);

			} else {
				fragmentTransaction.show(goverrmentServiceFragment);
			}
			editor.putInt("isBack", 3);
			break;
		case CONTACTCHAT:
			((MainActivity) getActivity()).setBgimg(4);
			if (tag != YESLEFTFRAGMENT) {
				interactiveFragment = null;
			}

			if (interactiveFragment == null) {
				interactiveFragment = new InteractiveFragment();
				if (tag != YESLEFTFRAGMENT) {
					Bundle bundle = new Bundle();
					bundle.putInt("tag", tag);
					interactiveFragment.setArguments(bundle);
				}
				fragmentTransaction.add(R.id.content_frame,
						interactiveFragment);

			} else {
				fragmentTransaction.show(interactiveFragment);
			}
			editor.putInt("isBack", 4);
			break;
		// Any other tabId adds and shows nothing, so all tabs stay hidden, and "isBack" is left
		// unchanged.
		default:
			break;
		}

		fragmentTransaction.commit();
		// The row highlight follows tabId even on the default branch.
		adapter.setSeclection(tabId);
		adapter.notifyDataSetChanged();
		// Writes the "isBack" value chosen above to the preferences file synchronously.
		editor.commit();
	}

	/**
	 * Fragments not created yet are still null and are skipped. Only tabs added earlier exist in
	 * the transaction's manager.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (homefragment != null) {
			fragmentTransaction.hide(homefragment);
		}
		if (newsFragment != null) {
			fragmentTransaction.hide(newsFragment);
		}
		if (infopublicFragment != null) {
			fragmentTransaction.hide(infopublicFragment);
		}
		if (goverrmentServiceFragment != null) {
			fragmentTransaction.hide(goverrmentServiceFragment);
		}
		if (interactiveFragment != null) {
			fragmentTransaction.hide(interactiveFragment);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The highlight is set here and set again inside OnTabSelected. Position 5 leaves the
		// content as it is, so the highlight stays on the row shown.
		if (position != WEIBO) {
			adapter.setSeclection(position);
			adapter.notifyDataSetChanged();
		}
		// Each branch sets the background index that matches the row before switching. For rows
		// 2–4, OnTabSelected sets the same index again.
		if (position == HOMEFRAGMENT) {
			((MainActivity) getActivity()).setBgimg(0);
			OnTabSelected(HOMEFRAGMENT, YESLEFTFRAGMENT);
		} else if (position == NEWSFRAGMENT) {
			((MainActivity) getActivity()).setBgimg(1);
			OnTabSelected(NEWSFRAGMENT, YESLEFTFRAGMENT);
		} else if (position == INFOPUBLIC) {
			((MainActivity) getActivity()).setBgimg(2);
			OnTabSelected(INFOPUBLIC, YESLEFTFRAGMENT);
		} else if (position == GOVSERVICE) {
			((MainActivity) getActivity()).setBgimg(3);
			OnTabSelected(GOVSERVICE, YESLEFTFRAGMENT );
		} else if (position == CONTACTCHAT) {
			((MainActivity) getActivity()).setBgimg(4);
			OnTabSelected(CONTACTCHAT, YESLEFTFRAGMENT);
		} else if (position == WEIBO) {
			// Opens the page through ACTION_VIEW and leaves the content fragments and the
			// highlight untouched.
			Uri uri = Uri.parse("http://weibo.com/exampleaccount");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		} 
		((MainActivity) getActivity()).getSlidingMenu().toggle();
	}
}

/*
 * Builds a tabbed news screen. onCreateView inflates the layout, and setPager binds a
 * DimacNewsAdapter, created on the child fragment manager, to the content ViewPager and then to
 * the PagerSlidingTabStrip. The class also holds a banner carousel: handler moves mPager forward
 * every SKIP_TIME milliseconds and reschedules itself, eventListen pauses that cycle while the
 * banner is touched, and LoadPicListTask fills titlepicbeans from the request sent by loadPic.
 * OrderConfimListTask fills datas from a list response the same way, and both tasks share page and
 * totalCounts.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.DimacNews_titlepicbean;
import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.entity.OrderBeanList;
import cn.gov.gardarel.app.entity.Order_dimacNewsBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.BannerPagerAdapter;
import cn.gov.gardarel.app.ui.adapter.DimacNewsAdapter;
import cn.gov.gardarel.app.ui.adapter.NewsBannerPagerAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.view.PagerSlidingTabStrip;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class DimacNewsFragment extends Fragment implements IHttpView {
	View rootview;
	private ViewPager contentPager;
	private DimacNewsAdapter mAdapter;
	private PagerSlidingTabStrip tabs;
	private TextView tvtitle;


	public List<OrderBean> datas;
	private Context mContext;
	private TextView dimacnews_title;

	/**
	 * 自动轮播间隔（毫秒）
	 */
	private final int SKIP_TIME = 4000;
	/**
	 * 当前页码，默认1
	 */
	private int page = 1;
	/**
	 * 总条数
	 */
	private int totalCounts = -1;

	public List<DimacNews_titlepicbean> titlepicbeans;
	// 请求接口中
	private Dialog mDialog;
	CirclePageIndicator bannerindicator;
	ViewPager mPager;
	BannerPagerAdapter bannerPagerAdapter;
	NewsBannerPagerAdapter newsBannerPagerAdapter;

	/**
	 * Drives the banner. Each message moves mPager one page forward and posts the next message
	 * SKIP_TIME later, so one initial message keeps the rotation going until its messages are
	 * removed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final int postion = mPager.getCurrentItem() + 1;
			// The modulo wraps the last page back to the first: with three banners on page 2,
			// (2+1)%3 gives 0. titlepicbeans must not be empty, because its size is the divisor.
			mPager.setCurrentItem(postion % titlepicbeans.size(), true);
			handler.sendEmptyMessageDelayed(0, SKIP_TIME);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.chat_fragment_lay3, container,
				false);
		setPager();
		return rootview;
	}

	/**
	 * Needs rootview to be inflated already, because both views are looked up inside it.
	 */
	private void setPager() {
		contentPager = (ViewPager) rootview.findViewById(R.id.content_pager);
		mAdapter = new DimacNewsAdapter(getChildFragmentManager(),getActivity());
				
		contentPager.setAdapter(mAdapter);

		tabs = (PagerSlidingTabStrip) rootview.findViewById(R.id.tabs);
		tabs.setViewPager(contentPager);

	}


	/**
	 * banner事件监听
	 */
	void eventListen() {
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch action other than ACTION_UP removes all pending rotation messages, so
				// the carousel pauses while a finger is down. Lifting the finger schedules the
				// next step SKIP_TIME later.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendEmptyMessageDelayed(0, SKIP_TIME);
				} else {
					handler.removeCallbacksAndMessages(null);
				}
				// Returning false leaves the event unconsumed, so the pager still handles the
				// swipe itself.
				return false;
			}
		});
		bannerindicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int postion) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int postion) {

			}
		});
	}

	// 加载自动轮播信息
	public void loadPic() {
		// The picture URL has no pageNo, so each call requests the same fixed id whatever page
		// holds.
		String url = Constants.REQUEST_URL + "type=pic&id=dtywpic-1-1";
		LoadPicListTask loadPicListTask = new LoadPicListTask(url);
		loadPicListTask.execute(new ReqParam());
	}

	/**
	 * 没有网络
	 */
	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void onCancelGet() {
	}

	@Override
	public void onGetSeccuss(Object data) {

	}

	@Override
	public void onGetFailed(String errorMsg) {

	}

	class LoadPicListTask extends AsyncHttpTask {

		public LoadPicListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			try {
				Order_dimacNewsBeanList response = JSONUtils.fromJson(result,
						Order_dimacNewsBeanList.class);
				System.out.println(result);
				if ("0".equals(response.getCode())) {
					// Page 1 replaces the banner list instead of appending to it, so a reload does
					// not duplicate slides. titlepicbeans must already exist, because nothing here
					// creates it.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						titlepicbeans.clear();
					}
					titlepicbeans.addAll(response.getObjects());
					newsBannerPagerAdapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
				// Unlike the branch for a non-zero code, a parse failure or null result here
				// leaves page unchanged.
				onGetFailed("加载失败");
			}
		}

		@Override
		protected void onCancelled() {

		}
	}

	// 查询infolist
	class OrderConfimListTask extends AsyncHttpTask {

		public OrderConfimListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			try {
				OrderBeanList response = JSONUtils.fromJson(result,
						OrderBeanList.class);
				System.out.println(result);
				if ("0".equals(response.getCode())) {
					// page and totalCounts are shared with LoadPicListTask, so whichever response
					// arrives last sets totalCounts.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						// datas is not created in this class, so it must be assigned before a
						// response with code 0 arrives.
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// Only mAdapter, the tab pager's adapter, is notified after datas changes.
					mAdapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
				// As in the picture task, an exception here does not roll page back.
				onGetFailed("加载失败");
			}
		}

		@Override
		protected void onCancelled() {

		}
	}

}

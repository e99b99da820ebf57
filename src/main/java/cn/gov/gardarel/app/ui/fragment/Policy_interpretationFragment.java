/*
 * Lists entries for the chnlid=2641 query of the info-public endpoint, twenty per page, with
 * pull-to-refresh and load-more. Gestures call onRefresh or onLoadMore, which set page and, unless
 * a request is pending, call loadData. loadData starts a NewsListTask whose onPostExecute merges
 * the parsed rows into datas, and those rows feed the adapter. page, isLoading, totalCounts and
 * datas carry the paging state between these calls.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.Latest_publicBean;
import cn.gov.gardarel.app.entity.Latest_publicBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.Policy_interpretationAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class Policy_interpretationFragment extends Fragment implements
        IHttpView, XListView.IXListViewListener {

	Policy_interpretationAdapter adapter;
	List<Latest_publicBean> datas;
	private ProgressDialog mDialog;
	XListView mXListView;
	/**
	 * Set from the page-1 response only, so later pages are measured against the total reported
	 * when the list was last refreshed.
	 */
	private int totalCounts = -1;
	private int page = 1;
	/**
	 * Set by loadData and cleared in onPostExecute; while true, onRefresh and onLoadMore do
	 * nothing.
	 */
	private boolean isLoading = false;
	private boolean isFirstLoad = true;

	public Policy_interpretationFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container, false);

		datas = new ArrayList<Latest_publicBean>();
		adapter = new Policy_interpretationAdapter(datas, getActivity(), "0");

		// 初始化XListView
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
			}
		});

		mXListView.setAdapter(adapter);
		// The first request runs at view creation with page 1.
		loadData();
		return v;
	}

	public void loadData() {
		String url;
		isLoading = true;
		url = Constants.REQUEST_URL_InfoPublic
				+ "chnlid=2641&pageNo=" + page + "&pageSize=20";
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}

	class NewsListTask extends AsyncHttpTask {

		public NewsListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The wait dialog is dismissed only if one is still referenced; a dialog the user
		 * cancelled has already nulled mDialog.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			// 停止加载数据
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			isLoading = false;
			try {
				Latest_publicBeanList response = JSONUtils
						.fromJson(result, Latest_publicBeanList.class);
				System.out.println(result);
				// A response counts as success only when its code is "0"; any other code is
				// reported with a toast.
				if ("0".equals(response.getCode())) {
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}

					// 刷新数据
					datas.addAll(response.getObjects());
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					if (page > 1) {
						page--;
					}
				}

			} catch (Exception e) {
				onGetFailed("加载失败");
				if (page > 1) {
					page--;
				}
			}
		}

		@Override
		protected void onCancelled() {

		}
	}

	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());
	}

	@Override
	public void showProgress() {
		mDialog = DialogUtil.showWaitDialog(getActivity(),
				"正在加载，请稍后......", new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						DialogUtil.dismissDialog(mDialog);
						mDialog = null;

					}
				});

	}

	@Override
	public void dismissProgress() {
		DialogUtil.dismissDialog(mDialog);
	}

	@Override
	public void onCancelGet() {
		DialogUtil.dismissDialog(mDialog);

	}

	@Override
	public void onGetSeccuss(Object data) {

	}

	@Override
	public void onGetFailed(String errorMsg) {
		ToastUtil.showShortToast(getActivity(), errorMsg);
	}

	/**
	 * A pull-down while a request is pending is dropped rather than queued.
	 */
	@Override
	public void onRefresh() {
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			page = page + 1;
			loadData();
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

}

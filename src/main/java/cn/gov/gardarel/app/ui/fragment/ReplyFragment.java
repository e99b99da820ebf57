/*
 * Shows a paged list of OrderBean rows from the huifu_xd channel of the main request URL, ten per
 * page, with pull-to-refresh and load-more. onCreateView marks a request as pending and loads page
 * 1. Each NewsListTask opens a wait dialog before it runs and closes it when the answer arrives,
 * then merges rows into datas for the adapter. onRefresh and onLoadMore change page only while no
 * request is pending, and a failed page is stepped back so it can be retried.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.entity.OrderBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.FragmentAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ReplyFragment extends Fragment implements IHttpView,
		XListView.IXListViewListener {

	FragmentAdapter adapter;
	List<OrderBean> datas;
	private ProgressDialog mDialog;
	XListView mXListView;
	/**
	 * Total reported by the page-1 response; load-more stays enabled only while fewer rows than
	 * this are held.
	 */
	private int totalCounts = -1;
	private int page = 1;
	private boolean isLoading = false;
	private boolean isFirstLoad = true;

	public ReplyFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container, false);

		datas = new ArrayList<OrderBean>();
		adapter = new FragmentAdapter(datas, getActivity(), "0");

		// 初始化XListView
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Set before the first request, so pull gestures are ignored until it is answered.
		isLoading = true;
		mXListView.setAdapter(adapter);
		loadData();
		return v;
	}

	public void loadData() {
		String url;
		isLoading = true;
		// pageCount, not pageSize, sets the page length here: ten rows per request.
		url = Constants.REQUEST_URL + "type=channel&id=huifu_xd&pageNo="
				+ page + "&pageCount=10";
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}

	class NewsListTask extends AsyncHttpTask {

		public NewsListTask(String urlStr) {
			super(urlStr);
		}

		/**
		 * isFirstLoad is set true immediately before it is tested, so the wait dialog opens for
		 * every request, refreshes and load-more included.
		 */
		@Override
		protected void onPreExecute() {
			isFirstLoad = true;
			if (isFirstLoad)
				showProgress();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// mDialog is null here when the user cancelled the dialog, because its cancel listener
			// nulls it, so the dismiss is skipped.
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			 // 停止加载数据
			 mXListView.stopRefresh();
			 mXListView.stopLoadMore();
			 isLoading = false;
			 try {
			 OrderBeanList response = JSONUtils.fromJson(
			 result, OrderBeanList.class);
			 if ("0".equals(response.getCode())) {
			 // This false is overwritten by the next onPreExecute before it is read.
			 isFirstLoad = false;

			 if (page == 1) {
			 totalCounts = response.getTotleCount();
			 datas.clear();
			 }

			 // 刷新数据
			 datas.addAll(response.getObjects());
			 // With a total of 25 and ten rows per page, pages 1 and 2 leave 10 and 20 rows, so
			 // load-more stays on; page 3 brings 25 and turns it off.
			 if (datas.size() < totalCounts) {
			 mXListView.setPullLoadEnable(true);
			 } else {
			 mXListView.setPullLoadEnable(false);
			 }
			 adapter.notifyDataSetChanged();
			 } else {
			 onGetFailed("加载失败");
			 // Steps back the page a failed load-more advanced, so the next pull retries it; page
			 // 1 stays as is.
			 if (page > 1) {
			 page--;
			 }
			 }
			
			 } catch (Exception e) {
			 // A null or unparsable result gets the same toast and page rollback as a non-"0"
			 // code.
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
		// The returned dialog is kept in mDialog so onPostExecute, dismissProgress and onCancelGet
		// can close it.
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

	@Override
	public void onRefresh() {
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		// page is raised before loadData because the URL is built from it.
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

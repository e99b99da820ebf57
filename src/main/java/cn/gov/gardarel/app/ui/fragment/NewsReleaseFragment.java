/*
 * Lists news-release items from one fixed channel in pages of ten: onCreateView starts page 1, and
 * refresh and load-more move the page counter only when no request is outstanding.
 * NewsListTask.onPostExecute fills the datas list behind FragmentAdapter. A successful page 1
 * replaces the list and records the server total, later pages append, and load-more stays enabled
 * only while fewer items are held than that total. Failed later pages roll the counter back so the
 * next pull retries them.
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

/**
 * 新闻发布
 * 
 */
public class NewsReleaseFragment extends Fragment implements IHttpView,
		XListView.IXListViewListener {

	/**
	 * Shared with the adapter; the task fills it in place and redraws through
	 * notifyDataSetChanged.
	 */
	List<OrderBean> datas;
	XListView mXListView;
	FragmentAdapter adapter;
	/**
	 * The server's total from the last successful page 1, and -1 before that.
	 */
	private int totalCounts = -1;
	private int page = 1;
	private ProgressDialog mDialog;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.doctodo, container, false);
		datas = new ArrayList<OrderBean>();
		adapter = new FragmentAdapter(datas, getActivity(), "0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Blocks refresh and load-more until the first request answers.
		isLoading = true;
		mXListView.setAdapter(adapter);
		loadData();

		return v;
	}

	// 请求当前页的数据
	private void loadData() {
		isLoading = true;
		// The channel id is fixed in the query; only pageNo varies.
		String url = Constants.REQUEST_URL + "type=channel&id=xwfbh-1-1&pageNo="
				+ page + "&pageCount=10";
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}

	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());

	}

	@Override
	public void showProgress() {
		mDialog = DialogUtil.showWaitDialog(getActivity(), "正在加载，请稍后......",
				new DialogInterface.OnCancelListener() {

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
		ToastUtil.showShortToast((getActivity()), errorMsg);

	}

	@Override
	public void onRefresh() {
		// Refresh keeps the current list visible until page 1 comes back; isLoading stops it from
		// firing while a request is outstanding.
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Rolled back by the failure branches if the page is not loaded.
			page++;
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class NewsListTask extends AsyncHttpTask {

		public NewsListTask(String urlStr) {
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
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			// Cleared before the response is parsed so that every outcome below unblocks the next
			// pull.
			isLoading = false;
			try {
				OrderBeanList response = JSONUtils.fromJson(result,
						OrderBeanList.class);
				System.out.println(result);
				if ("0".equals(response.getCode())) {
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// E.g. with a total of 12, page 1 leaves 10 of 12 and keeps load-more on, and
					// page 2 reaches 12 and turns it off.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}

					adapter.notifyDataSetChanged();

				} else {
					// A non-zero code is reported as no data, unlike the parse failure below.
					onGetFailed("无数据");
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
				onGetFailed("加载失败");
				// Page 1 is never stepped back, so a failed first page keeps page at 1.
				if (page > 1) {
					page--;
				}
			}

		}

		@Override
		protected void onCancelled() {

		}
	}

}

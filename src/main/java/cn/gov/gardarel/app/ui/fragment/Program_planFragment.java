/*
 * Shows the chnlid=339 query of the info-public endpoint as a paged list, twenty rows per request.
 * A refresh resets to page 1 and clears the list once a successful answer arrives. A load-more
 * asks for the next page and appends to it. isLoading, set by loadData and cleared by
 * NewsListTask.onPostExecute, keeps a second gesture from starting a request while one is pending.
 * A failed response leaves the rows as they were and walks page back so the next load-more retries
 * it.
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
import cn.gov.gardarel.app.ui.adapter.Program_planAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class Program_planFragment extends Fragment implements IHttpView,
		XListView.IXListViewListener {

	Program_planAdapter adapter;
	List<Latest_publicBean> datas;
	private ProgressDialog mDialog;
	XListView mXListView;
	/**
	 * -1 until the first successful page-1 response, so no comparison against it happens before a
	 * total is known.
	 */
	private int totalCounts = -1;
	private int page = 1;
	private boolean isLoading = false;
	private boolean isFirstLoad = true;

	public Program_planFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container, false);

		datas = new ArrayList<Latest_publicBean>();
		// datas is the list the adapter displays; it is edited only in onPostExecute, each time
		// followed by notifyDataSetChanged.
		adapter = new Program_planAdapter(datas, getActivity(), "0");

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
		loadData();
		return v;
	}

	public void loadData() {
		String url;
		// Flagged before the task starts so gestures that arrive during the request are ignored.
		isLoading = true;
		url = Constants.REQUEST_URL_InfoPublic
				+ "chnlid=339&pageNo=" + page + "&pageSize=20";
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
		 * The pull indicators are stopped before parsing, so a failed parse cannot leave the
		 * header or footer spinning.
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
				if ("0".equals(response.getCode())) {
					// Only a successful page-1 response records the total and drops earlier rows;
					// later pages add to what is there.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}

					// 刷新数据
					datas.addAll(response.getObjects());
					// When the rows reach the total, for example 60 of 60 after three pages,
					// load-more is disabled so the footer stops asking for pages that return
					// nothing new.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					// Steps back the page a failed load-more moved past; so does the exception
					// path below.
					if (page > 1) {
						page--;
					}
				}

			} catch (Exception e) {
				// Covers parse failures and null results with the same toast and page rollback as
				// a non-"0" code.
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

	@Override
	public void onRefresh() {
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		// Ignored while a request is pending; otherwise it requests page+1, which onPostExecute
		// undoes if that page fails.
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

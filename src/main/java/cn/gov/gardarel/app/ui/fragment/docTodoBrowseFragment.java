/*
 * Loads a paged list of order entries from one fixed channel of a remote service and shows it in a
 * pull-to-refresh list. onCreateView wires the list and adapter to the shared datas list and
 * requests page 1. onRefresh and onLoadMore set page and go through loadData, which starts a
 * NewsListTask. The task's onPostExecute stops the list indicators, clears isLoading, replaces or
 * appends entries, and turns load-more on or off.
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

public class docTodoBrowseFragment extends Fragment implements IHttpView,XListView.IXListViewListener {
	   private ProgressDialog mDialog;
	   /**
	    * Stays -1 until a page-1 response succeeds; later pages do not update it.
	    */
	   private int totalCounts =-1;
	   List<OrderBean> datas;
	   FragmentAdapter adapter;
	   XListView mXListView;
	   /**
	    * One-based page number sent as pageNo; it tracks how many pages are in datas.
	    */
	   private int page =1;
	   private boolean isLoading = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container, false);
		datas = new ArrayList<OrderBean>();
		// The adapter holds the same datas list, so changing datas and calling
		// notifyDataSetChanged updates the view.
		adapter=new FragmentAdapter(datas,getActivity(),"0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Stays true until the response arrives, so refresh and load-more gestures are ignored
		// until then.
		isLoading = true;
		mXListView.setAdapter(adapter);
	loadData();
		return v;
	}
	
	
	public void loadData()
	{
		isLoading = true;
		// Each request asks for 10 entries of the current page from channel 6596.
		String url= Constants.REQUEST_URL+"type=channel&id=6596&pageNo="+page+"&pageCount=10";
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}

	
	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());
	}

	@Override
	public void showProgress() {
		// The dialog is kept in mDialog so onPostExecute can dismiss it; cancelling clears the
		// field so it is not dismissed twice.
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
		// Ignored while a request is pending, so only one task runs at a time.
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// If this page fails, onPostExecute steps page back, and the next load-more asks for
			// the same page again.
			page = page + 1;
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
			if (null != mDialog) {
				dismissProgress();
				mDialog = null;
			}
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			// Cleared before parsing, so a failed or unreadable response does not leave the
			// gestures blocked.
			isLoading = false;
			try {
				OrderBeanList response = JSONUtils.fromJson(result, OrderBeanList.class);
				System.out.println("工作动态"+result);
				if ("0".equals(response.getCode())) {
					// Page 1 replaces the list and takes the total from the response; later pages
					// only append.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					} 
					datas.addAll(response.getObjects());
					// With a total of 23, pages 1 and 2 give 10 entries each and keep load-more
					// on. Page 3 brings the size to 23, which is not below 23, so load-more turns
					// off.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					// step back so the failed page is requested again
					if (page > 1) {
						page = page - 1;
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or handling the response is reported the same way as
				// an error code.
				onGetFailed("加载失败");
				if (page > 1) {
					page = page - 1;
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
}

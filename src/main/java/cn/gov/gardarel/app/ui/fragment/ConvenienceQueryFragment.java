/*
 * Shows the bm_chaxun channel as a paged pull-to-refresh list of ten items per page. onCreateView
 * sets up the XListView on a datas list that it shares with the adapter, then loads page 1.
 * Pulling down calls onRefresh, which resets page to 1. Pulling up calls onLoadMore, which
 * increments page. Both then call loadData, which starts a NewsListTask. Its onPostExecute either
 * replaces or extends datas, switches load-more off once the server total is reached, and clears
 * isLoading so that the next gesture can start a request.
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

public class ConvenienceQueryFragment extends Fragment implements IHttpView,XListView.IXListViewListener{
	
	XListView mXListView;
	FragmentAdapter adapter;
	List<OrderBean> datas;
	private ProgressDialog mDialog;
	
	/**
	 * Set only by a successful page-1 response; until then it stays -1.
	 */
	private int totalCounts = -1;
	/**
	 * The 1-based pageNo of the latest request. It is stepped back when a later page fails.
	 */
	private int page = 1;
	private boolean isLoading = false;
	private boolean isFirstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container,false);
		
		datas = new ArrayList<OrderBean>();
		adapter = new FragmentAdapter(datas, getActivity() , "0");
		mXListView = (XListView)v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		
		// Keeps refresh and load-more off until the first response arrives.
		isLoading = true;
		mXListView.setAdapter(adapter);
		
		loadData();
		return v;
	}
	// 加载当前页的列表
	public void loadData(){
		isLoading = true;
		// Each call asks for exactly one page of 10 rows, chosen by the current value of page.
		String url = Constants.REQUEST_URL + "type=channel&id=bm_chaxun&pageNo="+page+"&pageCount=10";
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam()); 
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
		// On cancel the dialog is dismissed and mDialog is nulled, so onPostExecute will not
		// dismiss it again.
		mDialog =  DialogUtil.showWaitDialog(getActivity(), "正在加载，请稍后......", new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogUtil.dismissDialog(mDialog);
				mDialog = null;
			}
		});
	}
	
	@Override
	public void dismissProgress() {
		// Does not null mDialog; onPostExecute does that right after this call.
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
	class NewsListTask extends AsyncHttpTask{

		public NewsListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
			// The flag is reset to true before the check, so the wait dialog is shown for every
			// request.
			isFirstLoad =true;
			if(isFirstLoad){
				showProgress();
			}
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
			// Cleared before the response is parsed, so neither a bad code nor an exception can
			// leave the list locked.
			isLoading = false;
			try {
				OrderBeanList response = JSONUtils.fromJson(result, OrderBeanList.class);
				if ("0".equals(response.getCode())) {
					isFirstLoad =false;
					// On page 1 the list is rebuilt from scratch and totalCounts is refreshed;
					// later pages only append.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					
					// Example: if the total is 12, page 1 gives 10 rows, and 10 < 12 keeps
					// load-more on. Page 2 adds 2 rows, and 12 is not below 12, so load-more is
					// turned off.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					// Rolls back the increment made by onLoadMore so that a retry asks for the
					// same page; page never drops below 1.
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
				// Parse errors or a null result end up here and roll page back too.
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
	public void onRefresh() {
		if (!isLoading) {
			// Refresh restarts at page 1, so onPostExecute clears datas before adding rows.
			page = 1;
			loadData();
		}
	}
	@Override
	public void onLoadMore() {
		// Guards on isLoading, which loadData sets while a request is running.
		if (!isLoading) {
			page += 1;
			loadData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}

/*
 * Shows the bm_wenda channel as a paged pull-to-refresh list of ten items per page. onCreateView
 * builds the list and sends the first request. Later, onRefresh resets page to 1 and onLoadMore
 * advances it, and both then call loadData, which starts a NewsListTask for the current page.
 * onPostExecute fills the datas list that was handed to the adapter: it replaces the rows on page
 * 1 and appends them on later pages. The isLoading flag is set by loadData and cleared when a
 * response arrives, so a second request cannot start while one is pending.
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

public class ConvenienceAnswerFragment extends Fragment implements IHttpView,XListView.IXListViewListener{
	
	XListView mXListView;
	FragmentAdapter adapter;
	List<OrderBean> datas;
	private ProgressDialog mDialog;
	
	/**
	 * The server's total item count, read only from a page-1 response; it stays -1 until then.
	 */
	private int totalCounts = -1;
	/**
	 * A 1-based page number sent as pageNo. onLoadMore raises it before the request, and a failed
	 * request lowers it again.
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
		
		// Blocks onRefresh and onLoadMore until the first response arrives.
		isLoading = true;
		mXListView.setAdapter(adapter);
		
		loadData();
		return v;
	}
	// 加载当前页的列表
	public void loadData(){
		isLoading = true;
		// The page size is fixed at 10 in the URL; whether load-more stays on depends on the
		// server total, not on this size.
		String url = Constants.REQUEST_URL + "type=channel&id=bm_wenda&pageNo="+page+"&pageCount=10";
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
		// The cancel listener dismisses the dialog and nulls mDialog, so onPostExecute skips a
		// second dismiss.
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
		// mDialog keeps its value here; onPostExecute nulls it after calling this method.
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
			// isFirstLoad is set to true just before the test, so the wait dialog appears before
			// every request, including refresh and load-more.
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
			// Cleared before parsing, so refresh and load-more work again even when the response
			// cannot be used.
			isLoading = false;
			try {
				OrderBeanList response = JSONUtils.fromJson(result, OrderBeanList.class);
				if ("0".equals(response.getCode())) {
					isFirstLoad =false;
					// Page 1 means a first load or a refresh, so the old rows are dropped and the
					// total is read again.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					
					// Example: with a total of 25, pages 1 and 2 leave 20 rows and keep load-more
					// on. Page 3 brings the count to 25, which is not below 25, so load-more is
					// switched off.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					// Undoes the increment made by onLoadMore so that the next attempt asks for
					// the same page; page 1 is never lowered.
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
				// A parse error or null result lands here and rolls page back too.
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
			// A refresh always starts again from page 1, and that page makes onPostExecute clear
			// datas first.
			page = 1;
			loadData();
		}
	}
	@Override
	public void onLoadMore() {
		// Load-more is allowed only when isLoading is false, that is while no request is running.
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

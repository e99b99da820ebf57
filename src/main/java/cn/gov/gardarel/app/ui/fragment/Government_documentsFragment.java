/*
 * Shows documents from channel 159 in an XListView with pull-to-refresh and load-more, 20 rows per
 * request. onCreateView binds an adapter to an empty list, registers this fragment as the list
 * listener and loads page 1. loadData sets isLoading and starts NewsListTask. onPostExecute stops
 * the list indicators, clears isLoading, and then replaces the rows (page 1) or appends them
 * (later pages). Load-more stays enabled while fewer rows are held than the server's total.
 * onRefresh and onLoadMore do nothing while a request is in flight. A failed page rolls page back,
 * so the next load-more asks for the same page again.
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
import cn.gov.gardarel.app.ui.adapter.Government_documentsAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.PullToRefreshListView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class Government_documentsFragment extends Fragment  implements IHttpView,XListView.IXListViewListener{
	XListView mXListView;
	Government_documentsAdapter adapter;
	List<Latest_publicBean> datas;
	private ProgressDialog mDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container, false);
		   // The adapter keeps this list instance, so later updates change it in place with clear
		   // and addAll and then notify, never reassigning it.
		   datas = new ArrayList<Latest_publicBean>();

		   adapter = new Government_documentsAdapter(datas,getActivity(),"0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		// Enabled at first, then recomputed after each successful response from the row count and
		// the total.
		mXListView.setPullLoadEnable(true);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
			}
		});
        mXListView.setAdapter(adapter);
        loadData();
		return v;
	}
	
	private PullToRefreshListView findViewById(int listview) {
		return null;
	}

	/**
	 * totalCounts is -1 until page 1 returns; page numbers start at 1.
	 */
	private int totalCounts=-1,page=1;
	private boolean isLoading=false;;
	private boolean isFirstLoad=true;
	public void loadData()	
	{
		// Set before the request and cleared in onPostExecute; it blocks overlapping refresh and
		// load-more calls.
		isLoading = true;
		// Page 3, for example, requests pageNo=3&pageSize=20.
		String url = Constants.REQUEST_URL_InfoPublic+"chnlid=159&pageNo="+page+"&pageSize=20";	
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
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
	
	class NewsListTask extends AsyncHttpTask{

		public NewsListTask(String urlStr) {
			super(urlStr);
		}
		
		
		/**
		 * Shows no dialog, so mDialog is normally null and the dismissal below is skipped.
		 */
		protected void onPreExecute() {
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}

			// Indicators stop and isLoading clears before parsing, so a failed response still
			// allows the next pull.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			isLoading = false;
			try {
				Latest_publicBeanList response = JSONUtils.fromJson(result, Latest_publicBeanList.class);
				System.out.println(result);
				if ("0".equals(response.getCode())) {
					// The total is read only from page 1, which also drops the old rows before the
					// new ones are added.
					if (page == 1) {
						totalCounts = response.getTotleCount();// 总记录数
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// With a total of 45, pages 1 and 2 hold 40 rows, so load-more stays on; page
					// 3 adds 5, giving 45, and turns it off.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);// 打开加载更多
					} else {
						mXListView.setPullLoadEnable(false);
					}

					adapter.notifyDataSetChanged();
				
					
						
				} else {
					onGetFailed("加载失败");
					// A failed page 2 drops page back to 1, so the next load-more requests 2
					// again; page never goes below 1.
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
	public void onRefresh() {
		// loadData sets isLoading until the response arrives, so these guards drop a second
		// request.
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before loadData builds the URL from it.
		if (!isLoading) {
			page++;
			loadData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}

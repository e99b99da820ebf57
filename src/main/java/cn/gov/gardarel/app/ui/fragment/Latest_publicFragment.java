/*
 * Shows a paged list of entries from channel 336, fetched over HTTP 20 at a time, in an XListView
 * with pull-to-refresh and pull-to-load-more. The page, isLoading and datas handling match the
 * loop used for channel 358: page 1 replaces the rows, later pages append, and failures toast and
 * step the page back. In addition, a wait dialog is shown before each request until one reply
 * succeeds. isFirstLoad tracks this, and onPostExecute dismisses the dialog.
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
import cn.gov.gardarel.app.entity.Latest_publicBean;
import cn.gov.gardarel.app.entity.Latest_publicBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.Latest_publicAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class Latest_publicFragment extends Fragment implements IHttpView,
		XListView.IXListViewListener {

	private ProgressDialog mDialog;
	private int totalCounts = -1;
	private int page = 1;
	private boolean isLoading = false;
	
	Latest_publicAdapter adapter;
	List<Latest_publicBean> datas;
	XListView mXListView;
	
	/**
	 * Set to false only by a reply whose code is "0". A failed first load therefore shows the wait
	 * dialog again on the next request.
	 */
	private boolean isFirstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.doctodo, container, false);
		datas = new ArrayList<Latest_publicBean>();
		adapter = new Latest_publicAdapter(datas, getActivity(),"0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Marked as loading before the first request, so pull gestures are ignored until its
		// response clears the flag.
		isLoading = true;
		mXListView.setAdapter(adapter);
		loadData();
		return v;
	}
	public void loadData() {
		isLoading = true;
		// For example, page 2 produces a URL ending "chnlid=336&pageNo=2&pageSize=20".
		String url = Constants.REQUEST_URL_InfoPublic + "chnlid=336&pageNo=" + page + "&pageSize=20";
		System.out.println("最新公开"+url);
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
		ToastUtil.showShortToast(getActivity(),errorMsg);
	}

	@Override
	public void onRefresh() {
		if(!isLoading){
			page = 1;
			loadData();
		}
		
	}

	@Override
	public void onLoadMore() {
		if(!isLoading){
			// The page is increased before the request. A failed page rolls it back by one.
			page++;
			loadData();
		}
		
	}

	class NewsListTask extends AsyncHttpTask {

		public NewsListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
			 // The progress dialog is shown only until the first successful reply, so refreshes
			 // and load-more use just the list's own indicators.
			 if(isFirstLoad){
			 showProgress();
			 }
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog opened in onPreExecute is closed here. If the user cancelled it, the
			// field is already null and this step is skipped.
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			Latest_publicBeanList response;
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			// isLoading is cleared before parsing, so a reply that throws does not block later
			// refresh or load-more gestures.
			isLoading = false;
			try {
				response = JSONUtils
						.fromJson(
								result,
								Latest_publicBeanList.class);
				System.out.println("最新公开"+result);
				if ("0".equals(response.getCode())) {
					// After this, later requests no longer show the wait dialog.
					isFirstLoad = false;
					if(page == 1){
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// Example: with a total of 25, page 1 gives 20 rows and load-more stays on.
					// Page 2 adds 5 rows, and 25 is not < 25, so load-more turns off.
					if(datas.size() < totalCounts){
						mXListView.setPullLoadEnable(true);
					}else{
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					// The page is not stepped back on page 1, so page stays at 1 or above.
					if(page > 1){
						page--;
					}
				}
			} catch (Exception e) {
				// Parse errors show a toast and step the page back as above.
				onGetFailed("加载失败");
				if(page > 1){
					page--;
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}

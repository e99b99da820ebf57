/*
 * Shows a paged list of entries from channel 358, fetched over HTTP 20 at a time, in an XListView
 * that supports pull-to-refresh and pull-to-load-more. onCreateView builds the list and the shared
 * datas list, then calls loadData for page 1. onRefresh resets page to 1 and onLoadMore advances
 * it, and both act only while isLoading is false. NewsListTask.onPostExecute parses the reply,
 * then either replaces datas (page 1) or appends to it, and turns load-more on or off by comparing
 * the size of datas with the server's total. On a failed reply it shows a toast and steps the page
 * back.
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
import cn.gov.gardarel.app.ui.adapter.Key_projectsAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class Key_projectsFragment extends Fragment implements IHttpView,
		XListView.IXListViewListener {

	private ProgressDialog mDialog;
	/**
	 * Stays -1 until a page-1 reply succeeds, and only page-1 replies update it, so later pages
	 * are compared against the total sent with the first page.
	 */
	private int totalCounts = -1;
	/**
	 * One-based page number, sent as pageNo. onRefresh resets it, onLoadMore advances it, and a
	 * failed reply for a later page steps it back.
	 */
	private int page = 1;
	/**
	 * Guards onRefresh and onLoadMore so that they do nothing while this is true. loadData sets it
	 * and the response sets it back to false.
	 */
	private boolean isLoading = false;
	
	Key_projectsAdapter adapter;
	List<Latest_publicBean> datas;
	XListView mXListView;
	
	private boolean isFirstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.doctodo, container, false);
		datas = new ArrayList<Latest_publicBean>();
		// The adapter is built on the same datas list that onPostExecute clears and fills, so that
		// code has to call notifyDataSetChanged after each change.
		adapter = new Key_projectsAdapter(datas, getActivity(),"0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
			
		});
		mXListView.setAdapter(adapter);
		loadData();
		return v;
	}
	public void loadData() {
		isLoading = true;
		// The page size is fixed at 20. For example, page 3 produces a URL ending
		// "chnlid=358&pageNo=3&pageSize=20".
		String url = Constants.REQUEST_URL_InfoPublic + "chnlid=358&pageNo=" + page + "&pageSize=20";
		System.out.println("预决算=="+url);
		// A new task is created for each request, with the URL already holding the current page.
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}
	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());
	}

	@Override
	public void showProgress() {
		// The dialog is kept in mDialog so onPostExecute can dismiss it. The cancel listener sets
		// the field back to null, so a later reply skips the dismiss.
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
			// The page is advanced before the request is sent. If the page fails, the handler
			// steps it back so the same page is asked for again.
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
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A dialog is dismissed only if one is still held, because cancelling it has already
			// cleared the field.
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			Latest_publicBeanList response;
			// Both list animations are stopped and isLoading is cleared before parsing, so a reply
			// that throws still lets the next pull gesture through.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			isLoading = false;
			try {
				response = JSONUtils
						.fromJson(
								result,
								Latest_publicBeanList.class);
				System.out.println("预决算=="+result);
				if ("0".equals(response.getCode())) {
					// A page-1 reply, from the first load or a refresh, takes the server total and
					// drops the old rows before the new ones are appended.
					if(page == 1){
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// Example: with a total of 45, pages 1 and 2 give 40 rows, and 40 < 45 keeps
					// load-more on. Page 3 adds 5 rows, and 45 is not < 45, so load-more turns
					// off.
					if(datas.size() < totalCounts){
						mXListView.setPullLoadEnable(true);
					}else{
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					// The step back happens only above page 1, so page never drops below 1 and the
					// next load-more asks for the failed page again.
					if(page > 1){
						page--;
					}
				}
			} catch (Exception e) {
				// A parse failure or a null response ends up here. The page number is rolled back
				// as above.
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

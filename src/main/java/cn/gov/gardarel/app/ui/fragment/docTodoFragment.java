/*
 * Shows a paged, pull-to-refresh list of order entries from a second fixed channel. It follows the
 * same request cycle as the browse fragment: onRefresh resets page to 1, onLoadMore advances it,
 * loadData starts a NewsListTask, and onPostExecute merges the results into datas. Here each task
 * also shows a wait dialog before it runs, and onPostExecute closes it. The isLoading flag is set
 * before each request and cleared when the response arrives, which keeps pull gestures from
 * starting a second task.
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

public class docTodoFragment extends Fragment implements IHttpView,XListView.IXListViewListener {
	   private ProgressDialog mDialog;
	   /**
	    * Holds -1 until a successful page-1 response sets it, and is compared with datas.size() to
	    * decide load-more.
	    */
	   private int totalCounts =-1;
	   List<OrderBean> datas;
	   FragmentAdapter adapter;
	   XListView mXListView;
	   /**
	    * Page number used in the request. Failed pages above 1 are rolled back so they can be
	    * retried.
	    */
	   private int page =1;
	   private boolean isLoading = false;
	   private boolean isFirstLoad = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container, false);
		datas = new ArrayList<OrderBean>();
		// The adapter shares the datas list, so entries appear after notifyDataSetChanged.
		adapter=new FragmentAdapter(datas,getActivity(),"0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Stays true until the response arrives; until then, pull gestures start no request.
		isLoading = true;
		mXListView.setAdapter(adapter);
	loadData();
		return v;
	}
	
	
	public void loadData()
	{
		isLoading = true;
		// Requests page `page` of channel 6600, 10 entries at a time.
		String url= Constants.REQUEST_URL+"type=channel&id=6600&pageNo="+page+"&pageCount=10";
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

	@Override
	public void onRefresh() {
		if (!isLoading) {
			// A refresh always restarts at page 1, which makes onPostExecute clear the list and
			// reload the total.
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Not run while isLoading is set. The rollback in onPostExecute undoes this increment
			// when the request fails.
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
			// The wait dialog is shown before each request, including refreshes and load-more.
			isFirstLoad = true;
			if (isFirstLoad) {
				showProgress();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog may already be gone if the user cancelled it, because the cancel listener
			// sets mDialog to null.
			if (null != mDialog) {
				dismissProgress();
				mDialog = null;
			}
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			// Reset before parsing, so gestures work again even when parsing throws.
			isLoading = false;
			try {
				OrderBeanList response = JSONUtils.fromJson(result, OrderBeanList.class);
				System.out.println("江苏要闻"+result);
				if ("0".equals(response.getCode())) {
					isFirstLoad = false;
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					} 
					datas.addAll(response.getObjects());
					// A total of 15 gives 10 entries after page 1, so load-more stays on. Page 2
					// brings the size to 15, which reaches the total, so load-more turns off.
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

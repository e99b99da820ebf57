/*
 * Lists online interview entries in pages of ten: onCreateView starts page 1 through loadTalk,
 * refresh resets the page to 1 and load-more advances it, both only when no request is
 * outstanding. TalkListTask.onPostExecute clears the isLoading guard. On a code of "0" it replaces
 * or appends to the conversitionBeans list shared with OnlineAdapter, and it enables load-more
 * only while fewer entries are held than the server total. Any other code or a parse error shows a
 * toast and rolls back a page number above 1.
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
import cn.gov.gardarel.app.entity.OnlineConversitionBean;
import cn.gov.gardarel.app.entity.OnlineConversitionBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.OnlineAdapter;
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
 * 在线访谈
 * 
 */
public class OnlineConversitionFragment extends Fragment implements
		IHttpView, XListView.IXListViewListener {
	XListView mXListView;
	private int totalCounts = -1;
	/**
	 * Current 1-based page; changed only by onRefresh, onLoadMore and the failure rollback.
	 */
	private int page = 1;
	private boolean isFirstLoad = true;

	/**
	 * Set by loadTalk and cleared in onPostExecute; while it is true, both pull callbacks return
	 * without doing anything.
	 */
	private boolean isLoading = false;

	private ProgressDialog mDialog;
	/**
	 * The same list object the adapter reads, so changes become visible after
	 * notifyDataSetChanged.
	 */
	private List<OnlineConversitionBean> conversitionBeans;
	private OnlineAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.onlineonversitionfragment,
				container, false);
		conversitionBeans = new ArrayList<OnlineConversitionBean>();
		adapter = new OnlineAdapter(conversitionBeans,
				getActivity(), "0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Pull gestures are ignored until the first response clears this.
		isLoading = true;
		mXListView.setAdapter(adapter);
		loadTalk();

		return v;
	}

	public void loadTalk() {
		isLoading = true;
		// pageNo is appended directly after the constant, with no separator of its own.
		String url = Constants.SEARCH_ZXFT_URL + "pageNo=" + page
				+ "&pageCount=10";
		TalkListTask talkListTask = new TalkListTask(url);
		talkListTask.execute(new ReqParam());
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
		if (!isLoading) {
			page = 1;
			loadTalk();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			page++;
			loadTalk();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class TalkListTask extends AsyncHttpTask {

		public TalkListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// mDialog is null if the user cancelled the wait dialog, which has then already been
			// dismissed.
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			isLoading = false;
			try {
				OnlineConversitionBeanList response = JSONUtils.fromJson(
						result, OnlineConversitionBeanList.class);
				System.out.println("本站访谈" + result);
				if ("0".equals(response.getCode())) {
					isFirstLoad = false;
					// Only page 1 sets totalCounts, so the total stays fixed while later pages
					// append.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						conversitionBeans.clear();
					}
					conversitionBeans.addAll(response.getObjects());
					// E.g. a total of 30 after three pages of 10: 30 is not below 30, so load-more
					// is turned off, and a short last page gives the same result.
					if (conversitionBeans.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();

				} else {
					onGetFailed("加载失败");
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
				onGetFailed("加载失败");
				if (page > 1) {
					// Undoes onLoadMore's increment so that the same page is requested on the next
					// pull.
					page--;
				}
			}

		}

		@Override
		protected void onCancelled() {

		}
	}

}

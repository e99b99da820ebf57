/*
 * Fetches the mailbox channel ten entries at a time and appends each page to a list shared with
 * the adapter. Pull-to-refresh resets to page 1 and replaces the rows, and load-more advances the
 * page and appends. isLoading blocks a second pull request while one is under way. The first
 * page's total count decides whether load-more stays enabled. A failed later page steps the page
 * number back, and each request shows a wait dialog that the result closes.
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
import cn.gov.gardarel.app.entity.Vice_governorMailBean;
import cn.gov.gardarel.app.entity.Vice_governorMailBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.Vice_governorMailAdapter;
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
 * Paged list of the governor mailbox (channel szxx), 10 entries per page: name, photo, introduction
 * and profile of each addressee.
 */
public class Vice_governorMailFragment extends Fragment implements IHttpView,
		XListView.IXListViewListener {

	Vice_governorMailAdapter adapter;
	List<Vice_governorMailBean> datas;
	private ProgressDialog mDialog;
	XListView mXListView;
	/**
	 * -1 until a first page succeeds; later pages leave it unchanged.
	 */
	private int totalCounts = -1;
	/**
	 * One-based number of the page last requested.
	 */
	private int page = 1;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.doctodo, container, false);
		datas = new ArrayList<Vice_governorMailBean>();
		// The adapter gets this same list object, so filling datas and calling
		// notifyDataSetChanged is how rows reach the screen.
		adapter = new Vice_governorMailAdapter(datas, getActivity(), "0");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Pulls are ignored until the first page arrives.
		isLoading = true;
		mXListView.setAdapter(adapter);
		loadData();
		return v;
	}

	public void loadData() {
		isLoading = true;
		// Example: page 3 sends pageNo=3&pageCount=10; every query value is in the URL itself.
		String url = Constants.REQUEST_URL + "type=channel&id=szxx&pageNo=" + page
				+ "&pageCount=10";
		MailListTask task = new MailListTask(url);
		task.execute(new ReqParam());
	}

	class MailListTask extends AsyncHttpTask {

		public MailListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If the user cancelled the dialog, mDialog is already null and nothing is dismissed.
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			// Both pull indicators stop, whichever pull started the request. isLoading is cleared
			// before parsing, so a parse failure still lets the user pull again.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			isLoading = false;
			try {
				Vice_governorMailBeanList response = JSONUtils.fromJson(result,
						Vice_governorMailBeanList.class);
				if ("0".equals(response.getCode())) {
					// Only page 1 sets the total and clears the old rows, so a refresh replaces
					// the list and later pages append.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// Example: with a total of 25, two pages hold 20 rows and 20 < 25 keeps
					// load-more on; after the third page 25 < 25 turns it off.
					mXListView.setPullLoadEnable(datas.size() < totalCounts);
					adapter.notifyDataSetChanged();
				} else {
					onGetFailed("加载失败");
					// Undoes the increment made in onLoadMore so the next pull asks for the failed
					// page again; page 1 stays as it is.
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or reading the response is handled like a non-"0"
				// code.
				onGetFailed("加载失败");
				if (page > 1) {
					page--;
				}
			}
		}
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
						// Cancelling only closes the dialog; the request keeps running and its
						// result is still applied.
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
		// Ignored while a request runs, so page stays matched to the request in flight.
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Incremented before the request; onPostExecute steps it back if that page fails.
			page++;
			loadData();
		}
	}
}

/*
 * Shows a pull-to-refresh, load-more list of EduOrderBean items for the channel id passed in the
 * fragment arguments. onCreateView wires the XListView to this fragment as its listener, then
 * starts the first load. onRefresh and onLoadMore change page and call loadData, but only while
 * isLoading is false, so only one request runs at a time. When a reply arrives, the task stops
 * both list indicators and clears isLoading. It then replaces the list on page 1 or appends on
 * later pages, and enables load-more only while fewer items are held than the server's total.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.EduOrderBean;
import cn.gov.gardarel.app.entity.EduOrderBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.EduAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class EducationMessgaeFragment extends Fragment implements IHttpView, 
		XListView.IXListViewListener {

	/**
	 * Server total from the last successful page-1 reply, compared with datas.size() to decide
	 * whether load-more stays enabled; it is -1 before any reply.
	 */
	private int totalCounts = -1;
	private int page = 1;
	// 是否处于加载状态，true时，无需执行加载操作，否则执行加载操作
	private boolean isLoading = false;
	private ProgressDialog mDialog;
	/**
	 * Created with the fragment rather than in onCreateView, so a recreated view gets a new
	 * adapter over the same list.
	 */
	List<EduOrderBean> datas = new ArrayList<EduOrderBean>();
	EduAdapter adapter;
	XListView mXListView;
	/**
	 * Read from the "id" argument; with no arguments it stays null and the URL ends in "id=null"
	 * through string concatenation.
	 */
	private String id;

	public EducationMessgaeFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.doctodo, container, false);
		if (getArguments() != null) {
			id = getArguments().getString("id");
		}
		mXListView = (XListView) v.findViewById(R.id.listview);
		// Makes pulls on the list call onRefresh and onLoadMore here.
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		isLoading = true;
		adapter = new EduAdapter(datas, getActivity(),"0");
		mXListView.setAdapter(adapter);
		loadData();
		return v;
	}

	public void loadData() {
		// Set before the request so that pulls made while it runs are ignored by onRefresh and
		// onLoadMore.
		isLoading = true;
		// This URL uses pageCount=20, not pageSize, e.g. "type=channel&pageNo=1&pageCount=20&id="
		// followed by id.
		String url = Constants.REQUEST_URL + "type=channel" + "&pageNo=" + page + "&pageCount=20&id=" + id;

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

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}

			// Indicators and isLoading are reset before parsing, so a failed parse still lets the
			// user pull again.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			// 标记加载完成
			isLoading = false;
			try {
				EduOrderBeanList response = JSONUtils.fromJson(result, EduOrderBeanList.class);
				System.out.println(result);
				if ("0".equals(response.getCode())) {
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// With a total of 45, pages of 20 give sizes 20, 40 and 45; load-more stays on
					// after the first two and turns off at 45.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {// 加载全部完成
						mXListView.setPullLoadEnable(false);
					}
					// A successful reply that leaves the list empty shows "无数据" instead of an
					// empty screen with no notice.
					if (datas.size() <= 0) {
						onGetFailed("无数据");
					}
					adapter.notifyDataSetChanged();

				} else {
					onGetFailed("加载失败");
					if (page > 1) {
						--page;// 设置为加载失败前的状态
					}

				}
			} catch (Exception e) {
				onGetFailed("加载失败");
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				}
				// A parse failure also steps back the page, so the next load-more asks for the
				// same page again.
				if (page > 1) {
					--page;// 设置为加载失败前的状态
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
		mDialog = DialogUtil.showWaitDialog(this.getActivity(), "正在加载，请稍后......", new DialogInterface.OnCancelListener() {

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
	public void onGetSeccuss(Object data) {

	}

	@Override
	public void onGetFailed(String errorMsg) {
		ToastUtil.showShortToast(getActivity(), errorMsg);

	}

	@Override
	public void onCancelGet() {
		DialogUtil.dismissDialog(mDialog);

	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			// Going back to page 1 makes onPostExecute clear the list before adding the fresh
			// items.
			page = 1;
			loadData();
		}

	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// The page is advanced before the request; if it fails, onPostExecute steps it back.
			page = page + 1;
			loadData();
		}

	}

	
	@Override
	public void onResume() {
		super.onResume();
	}


}

/*
 * Shows a paged list of OrderBean items from one of three server channels, picked by the "type"
 * intent extra, under a title taken from the "name" extra. loadData builds the channel URL for the
 * current page and starts a NewsListTask. Its onPostExecute parses the reply into OrderBeanList,
 * replaces the list on page 1 or appends on later pages, and turns pull-up loading off once the
 * list holds the reported total. Pull-to-refresh restarts at page 1 and pull-up loads the next
 * page, both only while no request is running.
 */
package cn.gov.gardarel.app.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ServiceActivity extends Activity implements IHttpView,
		XListView.IXListViewListener {

	FragmentAdapter adapter;
	XListView mXListView;
	private ImageView titleIV;
	private ImageView leftIV;
	private TextView titleTV;
	private ImageView rightIV;

	private ProgressDialog mDialog;

	private int totalCounts = -1;
	private int page = 1;
	private boolean isLoading = false;
	private boolean isFirstLoad = false;

	List<OrderBean> datas;
	/**
	 * Channel selector: 1 gives huifu_xd, 2 gives bm_chaxun and any other value gives bm_wenda; it
	 * is 1 when the intent has no "type" extra.
	 */
	private int type = 1;
	private String titleName = "";
	private String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service);
		type = getIntent().getIntExtra("type", 1);
		titleName = getIntent().getStringExtra("name");

		titleIV = (ImageView) findViewById(R.id.rlCommenTitleBG);
		leftIV = (ImageView) findViewById(R.id.ivbutton);
		titleTV = (TextView) findViewById(R.id.ivTitleName);
		rightIV = (ImageView) findViewById(R.id.ivTitleBtnRight);

		titleIV.setBackgroundResource(R.drawable.title);
		leftIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightIV.setVisibility(View.GONE);
		titleTV.setText(titleName);

		datas = new ArrayList<OrderBean>();
		// The adapter is built on the same datas list that the task later clears and fills before
		// notifying it.
		adapter = new FragmentAdapter(datas, ServiceActivity.this, "0");
		mXListView = (XListView) findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Blocks pull callbacks until the first response arrives.
		isLoading = true;
		mXListView.setAdapter(adapter);
		loadData();
	}

	public void loadData() {
		// isLoading is raised here rather than in onPreExecute, covering refresh, load more and
		// the first load alike.
		isLoading = true;
		if (type == 1) {
			// For type 2 on page 3 this gives REQUEST_URL followed by
			// type=channel&id=bm_chaxun&pageNo=3&pageCount=10.
			url = Constants.REQUEST_URL + "type=channel&id=huifu_xd" + "&pageNo="	+ page + "&pageCount=10";
		} else if (type == 2) {
			url = Constants.REQUEST_URL + "type=channel&id=bm_chaxun" + "&pageNo="	+ page + "&pageCount=10";
		} else {
			url = Constants.REQUEST_URL + "type=channel&id=bm_wenda" + "&pageNo="	+ page + "&pageCount=10";
		}
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			// Page 1 makes the next reply clear the list and reset the total.
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Advanced before the request; a failed page steps it back.
			page++;
			loadData();
		}
	}

	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(this);
	}

	@Override
	public void showProgress() {
		mDialog = DialogUtil.showWaitDialog(ServiceActivity.this,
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
		ToastUtil.showShortToast(ServiceActivity.this, errorMsg);
	}

	/**
	 * 获取新闻列表Task
	 */
	class NewsListTask extends AsyncHttpTask {

		public NewsListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
			// The flag is set just before it is tested, so the wait dialog appears for every
			// request, refreshes and page loads included.
			isFirstLoad = true;
			if (isFirstLoad) {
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

			// Indicators and isLoading are reset before parsing, so a failed reply still allows
			// another pull.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			isLoading = false;
			try {
				OrderBeanList response = JSONUtils.fromJson(result,
						OrderBeanList.class);
				if ("0".equals(response.getCode())) {
					isFirstLoad = false;
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// With a total of 15 the list holds 10 after page 1, keeping pull-up on, and
					// 15 after page 2, which turns it off.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					// A non-"0" code, or any exception while parsing, shows a toast and lowers
					// page, except at page 1, so the next pull-up retries the same page.
					onGetFailed("加载失败");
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

}

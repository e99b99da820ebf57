/*
 * Shows the home list in pages of ten, one request at a time. onCreateView starts the first fetch
 * and a version check, and pull-to-refresh and load-more move the shared page counter before
 * calling loadData. Each response lands in OrderConfimListTask.onPostExecute, which clears the
 * isLoading guard and replaces or extends the datas list the adapter displays. Update-download
 * messages reach the handler, which drives a progress dialog and then installApk, where the
 * archive's package name and signatures are checked before the installer starts.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.HomeNewBean;
import cn.gov.gardarel.app.entity.HomeNewBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.HomeFragmentAdapter;
import cn.gov.gardarel.app.util.AppVersionManager;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment implements IHttpView,
		XListView.IXListViewListener {
	HomeFragmentAdapter adapter;
	/**
	 * The adapter is given this same list, so the task changes datas in place and then calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	List<HomeNewBean> datas;
	private ProgressDialog mDialog;
	private XListView mXListView;
	/**
	 * Total item count from the last successful first-page response, and -1 until then; a later
	 * page succeeding before any first page has gives a size check against -1, which turns
	 * load-more off.
	 */
	private int totalCounts = -1;
	/**
	 * 1-based page number sent as pageNo; refresh resets it to 1, load-more advances it, and a
	 * failed later page steps it back.
	 */
	private int page = 1;
	private boolean isFirstLoad = true;

	/**
	 * True while a request is outstanding; refresh and load-more do nothing while it is set, so
	 * only one task runs and page cannot change under it.
	 */
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.doctodo, container, false);
		datas = new ArrayList<HomeNewBean>();
		adapter = new HomeFragmentAdapter(datas, getActivity(), "1");
		mXListView = (XListView) v.findViewById(R.id.listview);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Set before the first request so pull gestures are ignored until it returns;
		// onPostExecute clears it.
		isLoading = true;
		mXListView.setAdapter(adapter);
		loadData();
		
		// Passes the installed version name and the handler that receives the update-download
		// messages handled below.
		new AppVersionManager(getActivity(), handler).checkLastVersion(AppVersionManager.getAppVersionName(getActivity())); 
		return v;
	}

	private String id = "";

	public void loadData() {

		String url;
		isLoading = true;
		// Ten items per page; load-more asks for the next one.
		url = Constants.SEARCH_SHOUYE_URL + "?pageNo=" + page + "&pageCount=10";

		OrderConfimListTask confimListTask = new OrderConfimListTask(url);
		// Returns at once; isLoading stays set until this task's onPostExecute runs.
		confimListTask.execute(new ReqParam());
	}

	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());
	}

	@Override
	public void showProgress() {
		// Keeps the dialog in mDialog; cancelling it dismisses and nulls the field, so
		// onPostExecute then skips its own dismissal.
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

	/**
	 * Ends the refresh animation and stamps the header with the current time, formatted with three
	 * spaces between date and time.
	 */
	private void onLoad() {
		mXListView.stopRefresh();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm:ss");
		String date = sDateFormat.format(new Date());
		mXListView.setRefreshTime(date);
	}

	@Override
	public void onRefresh() {
		// Stops the refresh header at once and restarts from page 1; the old items stay until the
		// page-1 response clears the list.
		if (!isLoading) {
			onLoad();
			page = 1;
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Advances before loading; if the request fails, onPostExecute steps page back so the
			// next pull asks for the same page again.
			page++;
			loadData();
		}
	}

	class OrderConfimListTask extends AsyncHttpTask {

		public OrderConfimListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Runs on the UI thread after the request; any parse or null failure shows a toast and
		 * steps the page back.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			HomeNewBeanList response;
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			// Cleared before parsing so that a failed or unparsable response still lets the user
			// pull again.
			isLoading = false;
			try {
				response = JSONUtils.fromJson(result, HomeNewBeanList.class);
				System.out.println("热点推荐" + result);
				if ("0".equals(response.getCode())) {
					// Page 1 replaces the list and refreshes the total; later pages append.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					// Example: a total of 25 with pages of 10 gives sizes 10, 20 and 25, so
					// load-more stays on after pages 1 and 2 and turns off after page 3.
					if (datas.size() < totalCounts) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}

					adapter.notifyDataSetChanged();

				} else {
					onGetFailed("加载失败");
					// Page 1 is never decremented, so a failed first page leaves page at 1 and the
					// old items in place.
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

	ProgressDialog pd;
	/**
	 * Message 3 creates and shows the horizontal progress dialog, 2 reports arg1 out of arg2, and
	 * 1 carries the downloaded file path in obj; pd is created only by message 3, so that message
	 * has to arrive before 1 or 2.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				pd.dismiss();
				Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
				installApk(new File((String) msg.obj));
				break;
			case 2:
				// Percent done, e.g. arg1 512 and arg2 2048 give 25; multiplying first keeps
				// integer division from rounding small fractions down to 0.
				pd.setProgress(msg.arg1 * 100 / msg.arg2);
				// When the two counts meet, installs from a fixed path under external storage
				// instead of a path taken from the message.
				if (msg.arg1 == msg.arg2) {
					installApk(new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/下载/JSRC.apk"));
				}
				break;

			case 3:
				pd = new ProgressDialog(getActivity());
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("正在下载更新");
				pd.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only installs an APK whose package name and signatures match this app; ends the process
	 * once the installer has been started.
	 */
	private void installApk(File apkfile) {
		if (!apkfile.exists()) {
			Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isSignedLikeThisApp(apkfile)) {
			ToastUtil.showLongToast(
					getActivity(),
					String.format("%1$s未安装成功", getActivity().getString(
							R.string.app_name)));
			return;
		}
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			getActivity().startActivity(i);

		} catch (Exception e) {
			ToastUtil.showLongToast(
					getActivity(),
					String.format("%1$s未安装成功", getActivity().getString(
							R.string.app_name)));
			return;
		}

		// Reached only once the installer has been started.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private boolean isSignedLikeThisApp(File apkfile) {
		try {
			PackageManager pm = getActivity().getPackageManager();
			String packageName = getActivity().getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An archive without readable signatures is rejected before the installed package is
			// queried.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so the count and the
			// order of signatures must match as well as their values.
			return packageName.equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

}

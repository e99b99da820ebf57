/*
 * Loads one unpaged list of OrderBean items for channel 130 and shows it through a
 * FragmentAdapter. onCreateView creates the list and adapter, then calls loadData. NewsListTask
 * shows a wait dialog before the request. When the reply arrives it dismisses the dialog and, if
 * the reply code is "0", refills the list the adapter reads. Failures go to onGetFailed as a short
 * toast.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

public class EducationSearchFragment extends Fragment implements IHttpView {

	private int totalCounts = -1;
	/**
	 * No method here changes page, so it stays 1; each successful reply clears the list and the
	 * page>1 step-back is never reached.
	 */
	private int page = 1;
	private ProgressDialog mDialog;
	List<OrderBean> datas;
	FragmentAdapter adapter;

	public EducationSearchFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.doctodo, container, false);

		// The adapter keeps this same list, so later changes only need notifyDataSetChanged.
		datas = new ArrayList<OrderBean>();
		adapter = new FragmentAdapter(datas, getActivity(),"0");
		ListView listview = (ListView) v.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		loadData();
		return v;
	}

	public void loadData() {
		// Only the channel id is sent; unlike the paged screens there is no pageNo or size.
		String url = Constants.REQUEST_URL + "type=chnlchild&id=130";
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}

	class NewsListTask extends AsyncHttpTask {
		public NewsListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
			// The dialog goes into mDialog, which onPostExecute checks.
			showProgress();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// mDialog is null when the user has already cancelled the dialog, so no dismiss is
			// needed then.
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			try {
				OrderBeanList response = JSONUtils.fromJson(result, OrderBeanList.class);
				System.out.println(result);
				// On success the list is emptied first, since page is 1, and then filled with the
				// reply's items.
				if ("0".equals(response.getCode())) {
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					adapter.notifyDataSetChanged();

				} else {
					onGetFailed("加载失败");
					if (page > 1) {
						--page;// 设置为加载失败前的状态
					}

				}
			} catch (Exception e) {
				// A parse failure or a null response both land here and, while the screen is open,
				// show two notices, the helper toast and a plain Toast.
				onGetFailed("加载失败");
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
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
		// The cancel listener dismisses the dialog and nulls mDialog, so onPostExecute does not
		// dismiss it again.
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
		// Does not null mDialog; onPostExecute does that after calling this.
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
		// Dismisses the dialog but leaves mDialog set.
		DialogUtil.dismissDialog(mDialog);

	}
	
	
}

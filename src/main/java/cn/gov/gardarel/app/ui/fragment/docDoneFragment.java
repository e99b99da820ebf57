/*
 * Fragment that loads a second remote channel into an XListView ten items per page, using the same
 * page, total and loading-flag logic as ThemeFragment but with a different channel id.
 * onCreateView builds the list and adapter, sets isLoading and starts the first request.
 * NewsListTask.onPostExecute merges each response into datas and decides whether load-more stays
 * enabled. Pull-to-refresh restarts from page 1 and load-more asks for the next page, each only
 * when no request is in flight.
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

public class docDoneFragment extends Fragment implements IHttpView,
        XListView.IXListViewListener {

    private ProgressDialog mDialog;
    /**
     * Stays -1 until page 1 succeeds. The list-size check in onPostExecute then compares against
     * the server's reported total.
     */
    private int totalCounts = -1;
    private int page = 1;
    private boolean isLoading = false;
    private boolean isFirstLoad = true;
    List<OrderBean> datas;
    FragmentAdapter adapter;
    XListView mXListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.doctodo, container, false);
        datas = new ArrayList<OrderBean>();
        adapter = new FragmentAdapter(datas, this.getActivity(),"0");
        mXListView = (XListView) v.findViewById(R.id.listview);
        mXListView.setXListViewListener(this);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        // Blocks refresh and load more until the first response arrives.
        isLoading = true;
        mXListView.setAdapter(adapter);
        loadData();
        return v;
    }

    public void loadData() {
        isLoading = true;
        // For example, page 3 sends pageNo=3 and pageCount=10, which asks for items 21 to 30 of
        // the channel.
        String url = Constants.REQUEST_URL + "type=channel" + "&id=" + "6598"
                + "&pageNo=" + page + "&pageCount=10";
        NewsListTask newsListTask = new NewsListTask(url);
        newsListTask.execute(new ReqParam());
    }

    @Override
    public void showNoNetWorkErrorMsg() {
        NetUtil.setNetwork(this.getActivity());
    }

    @Override
    public void showProgress() {
        mDialog = DialogUtil.showWaitDialog(this.getActivity(), "正在加载，请稍后......",
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogUtil.dismissDialog(mDialog);
                        // Nulls the field after a cancel so onPostExecute skips dismissing the
                        // dialog again.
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
            // Resetting to 1 makes the next response clear the list and refresh totalCounts.
            // Unlike ThemeFragment, this does not update the refresh-time label.
            page = 1;
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // page is raised before the request; onPostExecute lowers it again if the page fails.
            page++;
            loadData();
        }
    }

    class NewsListTask extends AsyncHttpTask {

        public NewsListTask(String url) {
            super(url);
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
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // Cleared before parsing, so a failed response still re-enables refresh and load-more.
            isLoading = false;
            try {
                OrderBeanList response = JSONUtils.fromJson(result,
                        OrderBeanList.class);
                System.out.println("政务活动" + result);
                if ("0".equals(response.getCode())) {
                    // The first page replaces the list contents and sets the total. Later pages
                    // append.
                    if (page == 1) {
                        totalCounts = response.getTotleCount();
                        datas.clear();
                    }
                    datas.addAll(response.getObjects());

                    // Example with a total of 15: page 1 leaves 10 items and load-more stays on.
                    // Page 2 brings the list to 15 and switches it off.
                    if (datas.size() < totalCounts) {
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    onGetFailed("加载失败");
                    // Undoes the page increment from onLoadMore so the next load-more retries the
                    // same page. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }
            } catch (Exception e) {
                // Exceptions from parsing or from reading the response fields are reported the
                // same way as a non-zero code, and the page is stepped back in the same way.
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
    public void onResume() {
        super.onResume();
    }

}

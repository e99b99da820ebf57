/*
 * List fragment that pages through a remote channel ten items at a time into an XListView backed
 * by FragmentAdapter. loadData builds the request URL from the current page and starts a
 * NewsListTask. Its onPostExecute parses the JSON into OrderBeanList, replaces the list on page 1
 * or appends on later pages, and turns load-more off once the list reaches the reported total. The
 * isLoading flag, set by loadData and cleared when a response arrives, makes onRefresh and
 * onLoadMore ignore gestures while a request is in flight. When a later page fails, page steps
 * back so the next load-more asks for it again.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThemeFragment extends Fragment implements IHttpView,
        XListView.IXListViewListener {

    private ProgressDialog mDialog;
    private XListView listView;

    /**
     * Holds -1 until the first page succeeds. After that it holds the server's total count, which
     * onPostExecute compares with the list size.
     */
    private int totalCounts = -1;
    private int page = 1;
    /**
     * Lets onPreExecute show the wait dialog for the very first request only. Refreshes and later
     * pages load without it.
     */
    private boolean isFirstLoad = true;
    private boolean isLoading = false;
    private String id = "";
    List<OrderBean> datas;
    FragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.doctodo, container, false);
        datas = new ArrayList<OrderBean>();
        adapter = new FragmentAdapter(datas, this.getActivity(),"0");
        listView = (XListView) v.findViewById(R.id.listview);
        // 设置可以下滑刷新
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Set before the first request so refresh and load more are ignored until it returns.
        isLoading = true;
        listView.setAdapter(adapter);

        loadData();
        return v;
    }

    public void loadData() {
        isLoading = true;
        // Ten items per page; page 2 covers items 11 to 20.
        String url = Constants.REQUEST_URL + "type=channel" + "&id=" + "166" + "&pageNo=" + page
                + "&pageCount=10";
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
                        // Clearing the field after the user cancels keeps onPostExecute from
                        // dismissing the dialog a second time.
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

    class NewsListTask extends AsyncHttpTask {

        public NewsListTask(String url) {
            super(url);
        }

        @Override
        protected void onPreExecute() {

            if (isFirstLoad) {
                showProgress();
                isFirstLoad = false;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog != null) {
                dismissProgress();
                // With the field reset to null, later responses skip the dismiss step until
                // showProgress sets a dialog again.
                mDialog = null;
            }

            listView.stopRefresh();
            listView.stopLoadMore();
            // Cleared before parsing, so even a failed or unparsable response lets the user
            // refresh or load more again.
            isLoading = false;
            try {
                OrderBeanList response = JSONUtils.fromJson(result,
                        OrderBeanList.class);
                System.out.println(result);
                if ("0".equals(response.getCode())) {
                    // Only page 1 updates totalCounts and clears the list. A refresh therefore
                    // replaces the old items, while later pages append to them.
                    if (page == 1) {
                        totalCounts = response.getTotleCount();
                        datas.clear();
                    }
                    datas.addAll(response.getObjects());

                    // Example with a total of 23: page 1 leaves 10 items and page 2 leaves 20, so
                    // load-more stays on. Page 3 brings the list to 23 and turns it off.
                    if (datas.size() < totalCounts) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    onGetFailed("加载失败");
                    // Undoes the increment from onLoadMore so the same page is requested next
                    // time. Page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or from reading the response lands here. Failure is
                // reported through onGetFailed and, if the fragment is attached, by a second short
                // toast.
                onGetFailed("加载失败");
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
                }
                if (page > 1) {
                    page--;
                }
            }

        }



        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Stops the pull-to-refresh header and stamps it with the current local time.
     */
    private void onLoad() {
        listView.stopRefresh();
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd   HH:mm:ss");
        String date = sDateFormat.format(new Date());
        listView.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            onLoad();
            // Going back to page 1 makes onPostExecute replace the list and read the total again.
            page = 1;
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // Raised before the request, so the first load-more after the initial page asks for
            // page 2. onPostExecute steps it back if that page fails.
            page++;
            loadData();
        }
    }
}

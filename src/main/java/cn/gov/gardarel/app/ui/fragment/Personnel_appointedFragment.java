/*
 * Shows a pull-to-refresh list for the chnlid=3894 query of the info-public endpoint, twenty rows
 * per page. onCreateView wires the list and adapter and sends the first request. onRefresh resets
 * page and onLoadMore advances it, and both go through loadData, which sets isLoading and starts a
 * NewsListTask. The task's onPostExecute clears isLoading, replaces or extends the shared datas
 * list, and turns load-more on or off by comparing the row count with the server's total.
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
import cn.gov.gardarel.app.ui.adapter.Personnel_appointedAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class Personnel_appointedFragment extends Fragment implements IHttpView,
        XListView.IXListViewListener {

    Personnel_appointedAdapter adapter;
    List<Latest_publicBean> datas;
    private ProgressDialog mDialog;
    XListView mXListView;
    /**
     * Server-reported row total; it stays -1 until a successful page-1 response sets it, and is
     * compared with datas.size() to decide whether more pages exist.
     */
    private int totalCounts = -1;
    /**
     * 1-based page sent as pageNo. onRefresh resets it, onLoadMore raises it before the request,
     * and a failed response steps it back.
     */
    private int page = 1;
    /**
     * Guards onRefresh and onLoadMore against a second request; set by loadData and reset to
     * false when the response arrives.
     */
    private boolean isLoading = false;
    private boolean isFirstLoad = true;

    public Personnel_appointedFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.doctodo, container, false);

        datas = new ArrayList<Latest_publicBean>();
        // The adapter is handed datas; onPostExecute edits that list in place and then calls
        // notifyDataSetChanged.
        adapter = new Personnel_appointedAdapter(datas, getActivity(), "0");

        // 初始化XListView
        mXListView = (XListView) v.findViewById(R.id.listview);
        mXListView.setXListViewListener(this);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v,
                                    int position, long id) {
            }
        });

        mXListView.setAdapter(adapter);
        loadData();
        return v;
    }

    /**
     * Builds the URL from the current page, so callers must set page first. The isLoading guard
     * lives in onRefresh and onLoadMore, not here.
     */
    public void loadData() {
        String url;
        isLoading = true;
        url = Constants.REQUEST_URL_InfoPublic
                + "chnlid=3894&pageNo=" + page + "&pageSize=20";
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

        /**
         * Both the refresh header and the load-more footer are stopped, and isLoading is cleared,
         * before parsing, so they reset on success and on failure alike.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mDialog != null) {
                dismissProgress();
                mDialog = null;
            }
            // 停止加载数据
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            isLoading = false;
            try {
                Latest_publicBeanList response = JSONUtils
                        .fromJson(result, Latest_publicBeanList.class);
                System.out.println(result);
                if ("0".equals(response.getCode())) {
                    // Old rows are cleared only after a successful page-1 response, so a failed
                    // refresh leaves the previous rows on screen.
                    if (page == 1) {
                        totalCounts = response.getTotleCount();
                        datas.clear();
                    }

                    // 刷新数据
                    datas.addAll(response.getObjects());
                    // With a total of 45, pages 1 and 2 give 20 and 40 rows, both below 45, so
                    // load-more stays on; page 3 reaches 45 and switches it off.
                    if (datas.size() < totalCounts) {
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    onGetFailed("加载失败");
                    // A failed load-more has already advanced page, so stepping back makes the
                    // next pull ask for the same page again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }

            } catch (Exception e) {
                // Parse failures and a null result land here; the page is rolled back as above.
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
    public void showNoNetWorkErrorMsg() {
        NetUtil.setNetwork(getActivity());
    }

    @Override
    public void showProgress() {
        // The cancel listener nulls mDialog, so onPostExecute then skips its own dismiss.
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
            page = 1;
            loadData();
        }
    }

    /**
     * page is raised before loadData because the URL is built from it.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            page = page + 1;
            loadData();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

}

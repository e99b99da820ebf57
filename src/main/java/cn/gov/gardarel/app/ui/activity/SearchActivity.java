/*
 * Search screen that pages through server results for the text in the search box, asking for ten
 * items per page. The button, pull-to-refresh and pull-up loading all go through loadData, which
 * builds the query URL and starts a SearchListTask. The task's onPostExecute parses the reply into
 * SearchBeanList, clears or appends to datas, and notifies the adapter. page, isLoading,
 * isFirstLoad and totalCounts are shared between the list callbacks and the task. onCreate sends
 * one search with an empty query before the user types anything.
 */
package cn.gov.gardarel.app.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.SearchBean;
import cn.gov.gardarel.app.entity.SearchBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.SearchAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索主界面
 */
public class SearchActivity extends Activity implements IHttpView,
        XListView.IXListViewListener, View.OnClickListener {

    private ImageView backImg;
    private EditText searchEt;
    private Button searchBtn;
    private ImageView clearImg;
    private XListView mXListView;
    private SearchAdapter searchAdapter;
    private ProgressDialog mDialog;

    /**
     * Total match count from the last successful page-1 reply; stays -1 until then and decides
     * whether pull-up loading stays enabled.
     */
    private int totalCounts = -1;
    /**
     * One-based page sent as pageNo; set to 1 for a new search or refresh and raised by load more.
     */
    private int page = 1;
    /**
     * Guards onRefresh and onLoadMore so only one request runs at a time; it is cleared when the
     * response arrives.
     */
    private boolean isLoading = false;
    /**
     * Only a request sent while this is true shows the wait dialog; the button sets it again,
     * while refresh and load more leave it false.
     */
    private boolean isFirstLoad = true;
    /**
     * The request last sent; a new search from the button cancels it, so its late answer does not
     * reach the list.
     */
    private SearchListTask searchListTask;

    /**
     * Handed to the adapter at creation; the task clears and fills this list in place and then
     * notifies the adapter.
     */
    List<SearchBean> datas = new ArrayList<SearchBean>();
    /**
     * Follows every edit of the box untrimmed, so refresh and load more use the current text even
     * before the button is pressed; a click then stores the trimmed text.
     */
    private String searchContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);

        initView();
        loadData(searchContent);
    }

    // 搜索
    public void initView() {
        backImg = (ImageView) findViewById(R.id.search_back);
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        clearImg = (ImageView) findViewById(R.id.clearIV);
        mXListView = (XListView) findViewById(R.id.searchlistview);

        searchAdapter = new SearchAdapter(datas, SearchActivity.this,
                searchContent);
        mXListView.setXListViewListener(this);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        isLoading = true;
        mXListView.setAdapter(searchAdapter);

        backImg.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Shows the clear icon only while the box holds text and keeps searchContent equal
                // to the box's contents.
                if (s.length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                    searchContent = s.toString();
                } else if (s.length() == 0) {
                    searchContent = "";
                    clearImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Encodes the query as UTF-8 form data, so "a b" is sent as "a+b"; if encoding throws, the raw
     * text is sent unchanged.
     */
    public void loadData(String content) {
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = Constants.SEARCH_REQUEST_URL + "SearchValue=" + content
                + "&pageNo=" + page + "&pageSize=10";

        searchListTask = new SearchListTask(url);
        searchListTask.execute(new ReqParam());
    }

    /**
     * Stops the refresh header and stamps it with the current local time in the pattern date,
     * three spaces, time.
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
        // Page 1 makes the reply replace the list instead of appending to it.
        if (!isLoading) {
            onLoad();
            page = 1;
            loadData(searchContent);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            page++;
            loadData(searchContent);
        }
    }

    @Override
    public void showNoNetWorkErrorMsg() {
        NetUtil.setNetwork(this);
    }

    @Override
    public void showProgress() {
        // Keeps the dialog in mDialog; if the user cancels it, it is dismissed and nulled so
        // onPostExecute skips it.
        mDialog = DialogUtil.showWaitDialog(SearchActivity.this, "正在加载，请稍后......",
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
        ToastUtil.showShortToast(SearchActivity.this, errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_back:
            finish();
            break;
        case R.id.searchBtn:
            isFirstLoad = true;
            page = 1;
            // The trimmed text becomes the query, and page 1 with isFirstLoad makes the reply
            // replace the list behind a wait dialog. searchListTask is not null here, since
            // onCreate already started one.
            searchContent = searchEt.getText().toString().trim();
            searchListTask.cancel(true);
            loadData(searchContent);
            searchAdapter.searchContent = searchContent;
            break;
        case R.id.clearIV:
            String s = searchEt.getText().toString();
            if (s.length() > 0) {
                // Clearing the box fires the text watcher, which also empties searchContent; the
                // direct assignment covers a box that was already empty. The list is not reloaded.
                searchEt.setText("");
            }
            searchContent = "";
            break;

        default:
            break;
        }
    }

    /**
     * 获取搜索列表Task
     */
    class SearchListTask extends AsyncHttpTask {

        public SearchListTask(String urlStr) {
            super(urlStr);
        }

        @Override
        protected void onPreExecute() {
            // isFirstLoad is consumed here, so later pages and refreshes skip the dialog.
            isLoading = true;
            if (isFirstLoad) {
                showProgress();
            }
            isFirstLoad = false;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mDialog != null) {
                dismissProgress();
                mDialog = null;
            }

            // Both list indicators are stopped and isLoading is cleared before parsing, so a bad
            // reply still lets the user pull again.
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            isLoading = false;
            try {
                SearchBeanList response = JSONUtils.fromJson(result,
                        SearchBeanList.class);
                System.out.println("搜索" + result);
                if ("0".equals(response.getCode())) {
                    isFirstLoad = false;
                    // Page 1 replaces the list and records the total; later pages append. With a
                    // total of 23, sizes go 10, 20, 23, and pull-up turns off at 23.
                    if (page == 1) {
                        totalCounts = response.getTotleCount();
                        datas.clear();
                    }
                    datas.addAll(response.getObjects());
                    if (datas.size() < totalCounts) {
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                    searchAdapter.notifyDataSetChanged();
                } else {
                    // Any code other than "0" counts as failure; the page is stepped back so the
                    // next pull-up asks for the same page, and page 1 is never lowered.
                    onGetFailed("加载失败");
                    if (page > 1) {
                        page--;
                    }
                }
            } catch (Exception e) {
                // A null or unparsable reply, or any other exception here, is handled like a
                // failure code.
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

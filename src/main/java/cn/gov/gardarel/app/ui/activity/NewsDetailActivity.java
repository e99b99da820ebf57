/*
 * Shows one news item in detail. initView reads the item id, url, isMeta and focusFlag extras from
 * the launching Intent. loadData then picks a request URL by isMeta and runs NewsDetailTask, whose
 * onPostExecute parses a NewsDetailBeanList and fills the title, the time and the WebView. For
 * isMeta values other than "0" and "1" it shows an attachment link instead of the WebView when the
 * content is empty. The title-bar right button builds a popup with share and follow entries;
 * follow sends a LoadFocusTask request and stores a NewsBean through the ORMLite DAO. Both tasks
 * share the progress dialog held in mDialog, and share and follow use the fields the last
 * successful detail response filled in.
 */
package cn.gov.gardarel.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.db.DBManager;
import cn.gov.gardarel.app.db.DatabaseHelper;
import cn.gov.gardarel.app.entity.BaseResponse;
import cn.gov.gardarel.app.entity.NewsBean;
import cn.gov.gardarel.app.entity.NewsDetailBean;
import cn.gov.gardarel.app.entity.NewsDetailBeanList;
import cn.gov.gardarel.app.entity.NewsDetailBean_new;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.util.AsyncFileUtil;
import cn.gov.gardarel.app.util.AsyncFileUtil.EnumFileType;
import cn.gov.gardarel.app.util.AsyncFileUtil.FileCallback;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 江苏资讯信息详情
 */
public class NewsDetailActivity extends OrmLiteBaseActivity<DatabaseHelper> implements IHttpView,
        OnClickListener {
    private ImageView back_btn;

    private WebView webView;
    private PopupWindow popupWindow;
    private ImageView rightBtn;

    private TextView tvTitle;
    private TextView tvTime;

    private ProgressDialog mDialog;
    private ListView type_listview;

    // 保存数据
    private String news_title;
    private String news_time;
    private String news_content;
    // 保存数据

    private ImageView bth_font;
    /**
     * Folder relative to the external storage root; SD_PATH appends it to that root.
     */
    public final static String SD = "/Android/data/jsrc/";
    public static int textsize;

    /**
     * Computed once when the class loads: with external storage mounted the result is the storage
     * root path followed by SD, otherwise SD alone, which is then a relative path.
     */
    public final static String SD_PATH = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED) ? Environment
            .getExternalStorageDirectory().getPath()
            + SD
            : SD;
    private TextView tvAttchment;
    private String url;
    private String imei;
    private String OperatorName;
    /**
     * Font-size labels listed by MyAdapter; cur_pos picks the highlighted entry.
     */
    private String[] types = new String[] {"特大号字体", "大号字体", "中号字体", "小号字体"};
    Dialog alertDialog;
    private MyAdapter myAdapter;
    private View view;
    private LayoutInflater layoutInflater;
    private MyAdapterRight adapterRight;
    /**
     * Rows of the title-bar popup; the switch in onItemClick relies on index 0 being share and
     * index 1 being follow.
     */
    private String[] typesList = new String[] {"分享", "关注"};
    private ArrayList<Map<String, Object>> list;
    private String id = "";
    /**
     * The launching Intent must carry an isMeta extra, because loadData and NewsDetailTask call
     * equals on this value.
     */
    private String isMeta = "";
    private String chnlid = "";
    private NewsDetailBean datas = new NewsDetailBean();
    private NewsDetailBean_new data = new NewsDetailBean_new();
    private DBManager mgr;
    int screenWidth;
    /**
     * Only assigned here, so MyAdapter highlights row 0.
     */
    private int cur_pos = 0;

    private Dao<NewsBean, Integer> newsDao;
    private String newsTitle;
    private String newsContent;
    private String newsUrl;

    /**
     * Taken from the Intent with default 0; the value 1 makes loadFocus use the information-public
     * follow endpoint.
     */
    private int focusFlag = 0;
    /**
     * Starts as the Intent's url extra and is replaced by the response url in the attachment
     * branch; it keys the local file lookup and download.
     */
    private String loadUrl = "";
    String contentStr = "";
    String openUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_detail);
        // initView must run before loadData, because loadData reads id and isMeta set from the
        // Intent there.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    public void initView() {
        rightBtn = (ImageView) findViewById(R.id.ivTitleBtnRight);
        tvTitle = (TextView) findViewById(R.id.news_detail_title);
        tvTime = (TextView) findViewById(R.id.news_detail_time);
        webView = (WebView) findViewById(R.id.news_detail_webview);
        back_btn = (ImageView) findViewById(R.id.ivbutton);
        tvAttchment = (TextView) findViewById(R.id.news_detail_attchmentUrl);
        tvAttchment.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // A missing string extra comes back as null, so id and chnlid then appear as "null" in the
        // request URLs.
        id = getIntent().getStringExtra("id");
        loadUrl = getIntent().getStringExtra("url");
        isMeta = getIntent().getStringExtra("isMeta");
        focusFlag = getIntent().getIntExtra("focusFlag", 0);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        // screenWidth is read once here and later sizes the popup in initTypepop.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        webView.getSettings().setTextSize(TextSize.NORMAL);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Builds a NewsBean from the fields the last detail response filled in and inserts it with
     * newsDao.create. A SQLException is only printed, so a failed insert shows nothing to the
     * user.
     */
    public void saveFocus() {
        try {
            newsDao = getHelper().getNewsDao();
            NewsBean newsBean = new NewsBean();
            newsBean.setId(id);
            newsBean.setTitle(news_title);
            newsBean.setTime(news_time);
            newsBean.setContent(newsContent);
            newsBean.setIsMeta(isMeta);
            newsDao.create(newsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The popup exists only after the right button has built it and is set to null after an
        // item click or an outside tap, so the menu key shows it only in between. Returning false
        // stops the system options menu from opening.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        return false;
    }

    public void shareMsg(String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null or empty imgPath sends plain text; the popup always passes "", so a share carries
        // newsTitle as subject and newsUrl as text.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            // With a path whose file is missing, no MIME type and no stream are set.
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // The chooser titled activityTitle lets the user pick the receiving app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * 获取数据
     */
    public void loadData() {
        // Example with id "42": isMeta "1" gives REQUEST_URL_InfoPublic_details +
        // "isMeta=1&id=42", "2" gives Ongoing_URL + "id=42", and any other value gives REQUEST_URL
        // + "type=document&id=42".
        if (isMeta.equals("0")) {
            url = Constants.REQUEST_URL_InfoPublic_details + "isMeta=0" + "&id=" + id;
        } else if (isMeta.equals("1")) {
            url = Constants.REQUEST_URL_InfoPublic_details + "isMeta=1" + "&id=" + id;
        } else if (isMeta.equals("2")) {
            url = Constants.Ongoing_URL + "id=" + id;
        } else {
            url = Constants.REQUEST_URL + "type=" + "document" + "&id=" + id;
        }

        System.out.println("详情==" + url);
        NewsDetailTask newsDetailTask = new NewsDetailTask(url);
        newsDetailTask.execute(new ReqParam());
    }

    public void loadFocus() {
        // Any focusFlag other than 1 uses the general focus URL; 1 adds isMeta and the chnlid
        // extra and targets the information-public endpoint.
        if (focusFlag != 1) {
            String url = Constants.REQUEST_URL + "type=focus&id=" + id;
            LoadFocusTask loadFocusTask = new LoadFocusTask(url);
            loadFocusTask.execute(new ReqParam());
        } else {
            chnlid = getIntent().getStringExtra("chnlid");
            String url =
                    Constants.REQUEST_InfoPublic_Focus + "type=focus&id=" + id + "&isMeta="
                            + isMeta + "&chnlid=" + chnlid;
            LoadFocusTask loadFocusTask = new LoadFocusTask(url);
            loadFocusTask.execute(new ReqParam());
        }
    }

    @Override
    public void showNoNetWorkErrorMsg() {
        NetUtil.setNetwork(this);

    }

    @Override
    public void showProgress() {
        // If the user cancels, mDialog is cleared, and the tasks' onPostExecute then skips its own
        // dismiss through the null check.
        mDialog = DialogUtil.showWaitDialog(this, "正在加载，请稍后......", new OnCancelListener() {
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

    class NewsDetailTask extends AsyncHttpTask {

        public NewsDetailTask(String urlStr) {
            super(urlStr);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // mDialog is null when the user cancelled the wait dialog, so dismissing is skipped
            // then.
            if (mDialog != null) {
                dismissProgress();
                mDialog = null;
            }
            try {
                // The "0" and "1" branches do the same thing: set title and time, then render the
                // HTML content with no base URL.
                if (isMeta.equals("0")) {
                    NewsDetailBeanList response = JSONUtils.fromJson(result,
                            NewsDetailBeanList.class);
                    if ("0".equals(response.getCode())) {
                        tvTitle.setText(response.getObjects().getTitle());
                        tvTime.setText(response.getObjects().getTime());
                        webView.loadDataWithBaseURL(null, response.getObjects().getContent(),
                                "text/html", "utf-8", null);
                        // Title and time joined by a newline; this is the subject text used when
                        // sharing.
                        newsTitle =
                                response.getObjects().getTitle() + "\n"
                                        + response.getObjects().getTime();
                        newsContent = response.getObjects().getContent();
                        newsUrl = response.getObjects().getUrl();
                        news_title = response.getObjects().getTitle();
                        news_time = response.getObjects().getTime();
                        news_content = response.getObjects().getContent();

                    } else {
                        onGetFailed("加载失败");
                    }

                } else if (isMeta.equals("1")) {
                    NewsDetailBeanList response = JSONUtils.fromJson(result,
                            NewsDetailBeanList.class);
                    if ("0".equals(response.getCode())) {
                        tvTitle.setText(response.getObjects().getTitle());
                        tvTime.setText(response.getObjects().getTime());
                        webView.loadDataWithBaseURL(null, response.getObjects().getContent(),
                                "text/html", "utf-8", null);
                        newsTitle =
                                response.getObjects().getTitle() + "\n"
                                        + response.getObjects().getTime();
                        newsContent = response.getObjects().getContent();
                        newsUrl = response.getObjects().getUrl();
                        news_title = response.getObjects().getTitle();
                        news_time = response.getObjects().getTime();
                        news_content = response.getObjects().getContent();
                    } else {
                        onGetFailed("加载失败");
                    }
                } else {
                    // Covers isMeta "2" and every other value; besides filling the fields it takes
                    // loadUrl from the response for the attachment.
                    NewsDetailBeanList response = JSONUtils.fromJson(result,
                            NewsDetailBeanList.class);
                    if ("0".equals(response.getCode())) {
                        newsTitle =
                                response.getObjects().getTitle() + "\n"
                                        + response.getObjects().getTime();
                        newsContent = response.getObjects().getContent();
                        newsUrl = response.getObjects().getUrl();
                        news_title = response.getObjects().getTitle();
                        news_time = response.getObjects().getTime();
                        news_content = response.getObjects().getContent();
                        loadUrl = response.getObjects().getUrl();
                        tvTitle.setText(response.getObjects().getTitle());
                        tvTime.setText(response.getObjects().getTime());

                        // Empty content means the item is an attachment: the WebView is hidden and
                        // the link text depends on whether the file is already stored locally. A
                        // null content throws here and ends in the catch below.
                        if (news_content.equals("")) {
                            webView.setVisibility(View.GONE);
                            tvAttchment.setVisibility(View.VISIBLE);
                            if (AsyncFileUtil.isFileExist(EnumFileType.DoctorReport, loadUrl)) {
                                tvAttchment.setText("打开附件");
                            } else {
                                tvAttchment.setText("附件下载");
                            }
                        } else {
                            webView.setVisibility(View.VISIBLE);
                            tvAttchment.setVisibility(View.GONE);
                            webView.loadDataWithBaseURL(null, response.getObjects().getContent(),
                                    "text/html", "utf-8", null);
                        }
                    } else {
                        onGetFailed("加载失败");
                    }
                }

                System.out.println(result);
            } catch (Exception e) {
                // Any exception, such as unparsable JSON or a missing objects part, ends in the
                // same failure toast.
                onGetFailed("加载失败");
            }
        }

        @Override
        protected void onCancelled() {
        }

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
        // Only shows a short toast; LoadFocusTask also sends its success message through here.
        ToastUtil.showShortToast(this, errorMsg);

    }

    /**
     * 初始化弹出PopupWindow
     */
    public void initTypepop() {

        // Each call inflates a new view and creates a new PopupWindow, replacing any earlier one.
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.news_pop_layout, null);
        ListView listview = (ListView) view.findViewById(R.id.area_pop_listview);

        // 创建popupWindow，宽度为屏幕的三分之一
        popupWindow = new PopupWindow(view, screenWidth / 3, LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A background drawable is what lets the PopupWindow react to outside touches and the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Pressing the menu key while the popup shows closes it and consumes the key;
                // other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_MENU && popupWindow.isShowing()) {
                    popupWindow.dismiss(); // 这里写明模拟menu的PopupWindow退出就行
                    flag = true;
                }
                return flag;
            }

        });

        // 如果点击了popupWindow的外部，popupWindow也会消失
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a tap released above the top edge of info_menu_layout closes the popup.
                // Example: with the layout top at 40, a release at y=10 dismisses and one at y=60
                // does not. The listener returns true, so the view consumes every touch it
                // receives.
                int height = view.findViewById(R.id.info_menu_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
                return true;
            }
        });
        adapterRight = new MyAdapterRight(this);
        listview.setAdapter(adapterRight);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                switch (position) {
                    case 0:
                        shareMsg("分享给朋友", newsTitle, newsUrl, "");
                        break;
                    // The follow request goes out and the local record is saved right away,
                    // without waiting for the server's answer.
                    case 1:
                        loadFocus();
                        saveFocus();
                        break;

                    default:
                        break;
                }
                // The popup is dismissed and dropped after any row, so the next right-button click
                // builds a new one.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * 初始化弹出
     */
    private void showTypeDialog() {
        // Font-size chooser dialog that reuses the popup layout and lists types through MyAdapter.
        alertDialog = new Dialog(this, R.style.dialog);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.news_pop_layout);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: on a 1080-pixel wide display the dialog becomes 540 pixels wide.
        p.width = (int) (d.getWidth() * 0.5); // 宽度设置为屏幕的0.5
        dialogWindow.setAttributes(p);
        type_listview = (ListView) alertDialog.findViewById(R.id.area_pop_listview);
        myAdapter = new MyAdapter(this);
        type_listview.setAdapter(myAdapter);
        alertDialog.show();

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ivTitleBtnRight:
                initTypepop();
                // The popup is rebuilt on every click and anchored just below the right title
                // button.
                popupWindow.showAsDropDown(findViewById(R.id.ivTitleBtnRight));
                break;
            case R.id.news_detail_attchmentUrl:
                if (AsyncFileUtil.isFileExist(EnumFileType.DoctorReport, loadUrl)) {
                    String url = loadUrl.split("\\|", 2)[0];
                    String folder = GetFileFolder(EnumFileType.DoctorReport);
                    String outFilename = folder + url.substring(url.lastIndexOf("/") + 1);
                    startActivity(AsyncFileUtil.openCebxFileIntent(new File(outFilename)));
                } else {
                    AsyncFileUtil.loadFile(EnumFileType.DoctorReport, loadUrl,
                            new FileCallback() {
                                @Override
                                public void fileLoaded(String filePath) {
                                    // The callback treats an empty path or the literal text "null"
                                    // as a failed download; on success it relabels the link and
                                    // opens the file.
                                    if (!TextUtils.isEmpty(filePath) && !filePath.equals("null")) {
                                        tvAttchment.setText("打开附件");
                                        startActivity(AsyncFileUtil.openCebxFileIntent(new File(
                                                filePath)));
                                    } else {
                                        Toast.makeText(NewsDetailActivity.this, "下载失败！", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            });
                }
                break;

            default:
                break;
        }

    }

    public static String GetFileFolder(EnumFileType fileType) {
        // DoctorReport and the default case share one branch, so every type resolves to SD_PATH +
        // "file/attchment/".
        String folder = SD_PATH + "file/";
        switch (fileType) {
            case DoctorReport:
            default:
                folder += "attchment/";
                break;
        }
        return folder;
    }

    // 字体列表适配器
    private class MyAdapter extends BaseAdapter {
        /**
         * Inflater taken from the given context; getView uses it for every row.
         */
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public Object getItem(int position) {
            return types[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row without reusing convertView; the row at cur_pos gets a
            // light gray background and red text.
            View view = inflater.inflate(R.layout.textsize_pop_item, null, false);
            TextView tv = (TextView) view.findViewById(R.id.textsize_pop_item_tv);
            tv.setText(types[position]);
            if (position == cur_pos) {
                view.setBackgroundColor(Color.LTGRAY);
                tv.setTextColor(Color.RED);
            }
            return view;
        }
    }

    // 右上方图标适配器
    private class MyAdapterRight extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapterRight(Context context) {
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return typesList.length;
        }

        @Override
        public Object getItem(int position) {
            return typesList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One plain row per typesList entry, in the order the click switch expects.
            View view = inflater.inflate(R.layout.textsize_pop_item, null, false);
            TextView tv = (TextView) view.findViewById(R.id.textsize_pop_item_tv);
            tv.setText(typesList[position]);

            return view;
        }
    }

    public ArrayList<Map<String, Object>> getTypes() {
        // Replaces list on each call with one map per types entry under the key "type", so four
        // maps for the four labels.
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < types.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", types[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * 关注网络请求
     */
    class LoadFocusTask extends AsyncHttpTask {

        public LoadFocusTask(String urlStr) {
            super(urlStr);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog != null) {
                dismissProgress();
                mDialog = null;
            }
            try {
                BaseResponse response = JSONUtils.fromJson(result, BaseResponse.class);
                System.out.println("result--------" + result);
                // This endpoint reports success with code "1", unlike the detail response, which
                // uses "0"; both outcomes are shown as toasts.
                if ("1".equals(response.getCode())) {
                    onGetFailed("关注成功");
                } else {
                    onGetFailed("关注失败");
                }
            } catch (Exception e) {
                // A parse failure or null response shows the generic load failure toast.
                onGetFailed("加载失败");
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

}

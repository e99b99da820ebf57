/*
 * Fetches the child channels of the channel whose id comes in the "id" argument, then shows them
 * as ViewPager pages under a row of tappable channel labels that stay in step with the pager.
 * onCreateView calls loadData, which starts a NewsListTask. On a response with code "0",
 * onPostExecute stores the objects in datas and posts to pagerHandler, whose handleMessage calls
 * setPager. setPager binds ThemeAdapter over datas, opens the page named by the "tag" argument and
 * calls initTabColumn to build the labels. Tapping a label moves the pager, and each page change
 * runs selectTab, which centres and highlights the matching label.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.entity.OrderBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.adapter.FragmentAdapter;
import cn.gov.gardarel.app.ui.adapter.ThemeAdapter;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.tool.BaseTools;
import cn.gov.gardarel.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * Acts as its own IHttpView: showProgress, dismissProgress and onGetFailed run the wait dialog and
 * the error toast for the request started in loadData.
 */
public class GovermentThemeFragment extends Fragment implements IHttpView {

	FragmentAdapter adapter;
	private ViewPager contentPager;
	private ThemeAdapter mAdapter;
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;

	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;

	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;
	
	/**
	 * Index of the highlighted label; initTabColumn marks this label and selectTab updates it.
	 */
	private int columnSelectIndex = 0;
	
	/** head 头部 全部频道／请滑动关闭按钮布局 */
   private ImageView button_more_columns;
   
   /** head 头部 全部频道／请滑动关闭按钮布局 */
   LinearLayout ll_more_columns;


   RelativeLayout rl_column;
   
   View rootview;
	/** 屏幕宽度 */
	private int mScreenAvailWidth = 0;
   /**
    * Channel id from the arguments, appended to the request URL; without arguments it stays null
    * and string concatenation writes "id=null".
    */
   private String id;
   /**
    * Page to open first, read from the "tag" argument in setPager; defaults to 0.
    */
   private int flag = 0;
	/**
	 * Wait dialog from showProgress; it is set back to null after dismissal so onPostExecute does
	 * not dismiss it a second time.
	 */
	private ProgressDialog mDialog;
   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
       // Kept in a field because setPager looks up its views later, after the response arrives.
       rootview = inflater.inflate(R.layout.chat_fragment_lay2, container, false);
       mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		mScreenAvailWidth = BaseTools.getWindowsWidth(getActivity());

       if (getArguments() != null) {
			id = getArguments().getString("id");
		}
       // Only the request starts here; the pager and labels are built when the response reaches
       // pagerHandler.
       loadData();
       return	rootview;
	}
	
	private void setPager() {
		
		contentPager = (ViewPager) rootview.findViewById(R.id.content_pager);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) rootview.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) rootview.findViewById(R.id.mRadioGroup_content);
		button_more_columns = (ImageView) rootview.findViewById(R.id.button_more_columns);
		ll_more_columns = (LinearLayout) rootview.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) rootview.findViewById(R.id.rl_column);
		shade_left = (ImageView) rootview.findViewById(R.id.shade_left);
		shade_right = (ImageView) rootview.findViewById(R.id.shade_right);
		// ThemeAdapter reads datas, so this must run only after a successful response has filled
		// datas.
		mAdapter = new ThemeAdapter(getChildFragmentManager(), getActivity(), datas);
		contentPager.setAdapter(mAdapter);
		// Swipes reach onPageSelected, which keeps the label strip in step with the pager.
		contentPager.setOnPageChangeListener(pageListener);
		if (getArguments() != null) {
			flag = getArguments().getInt("tag");
		}
		contentPager.setCurrentItem(flag);
		initTabColumn();
	}

    private void initTabColumn() {
		// Clears earlier labels so a rebuild after another load does not add them twice.
		mRadioGroup_content.removeAllViews();
		int count =datas.size();
		// The available width is split evenly across the labels. For example, 1080 px with 3
		// channels gives 360 px each, and 300 px after the 60 px inset. An empty list has no
		// labels.
		mItemWidth = mScreenAvailWidth / Math.max(count, 1);// 一个Item宽度
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params=null;
			// A single label is 90 px narrower than its share instead of 60, e.g. 1080 px gives
			// 990 px.
			if(count==1)
			 params = new LinearLayout.LayoutParams(
					mItemWidth-90, LinearLayout.LayoutParams.MATCH_PARENT);
			else
			 params = new LinearLayout.LayoutParams(
					mItemWidth-60, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(getActivity());
			columnTextView.setTextAppearance(getActivity(),
					R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.toplabel_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view id is the label's position, matching its index in datas and in the pager.
			columnTextView.setId(i);
			columnTextView.setText(datas.get(i).getChnlname());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the tapped label by identity. Its child index equals its data index
					// because labels are added in order, so that index becomes the pager's current
					// item.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View labelView = mRadioGroup_content.getChildAt(i);
						if (labelView != v)
							labelView.setSelected(false);
						else {
							labelView.setSelected(true);
							contentPager.setCurrentItem(i);
						}
					}
				}
			});
			// Inserting at i keeps child index, view id and page index equal.
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		// Stores the selection, scrolls the strip to the chosen label and then marks only that
		// label selected.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			// Each pass reads the same child, tab_postion. The scroll target puts the label's
			// centre at the middle of the screen: left 660, width 300 and width 1080 give 660 +
			// 150 - 540 = 270.
			View checkView =  mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int len = left + width/2 - mScreenAvailWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(len, 0);
		}
		// Second pass selects the chosen label and clears every other label.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}
    
    
    /**
     * Turns each page change into a selectTab call, so swipes and label taps both end with the
     * same label highlighted.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
            contentPager.setCurrentItem(position);
            selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
    
	
	/**
	 * Uses only the channel id in the query, then runs a NewsListTask with an empty ReqParam.
	 */
	private void loadData() {
		String url = Constants.REQUEST_URL+"type=chnlchild&id="+id;
		System.out.println("url==="+url);
		NewsListTask newsListTask = new NewsListTask(url);
		newsListTask.execute(new ReqParam());
	}
	
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
    
    
    /**
     * Shows the wait dialog; NewsListTask.onPreExecute calls showProgress in the same way.
     */
    protected void onPreExecute() {
    	showProgress();
    }
    
	@Override
	public void showProgress() {
		
		// If the user cancels, the listener dismisses the dialog and clears mDialog, so the null
		// check in onPostExecute skips a second dismissal.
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
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());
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
	
	
	/**
	 * Null until the first successful response; each success replaces it with a new list.
	 */
	ArrayList<OrderBean> datas;
	
	/**
	 * Request task: it shows the wait dialog before the request and hands a parsed channel list to
	 * pagerHandler.
	 */
	class NewsListTask extends AsyncHttpTask{

		public NewsListTask(String urlStr) {
			super(urlStr);
		}
		
		
		protected void onPreExecute() {
			showProgress();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			// Dismisses only a dialog the user has not already cancelled.
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}

			try {
				// Code "0" means success. Any other code, or an exception while parsing, shows the
				// failure message. In the exception case a direct toast also appears if the
				// fragment still has an activity.
				OrderBeanList response = JSONUtils.fromJson(result, OrderBeanList.class);
				System.out.println(result);
				if ("0".equals(response.getCode())) {
					datas=new ArrayList<OrderBean>();
					datas.addAll(response.getObjects());
					// Rebuilds the pager through the handler rather than directly; the handler
					// runs setPager on the looper of the thread that created this fragment.
					pagerHandler.sendEmptyMessage(0);
				} else {
					onGetFailed("加载失败");
				}
			} catch (Exception e) {
				onGetFailed("加载失败");
				if (getActivity() != null) {
					Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
				}
			}
		

		}


		@Override
		protected void onCancelled() {
			
		}
		
	}
	
	/**
	 * Any message rebuilds the pager, and the message contents are ignored.
	 */
	Handler pagerHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			setPager();
		}
	};

	private int totalCounts = -1;

	private int page = 1;

	private boolean isLoading = false;

	private boolean isFirstLoad = true;

	/**
	 * Both methods check isLoading, change page and call loadData, which fetches the channel list
	 * again and rebuilds the pager.
	 */
	public void onRefresh() {
		if (!isLoading) {
			page = 1;
			loadData();
		}
	}

	public void onLoadMore() {
		if (!isLoading) {
			page++;
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
}

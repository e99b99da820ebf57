/*
 * Builds the home screen: when a stored first-home flag is true, it inflates the layout, fills
 * three grids with fixed category entries, loads a news list over HTTP and starts an app version
 * check. Taps on grid items are forwarded to MainActivity's left fragment as a tab index plus
 * position, and taps on section titles toggle each grid's visibility. The inner async tasks parse
 * JSON replies into the shared datas or titlepicbeans lists and share the page, totalCounts and
 * mDialog fields. One Handler drives both the banner auto-advance (what 0) and the download
 * dialog, progress and install steps (what 3, 2, 1).
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.Banner;
import cn.gov.gardarel.app.entity.BaseResponse;
import cn.gov.gardarel.app.entity.Home_message;
import cn.gov.gardarel.app.entity.Home_messagebean;
import cn.gov.gardarel.app.entity.Home_service;
import cn.gov.gardarel.app.entity.Home_talk;
import cn.gov.gardarel.app.entity.Home_titlepicbean;
import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.entity.OrderBeanList;
import cn.gov.gardarel.app.entity.Order_homepicBeanList;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.ui.adapter.BannerPagerAdapter;
import cn.gov.gardarel.app.ui.adapter.FragmentAdapter;
import cn.gov.gardarel.app.ui.adapter.Home_TalkAdapter;
import cn.gov.gardarel.app.ui.adapter.Home_messageAdapter;
import cn.gov.gardarel.app.ui.adapter.Home_serviceAdapter;
import cn.gov.gardarel.app.util.AppVersionManager;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.JSONUtils;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.ICheckLastVersionView;
import cn.gov.gardarel.app.view.IConnectionStatus;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.view.NoScrollListview;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentDefaultMain extends Fragment implements IHttpView,AdapterView.OnItemClickListener,View.OnClickListener{

	private ImageView mMenuImageView ;
	private GridView gv_message ;
	private GridView gv_service ;
	private GridView gv_communication ; 
	private TextView messageTitle ;
	private TextView serviceTitle ;
	private TextView communicationTitle ;
	private IConnectionStatus connectionStatus  ;
	private boolean netOk ;
	ProgressDialog pd  ; 
	View rootview ; 
	private static String focusId ;
	private String mDownloadUrl ;
	private ProgressDialog mDialog ;
	private String mCurrentVersion ;
	private Context mContext ;
	private ICheckLastVersionView mView ;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	NoScrollListview lv ; 
	ViewPager mPager ;
	CirclePageIndicator bannerindicator ;
	BannerPagerAdapter bannerPagerAdapter ; 
	LinearLayout layout ; 
	/**
	 * Static, so every instance of this fragment shares it; each initView call replaces it with an
	 * adapter over that instance's datas.
	 */
	private static FragmentAdapter adapter ;
	private static OrderBean orderBean ; 
	public List<OrderBean> datas ;
	private static int cueerntposition ;
	public List<Home_titlepicbean> titlepicbeans;
	private List<ImageView> iconViews ;
	public List<Home_messagebean> messagebeans ;
	List<Home_message> listmessage ;
	List<Home_service> listservice ;
	Home_messageAdapter hmadapter ;
	Home_serviceAdapter home_serviceAdapter ;
	Home_TalkAdapter home_TalkAdapter ;
	//加载视图初始值
	private int totalCounts = -1 ;
	/**
	 * While this is 1, a successful response clears the target list before adding, so a reload
	 * replaces rather than duplicates; failure paths step it back only when it is above 1.
	 */
	private int page = 1 ; 
	private long exitTime = 0 ;
	/**
	 * Milliseconds between banner auto-advances, also used to restart the cycle after a touch is
	 * released.
	 */
	private final int SKIP_TIME = 6000 ;
	private int currentItem = 0 ;
	/**
	 * Starts even so the first title tap hides the grid: 2 % 2 == 0 gives GONE and the count
	 * becomes 3, then 3 % 2 == 1 gives VISIBLE.
	 */
	private int messageToggleCount = 2 ;
	private int serviceToggleCount = 2 ;
	private int communicationToggleCount = 2 ;
	private boolean isRef = true ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview= inflater.inflate(R.layout.fragment_main, container, false) ;
		// The isFristHome key defaults to true, so with no stored value the views are set up and
		// data loads; when it is false, the inflated view is returned with no adapters, listeners
		// or requests.
		preferences = getActivity().getSharedPreferences (Constants.isFristHomeSP, Context.MODE_PRIVATE);
		editor = preferences.edit();
		isRef = preferences.getBoolean("isFristHome", true);
		if (isRef)
		{
			// init must run before loadData because the news task's result handler writes into
			// datas and the adapter created in initView.
			init() ;
			loadData() ;
			
		}
		return rootview ;
	}
	
	
	
	/**
	 * 初始化数据
	 * 
	 */
	public void init()
	{
		initView() ;
		initData() ;		
		// The version manager receives this fragment's handler, whose cases 1 to 3 show the
		// download dialog, update its progress and install the file.
		AppVersionManager versionManager = new AppVersionManager(
				getActivity() , handler);
		versionManager.checkLastVersion(AppVersionManager
				.getAppVersionName(getActivity())) ;

	}
	
	
	/**
	 * 初始化布局
	 * 
	 */
	private void initView()
	{
		//提取布局中的控件
		gv_message = (GridView)rootview.findViewById(R.id.gv_message) ;
		// All grids share this fragment as listener; onItemClick tells them apart by comparing the
		// view reference.
		gv_message.setOnItemClickListener(this);
		messageTitle = (TextView)rootview.findViewById(R.id.message_title) ;
		messageTitle.setOnClickListener(this) ;
		gv_service = (GridView)rootview.findViewById(R.id.gv_service) ;
		gv_service.setOnItemClickListener(this);
		serviceTitle = (TextView)rootview.findViewById(R.id.services_title) ;
		communicationTitle = (TextView)rootview.findViewById(R.id.communication_title) ;
		serviceTitle.setOnClickListener(this) ;
		communicationTitle.setOnClickListener(this) ;
		gv_communication = (GridView)rootview.findViewById(R.id.gv_communication) ;
		gv_communication.setOnItemClickListener(this);
	
		//设置listview的内容
		lv = (NoScrollListview)rootview.findViewById(R.id.shouye_listnews) ;
		// The news list uses the same listener, but onItemClick has no branch for it, so row taps
		// do nothing here.
		lv.setOnItemClickListener(this);
		datas = new ArrayList<OrderBean>() ;
		// datas is the same list that OrderConfimListTask later clears and fills before calling
		// notifyDataSetChanged on this adapter.
		adapter = new FragmentAdapter(datas, getActivity(), "1") ;
		lv.setAdapter(adapter) ;

		//初始化轮播图数据
		titlepicbeans = new ArrayList<Home_titlepicbean>();
	}
	
	
	/**
	 * 初始化gridview主页的数据
	 */
	private void initData()
	{
		//初始化gridview的内容
		listmessage = getListInofo();
		hmadapter = new Home_messageAdapter

				(getActivity(), listmessage);
		gv_message.setAdapter(hmadapter);
		home_serviceAdapter = new Home_serviceAdapter(getActivity(), getListService());
		gv_service.setAdapter(home_serviceAdapter);
		home_TalkAdapter = new Home_TalkAdapter(getActivity(), getListTalk());
		gv_communication.setAdapter(home_TalkAdapter);
	}
	
	/**
	 *加载首页新闻列表
	 */
	public void loadData()
	{
		// Both trailing numbers are fixed at 1, so the request is always the same regardless of
		// the page field, e.g. REQUEST_URL followed by type=channel&id=shouye-1-1.
		String url =  Constants.REQUEST_URL + "type=channel&id=shouye-"
				+ 1+"" + "-" + 1 ;
		OrderConfimListTask confimListTask = new OrderConfimListTask(url);
		confimListTask.execute(new ReqParam());
	}
	

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int postion, long arg3) {
		// Grids map to tab indices 2, 3 and 4, and the tapped position is passed through
		// unchanged; the cast requires the host activity to be MainActivity.
		if (view == gv_message)
		{
			((MainActivity)getActivity()).leftFrag.OnTabSelected(2, postion) ;
		}else if (view == gv_service)
		{
			((MainActivity)getActivity()).leftFrag.OnTabSelected(3, postion) ;
		}else if (view == gv_communication)
		{
			((MainActivity)getActivity()).leftFrag.OnTabSelected(4, postion) ;
		}
		
		
	}

	
	/**
	 * 加载viewpager轮播图
	 */
	public void loadPic()
	{
		// Built the same way as the news URL, with both numbers fixed at 1, and read by
		// LoadPicListTask into titlepicbeans.
		String url = Constants.REQUEST_URL+"type=pic&id=shouyepic-"+1+"-"+1;
		LoadPicListTask loadPicListTask = new LoadPicListTask(url);
		loadPicListTask.execute(new ReqParam());
		
	}
	
	void eventListen(){
		//viewpager触摸事件
		mPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Releasing the finger schedules the next auto-advance; any other action removes
				// every pending message and callback on the shared handler, not only what 0, so
				// the banner stays still while touched.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendEmptyMessageDelayed(0, SKIP_TIME);
				}else{
					handler.removeCallbacksAndMessages(null);
				}
				// Returning false leaves the event to the ViewPager so manual swiping still works.
				return false;
			}
		});
		
		//viewpager滑动事件
		 bannerindicator.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int postion) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			
				
			}
			
			@Override
			public void onPageScrollStateChanged(int postion) {
				
			}
		});
	}
	
	
	/**
	 * 加载viewpager中的图片
	 * @return
	 */
	public List<Banner> getList(){
		// Returns three fixed Banner entries with hard-coded image URLs, independent of
		// titlepicbeans.
		List<Banner> list = new ArrayList<Banner>() ;
		Banner banner = new Banner() ;
		banner.setImgurl("http://img14.360buyimg.com/da/jfs/t253/214/1419016267/59945/ca790f29/53fb0c88N1a8ae764.jpg") ;
		list.add(banner) ;
		Banner banner1 = new Banner() ;
		banner1.setImgurl("http://img14.360buyimg.com/da/jfs/t250/48/1075063319/56277/f286b254/53f55b12Ne6e8cde9.jpg") ;
		list.add(banner1) ;
		Banner banner2 = new Banner() ;
		banner2.setImgurl("http://img12.360buyimg.com/da/jfs/t214/320/1388229240/56894/6200a3be/53faa1c3N9e329513.jpg") ;
		list.add(banner2) ;
		return list ;
	}
	
	
	/**
	 * 获取message
	 * @return
	 */
	public List<Home_message> getListInofo()
	{
		// Six entries; their order defines the positions sent with tab index 2.
		List<Home_message> list = new ArrayList<Home_message>() ;
		
		Home_message hm1 = new Home_message() ;
		hm1.setName("最新公开") ;
		list.add(hm1) ;
		
		Home_message hm2 = new Home_message() ;
		hm2.setName("政府文件") ;
		list.add(hm2) ;
		
		Home_message hm3 = new Home_message() ;
		hm3.setName("计划规划") ;
		list.add(hm3) ;
		
		Home_message hm4 = new Home_message() ;
		hm4.setName("人事任命") ;
		list.add(hm4) ;
		
		Home_message hm5 = new Home_message() ;
		hm5.setName("预决算") ;
		list.add(hm5) ;
		
		Home_message hm6 = new Home_message() ;
		hm6.setName("政策解读") ;
		list.add(hm6) ;
		
		
		return list ; 
	}
	
	public List<Home_service> getListService()
	{
		// Three entries whose order defines the positions sent with tab index 3.
		List<Home_service> list = new ArrayList<Home_service>() ;
		
		Home_service hm1 = new Home_service() ;
		hm1.setName("热点服务") ;
		list.add(hm1) ;
		
		Home_service hm2 = new Home_service() ;
		hm2.setName("主题服务") ;
		list.add(hm2) ;
		
		Home_service hm3 = new Home_service() ;
		hm3.setName("重点政务服务") ;
		list.add(hm3) ;
				
		return list ; 
	}
	
	
	public List<Home_talk> getListTalk()
	{
		// Three entries whose order defines the positions sent with tab index 4.
		List<Home_talk> list = new ArrayList<Home_talk>() ;
		
		Home_talk hm1 = new Home_talk() ;
		hm1.setName("新闻发布会") ;
		list.add(hm1) ;
		
		Home_talk hm2 = new Home_talk() ;
		hm2.setName("在线访谈") ;
		list.add(hm2) ;
		
		Home_talk hm3 = new Home_talk() ;
		hm3.setName("省长信箱") ;
		list.add(hm3) ;
				
		return list ; 
	}

	
	@Override
	public void showNoNetWorkErrorMsg() {
		
	}

	@Override
	public void showProgress() {
		// The cancel listener dismisses the dialog and nulls mDialog, so the tasks' null check
		// skips a second dismiss.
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
		// Leaves mDialog set; the async tasks null it themselves after calling this.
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
		// Every user-facing message goes through here, including the success text shown by
		// LoadFocusTask.
		ToastUtil.showShortToast(getActivity(), errorMsg);
	}
	
	class OrderConfimListTask extends AsyncHttpTask {

		public OrderConfimListTask(String urlStr) {
			super(urlStr);
		}

		@Override
		protected void onPreExecute() {
			FragmentDefaultMain.this.showProgress();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// mDialog is null if the user cancelled the wait dialog, so nothing is dismissed
			// twice.
			if (mDialog != null) {
				FragmentDefaultMain.this.dismissProgress();
				mDialog = null;
			}
			try {
				// A null or malformed result throws inside this try and ends in the catch, which
				// shows the failure toast.
				OrderBeanList response = JSONUtils.fromJson(result,
						OrderBeanList.class);
				System.out.println(result);
				// For this endpoint "0" means success; on page 1 the old items are cleared before
				// the new ones are added.
				if ("0".equals(response.getCode())) {
					if (page == 1) {
						totalCounts = response.getTotleCount();
						datas.clear();
					}
					datas.addAll(response.getObjects());
					adapter.notifyDataSetChanged();
				} else {
					FragmentDefaultMain.this
							.onGetFailed("加载失败");
					// Stepping page back means a retry asks for the same page again; at page 1 it
					// stays at 1.
					if (page > 1) {
						page--;
					}
				}

			} catch (Exception e) {
				FragmentDefaultMain.this
						.onGetFailed("加载失败");

			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
	/**
	 * 加载网络图片
	 *
	 */
	class LoadPicListTask extends AsyncHttpTask {

		public LoadPicListTask(String urlStr) {
			super(urlStr);
		}

		/**
		 * No wait dialog is opened for the picture request.
		 */
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog != null) {
				FragmentDefaultMain.this.dismissProgress();
				mDialog = null;
			}
			try {
				Order_homepicBeanList response = JSONUtils.fromJson(result,
						Order_homepicBeanList.class);
				System.out.println(result);
				if ("0".equals(response.getCode())) {
					// Shares page and totalCounts with the news task, so whichever page-1 reply
					// arrives last sets totalCounts.
					if (page == 1) {
						totalCounts = response.getTotleCount();
						titlepicbeans.clear();
					}
					titlepicbeans.addAll(response.getObjects());
					bannerPagerAdapter.notifyDataSetChanged();
				} else {
					FragmentDefaultMain.this.onGetFailed("加载失败");
					if (page > 1) {
						page--;
					}
				}

			} catch (Exception e) {
				FragmentDefaultMain.this
						.onGetFailed("加载失败");

			}
		}

		@Override
		protected void onCancelled() {
			
		}
	}
	
	/**
	 * Sends a follow request; reply code "1" shows a success message, any other code a failure
	 * message, both as a toast through onGetFailed.
	 */
	class LoadFocusTask  extends AsyncHttpTask{

		public LoadFocusTask(String urlStr) {
			super(urlStr);
		}
		
		@Override
		protected void onPreExecute() {
			showProgress() ;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog != null) {
				dismissProgress();
				mDialog = null;
			}
			try {
				BaseResponse response = JSONUtils.fromJson(result,
						BaseResponse.class);
				System.out.println("result--------"+result) ; 
				if ("1".equals(response.getCode())) {
					onGetFailed("关注成功") ;
				} else {
					onGetFailed("关注失败") ;
				}

			} catch (Exception e) {
				FragmentDefaultMain.this
						.onGetFailed("加载失败");

			}
		}
		
		
		@Override
		protected void onCancelled() {
			
		}
		
	}


	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Advances one page and wraps with the list size: with 3 pictures and current item
				// 2, 3 % 3 gives 0, the first page. The message re-posts itself, so the loop runs
				// every SKIP_TIME until a touch removes it.
				int postion = mPager.getCurrentItem()+1;
				mPager.setCurrentItem(postion%titlepicbeans.size(),true);
				handler.sendEmptyMessageDelayed(0, SKIP_TIME);
				break;
				
	/**********下载文件 *******************/
			case 1:
				//下载完成后停止dialog，安装文件
				pd.dismiss() ;
				   Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show() ;
				   installApk(new File((String)msg.obj));
				   break ; 
				
			case 2:
				//更新进度
				pd.setProgress(msg.arg1 * 100 / msg.arg2) ;
				//如果下载完成，就安装文件
				if (msg.arg1 == msg.arg2)
				{
					   installApk(new File(Environment.getExternalStorageDirectory()+"/下载/"+"JSRC"+".apk")) ;
				}
				break ; 
				
			case 3:
				//显示下载进度对话框
				 pd  = new ProgressDialog(getActivity()) ; 
				 pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				 pd.setMessage("正在下载更新") ;
				 pd.show() ;
				break ; 
			default:
				break;
			}	
		}
	};

	 private void installApk(File apkfile)
	  {
	      if (!apkfile.exists())
	      {
	    	  // A missing file shows a toast and returns before any install intent is built.
	    	  Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show() ;
	          return;
	      }
	      //安装
	      try 
		  {
	    	  Intent i = new Intent(Intent.ACTION_VIEW);
	          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
	          getActivity().startActivity(i);
  	  
		  } catch (Exception e) {
	          // The app name is inserted into the failure text via the %1$s placeholder.
	          ToastUtil.showLongToast(getActivity(), String.format("%1$s未安装成功", getActivity().getString(R.string.app_name)));
	          return;
	      }
	      //启动安装后结束本进程
	      android.os.Process.killProcess(android.os.Process.myPid());
	  }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_title:
			// Even counts hide the grid and odd counts show it; the count is raised after each tap
			// so the next tap does the opposite.
			if (messageToggleCount%2 == 0)
			{
				gv_message.setVisibility(View.GONE) ;
			}else
			{
				gv_message.setVisibility(View.VISIBLE) ;
			}
			messageToggleCount++ ;
			break;
		case R.id.services_title:
			if (serviceToggleCount%2 == 0)
			{
				gv_service.setVisibility(View.GONE) ;
			}else
			{
				gv_service.setVisibility(View.VISIBLE) ;
			}
			serviceToggleCount++ ;
			break;
		case R.id.communication_title:
			if (communicationToggleCount%2 == 0)
			{
				gv_communication.setVisibility(View.GONE) ;
			}else
			{
				gv_communication.setVisibility(View.VISIBLE) ;
			}
			communicationToggleCount++ ;
			break;
		default:
			break;
		}
			
	}

	
	@Override
	public void onResume() {
		
			super.onResume();
				
	}
	 
}

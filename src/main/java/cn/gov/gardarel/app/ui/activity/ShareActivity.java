/*
 * Share screen that opens a title-less window with the share layout and looks up an icon and a
 * label for each of three share targets.
 */
package cn.gov.gardarel.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.view.IHttpView;

/**
 * 分享
 */
public class ShareActivity extends Activity implements IHttpView,
		View.OnClickListener {

	private TextView tv_weixin;// 微信好友
	private ImageView iv_weixin;

	private TextView tv_qqspace;// qq空间
	private ImageView iv_qqspace;

	private TextView tv_weibo;// 新浪微博
	private ImageView iv_weibo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);

		initView();
	}

	/**
	 * Only looks up the views; each target keeps its icon and its label in separate fields.
	 */
	public void initView() {
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);

		iv_qqspace = (ImageView) findViewById(R.id.iv_qqspace);
		tv_qqspace = (TextView) findViewById(R.id.tv_qqspace);

		iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
	}

	@Override
	public void showNoNetWorkErrorMsg() {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void onCancelGet() {

	}

	@Override
	public void onGetSeccuss(Object data) {

	}

	@Override
	public void onGetFailed(String errorMsg) {

	}

	@Override
	public void onClick(View arg0) {

	}
}

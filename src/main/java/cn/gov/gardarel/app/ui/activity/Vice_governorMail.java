/*
 * Full-screen web page viewer: it loads the URL from the "url" intent extra into a WebView with
 * JavaScript on. Followed links stay inside that view, and the back key walks back through the
 * page history before leaving the activity.
 */
package cn.gov.gardarel.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;

public class Vice_governorMail extends Activity {
	private WebView webView;
	private LinearLayout share_btn;
	private ImageView back_btn;
	private TextView title_tv;
	String _url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_detail);
		initView();
	}

	public void initView() {
		back_btn = (ImageView) findViewById(R.id.ivbutton);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadUrl(_url);
		webView.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history; only when there is none does the activity
		// handle the key normally and close.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each followed link in this same view; returning true tells the WebView the
			// load was handled here.
			view.loadUrl(url);
			return true;
		}
	}
}

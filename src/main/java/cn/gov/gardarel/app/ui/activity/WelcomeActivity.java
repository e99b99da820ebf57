/*
 * A worker thread sleeps, then messages splashHandler, which switches screens on the thread that
 * built the activity. The back key must be pressed twice within two seconds to end the process.
 */
package cn.gov.gardarel.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.gov.gardarel.app.R;

/**
 * Splash screen that opens MainActivity after about one second.
 */
public class WelcomeActivity extends Activity {
	private long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		FrameLayout layout = (FrameLayout) findViewById(R.id.welcomess);
		splashThread =new Thread(splashDelay);
		splashThread.start();
	}
	
	private Runnable splashDelay = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				// Sent in finally, so the screen still advances if the sleep is interrupted.
				splashHandler.sendEmptyMessage(0);
			}
		}
	};
	private Thread splashThread;
	/**
	 * Created with the activity, so it is bound to the main thread's looper and can start
	 * activities.
	 */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent in = new Intent(WelcomeActivity.this,MainActivity.class);
				startActivity(in);
				WelcomeActivity.this.finish();
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// The first press, or one more than 2000 ms after the last, shows a toast and records
			// the time; a press 1500 ms later finishes and calls System.exit(0).
			if((System.currentTimeMillis() - exitTime) > 2000){
				Toast.makeText(WelcomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

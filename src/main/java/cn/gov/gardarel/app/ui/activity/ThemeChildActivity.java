/*
 * Hosts a GovermentThemeFragment under a common title bar, passing it the "id" intent extra, and
 * shows the "title" extra as the heading. onCreate begins one fragment transaction, and loadData
 * uses it to put the fragment into content_service. Both the title-bar back icon and the hardware
 * back key close the activity.
 */
package cn.gov.gardarel.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.fragment.GovermentThemeFragment;

public class ThemeChildActivity extends FragmentActivity implements View.OnClickListener{
	
	private ImageView titleIV;
	private TextView tvTitle;
	private ImageView backBtn;
	private ImageView rightBtn;
	private String id;
	private String title;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	GovermentThemeFragment govermentThemeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_fragment);
		manager = getSupportFragmentManager();
		// The transaction is begun once here and reused by loadData, so loadData relies on
		// onCreate having run first.
		transaction = manager.beginTransaction();
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		titleIV = (ImageView) findViewById(R.id.rlCommenTitleBG);
		tvTitle = (TextView) findViewById(R.id.ivTitleName);
		backBtn = (ImageView) findViewById(R.id.ivTitleBtnLeft);
		rightBtn = (ImageView) findViewById(R.id.ivTitleBtnRight);
		titleIV.setBackgroundResource(R.drawable.title);
		backBtn.setBackgroundResource(R.drawable.button);
		tvTitle.setText(title);
		backBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.GONE);
		
		loadData();
	}
	
	public void loadData() {
		// On the first call the fragment gets its id argument before it is placed, and the commit
		// is added to the back stack.
		if (govermentThemeFragment == null) {
			govermentThemeFragment = new GovermentThemeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			govermentThemeFragment.setArguments(bundle);
			transaction.replace(R.id.content_service,
					govermentThemeFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			transaction.show(govermentThemeFragment);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnLeft:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first back key-down and ignores auto-repeats; it returns false for every
		// key, so no key event is reported as handled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
		}
		return false;
	}

}

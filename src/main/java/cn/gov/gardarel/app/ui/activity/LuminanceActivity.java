/*
 * Builds the shared title bar with its left button closing the screen and its right button hidden,
 * then places the brightness fragment in content_service.
 */
package cn.gov.gardarel.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.fragment.LuminanceFragment;

/**
 * Hosts LuminanceFragment, the screen brightness setting, under a title bar with a back button.
 */
public class LuminanceActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_fragment);
		findViewById(R.id.rlCommenTitleBG).setBackgroundResource(R.drawable.title);
		View backBtn = findViewById(R.id.ivTitleBtnLeft);
		backBtn.setBackgroundResource(R.drawable.button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ivTitleBtnRight).setVisibility(View.GONE);
		((TextView) findViewById(R.id.ivTitleName)).setText("亮度调节");
		// Only on a fresh start: after a restore the fragment manager puts the old fragment back,
		// and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_service, new LuminanceFragment()).commit();
		}
	}
}

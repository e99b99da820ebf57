package cn.gov.gardarel.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.fragment.LeftSlidingMenuFragment;
import cn.gov.gardarel.app.ui.fragment.RightSlidingMenuFragment;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.ICheckLastVersionView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Main screen: a title bar over R.id.content_frame, the section menu (LeftSlidingMenuFragment) on the
 * left and the tools menu (RightSlidingMenuFragment) on the right. It is also the view of the update
 * check that its fragments start.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		ICheckLastVersionView {

	/** The section menu; the home grids switch sections through it. */
	public LeftSlidingMenuFragment leftFrag;
	private SlidingMenu slidingMenu;
	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.rlCommenTitleBG).setBackgroundResource(R.drawable.title);
		ImageView leftBtn = (ImageView) findViewById(R.id.ivTitleBtnLeft);
		leftBtn.setBackgroundResource(R.drawable.button);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.ivTitleBtnRight).setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.ivTitleName);
		// Needs titleName, so it has to come after that lookup. 0 is the home section.
		setBgimg(0);

		// The menus open only from the title bar buttons.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// These layouts hold menu_frame and menu_frame_right, so they must be set before the
		// transaction below replaces into those ids.
		slidingMenu.setMenu(R.layout.menu_frame);
		slidingMenu.setSecondaryMenu(R.layout.menu_frame_right);

		// The left menu shows the home section in content_frame when its view is created.
		leftFrag = new LeftSlidingMenuFragment();
		// Not guarded by savedInstanceState, so a recreated activity replaces any restored menu
		// fragments with new ones.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, leftFrag)
				.replace(R.id.menu_frame_right, new RightSlidingMenuFragment())
				.commit();
	}

	/**
	 * Shows the name of section i (the left menu's order) in the title bar.
	 */
	public void setBgimg(int i) {
		// i must be an index of left_menu_names, or the array access throws
		// ArrayIndexOutOfBoundsException.
		titleName.setText(getResources().getStringArray(R.array.left_menu_names)[i]);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnLeft:
			// toggle() acts on the left menu. The right button below handles the secondary menu.
			slidingMenu.toggle();
			break;
		case R.id.ivTitleBtnRight:
			if (slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.showContent();
			} else {
				slidingMenu.showSecondaryMenu();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckVersionFailed(String msg) {
		// Only a failed check reaches the user. The other update callbacks do nothing on this
		// screen.
		ToastUtil.showShortToast(this, msg);
	}

	@Override
	public void showNoNetWorkErrorMsg() {
	}

	@Override
	public void onCheckVersionProgress() {
	}

	@Override
	public void onCancelCheckVersionProgress() {
	}

	@Override
	public void showViesionInfoDialog(String title, String message) {
	}

	@Override
	public void onDownloadFailed(String msg) {
	}

	@Override
	public void showDownloadProgress(int max, int currentProgress) {
	}

	@Override
	public void dismissDownloadProgress() {
	}

	@Override
	public void onCancelDownload() {
	}

	@Override
	public void onDismissGetVersionProgress() {
	}
}

/*
 * Builds a right-side sliding menu for an activity and handles its rows: one opens the brightness
 * screen and one opens the collection screen, each with a slide animation. It also provides a
 * four-choice font-size dialog. Picking a size maps the row to a point size, saves it in shared
 * preferences, mirrors it in the static textsize and shows a toast. initSlidingMenu must run
 * first, because initView sets up both the button listeners and the preferences editor that the
 * dialog's click handler writes through.
 */
package cn.gov.gardarel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.CollectionActivity;
import cn.gov.gardarel.app.ui.activity.LuminanceActivity;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.ToastUtil;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 侧滑菜单 视图
 */
public class DrawerView implements OnClickListener {

	private final Activity activity;
	/**
	 * Set by showTypeDialog and read by the item listener; it stays null until the dialog has been
	 * shown once.
	 */
	Dialog alertDialog;
	/**
	 * 类型 列表
	 */
	private ListView type_listview;
	/**
	 * 类型项
	 */
	private ArrayList<Map<String, Object>> list;
	/**
	 * 类型列表 适配器
	 */
	private MyAdapter myAdapter;
	// 保存字体大小的sp
	private SharedPreferences saveSize_Preferences;
	// 编辑器
	private Editor editor;
	/**
	 * 当前选中 项
	 */
	private int cur_pos = 0;
	/**
	 * 字体大小，默认 16
	 */
	private int textSize = 16;
	/**
	 * 类型
	 */
	private String[] types = { "特大号字体", "大号字体", "中号字体", "小号字体" };
	/**
	 * Last chosen size, shared by all instances; it stays 0 until a row is picked in this process.
	 */
	public static int textsize;
	/**
	 * 类型 选择框 列表 监听器
	 */
	private OnItemClickListener itemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			// Stored so the adapter highlights this row the next time the dialog is built.
			cur_pos = position;
			// Row index maps to a size and both keys get written, e.g. position 1 stores textsize
			// 20 and positionFlag 1.
			switch (position) {
			case 0:
				textsize = 25;
				editor.putInt("textsize", textsize);
				editor.putInt("positionFlag", position);
				alertDialog.dismiss();
				break;

			case 1:
				textsize = 20;
				editor.putInt("textsize", textsize);
				editor.putInt("positionFlag", position);
				alertDialog.dismiss();
				break;

			case 2:
				textsize = 16;
				editor.putInt("textsize", textsize);
				editor.putInt("positionFlag", position);
				alertDialog.dismiss();
				break;

			case 3:
				textsize = 14;
				editor.putInt("textsize", textsize);
				editor.putInt("positionFlag", position);
				alertDialog.dismiss();
				break;

			// Any other position writes nothing, yet the commit and toast below still run.
			default:
				break;
			}
			// commit writes synchronously. editor comes from initView, so a click before
			// initSlidingMenu would throw a NullPointerException here.
			editor.commit();
			ToastUtil.showLongToast(activity, "设置成功");
		}
	};
	private RelativeLayout brightness_btn;
	private RelativeLayout attention_btn;
	private TextView night_mode_text;
	private boolean states = false;
	SlidingMenu slidingMenu;

	public DrawerView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * sliding
	 */
	public SlidingMenu initSlidingMenu() {
		slidingMenu = new SlidingMenu(activity);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// With TOUCHMODE_NONE, a swipe on the content does not drag the menu open, so it has to be
		// opened from code.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35F);
		slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		// initView finds its buttons inside this layout, so the layout must be set before initView
		// is called below.
		slidingMenu.setSecondaryMenu(R.layout.profile_drawer_right);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		slidingMenu.setOnOpenedListener(new OnOpenedListener() {

			@Override
			public void onOpened() {
			}
		});
		initView();
		return slidingMenu;
	}

	private void initView() {
		// The rows are looked up through the sliding menu, not the activity, because they live in
		// the menu layout.
		brightness_btn = (RelativeLayout) slidingMenu.findViewById(R.id.brightness_btn);
		attention_btn = (RelativeLayout) slidingMenu.findViewById(R.id.attention_btn);
		brightness_btn.setOnClickListener(this);
		attention_btn.setOnClickListener(this);
		// The editor is created once and reused for every size change.
		saveSize_Preferences = activity.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
		editor = saveSize_Preferences.edit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brightness_btn:
			activity.startActivity(new Intent(activity, LuminanceActivity.class));
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.attention_btn:
			activity.startActivity(new Intent(activity, CollectionActivity.class));
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示 类型 弹出框
	 */
	private void showTypeDialog() {
		// A new dialog is built on every call and replaces the earlier reference that the item
		// listener dismisses.
		alertDialog = new Dialog(activity, R.style.dialog);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.news_pop_layout);
		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager manager = activity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		// Dialog width is half the screen width; on a 1080 px wide display it is 540 px.
		layoutParams.width = (int) (display.getWidth() * 0.5);
		dialogWindow.setAttributes(layoutParams);
		type_listview = (ListView) alertDialog.findViewById(R.id.area_pop_listview);
		// A fresh adapter each time makes the highlight follow the current cur_pos.
		myAdapter = new MyAdapter(activity);
		type_listview.setAdapter(myAdapter);
		type_listview.setOnItemClickListener(itemListener);
		alertDialog.show();
	}

	/**
	 * 获取 类型 项
	 */
	public ArrayList<Map<String, Object>> getTypes() {
		// Each call builds a new list and overwrites the field, and the "type" and "state" keys
		// hold the same label.
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < types.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", types[i]);
			map.put("state", types[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * @ClassName: MyAdapter
	 * @Description: 类型 列表 适配器
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context c) {
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count comes straight from the types array, which gives four rows.
			return types.length;
		}

		@Override
		public Object getItem(int i) {
			return types[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a new row is inflated each time. The highlight colours
			// are only ever set, never reset, so a reused row could carry them to the wrong
			// position.
			convertView = inflater.inflate(R.layout.textsize_pop_item, null, false);
			TextView tv = (TextView) convertView.findViewById(R.id.textsize_pop_item_tv);
			tv.setText(types[position]);
			// Only the stored choice gets the light-grey background and red text.
			if (position == cur_pos) {
				convertView.setBackgroundColor(Color.LTGRAY);
				tv.setTextColor(Color.RED);
			}
			return convertView;
		}
	}
}

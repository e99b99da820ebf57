/*
 * Side-menu fragment whose four icon buttons either start the brightness, collection or search
 * activity, or open a centred dialog listing four font-size choices. The preferences file named by
 * Constants.SP_NAME is opened in onCreateView and holds two keys, "textsize" and "positionFlag".
 * onClick reads both keys to mark the current choice, and the dialog's item listener writes both
 * back and sets the static textsize field. The view must be created before any click, because
 * onClick and the listener rely on the preferences and editor fields set there.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.CollectionActivity;
import cn.gov.gardarel.app.ui.activity.LuminanceActivity;
import cn.gov.gardarel.app.ui.activity.SearchActivity;
import cn.gov.gardarel.app.util.Constants;
import cn.gov.gardarel.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Right-hand sliding menu: opens the brightness, collection and search screens and lets the user pick one
 * of four font sizes, stored in the "textsize_sp" preferences.
 */
public class RightSlidingMenuFragment extends Fragment implements View.OnClickListener{

	
	private ImageView brightnessImg, attentionImg, fontImg,searchImg,shareImg,messageImg;
	LuminanceFragment luminanceFragment;
	private ListView type_listview;
	private ArrayList<Map<String, Object>> list;
	private MyAdapter myAdapter;
	/**
	 * Labels are shown in array order, and onItemClick maps each index to a size: 0 to 25, 1 to
	 * 20, 2 to 16 and 3 to 14.
	 */
	private String[] types = { "特大号字体", "大号字体", "中号字体", "小号字体" };
	private boolean states = false;
	private SharedPreferences saveSize_Preferences;
	private SharedPreferences.Editor editor;
	Dialog alertDialog;
	List<String> userList;
	/**
	 * 当前pop条目的位置
	 */
	private int cur_pos = 0;
	/**
	 * Because it is static, the last chosen size is readable through the class from anywhere in
	 * the process. It is only assigned in onItemClick and stays 0 until a choice is made.
	 */
	public static int textsize;
	/**
	 * Loaded from "textsize" each time the font dialog opens, falling back to 12 if that key was
	 * never written.
	 */
	private int textSize = 16;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_right_layout, container, false);
		brightnessImg = (ImageView) view.findViewById(R.id.brightness);
		attentionImg = (ImageView) view.findViewById(R.id.attention);
		fontImg = (ImageView) view.findViewById(R.id.font);
		searchImg = (ImageView) view.findViewById(R.id.search);
		brightnessImg.setOnClickListener(this);
		fontImg.setOnClickListener(this);
		attentionImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
	
		/**
		 * 保存用户设置字体大小
		 */
		saveSize_Preferences = getActivity().getSharedPreferences(
				Constants.SP_NAME, Context.MODE_PRIVATE);
		// The editor is kept for the fragment's lifetime. Its changes reach the file only when
		// onItemClick calls commit.
		editor = saveSize_Preferences.edit();
		return view;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.brightness:
			intent = new Intent(this.getActivity(),
					LuminanceActivity.class);
			startActivity(intent);
			break;
		case R.id.font:
			textSize = saveSize_Preferences.getInt("textsize", 12);
			// Defaults to 2, so before any choice is saved the third row is highlighted. cur_pos
			// must be set before showTypeDialog builds the adapter, because getView reads it.
			cur_pos = saveSize_Preferences.getInt("positionFlag", 2);
			showTypeDialog();
			break;
		case R.id.attention:
			startActivity(new Intent(getActivity(), CollectionActivity.class));
			break;
		case R.id.search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Adds a hide step for luminanceFragment to the given transaction only when that field is
	 * non-null. With a null field the transaction is left unchanged.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (luminanceFragment != null) {
			transaction.hide(luminanceFragment);
		}

	}

	/**
	 * 显示选择字体大小pop
	 */
	private void showTypeDialog() {
			// A new Dialog and adapter are built on every open, so the highlighted row always
			// matches cur_pos at that moment.
			alertDialog = new Dialog(getActivity(), R.style.dialog);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 指定窗口视图 */
		alertDialog.setContentView(R.layout.news_pop_layout);
		Window dialogWindow = alertDialog.getWindow();
		// 声明LayoutParams对象接收参数
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 设置对话框的位置
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog is half the display width, for example 540 pixels on a screen 1080 pixels
		// wide. Its height comes from the style and layout.
		p.width = (int) (d.getWidth() * 0.5);
		dialogWindow.setAttributes(p);
		type_listview = (ListView) alertDialog.findViewById(R.id.area_pop_listview);

		myAdapter = new MyAdapter(getActivity());
		type_listview.setAdapter(myAdapter);
		type_listview.setOnItemClickListener(itemListener);
		alertDialog.show();
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position,
				long id) {
			if(alertDialog != null && alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			// cur_pos is updated here as well as saved, so the next open highlights this row even
			// before the preferences are read again.
			cur_pos = position;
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
			}
			// A single commit after the switch writes both keys together. The adapter reports
			// exactly four items, so position is always 0 to 3.
			editor.commit();
			ToastUtil.showLongToast(
					RightSlidingMenuFragment.this.getActivity(), "设置成功");
		}
	};

	/**
	 * Builds a fresh list holding one map per label, with the label stored under both "type" and
	 * "state". The list is kept in the list field as well as returned.
	 */
	public ArrayList<Map<String, Object>> getTypes() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < types.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", types[i]);
			map.put("state", types[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * 适配器
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = (LayoutInflater) context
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

			// A new row is inflated on every call instead of reusing convertView, so no row
			// carries over another position's highlight. Only the row equal to cur_pos gets the
			// grey background and red text.
			convertView = inflater
					.inflate(R.layout.textsize_pop_item, null, false);
			TextView tv = (TextView) convertView
					.findViewById(R.id.textsize_pop_item_tv);
			tv.setText(types[position]);
			if (position == cur_pos) {
				convertView.setBackgroundColor(Color.LTGRAY);
				tv.setTextColor(Color.RED);
			}
			return convertView;
		}

	}
}

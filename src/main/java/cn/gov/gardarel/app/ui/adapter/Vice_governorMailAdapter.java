/*
 * Shows one profile row per person with a photo, a name and an introduction that switches between
 * a short and a long view when tapped, plus a button that opens a dialog with further text.
 * getView recycles rows through a ViewHolder tag, fills every field, resets the row to its short
 * form, then attaches new listeners bound to that row's holder. MyListener swaps visibility
 * between the two introduction views. PersonListener passes the bean's docabstract to
 * showTypeDialog, which builds a right-aligned dialog sized from the screen. The dialog last built
 * is kept in alertDialog so its close icon can dismiss it.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.Vice_governorMailBean;
import cn.gov.gardarel.app.ui.fragment.Vice_governorMailFragment;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Vice_governorMailAdapter extends BaseAdapter {
	private Context context;
	private String flag;
	private List<Vice_governorMailBean> datas;
	private FinalBitmap finalBitmap;
	Vice_governorMailFragment governorMail = new Vice_governorMailFragment();
	/**
	 * Set by each showTypeDialog call and read by the close icon's listener when it is tapped.
	 */
	Dialog alertDialog;

	public Vice_governorMailAdapter(List<Vice_governorMailBean> datas, Context context, String flag) {
		this.datas = datas;
		this.context = context;
		this.flag = flag;
		this.notifyDataSetChanged();

		// 创建图片加载器
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested from it.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow slots rather than people.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Vice_governorMailBean bean = datas.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.vice_governormail, null);
			viewHolder.vice_governor = (ImageView) convertView.findViewById(R.id.iv_vice_governor);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce_short);
			viewHolder.tv_introduce_long = (TextView) convertView.findViewById(R.id.tv_introduce_long);
			viewHolder.personBtn = (Button) convertView.findViewById(R.id.btn_person);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getName and getContent must be non-null because equals is called on them. The same
		// content goes into both introduction views; below, only the short one is given a line
		// cap.
		viewHolder.name.setText(bean.getName().equals("") ? "" : bean.getName());
		viewHolder.tv_introduce.setText(bean.getContent().equals("") ? "" : bean.getContent());
		viewHolder.tv_introduce_long.setText(bean.getContent().equals("") ? "" : bean.getContent());
		// A null or empty URL shows the default drawable, which also replaces any photo left in a
		// recycled row. Otherwise FinalBitmap loads the photo from the URL.
		if (bean.getPicurl() != null && !bean.getPicurl().equals("")) finalBitmap.display(viewHolder.vice_governor,
				bean.getPicurl());
		else {
			viewHolder.vice_governor.setImageResource(R.drawable.online_interview_one);
		}

		// A recycled row starts collapsed again.
		viewHolder.tv_introduce.setVisibility(View.VISIBLE);
		viewHolder.tv_introduce_long.setVisibility(View.GONE);
		// Both introduction views share the toggle, so tapping either one swaps which is shown. A
		// new listener is set on each bind and holds the holder of this row.
		viewHolder.tv_introduce.setOnClickListener(new MyListener(position, viewHolder));
		viewHolder.tv_introduce_long.setOnClickListener(new MyListener(position, viewHolder));
		// The docabstract is captured as a string at bind time, so the dialog shows the text of
		// the item bound at that moment. It must be non-null because equals is called on it.
		viewHolder.personBtn.setOnClickListener(new PersonListener(bean.getDocabstract().equals("") ? ""
				: bean.getDocabstract()));
		Log.i("test", "行数===" + viewHolder.tv_introduce.getLineCount());
		// Multi-line text with a 12-line cap and an end ellipsis makes this the collapsed form.
		// Text longer than 12 lines is cut with an ellipsis, and the long view is left to its
		// layout's settings.
		viewHolder.tv_introduce.setSingleLine(false);
		// 用maxLines控制简介显示的行数
		viewHolder.tv_introduce.setMaxLines(12);
		viewHolder.tv_introduce.setEllipsize(TextUtils.TruncateAt.END);
		return convertView;
	}

	void showTypeDialog(String text) {
		// The style and the no-title feature are applied before setContentView, because a window
		// feature cannot be requested after content is set.
		alertDialog = new Dialog(context, R.style.dialog);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.personal_profile_alert);
		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT);
		// context must be an Activity here or the cast fails. The screen size is read from the
		// Activity's WindowManager.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Worked size: on a 1080x1920 screen the dialog is 648 wide and 576 high, and the gravity
		// above anchors it to the right edge.
		p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
		dialogWindow.setAttributes(p);
		TextView textView = (TextView) alertDialog.findViewById(R.id.alert_content);
		textView.setText(text);

		ImageView imageView = (ImageView) alertDialog.findViewById(R.id.clearImg);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// Outside taps do not close it, so the clearImg icon or the back key is needed to dismiss
		// it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	class MyListener implements View.OnClickListener {
		private int position;
		private ViewHolder holder;

		public MyListener(int position, ViewHolder holder) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The short view's visibility is the only toggle state. The two views always end up
			// opposite, one VISIBLE and one GONE.
			if (holder.tv_introduce.getVisibility() == View.VISIBLE) {
				holder.tv_introduce.setVisibility(View.GONE);
				holder.tv_introduce_long.setVisibility(View.VISIBLE);
			} else {
				holder.tv_introduce.setVisibility(View.VISIBLE);
				holder.tv_introduce_long.setVisibility(View.GONE);
			}
		}
	}

	class PersonListener implements View.OnClickListener {

		private String content;
		private ViewHolder holder;

		public PersonListener(String content) {
			this.content = content;
		}

		@Override
		public void onClick(View v) {
			// Each tap builds and shows a new dialog with the text captured when the row was
			// bound.
			showTypeDialog(content);
		}
	}

	class ViewHolder {
		ImageView write;
		ImageView vice_governor;
		TextView name;
		TextView tv_introduce;
		TextView tv_introduce_long;
		Button personBtn;

	}

}

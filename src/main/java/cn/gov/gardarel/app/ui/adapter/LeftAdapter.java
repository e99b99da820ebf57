/*
 * Builds each menu row in code as an image beside a name. A row shows its selected picture when
 * its index equals the one last passed to setSeclection. The image array decides the row count,
 * and the selected-picture array is read at the same index, so it needs at least as many entries.
 * Names come once from the left_menu_names string array. Selection starts at 0, and the caller
 * must refresh the list after changing it.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;

/**
 * Adapter for the left menu: one row per section with its picture and name. The selected row shows
 * the section's second picture. Rows are built in code (an ImageView and a TextView side by side).
 */
public class LeftAdapter extends BaseAdapter {
	private Context context;
	private int[] image;
	private int[] imageSelected;
	private String[] names;
	/**
	 * Row 0 is highlighted before any call; a value that matches no row highlights nothing.
	 */
	private int selection = 0;

	public LeftAdapter(Context context, int[] image, int[] imageSelected) {
		this.context = context;
		this.image = image;
		this.imageSelected = imageSelected;
		// The resource may hold fewer names than there are images; getView shows an empty label
		// for the extra rows.
		this.names = context.getResources().getStringArray(R.array.left_menu_names);
	}

	/**
	 * Marks the row at position as the selected one; call notifyDataSetChanged afterwards.
	 */
	public void setSeclection(int position) {
		// Not range-checked: -1 or an index past the last row leaves every row with its normal
		// picture.
		selection = position;
	}

	@Override
	public int getCount() {
		return image != null ? image.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes names without the bound check that getView makes, so the position must be below
		// names.length here.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// Rows are 56 dp high; a ListView child needs AbsListView layout parameters on its
			// outer view.
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
			row.setPadding(dp(12), 0, dp(12), 0);

			viewHolder.iv_image = new ImageView(context);
			viewHolder.iv_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A 36 dp square icon, scaled to fit inside while keeping its aspect ratio.
			row.addView(viewHolder.iv_image, new LinearLayout.LayoutParams(dp(36), dp(36)));

			viewHolder.tv_name = new TextView(context);
			viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			viewHolder.tv_name.setTextColor(0xFF333333);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = dp(12);
			row.addView(viewHolder.tv_name, params);

			convertView = row;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The picture is set on every bind, so a recycled row that was selected loses its
		// highlight. Example: with selection 2, row 2 shows imageSelected[2] and row 0 shows
		// image[0].
		viewHolder.iv_image.setImageResource(position == selection ? imageSelected[position] : image[position]);
		// Rows beyond the name array get an empty label instead of indexing past its end.
		viewHolder.tv_name.setText(position < names.length ? names[position] : "");
		return convertView;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: dp(12) at density 3 is 36 + 0.5 = 36.5, which truncates to
		// 36.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	class ViewHolder {
		ImageView iv_image;
		TextView tv_name;
	}

}

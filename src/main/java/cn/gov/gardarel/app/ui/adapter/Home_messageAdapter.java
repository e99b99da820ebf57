/*
 * Returns a centred text cell per information-publishing entry for a grid. Cells are made in code
 * the first time and recycled afterwards with only the name replaced. A null list yields zero
 * cells.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.gardarel.app.entity.Home_message;

import java.util.List;

/**
 * Grid adapter for the home page's information-publishing cells; each cell shows a name. Taps are
 * handled by the GridView's OnItemClickListener, so the cells take no click listener.
 */
public class Home_messageAdapter extends BaseAdapter {
	private Context context;
	private List<Home_message> datas;

	public Home_messageAdapter(Context context, List<Home_message> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views can only be cells this adapter made, so casting to TextView holds.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			// Rounds 44 dp to whole pixels: at density 2.625, 44 × 2.625 + 0.5 = 116.0, giving 116
			// px.
			int height = (int) (44 * context.getResources().getDisplayMetrics().density + 0.5f);
			// GridView children need AbsListView layout parameters; width matches the column and
			// height is fixed.
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// ARGB colour with full alpha, a dark grey.
			cell.setTextColor(0xFF333333);
		}
		// Only the text is bound here; size, colour and gravity were set when the cell was first
		// created.
		cell.setText(datas.get(position).getName());
		return cell;
	}

}

/*
 * Binds news-style entries to the shared list row layout, filling title and time, and opens the
 * detail screen for the tapped entry. Rows are recycled through a ViewHolder kept as the view tag,
 * so child views are looked up once per inflated row. The flag given at construction decides for
 * every row whether the content_profile block is shown, and the abstract view is always hidden.
 * Each tap sends the entry id together with fixed isMeta, chnlid and focusFlag extras.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.Latest_publicBean;
import cn.gov.gardarel.app.ui.activity.NewsDetailActivity;
import cn.gov.gardarel.app.ui.fragment.FragmentDefaultMain;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Personnel_appointedAdapter extends BaseAdapter {
	private Context context;
	private String flag;
	private List<Latest_publicBean> datas;
	private FinalBitmap finalBitmap;
	FragmentDefaultMain defaultMain = new FragmentDefaultMain();

	public Personnel_appointedAdapter(List<Latest_publicBean> datas, Context context, String flag) {
		this.datas = datas;
		this.context = context;
		this.flag = flag;
		this.notifyDataSetChanged();

		// 创建图片加载器
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no row is ever requested from it.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id names a slot, not a particular entry.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Latest_publicBean bean = datas.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.shouye_listnews, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.data);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.typeall = (LinearLayout) convertView.findViewById(R.id.content_profile);
			viewHolder.tv_abstract = (TextView) convertView.findViewById(R.id.docabstract);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getTitle and getTime must both be non-null because equals is called on them. An empty
		// string is shown as empty text.
		viewHolder.tv_title.setText(bean.getTitle().equals("") ? "" : bean.getTitle());
		viewHolder.tv_time.setText(bean.getTime().equals("") ? "" : bean.getTime());
		// flag must be non-null. Only exactly "0" hides the block; any other value, including "",
		// shows it.
		if (flag.equals("0")) {
			viewHolder.typeall.setVisibility(View.GONE);
		} else {
			viewHolder.typeall.setVisibility(View.VISIBLE);
		}

		// The abstract is hidden on every bind, so no row in this list shows an abstract, recycled
		// or not.
		viewHolder.tv_abstract.setVisibility(View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(context, NewsDetailActivity.class);
				// The captured bean is used, so the tap always opens the item this row was
				// bound to.
				intent.putExtra("id", bean.getId());
				// The extras are fixed for this list: isMeta "1" and chnlid "3894" go in as
				// strings. focusFlag goes in as an int, so the receiver has to read it as an int
				// extra.
				intent.putExtra("isMeta", "1");
				intent.putExtra("chnlid", "3894");
				intent.putExtra("focusFlag", 1);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_type;
		TextView tv_abstract;
		TextView tv_focus;
		LinearLayout typeall;
	}

}

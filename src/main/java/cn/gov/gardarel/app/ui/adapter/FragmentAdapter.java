package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.ui.activity.NewsDetailActivity;
import cn.gov.gardarel.app.ui.activity.ThemeChildActivity;

import java.util.List;

/**
 * List adapter for channel rows built from the shouye_listnews layout. A row whose bean has no
 * title is a child channel (as type=chnlchild answers carry only id and chnlname): it shows the
 * channel name and opens ThemeChildActivity. Any other row is a document and opens
 * NewsDetailActivity.
 */
public class FragmentAdapter extends BaseAdapter {
	private Context context;
	private String flag;
	private List<OrderBean> datas;

	public FragmentAdapter(List<OrderBean> datas, Context context, String flag) {
		this.datas = datas;
		this.context = context;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list. getItem and getView index datas directly and are only
		// asked for positions below this count.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The bean is final because the click listener below captures it.
		final OrderBean bean = datas.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// With a null parent the row is not attached here; the list attaches it when it lays
			// out its children.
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

		// An empty title counts as missing too. The result is captured by the listener, so a tap
		// opens the kind of page the row shows.
		final boolean isChannel = TextUtils.isEmpty(bean.getTitle());
		if (isChannel) {
			viewHolder.tv_title.setText(bean.getChnlname());
			// Both fields are cleared because a recycled view may still hold a document's time and
			// channel from its last item.
			viewHolder.tv_time.setText("");
			viewHolder.tv_type.setText("");
		} else {
			// TextView shows a null text as empty.
			viewHolder.tv_title.setText(bean.getTitle());
			viewHolder.tv_time.setText(bean.getTime());
			viewHolder.tv_type.setText(bean.getChnlname());
		}
		// flag "0" hides the content_profile block (time and channel), any other value shows it.
		if ("0".equals(flag)) {
			viewHolder.typeall.setVisibility(View.GONE);
		} else {
			viewHolder.typeall.setVisibility(View.VISIBLE);
		}

		// The abstract is always hidden in this list.
		viewHolder.tv_abstract.setVisibility(View.GONE);

		// A new listener replaces the old one on every bind, so a recycled view opens its current
		// bean and not the previous one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent;
				if (isChannel) {
					intent = new Intent(context, ThemeChildActivity.class);
					intent.putExtra("id", bean.getId());
					intent.putExtra("title", bean.getChnlname());
				} else {
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("id", bean.getId());
					// isMeta is passed on from the bean as it is. Latest_publicAdapter sends a
					// fixed "0" instead.
					intent.putExtra("isMeta", bean.getIsMeta());
				}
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
		LinearLayout typeall;
	}

}

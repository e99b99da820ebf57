/*
 * Binds a list of online interview entries to rows showing a picture, title, time and guest text,
 * and opens a detail screen when a row is tapped. A row is inflated only when there is no recycled
 * view, and a ViewHolder stored as the view tag lets getView reuse the child views it looked up.
 * Each bind sets every field, falling back to empty text or the default interview drawable, so a
 * recycled row does not keep data from its previous item. The list passed in is kept by reference,
 * so changes to it show once the adapter is notified.
 */
package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.OnlineConversitionBean;
import cn.gov.gardarel.app.ui.activity.NewsDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OnlineAdapter extends BaseAdapter {
	private Context context;
	private String flag;
	private List<OnlineConversitionBean> datas;
	private FinalBitmap finalBitmap;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoader img;

	public OnlineAdapter(List<OnlineConversitionBean> datas, Context context, String flag) {

		this.datas = datas;
		this.context = context;
		this.flag = flag;
		this.notifyDataSetChanged();

		// 创建图片加载器
		finalBitmap = FinalBitmap.create(context);

		// 设置加载图片时的配置
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showStubImage(R.drawable.online_interview_one)
				.showImageForEmptyUri(R.drawable.online_interview_one)
				.showImageOnFail(R.drawable.online_interview_one)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// 获取imageLoader实例
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows. getItem and getView index datas
		// directly and depend on getCount reporting no rows when the list is null.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than items. An item that
		// moves from position 3 to position 2 reports id 2.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OnlineConversitionBean bean = datas.get(position);
		ViewHolder viewHolder = null;
		// The else branch reads back the holder set as the tag below, so every row this adapter
		// inflates must carry it.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.online_conversition_interview, null);
			viewHolder.iv_conversition = (ImageView) convertView
					.findViewById(R.id.ivonline_conversition);
			viewHolder.conversition_title = (TextView) convertView
					.findViewById(R.id.tvonline_conversition_title);
			viewHolder.conversition_time = (TextView) convertView
					.findViewById(R.id.tvonline_conversition_time);
			viewHolder.conversition = (TextView) convertView
					.findViewById(R.id.tvonline_conversition);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getTitle must be non-null because equals is called on it. Time and guest below use
		// TextUtils.isEmpty, which also accepts null.
		viewHolder.conversition_title
				.setText(bean.getTitle().equals("") ? "" : bean
						.getTitle());
		if (!TextUtils.isEmpty(bean.getTime())) {
			viewHolder.conversition_time.setText(bean.getTime());
		} else {
			viewHolder.conversition_time.setText("");
		}
		if (!TextUtils.isEmpty(bean.getGuest())) {

			viewHolder.conversition.setText(bean.getGuest());

		} else {
			viewHolder.conversition.setText("");
		}

		// A null or empty URL shows the default drawable directly, which also clears a picture
		// left in a recycled ImageView. Otherwise FinalBitmap loads the picture from the URL.
		if (bean.getPicurl() != null
				&& !bean.getPicurl().equals("")) {
			finalBitmap.display(viewHolder.iv_conversition, bean.getPicurl());
		} else {
			viewHolder.iv_conversition.setImageResource(R.drawable.online_interview_one);
		}

		// A new listener replaces the old one on each bind. It reads datas when tapped, using the
		// captured position, so if the list changed after binding, the tap opens whichever item
		// now sits at that position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("id", datas.get(position).getId());
				intent.putExtra("isMeta", "2");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iv_conversition;
		TextView conversition_title;
		TextView conversition_time;
		TextView conversition; //访谈嘉宾
		LinearLayout typeall;
	}

}

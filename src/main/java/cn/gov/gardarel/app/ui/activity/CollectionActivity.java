/*
 * Lists the documents saved on the device through the ORMLite helper that OrmLiteBaseActivity
 * supplies. onCreate builds the title bar and a list with both pull actions off; onResume then
 * replaces the list contents with every stored NewsBean and refreshes the adapter, so rows saved
 * while the screen was away appear on return. Each row passes its stored id and isMeta back to
 * NewsDetailActivity.
 */
package cn.gov.gardarel.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.db.DatabaseHelper;
import cn.gov.gardarel.app.entity.NewsBean;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.widget.XListView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注: the items followed from the detail screen (saved there through DatabaseHelper), read
 * again each time the screen is shown. A row opens the item's detail again.
 */
public class CollectionActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	/**
	 * Shared with the adapter and refilled in place, so the adapter always reads the same list
	 * object.
	 */
	private List<NewsBean> datas = new ArrayList<NewsBean>();
	private CollectionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service);
		findViewById(R.id.rlCommenTitleBG).setBackgroundResource(R.drawable.title);
		findViewById(R.id.ivbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right title button has no use on this screen.
		findViewById(R.id.ivTitleBtnRight).setVisibility(View.GONE);
		((TextView) findViewById(R.id.ivTitleName)).setText("我的关注");

		XListView listView = (XListView) findViewById(R.id.listview);
		// Both off because the whole table loads at once; there are no pages to fetch.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		adapter = new CollectionAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so rows from the last visit are not listed twice.
		datas.clear();
		try {
			datas.addAll(getHelper().getNewsDao().queryForAll());
		} catch (SQLException e) {
			// On failure the list stays empty, since it was cleared above, and a short toast
			// reports it.
			ToastUtil.showShortToast(this, "加载失败");
		}
		adapter.notifyDataSetChanged();
	}

	private class CollectionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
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
			if (convertView == null) {
				// Inflated against parent without attaching; the type and abstract views are
				// hidden only here, since a recycled row keeps that state.
				convertView = LayoutInflater.from(CollectionActivity.this).inflate(
						R.layout.shouye_listnews, parent, false);
				convertView.findViewById(R.id.type).setVisibility(View.GONE);
				convertView.findViewById(R.id.docabstract).setVisibility(View.GONE);
			}
			final NewsBean newsBean = datas.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(newsBean.getTitle());
			((TextView) convertView.findViewById(R.id.data)).setText(newsBean.getTime());
			// Set on every bind so a recycled row opens the item it now shows, not the one it
			// showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CollectionActivity.this, NewsDetailActivity.class);
					intent.putExtra("id", newsBean.getId());
					intent.putExtra("isMeta", newsBean.getIsMeta());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}

package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.SearchBean;
import cn.gov.gardarel.app.ui.activity.Vice_governorMail;

import java.util.List;

/**
 * List adapter for search results built from the shouye_listnews layout. The searched words are
 * marked in colour in each title; a tap opens the result's page in Vice_governorMail.
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private List<SearchBean> datas;
	/**
	 * The searched text; its whitespace-separated words are marked in the titles. SearchActivity
	 * sets it after a new search.
	 */
	public String searchContent;

	public SearchAdapter(List<SearchBean> datas, Context context, String searchContent) {
		this.datas = datas;
		this.context = context;
		this.searchContent = searchContent;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SearchBean bean = datas.get(position);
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

		// searchContent is read at each bind, so rows already on screen keep the old marking until
		// the list redraws them.
		viewHolder.tv_title.setText(markWords(bean.getTitle()));
		// The time sits in content_profile, so the block stays shown; there is no channel name.
		viewHolder.typeall.setVisibility(View.VISIBLE);
		viewHolder.tv_time.setText(bean.getTime());
		viewHolder.tv_type.setText("");
		viewHolder.tv_abstract.setVisibility(View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, Vice_governorMail.class);
				// Only the url is sent, and Vice_governorMail shows that page.
				intent.putExtra("url", bean.getUrl());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Colours every occurrence of each word of searchContent (split at whitespace, matched with
	 * the case as given) in the title. For example "省 政府" marks both words wherever they appear.
	 */
	private CharSequence markWords(String title) {
		// A null title shows as empty text with nothing marked.
		if (title == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(title);
		// With no search text the title is shown unmarked.
		if (searchContent == null) {
			return spannable;
		}
		// Trimming first stops leading whitespace from giving an empty first word. For example, "
		// 省  政府 " splits into "省" and "政府". An all-whitespace text gives one empty word, which is
		// skipped below.
		String[] words = searchContent.trim().split("\\s+");
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			if (word.length() == 0) {
				continue;
			}
			// Matching is exact and case-sensitive, so "ABC" does not mark "abc".
			int start = title.indexOf(word);
			while (start >= 0) {
				spannable.setSpan(new ForegroundColorSpan(Color.RED), start, start + word.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after the end of the match, so matches never overlap. For
				// example, "aa" in "aaa" marks only the first two characters.
				start = title.indexOf(word, start + word.length());
			}
		}
		return spannable;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_type;
		TextView tv_abstract;
		LinearLayout typeall;
	}

}

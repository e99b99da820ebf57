package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;

import cn.gov.gardarel.app.entity.Latest_publicBean;

import java.util.List;

/**
 * List adapter for budget and final account rows (channel 358), built like Latest_publicAdapter.
 */
public class Key_projectsAdapter extends Latest_publicAdapter {

	public Key_projectsAdapter(List<Latest_publicBean> datas, Context context, String flag) {
		// "358" is sent as the chnlid extra when a row is tapped.
		super(datas, context, flag, "358");
	}
}

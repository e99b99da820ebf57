package cn.gov.gardarel.app.ui.adapter;

import android.content.Context;

import cn.gov.gardarel.app.entity.Latest_publicBean;

import java.util.List;

/**
 * List adapter for government document rows (channel 159), built like Latest_publicAdapter.
 */
public class Government_documentsAdapter extends Latest_publicAdapter {

	public Government_documentsAdapter(List<Latest_publicBean> datas, Context context, String flag) {
		// "159" is sent as the chnlid extra when a row is tapped.
		super(datas, context, flag, "159");
	}
}

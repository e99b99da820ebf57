/*
 * Holds fixed column ids and titles and builds fresh lists of NewsClassify or ChannelItem from
 * them. Both builders pair topIds[i] with topNames[i] by index and loop over topNames.length, so
 * the arrays must stay the same length; a longer topNames throws ArrayIndexOutOfBoundsException.
 */
package cn.gov.gardarel.app.util;

import cn.gov.gardarel.app.entity.ChannelItem;
import cn.gov.gardarel.app.entity.NewsClassify;

import java.util.ArrayList;

/**
 * @ClassName: CantansData
 * @Description: 静态数据值
 */
public class CantansData {

	// 标签ID
	public static int[] topIds = {1,2, 3, 4, 5,6,7,8,9,10,11,12,13,14,15,16,17,18};

	// 标签名称
	public static String[] topNames = { "热点推荐", "政务活动", "江苏要闻", "工作动态", "政府文件","计划规划","人事任命","预算决算","政策解读","热点服务","主题服务","政务服务", "便民问答","便民查询","新闻发布","在线访谈","省长信箱","回复选登" };

	public static ArrayList<NewsClassify> getData() {
		ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();
		for (int i = 0; i < topNames.length; i++) {
			NewsClassify classify = new NewsClassify();
			// Ids start at 1 while indexes start at 0, e.g. index 0 gives id 1 with "热点推荐".
			classify.setId(topIds[i]);
			classify.setTitle(topNames[i]);
			newsClassify.add(classify);
		}
		return newsClassify;
	}

	/**
	 * 首頁頭標題栏目
	 * 
	 * @return
	 */
	public static ArrayList<ChannelItem> getTopLabelData() {
		ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		for (int i = 0; i < topNames.length; i++) {
			ChannelItem channelItem = new ChannelItem();
			// Same pairing as getData, so a column's id and name match across both list types.
			channelItem.setId(topIds[i]);
			channelItem.setName(topNames[i]);
			channelItems.add(channelItem);
		}
		return channelItems;
	}
}

/*
 * Declares cache operations for channel items: add one, update or delete rows matched by a where
 * clause filled from whereValue, read one or many rows as column-to-value maps, and clear the feed
 * table.
 */
package cn.gov.gardarel.app.dao;

import android.content.ContentValues;

import cn.gov.gardarel.app.entity.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {


	public boolean addCache(ChannelItem p_CacheItem);
	public boolean updateCache(ContentValues values, String where, String[] whereValue);
	public Map<String, String> viewCache(String order, String[] fileds);
	public List<Map<String, String>> listCache(String order, String[] fileds);
	public boolean deleteCache(String where, String[] whereValue);
	
	public void clearFeedTable();
}

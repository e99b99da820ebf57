/*
 * Wraps a writable SQLite database holding table_news, turning NewsBean objects into rows and
 * back. openDB must run before any add, update, read or delete, because those use the database
 * field directly and it is null until then. closeDB releases the handle, and a later openDB
 * reopens it because the closed handle reports not open.
 */
package cn.gov.gardarel.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.gov.gardarel.app.entity.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	private SQLiteDatabase database;
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * A new DBHelper is built on every call, but getWritableDatabase runs only when there is no
	 * handle yet or the old one was closed.
	 */
	public void openDB() {
		DBHelper dbHelper = new DBHelper(context);
		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
	}

	public void closeDB() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	
	
	public void addNews(NewsBean newsBean) {
		ContentValues cv = new ContentValues();
		cv.put("_id", newsBean.getId());
		cv.put("_title", newsBean.getTitle());
		cv.put("_time", newsBean.getTime());
		cv.put("_content", newsBean.getContent());
		database.insert("table_news", null, cv);
	}
	
	public void updateNews(NewsBean newsBean) {
		ContentValues cv = new ContentValues();
		cv.put("_title", newsBean.getTitle());
		cv.put("_time", newsBean.getTime());
		cv.put("_content", newsBean.getContent());
		// Rows are matched on _id, so a bean whose id has no row changes nothing, and the id
		// itself is never rewritten.
		database.update("table_news", cv, "_id = ?",
				new String[] { newsBean.getId() });
	}
	
	
	

	/**
	 * Reads every row with no filter or ordering; an empty table gives an empty list, never null.
	 */
	public List<NewsBean> getNews() {
		List<NewsBean> newsList = new ArrayList<NewsBean>();
		Cursor cursor = database.query("table_news", null, null, null,
				null, null, null);
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				NewsBean news = new NewsBean();
				news.setId(cursor.getString(cursor.getColumnIndex("_id")));
				news.setTitle(cursor.getString(cursor.getColumnIndex("_title")));
				news.setTime(cursor.getString(cursor.getColumnIndex("_time")));
				news.setContent(cursor.getString(cursor.getColumnIndex("_content")));
				newsList.add(news);
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return newsList;
	}

	

	public void deleteNews(String newsId) {
		database.delete("table_news", "_id=?",
				new String[] { newsId });
	}

}

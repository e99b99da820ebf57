/*
 * Exercises DBManager against a real SQLite database under Robolectric. Rows are written through
 * addNews and updateNews, read back with getNews, and compared as id|title|time|content strings
 * built by rows. The first test checks that rows keyed by id survive closeDB followed by openDB.
 * The second swaps the manager's private database field for a connection that records every
 * cursor, then checks each one ends closed. openDB must run first in both tests, since the
 * reflection reads the connection it opened.
 */
package cn.gov.gardarel.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import cn.gov.gardarel.app.entity.NewsBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DBManager over DBHelper's table_news: open, add, update, list, delete, close.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@Test
	public void keepsNewsRowsByIdAcrossClose() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.openDB();
		// The rest of the test relies on the table starting empty here, so the expected lists
		// below hold only what this test wrote.
		assertTrue(db.getNews().isEmpty());

		db.addNews(news("1001", "省政府召开常务会议", "2026-11-02", "<p>会议</p>"));
		db.addNews(news("1002", "全省农业农村工作会议召开", "2026-11-01", "<p>农业</p>"));
		// A second add of a saved id leaves the first; an update of an unknown id adds nothing.
		db.addNews(news("1001", "重复", "", ""));
		db.updateNews(news("1002", "农业农村工作会议（更新）", "2026-11-03", "<p>更新</p>"));
		db.updateNews(news("9999", "无此条", "", ""));
		// 1002 must carry all three updated fields, not just the new title. The duplicate's empty
		// time and content must appear nowhere.
		assertEquals(Arrays.asList("1001|省政府召开常务会议|2026-11-02|<p>会议</p>",
				"1002|农业农村工作会议（更新）|2026-11-03|<p>更新</p>"), rows(db));

		// The delete happens before the close, and the read after the reopen, so the check covers
		// what reached the database file rather than what one connection holds.
		db.deleteNews("1001");
		db.closeDB();
		db.openDB();
		assertEquals(Arrays.asList("1002|农业农村工作会议（更新）|2026-11-03|<p>更新</p>"), rows(db));
		db.closeDB();
	}

	@Test
	public void getNewsClosesItsCursor() throws Exception {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.openDB();
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// Every cursor the database asks for passes through here and is kept in order, so the test
		// can count them and check them afterwards.
		SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String table,
					SQLiteQuery query) {
				cursors.add(new SQLiteCursor(driver, table, query));
				return cursors.get(cursors.size() - 1);
			}
		};
		// The same database, opened with a factory that keeps the cursors it makes.
		Field field = DBManager.class.getDeclaredField("database");
		field.setAccessible(true);
		SQLiteDatabase opened = (SQLiteDatabase) field.get(db);
		// Reopening by the same path keeps the same table. The old handle is closed afterwards,
		// which leaves the field as the manager's only open connection.
		field.set(db, SQLiteDatabase.openDatabase(opened.getPath(), factory, SQLiteDatabase.OPEN_READWRITE));
		opened.close();

		db.getNews();
		db.addNews(news("1001", "省政府召开常务会议", "2026-11-02", "<p>会议</p>"));
		db.getNews();
		// A count of two means one cursor for each getNews call and none from addNews through this
		// factory.
		assertEquals(2, cursors.size());
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
		db.closeDB();
	}

	private static NewsBean news(String id, String title, String time, String content) {
		NewsBean bean = new NewsBean();
		bean.setId(id);
		bean.setTitle(title);
		bean.setTime(time);
		bean.setContent(content);
		return bean;
	}

	/**
	 * An empty time or content shows as nothing between two bars, as in "1001|title||".
	 */
	private static List<String> rows(DBManager db) {
		List<String> out = new ArrayList<String>();
		for (NewsBean bean : db.getNews()) {
			out.add(bean.getId() + "|" + bean.getTitle() + "|" + bean.getTime() + "|" + bean.getContent());
		}
		return out;
	}
}

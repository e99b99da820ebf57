package cn.gov.gardarel.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database behind {@link DBManager}, holding table_news keyed by the document id.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "news.db";
	/**
	 * Raising this makes onUpgrade drop table_news, so every stored row is lost.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the primary key, so each document id is stored at most once.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_news (_id TEXT PRIMARY KEY, _title TEXT, _time TEXT, _content TEXT)");
	}

	/**
	 * Drops the table and creates it again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS table_news");
		onCreate(db);
	}
}

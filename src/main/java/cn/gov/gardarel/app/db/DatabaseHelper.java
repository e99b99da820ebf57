package cn.gov.gardarel.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.gov.gardarel.app.entity.NewsBean;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite database of followed documents ({@link NewsBean}). OpenHelperManager creates it through
 * the (Context) constructor for activities typed with it.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "focus.db";
	/**
	 * Raising this runs onUpgrade, which drops the news table and every followed item in it.
	 */
	private static final int DATABASE_VERSION = 1;

	private Dao<NewsBean, Integer> newsDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, NewsBean.class);
		} catch (SQLException e) {
			// onCreate cannot throw SQLException, so a failed create is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Drops the table and creates it again; saved rows are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// true ignores errors, so a table that is already missing does not stop the create
			// that follows.
			TableUtils.dropTable(connectionSource, NewsBean.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	/**
	 * The dao of the NewsBean table, made once per helper.
	 */
	public Dao<NewsBean, Integer> getNewsDao() throws SQLException {
		if (newsDao == null) {
			newsDao = getDao(NewsBean.class);
		}
		return newsDao;
	}
}

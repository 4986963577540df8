/*
 * Creates and migrates the SQLite file that stores card details through ORMLite. A fresh install
 * builds the card table from the mapped class. An upgrade either rebuilds the table or adds
 * columns step by step, depending on the old schema version. SQL errors in either path are logged
 * and not rethrown.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import nfc.credit.card.reader.model.CardDetail;

public class CardDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Constructeur
	 *
	 * @param context
	 *            context
	 */
	public CardDatabaseHelper(Context context) {
		// Stored as "card.db" at schema version 5; raising this number triggers onUpgrade with the
		// old and new versions.
		super(context, "card.db", null, 5);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(android .database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource)
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, CardDetail.class);
		} catch (SQLException e) {
			Log.e(OrmLiteSqliteOpenHelper.class.getName(), e.getMessage(), e);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android .database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {

			// Schemas older than 3 are dropped and recreated, so every stored card is lost on that
			// path.
			if (oldVersion < 3) {
				TableUtils.dropTable(connectionSource, CardDetail.class, true);
				onCreate(database, connectionSource);
			} else {
				Dao myDao = DaoManager.createDao(connectionSource, CardDetail.class);

				// Each step runs whenever the old version is below it, so a version 3 database
				// receives both the name column and the confirmed column in order.
				if(oldVersion < 4) {
					myDao.executeRaw("ALTER TABLE `CARD` ADD COLUMN CARD_NAME VARCHAR;");
				}

				if(oldVersion < 5) {
					myDao.executeRaw("ALTER TABLE `CARD` ADD COLUMN CARD_CONFIRMED INTEGER;");
					// Cards stored before the confirmed column existed are all marked confirmed
					// (1).
					myDao.executeRaw("UPDATE `CARD` SET CARD_CONFIRMED = 1;");
				}
			}
		} catch (SQLException e) {
			Log.e(OrmLiteSqliteOpenHelper.class.getName(), e.getMessage(), e);
		}

	}

}

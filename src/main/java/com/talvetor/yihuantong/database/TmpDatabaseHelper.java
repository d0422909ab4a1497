/*
 * Opens the app's temporary SQLite database at version 1, creating the thank-you letter table when
 * the file is first made. On any version change the table is dropped and rebuilt, so stored rows
 * are lost. getInstance hands out one shared helper per process.
 */
package com.talvetor.yihuantong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TmpDatabaseHelper extends SQLiteOpenHelper {

	private static TmpDatabaseHelper instance = null;
	
	public static TmpDatabaseHelper getInstance(Context context) {
		// The helper is created on the first call from that call's context. Later calls return the
		// same helper whatever context they pass.
		if (instance == null) {
			instance = new TmpDatabaseHelper(context);
		}
		return instance;
	}
	
	public TmpDatabaseHelper(Context context) {
		super(context, "yht_tmp_sqlitedb", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(LetterOfThanksDao.createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(String.format("DROP TABLE IF EXISTS %s", LetterOfThanksDao.tableName));
		onCreate(db);
	}

}

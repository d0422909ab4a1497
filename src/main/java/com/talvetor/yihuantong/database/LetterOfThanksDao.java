/*
 * Stores thank-you letter items in a local SQLite table and reads them back. toContentValues
 * flattens an item, its comment and an optional appended comment into one row. cursorToItem
 * rebuilds an item from the row the cursor is on, matching columns by name. The instance methods
 * reach the database through the TmpDatabaseHelper singleton, whose onCreate runs createTableSql.
 */
package com.talvetor.yihuantong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvetor.yihuantong.server.entity.LetterOfThanksResponse;

import java.util.List;

public class LetterOfThanksDao {
	public static final String tableName = "LetterOfThanks";
	/**
	 * The fourteen column names fill the %s slots in order after the table name, so each column's
	 * SQL type comes from its position: "sex" is fourth and gets SMALLINT, "contentExt" is last
	 * and gets TEXT. Renaming a column here requires the same change in toContentValues and
	 * cursorToItem.
	 */
	public static final String createTableSql = String.format("CREATE TABLE %s (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"%s TEXT, %s TEXT, %s TEXT, %s SMALLINT, %s SMALLINT, %s SMALLINT," +
			"%s TEXT, %s TEXT, %s SMALLINT, %s TEXT, %s TEXT, %s TEXT, %s SMALLINT, %s TEXT)", 
			tableName,
			"doctorAttitude", "treatmentEffect", "diseaseName",
			"sex", "age", "commentType",
			"nickName", "date", "afterDay", "content",
			"nickNameExt", "dateExt", "afterDayExt", "contentExt");
	
	/**
	 * item.comment must be non-null, since its fields are read unguarded. The appended-comment
	 * columns are only put when appendComment exists. When they are left out, SQLite stores NULL,
	 * which cursorToItem reads back as no appended comment.
	 */
	public static ContentValues toContentValues(LetterOfThanksResponse.Item item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("doctorAttitude", item.doctorAttitude);
		contentValues.put("treatmentEffect", item.treatmentEffect);
		contentValues.put("diseaseName", item.diseaseName);
		// The section and durationDays fields go into the columns named sex and age. cursorToItem
		// reads them back from the same names, so both sides must change together.
		contentValues.put("sex", item.section);
		contentValues.put("age", item.durationDays);
		contentValues.put("commentType", item.commentType);
		contentValues.put("nickName", item.comment.nickName);
		contentValues.put("date", item.comment.date);
		contentValues.put("afterDay", item.comment.afterDay);
		contentValues.put("content", item.comment.content);
		if (item.appendComment != null) {
			contentValues.put("nickNameExt", item.appendComment.nickName);
			contentValues.put("dateExt", item.appendComment.date);
			contentValues.put("afterDayExt", item.appendComment.afterDay);
			contentValues.put("contentExt", item.appendComment.content);
		}
		return contentValues;
	}
	
	public static LetterOfThanksResponse.Item cursorToItem(Cursor cursor) {
		// Returns null when the cursor is not on a row, such as a fresh cursor before moveToNext
		// or one past the last row, so the caller must position it first.
		if (cursor.isAfterLast() || cursor.isBeforeFirst()) {
			return null;
		}
		
		LetterOfThanksResponse.Item item = new LetterOfThanksResponse.Item();
		LetterOfThanksResponse.Comment comment = new LetterOfThanksResponse.Comment();
		LetterOfThanksResponse.Comment appendedComment = null;
		// The loop covers whatever columns the query returned. With a narrower projection, the
		// missing fields keep their defaults, and the _id column is ignored in every case.
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String columnName = cursor.getColumnName(i);
			if (columnName.equals("doctorAttitude")) {
				item.doctorAttitude = cursor.getString(i);
			} else if (columnName.equals("treatmentEffect")) {
				item.treatmentEffect = cursor.getString(i);
			} else if (columnName.equals("diseaseName")) {
				item.diseaseName = cursor.getString(i);
			} else if (columnName.equals("sex")) {
				item.section = cursor.getInt(i);
			} else if (columnName.equals("age")) {
				item.durationDays = cursor.getInt(i);
			} else if (columnName.equals("commentType")) {
				item.commentType = cursor.getInt(i);
			} else if (columnName.equals("nickName")) {
				comment.nickName = cursor.getString(i);
			} else if (columnName.equals("date")) {
				comment.date = cursor.getString(i);
			} else if (columnName.equals("afterDay")) {
				comment.afterDay = cursor.getInt(i);
			} else if (columnName.equals("content")) {
				comment.content = cursor.getString(i);
			} else if (columnName.equals("nickNameExt")
					&& !cursor.isNull(i)) {
				if (appendedComment == null) {
					appendedComment = new LetterOfThanksResponse.Comment();
				}
				appendedComment.nickName = cursor.getString(i);
			} else if (columnName.equals("dateExt") 
					&& !cursor.isNull(i)) {
				if (appendedComment == null) {
					appendedComment = new LetterOfThanksResponse.Comment();
				}
				appendedComment.date = cursor.getString(i);
			} else if (columnName.equals("afterDayExt")
					&& !cursor.isNull(i)) {
				if (appendedComment == null) {
					appendedComment = new LetterOfThanksResponse.Comment();
				}
				appendedComment.afterDay = cursor.getInt(i);
			} else if (columnName.equals("contentExt")
					&& !cursor.isNull(i)) {
				if (appendedComment == null) {
					appendedComment = new LetterOfThanksResponse.Comment();
				}
				appendedComment.content = cursor.getString(i);
			}
		}
		// The main comment is always attached, even when none of its columns were in the cursor.
		item.comment = comment;
		item.appendComment = appendedComment;
		return item;
	}
	
	private Context context;
	
	
	public LetterOfThanksDao(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Opens a writable database, inserts each item as its own row and logs the row id, which is -1
	 * when an insert fails. A failed insert does not stop the loop. Nothing checks for duplicates,
	 * so inserting the same list twice stores every item twice.
	 */
	public void insertAll(List<LetterOfThanksResponse.Item> items)
	{
		SQLiteDatabase db = TmpDatabaseHelper.getInstance(context).getWritableDatabase();
		for (LetterOfThanksResponse.Item item : items) {
			long rowId = db.insert(tableName, null, toContentValues(item));
			Log.d(tableName, "insert is " + rowId);
		}
		db.close();
	}
	
	/**
	 * Deletes every row but keeps the table.
	 */
	public void clearAll()
	{
		SQLiteDatabase db = TmpDatabaseHelper.getInstance(context).getWritableDatabase();
		db.delete(tableName, null, null);
		db.close();
	}
	
	/**
	 * Rows come back in _id order, which is insertion order. The caller owns the returned cursor
	 * and must close it. The database is left open so the cursor stays readable, and calling
	 * getCount here runs the query at once.
	 */
	public Cursor queryAll()
	{
		SQLiteDatabase db = TmpDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = db.query(tableName, null, null, null, null, null, "_id");
		Log.d(tableName, "query count is " + cursor.getCount());
		return cursor;
	}
}

/*
 * Stores pushed notifications in one SQLite table and reads them back ordered by id, so the oldest
 * row comes first. A caller builds a News, addNews inserts it, getAllNews turns every row back
 * into News objects that carry their ids, and deleteNews removes a row by that id. Each method
 * opens the database and closes it before it returns, so no connection stays open between calls.
 */
package com.garreno.www.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the received notifications in the SQLite table "News", oldest first.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade drop the table and create it again, which deletes every
	 * stored notification.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "notifications";
	private static final String TABLE_NEWS = "News";

	/**
	 * The id column is AUTOINCREMENT, so SQLite numbers rows from 1 upward and does not reuse the
	 * id of a deleted row.
	 */
	private static final String KEY_ID = "id", KEY_NAME = "name",
			KEY_DATE = "date", KEY_LINK = "link", KEY_CODE = "code",
			KEY_SEEN = "seen";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column but id is TEXT, so seen is stored as a string such as "0".
		db.execSQL("CREATE TABLE " + TABLE_NEWS + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT, "
				+ KEY_DATE + " TEXT, " + KEY_LINK + " TEXT, " + KEY_CODE
				+ " TEXT, " + KEY_SEEN + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		onCreate(db);
	}

	/**
	 * The table argument names the target table. The News id is not put into the values, so SQLite
	 * assigns a new one and any id the object holds is ignored.
	 */
	public void addNews(News news, String table) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, news.getName());
		values.put(KEY_DATE, news.getDate());
		values.put(KEY_LINK, news.getLink());
		values.put(KEY_CODE, news.getCode());
		values.put(KEY_SEEN, news.getSeen());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(table, null, values);
		db.close();
	}

	public List<News> getAllNews(String table) {
		List<News> newsList = new ArrayList<News>();
		SQLiteDatabase db = getReadableDatabase();
		// Ordering by id ascending returns rows in insert order, so the first notification
		// received is at index 0.
		Cursor cursor = db.query(table, null, null, null, null, null, KEY_ID);
		while (cursor.moveToNext()) {
			newsList.add(new News(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
					cursor.getString(cursor.getColumnIndex(KEY_NAME)),
					cursor.getString(cursor.getColumnIndex(KEY_DATE)),
					cursor.getString(cursor.getColumnIndex(KEY_LINK)),
					cursor.getString(cursor.getColumnIndex(KEY_CODE)),
					cursor.getString(cursor.getColumnIndex(KEY_SEEN))));
		}
		cursor.close();
		db.close();
		return newsList;
	}

	/**
	 * Only the id is matched. A News made with the four-argument constructor has id 0, which
	 * matches no row because ids start at 1.
	 */
	public void deleteNews(News news) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NEWS, KEY_ID + " = ?",
				new String[] { String.valueOf(news.getID()) });
		db.close();
	}
}

/*
 * init copies each audio entry that the media store flags as music into a local SQLite table, all
 * in one transaction. The work runs on the calling thread, and the database is opened and closed
 * within each call. getInstance lazily creates the single shared object under a lock.
 */
package com.talterel.ring.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

/**
 * 扫描音乐: copies the device's music from the media store into the local table "music".
 */
public class MediaScannerUtils {
	public static final String TABLE_MUSIC = "music";

	private static MediaScannerUtils instance;

	public static synchronized MediaScannerUtils getInstance() {
		if (instance == null) {
			instance = new MediaScannerUtils();
		}
		return instance;
	}

	public void init(Context context) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// path is UNIQUE, so with CONFLICT_REPLACE a rescan replaces the row of a file
				// already stored instead of adding a second row.
				db.execSQL("CREATE TABLE " + TABLE_MUSIC + " (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, path TEXT UNIQUE, duration INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only music entries are selected; ringtones and other audio that the media store does not
		// flag as music are left out.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
		db.beginTransaction();
		try {
			// A null cursor skips the loop, and an empty transaction is still committed.
			while (cursor != null && cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				// Indexes 0 to 3 follow the projection order: title, artist, file path and
				// duration.
				values.put("title", cursor.getString(0));
				values.put("artist", cursor.getString(1));
				values.put("path", cursor.getString(2));
				values.put("duration", cursor.getLong(3));
				db.insertWithOnConflict(TABLE_MUSIC, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			// The finally block ends the transaction, which rolls it back if an insert threw
			// before setTransactionSuccessful, then closes both the database and the cursor.
			db.endTransaction();
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

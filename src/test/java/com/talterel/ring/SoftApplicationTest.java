/*
 * Robolectric tests of what SoftApplication sets up at start. Robolectric creates the manifest's
 * application before each test, so the first test only reads the state that start left:
 * singletons, SDK session, cache path, default ringer mode, login state, music database and
 * logging. The other tests set up one input, either stored user JSON or a content provider under
 * the "media" authority, and rerun a single init. They then check the restored user or the rows
 * written to music.db.
 */
package com.talterel.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.talterel.library.music.http.volley.RequestManager;
import com.talterel.library.music.http.volley.images.ImageCacheManager;
import com.talterel.library.music.tools.LogShow;
import com.talterel.library.music.tools.MetaDataUtils;
import com.talterel.ring.entity.DeviceStateUtils;
import com.talterel.ring.user.UserOfferUtils;
import com.talterel.ring.utils.MediaScannerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SoftApplicationTest extends StandInTest {

	/** The manifest's application runs every init of the start. */
	@Test
	public void startRunsEveryInit() {
		// Already created by Robolectric, so every check below sees the result of start alone.
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SoftApplication);
		assertSame(app, SoftApplication.mContext);
		assertNotNull(RequestManager.getRequestQueue());
		assertNotNull(ImageCacheManager.getInstance().getImageLoader());
		assertTrue(InitCmmInterface.initCheck(app));
		// DiaFragmentCpMonthlyTest's cached() builds its paths on this value.
		assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), MetaDataUtils.getInstance().readCachePath());
		assertEquals(AudioManager.RINGER_MODE_NORMAL,
				app.getSharedPreferences(DeviceStateUtils.PREFS_NAME, Context.MODE_PRIVATE).getInt(DeviceStateUtils.KEY_DEFAULT_MODE, -1));
		assertFalse(UserOfferUtils.getInstance().isLogin());
		assertTrue(app.getDatabasePath("music.db").isFile());
		// One log entry for the tag shows that LogShow passes errors on to android.util.Log in
		// this build.
		LogShow.e("LogShowTest", "debug build logs");
		assertEquals(1, ShadowLog.getLogsForTag("LogShowTest").size());
	}

	@Test
	public void storedUserIsRestored() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(UserOfferUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(UserOfferUtils.KEY_USER_INFO, "{\"phone\":\"13800000001\",\"black\":\"0\"}").commit();
		// Reinitialises over the instance that start created, so that the stored JSON is read.
		UserOfferUtils.initInstance(app);
		assertTrue(UserOfferUtils.getInstance().isLogin());
		assertEquals("13800000001", UserOfferUtils.getInstance().getUserInfo().phone);
	}

	/** The scan copies the media store's music into the local table, once per file. */
	@Test
	public void mediaScanFillsTheMusicTable() {
		// Registers Media under the "media" authority, so the scan's media-store queries reach it.
		Robolectric.setupContentProvider(Media.class, "media");
		Application app = RuntimeEnvironment.getApplication();
		MediaScannerUtils.getInstance().init(app);
		// Runs a second time to prove that rows are not duplicated: two files must give two rows,
		// not four.
		MediaScannerUtils.getInstance().init(app);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("music.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Ordered by path so that /music/a.mp3 comes first.
		Cursor cursor = db.rawQuery("SELECT title, artist, path, duration FROM music ORDER BY path", null);
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		// The apostrophe in the title checks that a quoted title is stored unchanged.
		assertEquals("O'Song|A|/music/a.mp3|1000", cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getLong(3));
		cursor.close();
		db.close();
	}

	/**
	 * Answers every query with the same two rows, whatever the URI, selection or sort order; the
	 * write methods change nothing.
	 */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The rows are built against the caller's projection, so that projection must name
			// exactly four columns, in the order title, artist, path, duration;
			// MatrixCursor.addRow throws when the counts differ.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "O'Song", "A", "/music/a.mp3", 1000L });
			cursor.addRow(new Object[] { "B", "B", "/music/b.mp3", 2000L });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

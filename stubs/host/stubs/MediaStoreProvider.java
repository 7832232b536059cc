package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 * Host stand-in for the system's media store, for the start launcher and the tests only: a table
 * of image rows under the authority "media" (content://media/external/images/media[/id]).
 * Register it with {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}.
 */
public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " title TEXT, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER,"
				+ " date_added INTEGER, date_modified INTEGER, orientation INTEGER, latitude REAL, longitude REAL,"
				+ " width INTEGER, height INTEGER, _size INTEGER, description TEXT)");
		return true;
	}

	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 4) {
			return selection;
		}
		String byId = "_id = " + ContentUris.parseId(uri);
		return selection == null ? byId : "(" + selection + ") AND " + byId;
	}

	/**
	 * Every uri is answered from the one images table, whatever its path names, unlike the media
	 * store, which tells its collections apart by path.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("images", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("images", values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// As the media store does, a deleted row takes its picture's file with it.
		try (Cursor rows = query(uri, new String[] { "_data" }, selection, selectionArgs, null)) {
			while (rows.moveToNext()) {
				if (rows.getString(0) != null) {
					new File(rows.getString(0)).delete();
				}
			}
		}
		return db.delete("images", where(uri, selection), selectionArgs);
	}

	/**
	 * Always image/jpeg here; the media store gives a directory type for the collection and the
	 * row's own type for one image.
	 */
	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}

package com.welrenia.mobilrapport.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Host glue for Robolectric: stands in for the device's media provider, which Robolectric lacks.
 * Starting a camera intent with a file uri (target SDK below 30) has the framework ask the media
 * provider to scan the file for a content uri; this answers that "scan_file" call with a new
 * content uri for the file. Registered for MediaStore.AUTHORITY by the test that uses the camera.
 */
public class MediaProviderStandIn extends ContentProvider {
	/**
	 * Counts up for each provider instance, so each scan gets its own id, starting at 1.
	 */
	private long lastId;

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Other call methods get null, as they do from the base ContentProvider.
		if (!"scan_file".equals(method)) {
			return null;
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), ++lastId));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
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

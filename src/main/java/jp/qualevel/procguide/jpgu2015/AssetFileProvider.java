/*
 * Content provider that serves bundled assets read-only. openAssetFile copies the asset named by
 * the URI path into the cache directory and returns a descriptor on that copy. getType reports PDF
 * for .pdf paths so a viewer app can accept the file. The query, insert, delete and update methods
 * do nothing.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves bundled assets to other apps: content://jp.qualevel.procguide.jpgu2015.AssetFile/PATH
 * gives assets/PATH (PDFTestActivity). Assets may be stored compressed, so the file is copied to
 * the cache dir and that copy is handed out.
 */
public class AssetFileProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Drops the leading slash, so a URI path "/docs/a.pdf" becomes the asset path
		// "docs/a.pdf".
		String path = uri.getPath().substring(1);
		// The copy is named by the last segment only, so "docs/a.pdf" lands at cache/a.pdf and
		// replaces any earlier copy with that name.
		File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
		try {
			InputStream in = getContext().getAssets().open(path);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			// A failure to open or copy the asset surfaces as FileNotFoundException, the only
			// checked exception openAssetFile declares.
			throw new FileNotFoundException(path);
		}
		// Offset 0 with UNKNOWN_LENGTH lets the reader take the whole copied file.
		return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
				0, AssetFileDescriptor.UNKNOWN_LENGTH);
	}

	@Override
	public String getType(Uri uri) {
		// Any other path returns null, meaning no known type.
		return uri.getPath().endsWith(".pdf") ? "application/pdf" : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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

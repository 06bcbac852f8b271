package com.bradevik.android.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * An AsyncQueryHandler that hands each finished query to an {@link AsyncQueryListener}. The
 * listener (usually an activity) is held weakly so a pending query does not keep it alive.
 */
public class NotifyingAsyncQueryHandler extends AsyncQueryHandler {

	private final WeakReference<AsyncQueryListener> mListener;

	/** Receives the cursor of a finished query. */
	public interface AsyncQueryListener {
		void onQueryComplete(int token, Object cookie, Cursor cursor);
	}

	public NotifyingAsyncQueryHandler(ContentResolver resolver, AsyncQueryListener listener) {
		super(resolver);
		mListener = new WeakReference<AsyncQueryListener>(listener);
	}

	/** Queries all rows of uri with the given columns (null for all), in the default order. */
	public void startQuery(int token, Uri uri, String[] projection) {
		startQuery(token, null, uri, projection, null, null, null);
	}

	/**
	 * Passes the cursor on; when the listener is gone the cursor is closed here.
	 */
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		AsyncQueryListener listener = mListener.get();
		if (listener != null) {
			listener.onQueryComplete(token, cookie, cursor);
		} else if (cursor != null) {
			cursor.close();
		}
	}
}

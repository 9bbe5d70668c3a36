/*
 * Keeps one cached cursor shared by all callbacks: deliverResult swaps it in, onStartLoading
 * replays it, and onReset closes it and clears the cache.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

/**
 * A CursorLoader without a ContentProvider: subclasses give the cursor in loadInBackground; the
 * loader keeps it, hands it out and closes the one it replaces.
 */
public abstract class SimpleCursorLoader extends AsyncTaskLoader<Cursor> {
	private Cursor mCursor;

	public SimpleCursorLoader(Context context) {
		super(context);
	}

	@Override
	public abstract Cursor loadInBackground();

	@Override
	public void deliverResult(Cursor cursor) {
		// A result that arrives after reset has no receiver, so it is closed here rather than
		// cached.
		if (isReset()) {
			if (cursor != null)
				cursor.close();
			return;
		}
		Cursor oldCursor = mCursor;
		mCursor = cursor;
		if (isStarted())
			super.deliverResult(cursor);
		// The old cursor is closed only after the new one is delivered, and the identity check
		// keeps a cursor replayed from onStartLoading open.
		if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed())
			oldCursor.close();
	}

	@Override
	protected void onStartLoading() {
		if (mCursor != null)
			deliverResult(mCursor);
		// A reload runs only if content changed while stopped or nothing is cached yet.
		if (takeContentChanged() || mCursor == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (mCursor != null && !mCursor.isClosed())
			mCursor.close();
		mCursor = null;
	}
}

package com.talvetor.guahao.util;

import android.content.Context;

/**
 * Runs load() in the background. An exception it throws is kept for getException() and the
 * fallback data given to the constructor is delivered instead; each run clears the last one.
 */
public abstract class PagedLoader<D> extends ResultCachingLoader<D> {
	private final D fallback;
	private Exception exception;

	public PagedLoader(Context context, D fallback) {
		super(context);
		this.fallback = fallback;
	}

	public abstract D load() throws Exception;

	@Override
	public D loadInBackground() {
		exception = null;
		try {
			return load();
		} catch (Exception e) {
			exception = e;
			return fallback;
		}
	}

	public Exception getException() {
		return exception;
	}
}

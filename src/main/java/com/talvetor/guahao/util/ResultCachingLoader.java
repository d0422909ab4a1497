/*
 * An AsyncTaskLoader that keeps its last delivered result. On start it redelivers that result, and
 * it reloads only when the content changed or nothing is cached. Reset cancels loading and clears
 * the cache.
 */
package com.talvetor.guahao.util;

import android.content.Context;

public abstract class ResultCachingLoader<D> extends
		android.support.v4.content.AsyncTaskLoader<D> {
	private D result;

	public ResultCachingLoader( Context context )
	{
		super(context);
	}
	
	@Override
	public void deliverResult( D data )
	{
		// A result that arrives after reset is dropped and not cached.
		if (isReset())
		{
			return;
		}
		
		result = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading()
	{
		if (result != null)
		{
			deliverResult(result);
		}
		
		if (takeContentChanged() || result == null)
		{
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}
	
	@Override
	protected void onReset() {
	    super.onReset();
	    onStopLoading();
	    result = null;
	}
}

/*
 * Builds an Intent step by step. The Intent is created from a prefixed action, from an activity
 * and class, or empty. Fluent put methods then add a download link and server entities as extras
 * under fixed keys, and build returns the Intent.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.content.Intent;

import com.talvetor.yihuantong.server.entity.ApplyDetailResponse;
import com.talvetor.yihuantong.server.entity.ApplyItemEntity;
import com.talvetor.yihuantong.server.entity.ApplyScheduleItemEntity;

import java.io.Serializable;

public class ActivityIntentBuilder {
	/**
	 * build returns this same instance, so any put call made after build also changes the Intent
	 * already handed out.
	 */
	private final Intent intent;

	/**
	 * Prefixes the action, e.g. "DETAIL" becomes "com.talvetor.yihuantong.DETAIL".
	 */
	public ActivityIntentBuilder( String activityAction )
	{
		intent = new Intent("com.talvetor.yihuantong." + activityAction);
	}

	public ActivityIntentBuilder()
	{
		intent = new Intent();
	}

	public ActivityIntentBuilder( Activity activity, Class<?> cls )
	{
		intent = new Intent(activity, cls);
	}

	public ActivityIntentBuilder putDownloadLink( String link )
	{
		return putExtra("com.talvetor.yihuantong.extra.DOWNLOAD_LINK", link);
	}

	public ActivityIntentBuilder putApplyDetail( ApplyDetailResponse detail )
	{
		return putExtra("com.talvetor.yihuantong.extra.ApplyDetail", detail);
	}

	public ActivityIntentBuilder putApplyItem( ApplyItemEntity item)
	{
		return putExtra("com.talvetor.yihuantong.extra.ApplyItemEntity", item);
	}
	
	public ActivityIntentBuilder putApplySchedule( ApplyScheduleItemEntity item )
	{
		// The receiving side must read this extra under exactly this key string.
		return putExtra( "com.talvetor.yihuantong.extra.ApplySchduleEntity", item);
	}

	/**
	 * The String and Serializable overloads choose the matching Intent.putExtra. A String argument
	 * binds to this more specific overload.
	 */
	private ActivityIntentBuilder putExtra( String name, String value )
	{
		intent.putExtra(name, value);
		return this;
	}

	private ActivityIntentBuilder putExtra( String name, Serializable value )
	{
		intent.putExtra(name, value);
		return this;
	}

	public Intent build()
	{
		return intent;
	}
}

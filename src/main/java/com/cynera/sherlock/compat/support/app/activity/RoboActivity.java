/*
 * Makes a Sherlock fragment activity work with RoboGuice by injecting it and rebroadcasting each
 * lifecycle callback as an event through an injected EventManager. onCreate sets up the injector
 * and event manager before anything else can fire an event. Views are injected later, in
 * onContentChanged, once a content view exists. The stop and destroy callbacks fire their event
 * first and use finally blocks so the platform super call still runs if a listener throws.
 * getScopedObjectMap exposes this activity's map of objects keyed by Guice Key.
 */
package com.cynera.sherlock.compat.support.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.inject.Inject;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.activity.event.OnActivityResultEvent;
import roboguice.activity.event.OnConfigurationChangedEvent;
import roboguice.activity.event.OnContentChangedEvent;
import roboguice.activity.event.OnCreateEvent;
import roboguice.activity.event.OnDestroyEvent;
import roboguice.activity.event.OnNewIntentEvent;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnRestartEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.activity.event.OnStartEvent;
import roboguice.activity.event.OnStopEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContentViewListener;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

public class RoboActivity extends SherlockFragmentActivity implements
		RoboContext {
	protected EventManager eventManager;
	@Inject ContentViewListener ignored;
	protected HashMap<Key<?>, Object> scopedObjectMap = new HashMap<Key<?>, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must happen before super.onCreate, because later callbacks such as onContentChanged
		// dereference eventManager and would fail if it were still null.
		RoboInjector injector = RoboGuice.getInjector(this);
		eventManager = injector.getInstance(EventManager.class);
		// Only non-view members are injected here, since setContentView has not run yet; view
		// members are injected in onContentChanged.
		injector.injectMembersWithoutViews(this);
		super.onCreate(savedInstanceState);
		eventManager.fire(new OnCreateEvent(savedInstanceState));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		eventManager.fire(new OnRestartEvent());
	}

	@Override
	protected void onStart() {
		super.onStart();
		eventManager.fire(new OnStartEvent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		eventManager.fire(new OnResumeEvent());
	}

	@Override
	protected void onPause() {
		super.onPause();
		eventManager.fire(new OnPauseEvent());
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		eventManager.fire(new OnNewIntentEvent());
	}

	@Override
	protected void onStop() {
		// The event fires before super.onStop so listeners still see a started activity. The
		// finally block makes sure the required super call runs even if a listener throws.
		try {
			eventManager.fire(new OnStopEvent());
		}
		finally {
			super.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		// The nested finally blocks run destroyInjector and super.onDestroy in that order, even if
		// firing the event or tearing down the injector throws.
		try {
			eventManager.fire(new OnDestroyEvent());
		}
		finally {
			try {
				RoboGuice.destroyInjector(this);
			}
			finally {
				super.onDestroy();
			}
		}
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		// Read before the super call so the event carries both the configuration as it stood
		// before super ran and the new one.
		Configuration currentConfig = getResources().getConfiguration();
		super.onConfigurationChanged(newConfig);
		eventManager.fire(new OnConfigurationChangedEvent(currentConfig, newConfig));
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs after each content change, so view injection sees the views that setContentView has
		// just inflated.
		RoboGuice.getInjector(this).injectViewMembers(this);
		eventManager.fire(new OnContentChangedEvent());
	}

	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);
		eventManager.fire(new OnActivityResultEvent(requestCode, resultCode, data));
	}
	
	@Override
	public Map<Key<?>, Object> getScopedObjectMap() {
	    // Returns the live field, so callers add and read scoped objects directly on this
	    // activity's map.
	    return scopedObjectMap;
	}

}

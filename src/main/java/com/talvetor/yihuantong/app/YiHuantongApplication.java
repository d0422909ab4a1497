/*
 * Application subclass that runs once per process at startup. It creates the shared
 * DoctorInfoStore and initialises the ImageLoader singleton with default settings, so adapters can
 * display images later. A static helper reaches the store from any Activity.
 */
package com.talvetor.yihuantong.app;

import android.app.Activity;
import android.app.Application;

import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.impl.DoctorInfoStoreImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class YiHuantongApplication extends Application {

	private DoctorInfoStore doctorInfoStore;

	@Override
	public void onCreate() {
		super.onCreate();

		this.doctorInfoStore = new DoctorInfoStoreImpl();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public DoctorInfoStore getDoctorInfoStore() {
		return this.doctorInfoStore;
	}
	
	public static DoctorInfoStore getDoctorInfoStore(Activity activity) {
		// The cast only succeeds when the manifest names this class as the application; otherwise
		// it throws ClassCastException.
		return ((YiHuantongApplication) activity.getApplication()).getDoctorInfoStore();
	}
}

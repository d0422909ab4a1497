// Stands in for the remote image cache library: shows a picture from a URL in an ImageView,
// handing on to Universal Image Loader.
package com.imagecache.loader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class RemoteImageLoader {
	private static final RemoteImageLoader INSTANCE = new RemoteImageLoader();

	public static RemoteImageLoader getInstance(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		return INSTANCE;
	}

	public void display(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}
}

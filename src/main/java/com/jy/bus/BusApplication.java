package com.jy.bus;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BusApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader must be initialised before the first cell binds (HotRecommandAdapter)
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

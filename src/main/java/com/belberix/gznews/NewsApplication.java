/*
 * Initialises the Universal-Image-Loader singleton with its default configuration once, when the
 * application process is created, before any screen can ask it for images.
 */
package com.belberix.gznews;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** 应用启动时初始化 Universal-Image-Loader（主界面的图片由它加载），任何入口（启动页、通知）都先经过这里 */
public class NewsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

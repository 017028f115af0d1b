package ipa002001.training;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ipa002001.training.bll.AppConfigBLL;

/**
 * The app's process start: initialises Universal Image Loader and applies the stored language
 * (Arabic when none is stored).
 */
public class TrainingApplication extends Application {

	private static TrainingApplication instance;

	public static TrainingApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		UIUtils.updateLocale(new AppConfigBLL().getString(this, "CurrentLocale",
				UIConstants.ARABIC_LOCALE_SYMBOL), this);
	}
}

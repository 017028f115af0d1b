/*
 * Stores and reads string, int and boolean settings in the app's private shared-preferences file
 * "SettingsFile" through one lazily created instance. The instance holds no Context, so every call
 * must pass one, and each call opens the file by name. Each put writes one key through an editor
 * and commits it before returning, so a later get on that key sees the new value. Each get returns
 * the caller's default when the key is absent.
 */
package ipa002001.training.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppConfigDAL {
	private static AppConfigDAL instance = null;

	static String TAG="AppConfigDAL";
	
	protected AppConfigDAL() {

	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static AppConfigDAL getInstance() {
		if (instance == null) {
			instance = new AppConfigDAL();
		}
		return instance;
	}

	public void putString(Context context, String key, String value) {
		Log.d("AppConfigDAL putString", key+" "+ value);
		SharedPreferences sharePreferences = context.getSharedPreferences("SettingsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharePreferences.edit();
		sharedPrefEditor.putString(key, value);
		// commit writes synchronously and returns only after the store finishes, unlike apply, so
		// the value is saved by the time putString returns.
		sharedPrefEditor.commit();
	}

	public String getString(Context context, String key, String defaultValue) {
		String methodTAG="getString";
		SharedPreferences sharePreferences = context.getSharedPreferences("SettingsFile", Context.MODE_PRIVATE);
		Log.d(TAG+" "+methodTAG,"value "+sharePreferences.getString(key, defaultValue));
		return sharePreferences.getString(key, defaultValue);
	}
	
	public void putInteger(Context context, String key, int value) {
		SharedPreferences sharePreferences = context.getSharedPreferences("SettingsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharePreferences.edit();
		sharedPrefEditor.putInt(key, value);
		sharedPrefEditor.commit();
	}

	public int getInteger(Context context, String key, int defaultValue) {
		SharedPreferences sharePreferences = context.getSharedPreferences("SettingsFile", Context.MODE_PRIVATE);
		return sharePreferences.getInt(key, defaultValue);
	}

	public void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sharePreferences = context.getSharedPreferences("SettingsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharePreferences.edit();
		sharedPrefEditor.putBoolean(key, value);
		sharedPrefEditor.commit();
	}

	public boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences sharePreferences = context.getSharedPreferences("SettingsFile", Context.MODE_PRIVATE);
		return sharePreferences.getBoolean(key, defaultValue);
	}
	
}

package ipa002001.training.bll;

import android.content.Context;

import ipa002001.training.dal.AppConfigDAL;

/**
 * Thin pass-through to the AppConfigDAL singleton. Context, key and value or default go down
 * unchanged, so how values are stored is decided by AppConfigDAL alone.
 */
public class AppConfigBLL {
	/**
	 * Write string value in the app config with a key.
	 */
	public void putString(Context context, String key, String value) {
		AppConfigDAL.getInstance().putString(context, key, value);
	}

	/**
	 * Retrieve the string value stored in the app config with a key.
	 */
	public String getString(Context context, String key, String defValue) {
		// defValue is forwarded as given; this class adds no fallback of its own.
		return AppConfigDAL.getInstance().getString(context, key, defValue);
	}

	/**
	 * Write integer value in the app config with a key.
	 */
	public void putInteger(Context context, String key, int value) {
		AppConfigDAL.getInstance().putInteger(context, key, value);
	}

	/**
	 * Retrieve the integer value stored in the app config with a key.
	 */
	public int getInteger(Context context, String key, int defValue) {
		return AppConfigDAL.getInstance().getInteger(context, key, defValue);
	}

	/**
	 * Write boolean value in the app config with a key.
	 */
	public void putBoolean(Context context, String key, boolean value) {
		AppConfigDAL.getInstance().putBoolean(context, key, value);
	}

	/**
	 * Retrieve the boolean value stored in the app config with a key.
	 */
	public boolean getBoolean(Context context, String key, boolean defValue) {
		return AppConfigDAL.getInstance().getBoolean(context, key, defValue);
	}
}

/*
 * Static holders for a shared preferences handle and the current user; both start null.
 */
package ipa002001.training.dal;

import android.content.SharedPreferences;

import ipa002001.training.entities.User;

public class ApplicationDataSession {
	public static SharedPreferences CONFIGURATION_FILE=null;
	public static User CURRENT_USER=null;
}

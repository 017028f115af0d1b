/*
 * Groups constant strings that name a settings file and the entry keys for locale, user name,
 * password and a remember-me setting; the class holds no state.
 */
package ipa002001.training.entities;

/**
 * Application Config 
 */
public class AppConfig {
	public final static String PREFS_NAME = "SettingsFile";
	public final static String CURRENT_LOCALE = "CurrentLocale";
	public final static String USER_NAME = "UserName";
	public final static String PASSWORD = "Password";
	public final static String REMEMBER_ME_USER_SETTING = "remember_me_user_setting";

}

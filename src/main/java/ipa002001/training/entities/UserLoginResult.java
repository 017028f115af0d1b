package ipa002001.training.entities;

/**
 * This is a helper class to provide a method to
 * categorize login process results into fixed results.
 */
public class UserLoginResult {
	/**
	 * Codes are compared by value: AUTHUNTICATED_USER is 1 and SERVER_ERROR is 2.
	 */
	public static final int NOT_AUTHUNTICATED_USER = 0;
	public static final int SERVER_ERROR = 2;
	public static final int AUTHUNTICATED_USER = 1;
}

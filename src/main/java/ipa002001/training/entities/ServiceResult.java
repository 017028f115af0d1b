package ipa002001.training.entities;

/**
 * This is a helper class to provide a method to
 * categorize server results into fixed results.
 */
public class ServiceResult {
	/**
	 * Codes are compared by value, and SUCCESS is 1, not the highest code.
	 */
	public static final int WRONG_PARAMETERS = 0;
	public static final int SERVER_ERROR = 2;
	public static final int SUCCESS = 1;
}

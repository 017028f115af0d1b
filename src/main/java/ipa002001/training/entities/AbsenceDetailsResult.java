/*
 * Defines three int status codes for an absence-details result: 1 authenticated, 0 not
 * authenticated, 2 server error.
 */
package ipa002001.training.entities;

public class AbsenceDetailsResult {
	//result status
	static public final int AUTHUNTICATED_USER = 1;
	static public final int NOT_AUTHUNTICATED_USER = 0;
	static public final int SERVER_ERROR = 2;

}

package ipa002001.training;

import ipa002001.training.dal.ApplicationDataSession;
import ipa002001.training.entities.User;

/**
 * The session user, set at login. It is kept in ApplicationDataSession.CURRENT_USER.
 */
public class UIGlobalVariables {

	public static User getSessionUser() {
		return ApplicationDataSession.CURRENT_USER;
	}

	public static void setSessionUser(User user) {
		ApplicationDataSession.CURRENT_USER = user;
	}
}

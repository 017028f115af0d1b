/*
 * Tests the login screen as started from the launcher. Reaching home is recognised by the login
 * screen finishing. Wrong, empty or malformed fields and a stopped service each lead to their
 * toast. The tests also check that remember-me refills the fields on the next start, and that a
 * login tapped offline can be sent again once the network is back.
 */
package ipa002001.training.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.HomeActivity;
import ipa002001.training.R;
import ipa002001.training.UIConstants;

public class LoginActivityTest extends AppTestSupport {

	private LoginActivity logInFromLauncher(String nationalId, String password) throws Exception {
		LoginActivity login = start(launchIntent());
		type(login, R.id.userNameET, nationalId);
		type(login, R.id.passwordET, password);
		click(login, R.id.loginBtn);
		return login;
	}

	@Test
	public void listedTraineeReachesHomeGreetedByName() throws Exception {
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		LoginActivity login = logInFromLauncher("1012345678", "pass1234");
		// The login screen finishes only after a successful login, so next() then finds the home
		// screen.
		waitFor(login::isFinishing);
		HomeActivity home = next(login);
		assertEquals("Welcome Ahmed Ali", ((TextView) home.findViewById(R.id.welcomeTV)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsWrongCredentials() throws Exception {
		LoginActivity login = logInFromLauncher("1012345678", "wrong");
		waitForToast(string(R.string.wrong_username_password_fields_msg));
		// A wrong password leaves the login screen open.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void emptyOrMalformedFieldsAreRefusedBeforeSending() throws Exception {
		LoginActivity login = logInFromLauncher("", "");
		// Empty fields are refused right away, so the toast is checked without waiting.
		assertEquals(string(R.string.empty_username_password_fields_msg), ShadowToast.getTextOfLatestToast());
		type(login, R.id.userNameET, "12345");
		type(login, R.id.passwordET, "pass1234");
		click(login, R.id.loginBtn);
		assertEquals(string(R.string.wrong_national_number_format_msg), ShadowToast.getTextOfLatestToast());
		// No login task fragment was added, which shows the malformed id was never sent.
		assertNull(login.getFragmentManager().findFragmentByTag("login_task_fragment"));
	}

	@Test
	public void stoppedServiceShowsServerError() throws Exception {
		// Stops the service, so the login request fails and shows the server error toast. The next
		// test's setup starts the service again.
		resetService();
		logInFromLauncher("1012345678", "pass1234");
		waitForToast(string(R.string.server_error_msg));
	}

	@Test
	public void rememberMeFillsTheFieldsOnTheNextStart() throws Exception {
		// With remember-me checked, a successful login stores the credentials, and a fresh launch
		// fills both fields with them.
		LoginActivity login = start(launchIntent());
		type(login, R.id.userNameET, "1098765432");
		type(login, R.id.passwordET, "secret99");
		((CheckBox) login.findViewById(R.id.rememberMeCB)).setChecked(true);
		click(login, R.id.loginBtn);
		waitFor(login::isFinishing);
		LoginActivity again = start(launchIntent());
		assertEquals("1098765432", ((EditText) again.findViewById(R.id.userNameET)).getText().toString());
		assertEquals("secret99", ((EditText) again.findViewById(R.id.passwordET)).getText().toString());
	}

	@Test
	public void loginTappedOfflineIsSentOnceTheNetworkIsBack() throws Exception {
		// Offline, the tap only shows the no-internet toast. Tapping again after reconnecting logs
		// in, and the screen finishes.
		setOnline(false);
		LoginActivity login = logInFromLauncher("1012345678", "pass1234");
		assertEquals(string(R.string.no_internet_connection_msg), ShadowToast.getTextOfLatestToast());
		setOnline(true);
		click(login, R.id.loginBtn);
		waitFor(login::isFinishing);
	}
}

/*
 * Tests registration and password reset from the launcher's login screen. A request screen sends
 * the national id and mobile and finishes on success. The service writes an activation code into
 * the outbox file named after the national id, which codeFor reads. The activation screen then
 * submits the code and a new password. Tests change accounts, so the service is reset after each
 * one to restore its data.
 */
package ipa002001.training.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import ipa002001.training.AppTestSupport;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.bll.UserBLL;

public class ActivationTest extends AppTestSupport {

	@After
	public void restoreService() {
		resetService();
	}

	/** From the launcher's login screen, opens the screen behind the button and sends the national id and mobile. */
	private Activity request(int loginButton, int sendButton, String nationalId, String mobile) throws Exception {
		// Starts from the launcher intent, so the path through the login screen's buttons is the
		// one a user takes.
		LoginActivity login = start(launchIntent());
		click(login, loginButton);
		Activity screen = next(login);
		type(screen, R.id.nationalIdET, nationalId);
		type(screen, R.id.mobileNoET, mobile);
		click(screen, sendButton);
		return screen;
	}

	/**
	 * Waits for the request screen to finish, which happens only on success. next then picks up
	 * the activation screen it started.
	 */
	private ActivatePasswordOrUserActivity activate(Activity requested, String code, String password,
			String confirmation) throws Exception {
		waitFor(requested::isFinishing);
		ActivatePasswordOrUserActivity activate = next(requested);
		type(activate, R.id.activationCodeET, code);
		type(activate, R.id.newPasswordET, password);
		type(activate, R.id.confirmPasswordET, confirmation);
		click(activate, R.id.submitBtn);
		return activate;
	}

	/**
	 * Waits for the same finish, so that the code file has been written before it is read. trim
	 * drops surrounding whitespace from the file.
	 */
	private static String codeFor(Activity requested, String nationalId) throws Exception {
		waitFor(requested::isFinishing);
		return new String(Files.readAllBytes(new File(outbox, nationalId + ".txt").toPath())).trim();
	}

	@Test
	public void registerActivateAndLogIn() throws Exception {
		Activity register = request(R.id.register, R.id.registerBtn, "1055555555", "0505555555");
		// The new trainee can log in with the new password and gets its trainee id.
		ActivatePasswordOrUserActivity activate = activate(register, codeFor(register, "1055555555"), "newpass1", "newpass1");
		waitFor(activate::isFinishing);
		assertTrue(next(activate) instanceof LoginActivity);
		assertEquals("5003", new UserBLL().login("1055555555", "newpass1").getTraineeId());
	}

	@Test
	public void forgetPasswordSetsANewOne() throws Exception {
		Activity forget = request(R.id.forgetPassword, R.id.retrievePasswordBtn, "1012345678", "0501234567");
		ActivatePasswordOrUserActivity activate = activate(forget, codeFor(forget, "1012345678"), "changed7", "changed7");
		waitFor(activate::isFinishing);
		// The old password must now be refused, so login returns null.
		assertNull(new UserBLL().login("1012345678", "pass1234"));
		assertEquals("5001", new UserBLL().login("1012345678", "changed7").getTraineeId());
	}

	@Test
	public void wrongCodeShowsInvalidCode() throws Exception {
		Activity register = request(R.id.register, R.id.registerBtn, "1055555555", "0505555555");
		// Picks a code that is sure to differ from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		String wrong = codeFor(register, "1055555555").equals("000000") ? "111111" : "000000";
		activate(register, wrong, "newpass1", "newpass1");
		waitForToast(string(R.string.invalid_activation_code_msg));
		assertNull(new UserBLL().login("1055555555", "newpass1"));
	}

	@Test
	public void unlistedNationalIdOrWrongMobileIsRefused() throws Exception {
		// An unlisted national id is refused with the same toast as a wrong mobile.
		request(R.id.register, R.id.registerBtn, "1000000009", "0505555555");
		waitForToast(string(R.string.wrong_national_number_mobile_number_msg));
		// Clears the latest toast so the second waitForToast cannot pass on the first request's
		// text.
		ShadowToast.reset();
		request(R.id.forgetPassword, R.id.retrievePasswordBtn, "1012345678", "0509999999");
		waitForToast(string(R.string.wrong_national_number_mobile_number_msg));
	}

	@Test
	public void fieldChecksShowTheirMessages() throws Exception {
		// Field checks run before sending, so the toast is already there without waiting.
		Activity register = request(R.id.register, R.id.registerBtn, "", "");
		assertEquals(string(R.string.empty_national_number_mobile_number_fields_msg), ShadowToast.getTextOfLatestToast());
		type(register, R.id.nationalIdET, "1055555555");
		// A two-digit mobile fails the format check. A five-digit national id fails its own check
		// next.
		type(register, R.id.mobileNoET, "12");
		click(register, R.id.registerBtn);
		assertEquals(string(R.string.wrong_mobile_number_format_msg), ShadowToast.getTextOfLatestToast());
		type(register, R.id.nationalIdET, "10555");
		type(register, R.id.mobileNoET, "0505555555");
		click(register, R.id.registerBtn);
		assertEquals(string(R.string.wrong_national_number_format_msg), ShadowToast.getTextOfLatestToast());

		// A real request with empty passwords shows that the empty-field check comes before any
		// code is sent. A mismatched confirmation then gives its own message.
		ActivatePasswordOrUserActivity activate = activate(
				request(R.id.register, R.id.registerBtn, "1055555555", "0505555555"), "123456", "", "");
		assertEquals(string(R.string.empty_activation_code_password_fields_msg), ShadowToast.getTextOfLatestToast());
		type(activate, R.id.newPasswordET, "newpass1");
		type(activate, R.id.confirmPasswordET, "newpass2");
		click(activate, R.id.submitBtn);
		assertEquals(string(R.string.passwords_not_match_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestsTappedOfflineAreSentOnceTheNetworkIsBack() throws Exception {
		// Offline, both taps only show the no-internet toast. After reconnecting, tapping again
		// sends each request, and codeFor waits for both code files.
		setOnline(false);
		Activity register = request(R.id.register, R.id.registerBtn, "1055555555", "0505555555");
		Activity forget = request(R.id.forgetPassword, R.id.retrievePasswordBtn, "1012345678", "0501234567");
		assertEquals(string(R.string.no_internet_connection_msg), ShadowToast.getTextOfLatestToast());
		setOnline(true);
		click(register, R.id.registerBtn);
		click(forget, R.id.retrievePasswordBtn);
		codeFor(register, "1055555555");
		codeFor(forget, "1012345678");
	}

	@Test
	public void forgetPasswordRotatedWhileSendingHandsOnTheNationalId() throws Exception {
		// holdingTasks keeps the send task from running until recreate() has rebuilt the activity.
		// The reply therefore reaches the rotated instance, which must still pass the national id
		// to the activation screen.
		ActivityController<ForgetPasswordActivity> controller = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		type(controller.get(), R.id.nationalIdET, "1012345678");
		type(controller.get(), R.id.mobileNoET, "0501234567");
		holdingTasks(() -> {
			click(controller.get(), R.id.retrievePasswordBtn);
			return controller.recreate();
		});
		ForgetPasswordActivity rotated = controller.get();
		waitFor(rotated::isFinishing);
		ActivatePasswordOrUserActivity activate = next(rotated);
		assertEquals("1012345678", activate.getIntent().getStringExtra(Extras.NATIONAL_ID_EXTRAS));
	}
}

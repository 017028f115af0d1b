/*
 * Tests the home screen and the shared header by logging in through the business layer and opening
 * screens directly. They check that each home tile starts its screen, and that the header's home,
 * logout and back buttons finish or restart screens as expected. They also check that the settings
 * popup's language choice survives a restart, and that the login screen's helpdesk and website
 * buttons start their intents. Confirmation dialogs are answered through confirm().
 */
package ipa002001.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import ipa002001.training.absence.MyAbsenceActivity;
import ipa002001.training.contactus.ContactUsActivity;
import ipa002001.training.grade.MyGradeActivity;
import ipa002001.training.jobs.JobsListActivity;
import ipa002001.training.login.LoginActivity;
import ipa002001.training.myinfo.MyInfoActivity;
import ipa002001.training.myschedule.MyScheduleActivity;
import ipa002001.training.news.NewsAndEventsActivity;
import ipa002001.training.nominations.MyNominationsListActivity;
import ipa002001.training.programs.OrientedProgramsListActivity;

public class HomeActivityTest extends AppTestSupport {

	/**
	 * Logs in first so that the session user exists when the home screen is built. Tests call it
	 * again whenever they need a fresh home screen.
	 */
	private HomeActivity home() throws Exception {
		logIn("1012345678", "pass1234");
		return open(HomeActivity.class);
	}

	/**
	 * Presses the positive button of the most recent dialog, then idles the main looper so that
	 * the activity start or finish triggered by the click happens before the assertions.
	 */
	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		HomeActivity home = home();
		int[] tiles = { R.id.myScheduleTV, R.id.myAbsenceTV, R.id.myNominationsTV, R.id.myInfoTV, R.id.jobsTV,
				R.id.contactUsTV, R.id.newsTV, R.id.myGradeTV, R.id.myProgramsTV };
		Class<?>[] screens = { MyScheduleActivity.class, MyAbsenceActivity.class, MyNominationsListActivity.class,
				MyInfoActivity.class, JobsListActivity.class, ContactUsActivity.class, NewsAndEventsActivity.class,
				MyGradeActivity.class, OrientedProgramsListActivity.class };
		// tiles and screens are parallel arrays. getNextStartedActivity removes the intent it
		// returns, so each pass sees only the intent from its own click.
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void headerBackHomeAndLogout() throws Exception {
		home();
		ContactUsActivity screen = open(ContactUsActivity.class);
		// The home button must start HomeActivity with FLAG_ACTIVITY_CLEAR_TASK and finish the
		// current screen.
		click(screen, R.id.home);
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(screen.isFinishing());

		screen = open(ContactUsActivity.class);
		click(screen, R.id.logout);
		// Logout only asks for confirmation, so the screen stays open until the dialog is
		// confirmed.
		assertTrue(!screen.isFinishing());
		confirm();
		// The intent that logout starts builds a HomeActivity that is already finishing once setup
		// is done.
		HomeActivity leaving = start(shadowOf(screen).getNextStartedActivity());
		assertTrue(leaving.isFinishing());

		screen = open(ContactUsActivity.class);
		click(screen, R.id.back);
		assertTrue(screen.isFinishing());

		// On the home screen itself, a confirmed logout finishes home directly.
		HomeActivity root = home();
		click(root, R.id.logout);
		confirm();
		assertTrue(root.isFinishing());
	}

	@Test
	public void settingsSwitchLanguageAndRestart() throws Exception {
		// The stored language starts as Arabic, so the settings popup must open with the Arabic
		// option checked.
		useLanguage(UIConstants.ARABIC_LOCALE_SYMBOL);
		HomeActivity home = home();
		click(home, R.id.settings);
		SettingsPopupActivity settings = next(home);
		assertTrue(((RadioButton) settings.findViewById(R.id.arabic)).isChecked());
		click(settings, R.id.english);
		click(settings, R.id.save);
		confirm();
		LoginActivity login = next(settings);
		assertEquals("Log in", ((Button) login.findViewById(R.id.loginBtn)).getText().toString());
		assertEquals("Welcome Ahmed Ali", ((TextView) home().findViewById(R.id.welcomeTV)).getText().toString());

		// Simulates a cold start: the locale is forced back to Arabic and the application's
		// onCreate is run again. The stored English choice must be applied again, so the
		// launcher's login screen shows English.
		UIUtils.updateLocale(UIConstants.ARABIC_LOCALE_SYMBOL, RuntimeEnvironment.getApplication());
		((TrainingApplication) RuntimeEnvironment.getApplication()).onCreate();
		LoginActivity nextStart = start(launchIntent());
		assertEquals("Log in", ((Button) nextStart.findViewById(R.id.loginBtn)).getText().toString());

		// The login screen's own language button switches to Arabic and restarts login in that
		// language.
		click(login, R.id.changeLanguageBtn);
		LoginActivity arabic = next(login);
		assertEquals("تسجيل الدخول", ((Button) arabic.findViewById(R.id.loginBtn)).getText().toString());
		assertEquals(UIConstants.ARABIC_LOCALE_SYMBOL, UIUtils.getCurrentLanguage(arabic));
	}

	@Test
	public void helpdeskAndWebsiteStartTheirIntents() throws Exception {
		LoginActivity login = start(launchIntent());
		click(login, R.id.contactUs);
		Intent chooser = shadowOf(login).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("helpdesk@training.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(login, R.id.fullWebsiteBtn);
		assertEquals(string(R.string.ipa_website), shadowOf(login).getNextStartedActivity().getDataString());
	}
}

/*
 * Robolectric tests of the trainee's info screen. Each test logs a trainee in, opens
 * MyInfoActivity and waits until the full name is filled in, then checks the shown details or
 * drives UpdateMyInfoActivity. openUpdate clicks the update button and starts the requested
 * activity from the recorded intent. It keeps that intent in updateRequest, so a test can hand the
 * update's result back to the info screen afterwards.
 */
package ipa002001.training.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;
import ipa002001.training.UIConstants;

public class MyInfoActivityTest extends AppTestSupport {

	@After
	public void restoreService() {
		resetService();
	}

	private MyInfoActivity myInfo(String nationalId, String password) throws Exception {
		logIn(nationalId, password);
		MyInfoActivity myInfo = open(MyInfoActivity.class);
		// The details are filled in after the activity opens, so a non-empty name is what the test
		// waits for before it reads any field.
		waitFor(() -> text(myInfo, R.id.fullNameValueTV).length() > 0);
		return myInfo;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Intent updateRequest;

	private UpdateMyInfoActivity openUpdate(MyInfoActivity myInfo) throws Exception {
		click(myInfo, R.id.updateInfo);
		// In Robolectric the click only records the request and starts nothing. The intent is
		// taken from the shadow, started by hand, and kept so the result can later be delivered
		// against this same request.
		updateRequest = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		return start(updateRequest);
	}

	@Test
	public void showsEachTraineesPersonalAndJobDetails() throws Exception {
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		MyInfoActivity ahmed = myInfo("1012345678", "pass1234");
		assertEquals("Ahmed Ali Saleh", text(ahmed, R.id.fullNameValueTV));
		assertEquals("Male", text(ahmed, R.id.genderValueTV));
		assertEquals("Accountant", text(ahmed, R.id.jobValueTV));
		assertEquals("Finance", text(ahmed, R.id.jobSeriesValueTV));
		// The yes/no radio pair differs by trainee: yes is checked for the first trainee and no
		// for the second.
		assertTrue(((RadioButton) ahmed.findViewById(R.id.yes)).isChecked());

		MyInfoActivity sara = myInfo("1098765432", "secret99");
		assertEquals("Sara Mohammed Nasser", text(sara, R.id.fullNameValueTV));
		assertEquals("Legal adviser", text(sara, R.id.jobValueTV));
		assertTrue(((RadioButton) sara.findViewById(R.id.no)).isChecked());
	}

	@Test
	public void updateIsSavedConfirmedAndShown() throws Exception {
		MyInfoActivity myInfo = myInfo("1098765432", "secret99");
		UpdateMyInfoActivity update = openUpdate(myInfo);
		type(update, R.id.mobileET, "0551112222");
		type(update, R.id.phoneET, "013334444");
		type(update, R.id.emailET, "sara.m@mail.example");
		click(update, R.id.saveUpdate);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		ShadowActivity updated = shadowOf(update);
		assertEquals(Activity.RESULT_OK, updated.getResultCode());
		// Robolectric does not route the result back by itself, so it is fed to the info screen
		// against the original request. The new mobile number then shows, while untouched fields
		// such as gender keep their values.
		shadowOf(myInfo).receiveResult(updateRequest, Activity.RESULT_OK, updated.getResultIntent());
		assertEquals("0551112222", text(myInfo, R.id.mobileValueTV));
		assertEquals("Female", text(myInfo, R.id.genderValueTV));
		// A fresh login and a new screen show that the email and phone were saved by the service,
		// not only shown on the old screen.
		MyInfoActivity again = myInfo("1098765432", "secret99");
		assertEquals("sara.m@mail.example", text(again, R.id.emailValueTV));
		assertEquals("013334444", text(again, R.id.telephoneValueTV));
	}

	@Test
	public void emptyOrMalformedFieldsAreNotSent() throws Exception {
		UpdateMyInfoActivity update = openUpdate(myInfo("1012345678", "pass1234"));
		type(update, R.id.mobileET, "");
		click(update, R.id.saveUpdate);
		assertEquals(string(R.string.empty_mobile_number_msg), ShadowToast.getTextOfLatestToast());
		type(update, R.id.mobileET, "0501234567");
		type(update, R.id.emailET, "not-an-email");
		click(update, R.id.saveUpdate);
		assertEquals(string(R.string.wrong_email_address_format_msg), ShadowToast.getTextOfLatestToast());
		type(update, R.id.emailET, "ahmed@mail.example");
		type(update, R.id.phoneET, "12");
		click(update, R.id.saveUpdate);
		assertEquals(string(R.string.wrong_phone_number_format_msg), ShadowToast.getTextOfLatestToast());
		// After three rejected saves no fragment exists under the update task's tag. Each failed
		// check (empty mobile, bad email, two-digit phone) shows its toast and stops the save
		// before that task is added.
		assertNull(update.getSupportFragmentManager().findFragmentByTag("update_my_info_task_fragment"));
	}
}

/*
 * Tests the grade and absence screens for two logged-in trainees. One has a grade and an absence
 * record, and the other has neither. Each test waits for the screen's service reply to show before
 * checking values. For the grade, it also checks that sending as PDF writes a file into the
 * outbox, and that sending again writes it again.
 */
package ipa002001.training.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;
import ipa002001.training.absence.MyAbsenceActivity;

public class GradeAndAbsenceTest extends AppTestSupport {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void gradeShowsTheTraineesQualificationAndSendsItsPdf() throws Exception {
		logIn("1012345678", "pass1234");
		MyGradeActivity grade = open(MyGradeActivity.class);
		// The details section becomes visible only after the grade reply arrives, so the test
		// waits on it first.
		waitFor(() -> grade.findViewById(R.id.gradesDetails).getVisibility() == View.VISIBLE);
		assertEquals("Ahmed Ali Saleh", text(grade, R.id.empNameTV));
		assertEquals("5001", text(grade, R.id.empNoValueTV));
		assertEquals("91", text(grade, R.id.testDegreeValueTV));
		assertEquals("Head branch", text(grade, R.id.branchValueTV));
		click(grade, R.id.sendAsPDF);
		waitForToast(string(R.string.successfull_send_as_pdf_msg));
		// The service writes the sent document into the outbox as a file named after the employee
		// number shown above.
		File sent = new File(outbox, "5001-01.txt");
		assertTrue(new String(Files.readAllBytes(sent.toPath()), "UTF-8").contains("Ministry of Finance"));
		// Deleting the file and pressing again proves the button works a second time on the same
		// screen. waitFor(sent::exists) waits for the rewrite.
		sent.delete();
		click(grade, R.id.sendAsPDF);
		waitFor(sent::exists);

		// The session user is switched before a new screen is opened, because each screen reads
		// the trainee from the session.
		logIn("1098765432", "secret99");
		MyGradeActivity none = open(MyGradeActivity.class);
		waitFor(() -> none.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		// A trainee without a grade gets the empty view, and the details stay GONE.
		assertEquals(View.GONE, none.findViewById(R.id.gradesDetails).getVisibility());
	}

	@Test
	public void absenceShowsTheTraineesRecordOrNoAbsences() throws Exception {
		logIn("1012345678", "pass1234");
		MyAbsenceActivity ahmed = open(MyAbsenceActivity.class);
		// The fields start empty and are filled from the reply, so a non-empty program name marks
		// the load as done.
		waitFor(() -> text(ahmed, R.id.programNameValueTV).length() > 0);
		assertEquals("Accounting Diploma", text(ahmed, R.id.programNameValueTV));
		assertEquals("3", text(ahmed, R.id.totalAbsenceValueTV));
		assertEquals("5%", text(ahmed, R.id.percentageValueTV));

		logIn("1098765432", "secret99");
		MyAbsenceActivity sara = open(MyAbsenceActivity.class);
		waitFor(() -> text(sara, R.id.programNameValueTV).length() > 0);
		assertEquals("Law Diploma", text(sara, R.id.programNameValueTV));
		// With no record, the total field shows the no_absences_lbl string rather than a count.
		assertEquals(string(R.string.no_absences_lbl), text(sara, R.id.totalAbsenceValueTV));
	}
}

/*
 * Robolectric tests of the trainee schedule screen: a timetable of TableRows, lecture details on
 * tap, a programs tab in a ViewPager, sending as PDF, and a recreate while offline. schedule sets
 * the language, logs in, opens the activity and waits until at least one row is drawn. rows and
 * cell then read the table by position, so every check depends on the column order the activity
 * lays out. programsTab finds a pager page by the "android:switcher:<pager id>:<position>" tag
 * that FragmentPagerAdapter gives its fragments.
 */
package ipa002001.training.myschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;
import ipa002001.training.UIConstants;

public class MyScheduleActivityTest extends AppTestSupport {

	private MyScheduleActivity schedule(String language, String nationalId, String password) throws Exception {
		useLanguage(language);
		logIn(nationalId, password);
		MyScheduleActivity activity = open(MyScheduleActivity.class);
		waitFor(() -> rows(activity).size() > 0);
		return activity;
	}

	/** The table's rows, each as its six cells' texts, in column order. */
	private static List<List<TextView>> rows(MyScheduleActivity activity) {
		TableLayout table = (TableLayout) activity.findViewById(R.id.shceduleTable);
		List<List<TextView>> rows = new ArrayList<List<TextView>>();
		for (int i = 0; i < table.getChildCount(); i++) {
			// Children that are not TableRows are skipped, so row indexes count only real rows.
			if (table.getChildAt(i) instanceof TableRow) {
				TableRow row = (TableRow) table.getChildAt(i);
				List<TextView> cells = new ArrayList<TextView>();
				for (int j = 0; j < row.getChildCount(); j++) {
					// Empty TextViews stay in the list, so index j is the jth text cell. A cell
					// holding another kind of view would shift every later column.
					if (row.getChildAt(j) instanceof TextView) {
						cells.add((TextView) row.getChildAt(j));
					}
				}
				rows.add(cells);
			}
		}
		return rows;
	}

	private static String cell(MyScheduleActivity activity, int row, int column) {
		return rows(activity).get(row).get(column).getText().toString();
	}

	private static View programsTab(MyScheduleActivity activity, int position) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
	}

	@Test
	public void eachLectureStandsInItsDayAndTimeCell() throws Exception {
		MyScheduleActivity ahmed = schedule(UIConstants.ENGLISH_LOCALE_SYMBOL, "1012345678", "pass1234");
		assertEquals(2, rows(ahmed).size());
		// In English, column 0 holds the time range and each lecture sits under its day: column 1
		// in row 0 and column 3 in row 1. The other day cells of that row hold "".
		assertEquals("08:00-09:30", cell(ahmed, 0, 0));
		assertEquals("Cost accounting", cell(ahmed, 0, 1));
		assertEquals("10:00-11:30", cell(ahmed, 1, 0));
		assertEquals("Auditing", cell(ahmed, 1, 3));
		assertEquals("", cell(ahmed, 1, 1));

		// In Arabic the time range moves to the last column, 5, and lectures take the other
		// columns. The header check matches this order, with Thursday placed before Sunday in the
		// same row.
		MyScheduleActivity sara = schedule(UIConstants.ARABIC_LOCALE_SYMBOL, "1098765432", "secret99");
		assertEquals(1, rows(sara).size());
		assertEquals("17:30-16:00", cell(sara, 0, 5));
		assertEquals("Contract law", cell(sara, 0, 3));
		assertEquals("Legal drafting", cell(sara, 0, 0));
		TextView[] header = { (TextView) sara.findViewById(R.id.thursdayLbl), (TextView) sara.findViewById(R.id.sundayLbl) };
		ViewGroup headerRow = (ViewGroup) header[0].getParent();
		assertTrue(headerRow.indexOfChild(header[0]) < headerRow.indexOfChild(header[1]));
	}

	@Test
	public void tappedLectureShowsItsDetails() throws Exception {
		MyScheduleActivity ahmed = schedule(UIConstants.ENGLISH_LOCALE_SYMBOL, "1012345678", "pass1234");
		// Row 1, column 3 is the second lecture's cell. In the popup its time line joins the day's
		// name with that row's time range, giving "Tuesday 10:00-11:30".
		rows(ahmed).get(1).get(3).performClick();
		LectureDetailsPopupActivity popup = next(ahmed);
		assertEquals("Auditing", ((TextView) popup.findViewById(R.id.topicNameValueTV)).getText().toString());
		assertEquals("Tuesday 10:00-11:30", ((TextView) popup.findViewById(R.id.topicTimeValueTV)).getText().toString());
		assertEquals("Dr. Sami", ((TextView) popup.findViewById(R.id.topicTrainerNameValueTV)).getText().toString());
		assertEquals("102", ((TextView) popup.findViewById(R.id.topicRoomNumberTV)).getText().toString());
	}

	@Test
	public void programsTabListsTheTraineesPrograms() throws Exception {
		MyScheduleActivity ahmed = schedule(UIConstants.ENGLISH_LOCALE_SYMBOL, "1012345678", "pass1234");
		ExpandableListView list = (ExpandableListView) programsTab(ahmed, 0).findViewById(android.R.id.list);
		// The list gets its adapter only after loading, so the test waits for it before counting
		// groups and reading the first child's details.
		waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("Full time", ((TextView) child.findViewById(R.id.executionTimeValueTV)).getText().toString());

		MyScheduleActivity sara = schedule(UIConstants.ARABIC_LOCALE_SYMBOL, "1098765432", "secret99");
		// For the second trainee in Arabic, the tab at pager position 1 must come to show its
		// empty view; reaching VISIBLE is the whole check.
		View empty = programsTab(sara, 1).findViewById(android.R.id.empty);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void sendAsPdfPutsTheScheduleInTheOutbox() throws Exception {
		MyScheduleActivity sara = schedule(UIConstants.ENGLISH_LOCALE_SYMBOL, "1098765432", "secret99");
		click(sara, R.id.sendPdf);
		waitForToast(string(R.string.successfull_send_as_pdf_msg));
		// Service code 02 is the schedule, and the report file is named trainee id, a dash, then
		// the code. The test reads it from the shared outbox and expects the trainee's lecture in
		// it.
		String report = new String(Files.readAllBytes(new File(outbox, "5002-02.txt").toPath()), "UTF-8");
		assertTrue(report.contains("Contract law"));
	}

	@Test
	public void scheduleStaysDrawnWhenTheScreenTurnsOffline() throws Exception {
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		logIn("1012345678", "pass1234");
		// The controller is kept so the same activity can be recreated. After going offline, the
		// recreated screen must still show both rows and the send button, so the drawn schedule
		// has to survive recreation.
		ActivityController<MyScheduleActivity> controller = Robolectric.buildActivity(MyScheduleActivity.class).setup();
		waitFor(() -> rows(controller.get()).size() == 2);
		setOnline(false);
		controller.recreate();
		assertEquals(2, rows(controller.get()).size());
		assertEquals("Auditing", cell(controller.get(), 1, 3));
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.sendPdf).getVisibility());
	}
}

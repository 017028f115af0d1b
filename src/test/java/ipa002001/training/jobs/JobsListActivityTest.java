/*
 * Tests that the jobs list shows the jobs stored for the current language, and the empty text when
 * that language has none. loadedList waits until the adapter is set or the empty view shows. The
 * service is reset after each test, so data trimmed by serveWithFirst is not carried into later
 * tests.
 */
package ipa002001.training.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;
import ipa002001.training.UIConstants;

public class JobsListActivityTest extends AppTestSupport {

	@After
	public void restoreService() {
		resetService();
	}

	private ExpandableListAdapter jobs(String language) throws Exception {
		useLanguage(language);
		logIn("1012345678", "pass1234");
		return loadedList(open(JobsListActivity.class));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheJobsOfEachLanguage() throws Exception {
		ExpandableListAdapter english = jobs(UIConstants.ENGLISH_LOCALE_SYMBOL);
		// The English list has two jobs and the Arabic list one, so the lists are kept per
		// language.
		assertEquals(2, english.getGroupCount());
		assertEquals("Librarian", text(english.getGroupView(1, false, null, null), R.id.listHeader));
		View child = english.getChildView(1, 0, true, null, null);
		assertEquals("Run the institute library.", text(child, R.id.jobDescription));
		assertEquals("2026-12-05", text(child, R.id.jobDate));

		ExpandableListAdapter arabic = jobs(UIConstants.ARABIC_LOCALE_SYMBOL);
		assertEquals(1, arabic.getGroupCount());
		assertEquals("مدرب محاسبة", text(arabic.getGroupView(0, false, null, null), R.id.listHeader));
	}

	@Test
	public void noJobsInALanguageShowsTheEmptyText() throws Exception {
		// Restarts the service with the Arabic jobs list cut to 0 items. loadedList then returns
		// null because only the empty text appears.
		serveWithFirst("jobs", UIConstants.ARABIC_LOCALE_SYMBOL, 0);
		assertEquals(null, jobs(UIConstants.ARABIC_LOCALE_SYMBOL));
	}
}

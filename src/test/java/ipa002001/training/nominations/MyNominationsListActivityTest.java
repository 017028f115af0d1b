/*
 * Robolectric tests of the nominations screen. A trainee logs in, the list activity opens, and
 * loadedList returns its ExpandableListAdapter. The test then reads each field from the group and
 * child views.
 */
package ipa002001.training.nominations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;

public class MyNominationsListActivityTest extends AppTestSupport {

	private ExpandableListAdapter nominations(String nationalId, String password) throws Exception {
		logIn(nationalId, password);
		return loadedList(open(MyNominationsListActivity.class));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTraineeSeesTheirOwnNominations() throws Exception {
		ExpandableListAdapter ahmed = nominations("1012345678", "pass1234");
		assertEquals(1, ahmed.getGroupCount());
		// Group 0's header carries the program's title, and its first child row carries the
		// nomination's details.
		assertEquals("Budget planning", text(ahmed.getGroupView(0, true, null, null), R.id.listHeader));
		View child = ahmed.getChildView(0, 0, true, null, null);
		assertEquals("2026", text(child, R.id.yearValueTV));
		assertEquals("Autumn", text(child, R.id.semesterValueTV));
		assertEquals("5 days", text(child, R.id.durationValueTV));
		assertEquals("2026-09-01", text(child, R.id.executionTimeValueTV));
		assertEquals("Riyadh", text(child, R.id.executionPlaceValueTV));
		assertEquals("Main center", text(child, R.id.trainingCenterValueTV));
		assertEquals("Head branch", text(child, R.id.branchValueTV));
		assertEquals("Passed", text(child, R.id.resultValueTV));
		assertEquals("20", text(child, R.id.earnedPointsValueTV));
		assertEquals("Finance", text(child, R.id.categoryValueTV));
		// The category label is compared with the string resource, not fixed text, so the check
		// does not depend on the active language.
		assertEquals(string(R.string.category_lbl), text(child, R.id.categoryLblTV));

		// The second trainee has no nominations, and this shows as a null adapter from loadedList
		// rather than one with zero groups.
		assertNull(nominations("1098765432", "secret99"));
	}
}

/*
 * Robolectric tests of the oriented programs search, with branch and term spinners filled from the
 * service. search selects positions in both spinners, sets the list's adapter to null and hides
 * the empty view, clicks search, then takes what loadedList returns. Clearing first means the
 * result read back belongs to this search and not to the one before it.
 */
package ipa002001.training.programs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;
import ipa002001.training.UIConstants;

public class OrientedProgramsListActivityTest extends AppTestSupport {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String item(Spinner spinner, int position) {
		return spinner.getAdapter().getItem(position).toString();
	}

	private ExpandableListAdapter search(OrientedProgramsListActivity activity, int branch, int term) throws Exception {
		((Spinner) activity.findViewById(R.id.branchesSpinner)).setSelection(branch);
		((Spinner) activity.findViewById(R.id.termsSpinner)).setSelection(term);
		((ExpandableListView) activity.findViewById(android.R.id.list)).setAdapter((ExpandableListAdapter) null);
		activity.findViewById(android.R.id.empty).setVisibility(View.GONE);
		click(activity, R.id.searchBtn);
		return loadedList(activity);
	}

	@Test
	public void searchListsThatBranchsProgramsInThatTerm() throws Exception {
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		logIn("1012345678", "pass1234");
		OrientedProgramsListActivity activity = open(OrientedProgramsListActivity.class);
		Spinner branches = (Spinner) activity.findViewById(R.id.branchesSpinner);
		Spinner terms = (Spinner) activity.findViewById(R.id.termsSpinner);
		// Both spinners fill after the activity opens, so the test waits for both adapters before
		// reading items.
		waitFor(() -> branches.getAdapter() != null && terms.getAdapter() != null);
		assertEquals("Eastern branch", item(branches, 1));
		assertEquals("Second term", item(terms, 1));

		// Branch 0 with term 0 gives two programs; the second is titled Project management, with
		// code OP2. Branch 1 gives one program, and branch 0 with term 1 gives none, which comes
		// back as null.
		ExpandableListAdapter head = search(activity, 0, 0);
		assertEquals(2, head.getGroupCount());
		assertEquals("Project management", text(head.getGroupView(1, false, null, null), R.id.listHeader));
		View child = head.getChildView(1, 0, true, null, null);
		assertEquals("OP2", text(child, R.id.programValueTV));
		assertEquals("2027-02-01", text(child, R.id.executionDateValueTV));
		assertEquals("5 days", text(child, R.id.durationValueTV));

		ExpandableListAdapter eastern = search(activity, 1, 0);
		assertEquals(1, eastern.getGroupCount());
		assertEquals("Time management", text(eastern.getGroupView(0, false, null, null), R.id.listHeader));

		assertEquals(null, search(activity, 0, 1));
	}

	@Test
	public void termsShowInArabic() throws Exception {
		useLanguage(UIConstants.ARABIC_LOCALE_SYMBOL);
		logIn("1012345678", "pass1234");
		OrientedProgramsListActivity activity = open(OrientedProgramsListActivity.class);
		Spinner terms = (Spinner) activity.findViewById(R.id.termsSpinner);
		waitFor(() -> terms.getAdapter() != null);
		// With Arabic set, the term names are shown in Arabic, starting with the first term at
		// position 0.
		assertEquals("الفصل الأول", item(terms, 0));
	}
}

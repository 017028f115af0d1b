/*
 * Checks the contact-us screen against the branch string arrays: one group per branch name, and a
 * child showing the telephone and email at the same index. It reads the adapter right after open
 * without waiting, so the list has to be built when the screen opens. It also checks that tapping
 * the first branch's website and telephone views starts the matching view intents.
 */
package ipa002001.training.contactus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;
import ipa002001.training.UIConstants;

public class ContactUsActivityTest extends AppTestSupport {

	@Test
	public void listsEveryBranchWithItsDetailsAndWebsites() throws Exception {
		// English is set because the expected website address is the English page.
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		logIn("1012345678", "pass1234");
		ContactUsActivity contactUs = open(ContactUsActivity.class);
		ExpandableListView list = (ExpandableListView) contactUs.findViewById(android.R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String[] names = contactUs.getResources().getStringArray(R.array.branch_name);
		String[] phones = contactUs.getResources().getStringArray(R.array.branch_telephone_number);
		assertEquals(names.length, adapter.getGroupCount());
		// Index i of every branch array describes the same branch, so group i and child (i, 0) are
		// checked against the same index.
		for (int i = 0; i < names.length; i++) {
			View group = adapter.getGroupView(i, false, null, list);
			assertEquals(names[i], ((TextView) group.findViewById(R.id.listHeader)).getText().toString());
			View child = adapter.getChildView(i, 0, true, null, list);
			assertEquals(phones[i], ((TextView) child.findViewById(R.id.telephoneValueTV)).getText().toString());
			assertEquals(contactUs.getResources().getStringArray(R.array.branch_email_address)[i],
					((TextView) child.findViewById(R.id.emailValueTV)).getText().toString());
		}
		View head = adapter.getChildView(0, 0, true, null, list);
		head.findViewById(R.id.branchWebsiteURL).performClick();
		assertEquals("http://www.training-institute.example/English/Branches/HeadBranch/Pages/About.aspx",
				shadowOf(contactUs).getNextStartedActivity().getDataString());
		head.findViewById(R.id.telephoneValueTV).performClick();
		// Tapping the telephone starts a tel: intent with the first branch's number.
		assertEquals("tel:" + phones[0], shadowOf(contactUs).getNextStartedActivity().getDataString());
	}
}

/*
 * Loads branches and terms in parallel through two task fragments when the screen is created, and
 * fills a spinner from each reply as it arrives. Each reply list is kept in a field, so a spinner
 * position can be used as an index into it. The search button turns the two selected positions
 * into a bundle, drops any earlier programs task, and starts a new one. Its reply is shown as a
 * grouped list. Every task shows the progress bar before it runs and hides it when it ends or is
 * cancelled.
 */
package ipa002001.training.programs;

import java.util.ArrayList;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.TaskListActivity;
import ipa002001.training.UIConstants;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.customviews.GroupedListAdapter;
import ipa002001.training.entities.BranchInfo;
import ipa002001.training.entities.OrientedProgram;
import ipa002001.training.entities.OrientedProgramTerm;

/**
 * Oriented programs: the trainee picks a branch and a term, and a search lists that branch's
 * programs in that term. The branch code sent is the branch's id, the term number the term's
 * code.
 */
public class OrientedProgramsListActivity extends TaskListActivity implements
		ProgramsTaskFragment.TaskCallbacks, BranchesTaskFragment.TaskCallbacks,
		TermsTaskFragment.TaskCallbacks {

	/**
	 * Tags for the three task fragments. searchPrograms looks up the programs tag so that it can
	 * remove an earlier search before adding the next one.
	 */
	private static final String TAG_BRANCHES_TASK_FRAGMENT = "branches_task_fragment";
	private static final String TAG_TERMS_TASK_FRAGMENT = "terms_task_fragment";
	private static final String TAG_PROGRAMS_TASK_FRAGMENT = "programs_task_fragment";

	private Spinner branchesSpinner;
	private Spinner termsSpinner;
	/**
	 * Replaced by the branches reply and handed straight to the spinner's adapter, so branch
	 * spinner position i is mBranches.get(i).
	 */
	private ArrayList<BranchInfo> mBranches = new ArrayList<BranchInfo>();
	/**
	 * Holds the term objects, while the spinner shows a separate list of names built in the same
	 * order, so term spinner position i still maps to mTerms.get(i).
	 */
	private ArrayList<OrientedProgramTerm> mTerms = new ArrayList<OrientedProgramTerm>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_programs_list);
		branchesSpinner = (Spinner) findViewById(R.id.branchesSpinner);
		termsSpinner = (Spinner) findViewById(R.id.termsSpinner);
		Button searchBtn = (Button) findViewById(R.id.searchBtn);
		UIUtils.setButtonTypeFace(searchBtn, this);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchPrograms();
			}
		});
		// Both lookups start together with empty bundles, so their replies may come back in either
		// order.
		startTask(new BranchesTaskFragment(), TAG_BRANCHES_TASK_FRAGMENT, new Bundle());
		startTask(new TermsTaskFragment(), TAG_TERMS_TASK_FRAGMENT, new Bundle());
	}

	private void searchPrograms() {
		// A spinner with no items, because its reply has not arrived or was empty, reports -1
		// (INVALID_POSITION). The search is then skipped without any message.
		int branch = branchesSpinner.getSelectedItemPosition();
		int term = termsSpinner.getSelectedItemPosition();
		if (branch < 0 || term < 0) {
			return;
		}
		// Removing the old fragment and running the transaction at once means only the new task's
		// fragment is left under this tag after startTask.
		FragmentManager fm = getFragmentManager();
		Fragment previous = fm.findFragmentByTag(TAG_PROGRAMS_TASK_FRAGMENT);
		if (previous != null) {
			fm.beginTransaction().remove(previous).commit();
			fm.executePendingTransactions();
		}
		Bundle bundle = new Bundle();
		// Needs a logged-in session user; a null session user would throw here.
		bundle.putString(Extras.TRAINEE_ID_EXTRAS, UIGlobalVariables.getSessionUser().getTraineeId());
		// Both indices are valid because each position came from a spinner built from this same
		// list.
		bundle.putString(Extras.BRANCH_CODE_EXTRAS, mBranches.get(branch).getBranchID());
		bundle.putString(Extras.TERM_NO_EXTRAS, mTerms.get(term).getCode());
		startTask(new ProgramsTaskFragment(), TAG_PROGRAMS_TASK_FRAGMENT, bundle);
	}

	/**
	 * ArrayAdapter shows each item's toString() in the tv view of spinner_row. This is why terms
	 * are passed as plain name strings.
	 */
	private <T> void fillSpinner(Spinner spinner, ArrayList<T> items) {
		spinner.setAdapter(new ArrayAdapter<T>(this, R.layout.spinner_row, R.id.tv, items));
	}

	@Override
	public void onPostExecute(ArrayList<OrientedProgram> programsList, int serviceResult) {
		showResult(programsList, serviceResult, new GroupedListAdapter<OrientedProgram>(this,
				R.layout.oriented_programs_list_group, R.layout.oriented_programs_list_child, programsList) {
			@Override
			protected String getGroupTitle(OrientedProgram program) {
				return program.getProgramName();
			}

			@Override
			protected void bindChild(View view, OrientedProgram program) {
				setValue(view, R.id.programValueTV, R.id.programLblTV, program.getProgramCode());
				setValue(view, R.id.executionDateValueTV, R.id.executionDateLblTV, program.getExecutionDate());
				setValue(view, R.id.durationValueTV, R.id.durationLblTV, program.getDuration());
			}
		});
	}

	@Override
	public void onBranchesShowProgressBar() {
		showProgressBar();
	}

	@Override
	public void onBranchesProgressUpdate() {
	}

	@Override
	public void onBranchesCancelled() {
		hideProgressBar();
	}

	@Override
	public void onBranchesPreExecute() {
		showProgressBar();
	}

	@Override
	public void onBranchesPostExecute(ArrayList<BranchInfo> branchesList, int serviceResult) {
		hideProgressBar();
		if (serviceResult == 1) {
			mBranches = branchesList;
			fillSpinner(branchesSpinner, mBranches);
		} else if (serviceResult == 2) {
			UIUtils.showToast(this, getString(R.string.server_error_msg));
		}
	}

	@Override
	public void onTermsShowProgressBar() {
		showProgressBar();
	}

	@Override
	public void onTermsProgressUpdate() {
	}

	@Override
	public void onTermsCancelled() {
		hideProgressBar();
	}

	@Override
	public void onTermsPreExecute() {
		showProgressBar();
	}

	@Override
	public void onTermsPostExecute(ArrayList<OrientedProgramTerm> termsList, int serviceResult) {
		hideProgressBar();
		if (serviceResult == 1) {
			mTerms = termsList;
			// The language is checked once per reply. The Arabic or English value of each term is
			// then added in list order, which keeps the names parallel to mTerms.
			boolean arabic = UIUtils.getCurrentLanguage(this)
					.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL);
			ArrayList<String> names = new ArrayList<String>();
			for (OrientedProgramTerm term : termsList) {
				names.add(arabic ? term.getArabicValue() : term.getEnglishValue());
			}
			fillSpinner(termsSpinner, names);
		} else if (serviceResult == 2) {
			UIUtils.showToast(this, getString(R.string.server_error_msg));
		}
	}
}

/*
 * Loads the trainee's programs on an AsyncTask it owns and keeps across activity recreation, then
 * shows them through a GroupedListAdapter. onActivityCreated uses whether mTask exists, and its
 * status, to decide between starting a load, waiting for a running one and redrawing finished
 * results. The task's onPostExecute stores the list in mPrograms and redraws only while a view
 * exists, and refreshViews sets the progress bar, the empty text and the adapter.
 */
package ipa002001.training.myschedule;

import java.util.ArrayList;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ipa002001.training.R;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.MyScheduleBLL;
import ipa002001.training.customviews.GroupedListAdapter;
import ipa002001.training.entities.ProgramDetail;

/**
 * The programs tab of My schedule. It loads the trainee's programs itself, as MyScheduleFragment
 * loads the schedule, and shows each program's name heading a group whose child holds its other
 * fields.
 */
public class ProgramsDetailsListFragment extends Fragment {

	private ArrayList<ProgramDetail> mPrograms;
	private RetrieveAsyncTask mTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps mTask and mPrograms across configuration changes, so a
		// rotation reuses the running or finished load instead of starting another.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_programs_details_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UIUtils.setTextViewTypeFace((TextView) getView().findViewById(android.R.id.empty), getActivity());
		if (mTask == null) {
			if (UIUtils.isNetworkAvailable(getActivity())) {
				getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				mTask = new RetrieveAsyncTask();
				mTask.execute();
			} else {
				UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
			}
		} else if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
			refreshViews();
		}
	}

	private void refreshViews() {
		ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		progressBar.setVisibility(mTask.getStatus() == AsyncTask.Status.FINISHED ? View.INVISIBLE
				: View.VISIBLE);
		// A null list, as after a failed load, and an empty one both show the empty text and
		// return before any adapter is set.
		boolean noResults = mPrograms == null || mPrograms.isEmpty();
		getView().findViewById(android.R.id.empty).setVisibility(noResults ? View.VISIBLE : View.GONE);
		if (noResults) {
			return;
		}
		ExpandableListView listView = (ExpandableListView) getView().findViewById(android.R.id.list);
		listView.setAdapter(new GroupedListAdapter<ProgramDetail>(getActivity(),
				R.layout.programs_details_list_group, R.layout.programs_details_list_child, mPrograms) {
			@Override
			protected String getGroupTitle(ProgramDetail program) {
				return program.getProgramName();
			}

			@Override
			protected void bindChild(View view, ProgramDetail program) {
				// Each program field goes into its value view, and the label's typeface is set
				// too; every id here must exist in programs_details_list_child, or findViewById
				// returns null and setText throws.
				setValue(view, R.id.yearValueTV, R.id.yearLblTV, program.getYear());
				setValue(view, R.id.branchValueTV, R.id.branchLblTV, program.getBranch());
				setValue(view, R.id.durationValueTV, R.id.durationLblTV, program.getDuration());
				setValue(view, R.id.semesterValueTV, R.id.semesterLblTV, program.getSemester());
				setValue(view, R.id.sessionValueTV, R.id.sessionLblTV, program.getSession());
				setValue(view, R.id.executionTimeValueTV, R.id.executionTimeLblTV, program.getExecution());
				setValue(view, R.id.groupValueTV, R.id.groupLblTV, program.getGroup());
				setValue(view, R.id.programValueTV, R.id.programLblTV, program.getProgramID());
			}
		});
	}

	private class RetrieveAsyncTask extends AsyncTask<Void, Void, ArrayList<ProgramDetail>> {

		private boolean failed;

		@Override
		protected ArrayList<ProgramDetail> doInBackground(Void... params) {
			String traineeId = UIGlobalVariables.getSessionUser().getTraineeId();
			try {
				return new MyScheduleBLL().getProgramsList(traineeId, traineeId);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception becomes a null result with failed set, so onPostExecute shows the
				// server error toast and then the empty text.
				failed = true;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<ProgramDetail> programs) {
			mPrograms = programs;
			// Without a view, as while detached, the list is still stored; the next
			// onActivityCreated then finds the task FINISHED and redraws from mPrograms.
			if (getView() != null) {
				if (failed) {
					UIUtils.showToast(getActivity(), getString(R.string.server_error_msg));
				}
				refreshViews();
			}
		}
	}
}

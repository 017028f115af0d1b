/*
 * Starts the nominations task once, passing the session trainee id. Its result goes to
 * TaskListActivity.showResult with an adapter that titles each group by the nomination's program
 * and fills ten labelled fields in the child.
 */
package ipa002001.training.nominations;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.View;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.TaskListActivity;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.customviews.GroupedListAdapter;
import ipa002001.training.entities.MyNomination;

/**
 * The trainee's nominations: each program heads a group whose child shows the nomination's other
 * fields with their labels.
 */
public class MyNominationsListActivity extends TaskListActivity implements
		NominationsTaskFragment.TaskCallbacks {

	private static final String TAG_NOMINATIONS_TASK_FRAGMENT = "nominations_task_fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_nominations_list);
		Bundle bundle = new Bundle();
		// startTask also adds the same trainee id under LOGGED_IN_USER_EXTRAS, so the task's
		// arguments hold it twice, under two keys.
		bundle.putString(Extras.TRAINEE_ID_EXTRAS, UIGlobalVariables.getSessionUser().getTraineeId());
		// If a fragment is already registered under this tag, startTask adds nothing and this
		// bundle is dropped.
		startTask(new NominationsTaskFragment(), TAG_NOMINATIONS_TASK_FRAGMENT, bundle);
	}

	@Override
	public void onPostExecute(ArrayList<MyNomination> nominationsList, int serviceResult) {
		// A serviceResult of 2 shows the server error toast, 1 attaches this adapter, and any
		// other value shows the empty text with no adapter.
		showResult(nominationsList, serviceResult, new GroupedListAdapter<MyNomination>(this,
				R.layout.nominations_list_group, R.layout.nominations_list_child, nominationsList) {
			@Override
			protected String getGroupTitle(MyNomination nomination) {
				return nomination.getProgram();
			}

			@Override
			protected void bindChild(View view, MyNomination nomination) {
				// setValue sets the value text and the typefaces of both value and label; each id
				// pair must exist in nominations_list_child, or findViewById returns null and
				// setText throws.
				setValue(view, R.id.yearValueTV, R.id.yearLblTV, nomination.getYear());
				setValue(view, R.id.semesterValueTV, R.id.semesterLblTV, nomination.getSemester());
				setValue(view, R.id.durationValueTV, R.id.durationLblTV, nomination.getDuration());
				setValue(view, R.id.executionTimeValueTV, R.id.executionTimeLblTV, nomination.getExecutionTime());
				setValue(view, R.id.executionPlaceValueTV, R.id.executionPlaceLblTV, nomination.getTrainingLocation());
				setValue(view, R.id.trainingCenterValueTV, R.id.trainingCenterLblTV, nomination.getTrainingCenter());
				setValue(view, R.id.branchValueTV, R.id.branchLblTV, nomination.getBranch());
				setValue(view, R.id.resultValueTV, R.id.resultLblTV, nomination.getResult());
				setValue(view, R.id.earnedPointsValueTV, R.id.earnedPointsLblTV, nomination.getEarnedPoints());
				setValue(view, R.id.categoryValueTV, R.id.categoryLblTV, nomination.getCategory());
			}
		});
	}
}

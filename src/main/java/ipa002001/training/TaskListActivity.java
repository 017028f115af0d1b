package ipa002001.training;

import java.util.List;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ipa002001.training.customviews.GroupedListAdapter;

/**
 * A header screen that loads a list through a task fragment and shows it as an expandable list:
 * the progress bar follows the task, result 1 shows the list, 0 the empty text and 2 the server
 * error toast.
 */
public abstract class TaskListActivity extends BaseActivity {

	protected ExpandableListView mListView;
	private ProgressBar mProgressBar;
	private TextView mEmptyTextView;

	protected void onCreate(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, layout, (ViewGroup) findViewById(R.id.container));
		showHeaderDivider(true);
		showHeaderHomeButton(true);
		showHeaderSettingsButton(false);
		showHeaderBackButton(true);
		UIUtils.setTextViewTypeFace((TextView) findViewById(R.id.titleTV), this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mListView = (ExpandableListView) findViewById(android.R.id.list);
		mEmptyTextView = (TextView) findViewById(android.R.id.empty);
		UIUtils.setTextViewTypeFace(mEmptyTextView, this);
	}

	/**
	 * Adds the task fragment under the tag unless one is there, with the logged-in user (the
	 * session user's trainee id) added to its arguments.
	 */
	protected void startTask(Fragment taskFragment, String tag, Bundle bundle) {
		FragmentManager fm = getFragmentManager();
		if (fm.findFragmentByTag(tag) == null) {
			bundle.putString(Extras.LOGGED_IN_USER_EXTRAS,
					UIGlobalVariables.getSessionUser().getTraineeId());
			taskFragment.setArguments(bundle);
			fm.beginTransaction().add(taskFragment, tag).commit();
		}
	}

	/** The task callbacks that the list screens' task fragments share. */
	public void onPreExecute() {
		showProgressBar();
	}

	public void onShowProgressBar() {
		showProgressBar();
	}

	public void onProgressUpdate() {
	}

	public void onCancelled() {
		hideProgressBar();
	}

	protected void showProgressBar() {
		if (mProgressBar.getVisibility() == View.INVISIBLE)
			mProgressBar.setVisibility(View.VISIBLE);
	}

	protected void hideProgressBar() {
		if (mProgressBar.getVisibility() == View.VISIBLE)
			mProgressBar.setVisibility(View.INVISIBLE);
	}

	protected <T> void showResult(List<T> items, int serviceResult, GroupedListAdapter<T> adapter) {
		hideProgressBar();
		if (serviceResult == 2) {
			UIUtils.showToast(this, getString(R.string.server_error_msg));
			return;
		}
		boolean noResults = serviceResult != 1;
		mEmptyTextView.setVisibility(noResults ? View.VISIBLE : View.GONE);
		mListView.setAdapter(noResults ? null : adapter);
	}
}

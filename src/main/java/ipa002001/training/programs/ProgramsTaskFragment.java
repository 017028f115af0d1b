package ipa002001.training.programs;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.OrientedProgramsBLL;
import ipa002001.training.entities.OrientedProgram;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Headless fragment that fetches oriented programs for a trainee, branch and term once, and
 * reports to the host activity through TaskCallbacks.
 */
public class ProgramsTaskFragment extends Fragment {
	private String traineeId = "";
	private String loggedInUser = "";
	private String branchCode = "";
	private String termNo = "";
	// 0: no data, 1: data loaded, 2: request failed
	private int serviceResult = 0;

	// This is our ASYNC TASK.
	private MyAsyncTask mTask;

	/**
	 * Implemented by the host activity. These methods are called on the main thread, from
	 * lifecycle methods and the task's UI-side steps.
	 */
	interface TaskCallbacks {
		public void onShowProgressBar();

		public void onProgressUpdate();

		public void onCancelled();

		public void onPreExecute();

		public void onPostExecute(ArrayList<OrientedProgram> programsList,
				int serviceResult);
	}

	// callback on the Activity
	private TaskCallbacks mCallbacks;

	// Intially we attach our activity as Callback from this Task Fragment
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement TaskCallbacks, or this cast throws ClassCastException.
		mCallbacks = (TaskCallbacks) activity;
	}

	/**
	 * After a configuration change the retained fragment meets the new activity, which gets the
	 * progress bar again if the fetch is still RUNNING.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// We check if ASyncTask is still running and if so show progress
		// if callback is not null
		if (mCallbacks != null && isAsyncTaskRunning()) {
			mCallbacks.onShowProgressBar();
		}
	}

	// We will comeup here when our Task Fragment gets created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Task Fragment is retained across
		// configuration changes of its Activity
		setRetainInstance(true);

		// All four values come from the arguments bundle, which must be set, since getArguments()
		// is null without one.
		traineeId = getArguments().getString(Extras.TRAINEE_ID_EXTRAS);
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);
		branchCode = getArguments().getString(Extras.BRANCH_CODE_EXTRAS);
		termNo = getArguments().getString(Extras.TERM_NO_EXTRAS);

		// we check ASync task running status and restart it
		startNewAsyncTask();
	}

	/**
	 * A new task is built per start because an AsyncTask instance runs only once. Without network
	 * the user sees a toast and no callback fires.
	 */
	public void startNewAsyncTask() {
		if (UIUtils.isNetworkAvailable(getActivity())) {
			// only when our async task was already NOT running
			// or pending another call, we execute this block
			if (!isAsyncTaskPendingOrRunning()) {
				mTask = new MyAsyncTask();
				mTask.execute();
			}
		} else {
			UIUtils.showToast(getActivity(),
					getString(R.string.no_internet_connection_msg));
		}
	}

	private boolean isAsyncTaskRunning() {
		return (mTask != null && mTask.getStatus().equals(
				AsyncTask.Status.RUNNING));
	}

	/**
	 * cancel(true) interrupts the worker thread, and the task then reports through onCancelled
	 * rather than onPostExecute.
	 */
	private void stopAsyncTask() {
		try {
			if (mTask != null
					&& mTask.getStatus() != AsyncTask.Status.FINISHED) {
				mTask.cancel(true);
			}
			Log.d("TaskFragment  stopAsyncTask", "is called");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The task is left running. Results delivered before the next attach are dropped because
	 * mCallbacks is null.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null; // set the mCallbacks null which avoids leak
		// We should not cancel the task here, rather stop It in onDestroy
	}

	/**
	 * The instance is retained, so this runs only when the host finishes, not on rotation.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancel the Task When is activity finishing
		stopAsyncTask();
	}

	// Checks if the AsyncTask is running just now or
	// pending another execution, which essentially
	// tells if its working just now
	private boolean isAsyncTaskPendingOrRunning() {
		// Treats PENDING as busy, so repeated calls never start a second fetch.
		return mTask != null
				&& !mTask.getStatus().equals(AsyncTask.Status.FINISHED);
	}

	private class MyAsyncTask extends
			AsyncTask<Void, Void, ArrayList<OrientedProgram>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// If our Activity class has not detached from this Fragment
			// and is not null, continue calling its callback
			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected ArrayList<OrientedProgram> doInBackground(Void... params) {
			ArrayList<OrientedProgram> orientedProgramsList = null;
			// Returns null without calling the service if cancelled before starting.
			if (!isCancelled()) {
				try {
					orientedProgramsList = new OrientedProgramsBLL()
							.getOrientedProgramsList(traineeId, loggedInUser,
									branchCode, termNo);
					if (orientedProgramsList != null) {
						if (orientedProgramsList.size() > 0) {
							// serviceResult becomes 1 only for a non-empty list, and an empty one
							// leaves it 0.
							serviceResult = 1;
						}
					}

					Log.d("programs task fragment doInBackground",
							"programs size " + (orientedProgramsList != null ? orientedProgramsList.size() : 0));
				} catch (JSONException e) {
					e.printStackTrace();
					// Any exception yields a null list and serviceResult 2.
					serviceResult = 2;
					orientedProgramsList = null;
				} catch (IOException e) {
					e.printStackTrace();
					serviceResult = 2;
					orientedProgramsList = null;
				} catch (Exception e) {
					e.printStackTrace();
					serviceResult = 2;
					orientedProgramsList = null;
				}
			}

			return orientedProgramsList;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

			if (mCallbacks != null) {
				mCallbacks.onProgressUpdate();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (mCallbacks != null) {
				mCallbacks.onCancelled();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<OrientedProgram> programsList) {
			super.onPostExecute(programsList);

			if (mCallbacks != null) {
				mCallbacks.onPostExecute(programsList, serviceResult);
			}
		}
	}
}

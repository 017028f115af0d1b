/*
 * Runs one background fetch of a trainee's info in a headless fragment that is kept across
 * configuration changes, and reports its progress and outcome to the hosting activity through
 * TaskCallbacks. onCreate reads the trainee id and logged-in user from the arguments and starts
 * the task. The task reports to whichever activity is attached at that moment, because onAttach
 * sets mCallbacks and onDetach clears it. serviceResult is written on the background thread and
 * read in onPostExecute on the main thread. onDestroy cancels the task if it has not finished.
 */
package ipa002001.training.myinfo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.MyInfoBLL;
import ipa002001.training.entities.MyInfo;

import java.io.IOException;

import org.json.JSONException;

public class MyInfoTaskFragment extends Fragment {
	/**
	 * Host activity, cast in onAttach and null between onDetach and the next onAttach, so each use
	 * below is null-checked.
	 */
	private TaskCallbacks mCallbacks;
	/**
	 * At most one task per fragment instance: startNewAsyncTask creates one only while this is
	 * null or still PENDING.
	 */
	private MyAsyncTask mTask;
	private String traineeId = "";
	private String loggedInUser = "";
	/**
	 * 1 when the service returned data, 0 when it returned null, 2 when the call threw; passed
	 * with the result to onPostExecute.
	 */
	private int serviceResult = 0;

	/**
	 * Implemented by the host activity; onShowProgressBar is called from onActivityCreated when a
	 * running task is found, and the others from the matching AsyncTask step.
	 */
	interface TaskCallbacks {
		public void onPreExecute();

		public void onProgressUpdate();

		public void onCancelled();

		public void onPostExecute(MyInfo myInfo, int serviceResult);

		public void onShowProgressBar();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the activity does not implement TaskCallbacks.
		mCallbacks = (TaskCallbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The retained task outlives a rotation, so the newly created activity must be told to
		// show its progress bar again.
		if (mCallbacks != null && isAsyncTaskRunning()) {
			mCallbacks.onShowProgressBar();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps this instance, and mTask with it, alive across configuration changes; onCreate
		// then does not run again on rotation, so the fetch is not restarted.
		setRetainInstance(true);

		// getArguments() must be non-null; a missing extra gives a null string that is passed on
		// to the service call.
		traineeId = getArguments().getString(Extras.TRAINEE_ID_EXTRAS);
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);

		startNewAsyncTask();
	}

	public void startNewAsyncTask() {
		// With no network only a toast is shown and mTask is left as it was, so a later call can
		// still start the task.
		if (UIUtils.isNetworkAvailable(getActivity())) {
			if (!isAsyncTaskFinishedOrRunning()) {
				mTask = new MyAsyncTask();
				mTask.execute();
			}
		} else {
			UIUtils.showToast(getActivity(),
					getString(R.string.no_internet_connection_msg));
		}
	}

	private boolean isAsyncTaskRunning() {
		if (mTask != null
				&& mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			return true;
		} else {
			return false;
		}
	}

	private void stopAsyncTask() {
		try {
			if (mTask != null
					&& mTask.getStatus() != AsyncTask.Status.FINISHED) {
				// cancel(true) interrupts the background thread and makes onCancelled run in place
				// of onPostExecute.
				mTask.cancel(true);
			}
			Log.d("TaskFragment  stopAsyncTask", "is called");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Cleared so the task never calls into a detached activity; results that arrive while
		// detached are dropped.
		mCallbacks = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Reached only on real destruction, not on rotation, since the instance is retained.
		stopAsyncTask();

	}

	private class MyAsyncTask extends AsyncTask<Void, Void, MyInfo> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected MyInfo doInBackground(Void... params) {
			MyInfo myInfo = null;

			// A task cancelled before it starts returns null without calling the service, and
			// serviceResult keeps its previous value.
			if (!isCancelled()) {
				try {
					// Do your work here (this method runs in a background
					// thread)
					MyInfoBLL myInfoBLL = new MyInfoBLL();
					myInfo = myInfoBLL.getMyInfo(traineeId, loggedInUser);
					if (myInfo != null) {
						// E.g. a non-null MyInfo gives 1, which the host receives with the data in
						// onPostExecute.
						serviceResult = 1;
					} else {
						serviceResult = 0;
					}

				} catch (JSONException | IOException e) {
					// Parse, I/O and any other failure are all reported the same way, as 2 with no
					// data.
					myInfo = null;
					serviceResult = 2;
				} catch (Exception e) {
					myInfo = null;
					serviceResult = 2;
				}
				Log.d("Login TaskFragment doInBackground", "myInfo " + myInfo);
			}

			return myInfo;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (mCallbacks != null) {
				mCallbacks.onCancelled();
			}
		}

		@Override
		protected void onPostExecute(MyInfo myInfo) {
			super.onPostExecute(myInfo);

			if (mCallbacks != null) {
				mCallbacks.onPostExecute(myInfo, serviceResult);
			}
		}
	}
	/**
	 * True once execute() has been called, including after the task finished, so startNewAsyncTask
	 * never starts a second task in the same fragment.
	 */
	private boolean isAsyncTaskFinishedOrRunning() {
		if (mTask != null
				&& !mTask.getStatus().equals(AsyncTask.Status.PENDING))
			return true;
		else
			return false;
	}
}

package ipa002001.training.programs;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.BranchesBLL;
import ipa002001.training.entities.BranchInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Headless fragment that loads the branch list once for the logged-in user and reports to the host
 * activity through TaskCallbacks.
 */
public class BranchesTaskFragment extends Fragment {
	private String loggedInUser = "";

	// 0: no data, 1: data loaded, 2: request failed
	private int serviceResult = 0;

	// This is our ASYNC TASK.
	private MyAsyncTask mTask;

	/**
	 * Method names carry a Branches prefix so that one activity can implement this and another
	 * task fragment's callbacks side by side.
	 */
	interface TaskCallbacks {
		public void onBranchesShowProgressBar();

		public void onBranchesProgressUpdate();

		public void onBranchesCancelled();

		public void onBranchesPreExecute();

		public void onBranchesPostExecute(
				ArrayList<BranchInfo> programsList, int serviceResult);
	}

	// callback on the Activity
	private TaskCallbacks mCallbacks;

	// Intially we attach our activity as Callback from this Task Fragment
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement TaskCallbacks.
		mCallbacks = (TaskCallbacks) activity;
	}

	/**
	 * A retained fragment reattaches to the recreated activity, so a fetch still RUNNING shows its
	 * progress bar again.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// We check if ASyncTask is still running and if so show progress
		// if callback is not null
		if (mCallbacks != null && isAsyncTaskRunning()) {
			mCallbacks.onBranchesShowProgressBar();
		}
	}

	// We will comeup here when our Task Fragment gets created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Task Fragment is retained across
		// configuration changes of its Activity
		setRetainInstance(true);

		// Requires an arguments bundle, since getArguments() is null without one.
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);

		// we check ASync task running status and restart it
		startNewAsyncTask();
	}

	/**
	 * Builds a fresh task each time because an AsyncTask runs only once. With no network only a
	 * toast appears and no callback is made.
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
	 * cancel(true) interrupts the worker, after which onCancelled is delivered in place of
	 * onPostExecute.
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
	 * Results that arrive while detached are dropped, because mCallbacks is null until the next
	 * attach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null; // set the mCallbacks null which avoids leak
		// We should not cancel the task here, rather stop It in onDestroy
	}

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
		// A PENDING task also counts as busy, so a second request is never started alongside it.
		return mTask != null
				&& !mTask.getStatus().equals(AsyncTask.Status.FINISHED);
	}

	private class MyAsyncTask extends
			AsyncTask<Void, Void, ArrayList<BranchInfo>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// If our Activity class has not detached from this Fragment
			// and is not null, continue calling its callback
			if (mCallbacks != null) {
				mCallbacks.onBranchesPreExecute();
			}
		}

		@Override
		protected ArrayList<BranchInfo> doInBackground(Void... params) {
			ArrayList<BranchInfo> branchesList = null;
			// Skips the service call entirely when cancelled before it ran, returning null.
			if (!isCancelled()) {
				try {
					branchesList = new BranchesBLL().getBranchesInfoList(loggedInUser);
					if (branchesList != null) {
						if (branchesList.size() > 0) {
							// A successful but empty list keeps serviceResult at 0.
							serviceResult = 1;
						}
					}

					Log.d("Branches task fragment doInBackground",
							"Branches size " + (branchesList != null ? branchesList.size() : 0));
				} catch (JSONException e) {
					e.printStackTrace();
					// Every exception ends as a null list with serviceResult 2.
					serviceResult = 2;
					branchesList = null;
				} catch (IOException e) {
					e.printStackTrace();
					serviceResult = 2;
					branchesList = null;
				} catch (Exception e) {
					e.printStackTrace();
					serviceResult = 2;
					branchesList = null;
				}
			}

			return branchesList;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

			if (mCallbacks != null) {
				mCallbacks.onBranchesProgressUpdate();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (mCallbacks != null) {
				mCallbacks.onBranchesCancelled();
			}
		}

		@Override
		protected void onPostExecute(
				ArrayList<BranchInfo> branchesList) {
			super.onPostExecute(branchesList);

			if (mCallbacks != null) {
				mCallbacks.onBranchesPostExecute(branchesList,
						serviceResult);
			}
		}
	}
}

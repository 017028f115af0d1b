package ipa002001.training.nominations;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.NominationsBLL;
import ipa002001.training.entities.MyNomination;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Headless fragment that fetches the trainee's nominations once and passes the result to the host
 * activity through TaskCallbacks.
 */
public class NominationsTaskFragment extends Fragment {
	private String traineeId = "";
	private String loggedInUser = "";
	// 0: no data, 1: data loaded, 2: request failed
	private int serviceResult = 0;

	// This is our ASYNC TASK.
	private MyAsyncTask mTask;

	interface TaskCallbacks {
		public void onShowProgressBar();

		public void onProgressUpdate();

		public void onCancelled();

		public void onPreExecute();

		public void onPostExecute(ArrayList<MyNomination> nominationsList,
				int serviceResult);
	}

	// callback on the Activity
	private TaskCallbacks mCallbacks;

	// Intially we attach our activity as Callback from this Task Fragment
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement TaskCallbacks, otherwise this cast throws
		// ClassCastException on attach.
		mCallbacks = (TaskCallbacks) activity;
	}

	/**
	 * After a rotation the retained fragment attaches to the new activity, so a fetch still
	 * RUNNING gets its progress bar shown there again.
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

		// The fragment must be created with an arguments bundle, because getArguments() returns
		// null otherwise and this line throws.
		traineeId = getArguments().getString(Extras.TRAINEE_ID_EXTRAS);
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);

		// we check ASync task running status and restart it
		startNewAsyncTask();
	}

	/**
	 * An AsyncTask instance can execute only once, so each start builds a new task. Without
	 * network only a toast is shown and no callback fires.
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
	 * cancel(true) also interrupts the worker thread, and a cancelled task reports through
	 * onCancelled instead of onPostExecute.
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
	 * The task keeps running after detach, but any result delivered while mCallbacks is null is
	 * dropped.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null; // set the mCallbacks null which avoids leak
		// We should not cancel the task here, rather stop It in onDestroy
	}

	/**
	 * With the instance retained, this runs only when the host really finishes, not on rotation.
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
		// PENDING counts as busy too, which keeps two fetches from running at once.
		return mTask != null
				&& !mTask.getStatus().equals(AsyncTask.Status.FINISHED);
	}

	private class MyAsyncTask extends
			AsyncTask<Void, Void, ArrayList<MyNomination>> {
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
		protected ArrayList<MyNomination> doInBackground(Void... params) {
			ArrayList<MyNomination> nominationsList = null;
			// A task cancelled before it starts returns null without calling the service.
			if (!isCancelled()) {
				try {
					nominationsList = new NominationsBLL().getNominationsList(
							traineeId, loggedInUser);
					if (nominationsList != null) {
						if (nominationsList.size() > 0) {
							// An empty list leaves serviceResult at 0, and only a non-empty list
							// sets it to 1.
							serviceResult = 1;
						}
					}

					Log.d("Nominations task fragment doInBackground",
							"Nominations size " + (nominationsList != null ? nominationsList.size() : 0));
				} catch (JSONException e) {
					e.printStackTrace();
					// Any failure hands null to onPostExecute with serviceResult 2.
					serviceResult = 2;
					nominationsList = null;
				} catch (IOException e) {
					e.printStackTrace();
					serviceResult = 2;
					nominationsList = null;
				} catch (Exception e) {
					e.printStackTrace();
					serviceResult = 2;
					nominationsList = null;
				}
			}

			return nominationsList;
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
		protected void onPostExecute(ArrayList<MyNomination> nominationsList) {
			super.onPostExecute(nominationsList);

			if (mCallbacks != null) {
				mCallbacks.onPostExecute(nominationsList, serviceResult);
			}
		}
	}
}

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
import ipa002001.training.entities.OrientedProgramTerm;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Headless fragment that loads the term list once for the logged-in user and passes it to the host
 * activity through TaskCallbacks.
 */
public class TermsTaskFragment extends Fragment {
	private String loggedInUser = "";
	// 0: no data, 1: data loaded, 2: request failed
	private int serviceResult = 0;

	// This is our ASYNC TASK.
	private MyAsyncTask mTask;

	/**
	 * The Terms prefix lets one activity implement these alongside another task fragment's
	 * callbacks without name clashes.
	 */
	interface TaskCallbacks {
		public void onTermsShowProgressBar();

		public void onTermsProgressUpdate();

		public void onTermsCancelled();

		public void onTermsPreExecute();

		public void onTermsPostExecute(ArrayList<OrientedProgramTerm> termsList, int serviceResult);
	}

	// callback on the Activity
	private TaskCallbacks mCallbacks;

	// Intially we attach our activity as Callback from this Task Fragment
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host activity implements TaskCallbacks.
		mCallbacks = (TaskCallbacks) activity;
	}

	/**
	 * The retained fragment reattaches after rotation, so a fetch still RUNNING shows its progress
	 * bar on the new activity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// We check if ASyncTask is still running and if so show progress
		// if callback is not null
		if (mCallbacks != null && isAsyncTaskRunning()) {
			mCallbacks.onTermsShowProgressBar();
		}
	}

	// We will comeup here when our Task Fragment gets created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Task Fragment is retained across
		// configuration changes of its Activity
		setRetainInstance(true);

		// An arguments bundle is required, because getArguments() returns null without one.
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);

		// we check ASync task running status and restart it
		startNewAsyncTask();
	}

	/**
	 * Each start builds a new task because an AsyncTask executes only once. With no network only a
	 * toast is shown and the host gets no callback.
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
	 * cancel(true) interrupts the worker thread, so the host receives onCancelled instead of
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
	 * The task keeps running while detached, and any result delivered during that gap is dropped.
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
		// PENDING also counts as busy, so only one fetch runs at a time.
		return mTask != null
				&& !mTask.getStatus().equals(AsyncTask.Status.FINISHED);
	}

	private class MyAsyncTask extends
			AsyncTask<Void, Void, ArrayList<OrientedProgramTerm>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// If our Activity class has not detached from this Fragment
			// and is not null, continue calling its callback
			if (mCallbacks != null) {
				mCallbacks.onTermsPreExecute();
			}
		}

		@Override
		protected ArrayList<OrientedProgramTerm> doInBackground(Void... params) {
			ArrayList<OrientedProgramTerm> termsList = null;
			// A task cancelled before it starts skips the service call and returns null.
			if (!isCancelled()) {
				try {
					termsList = new OrientedProgramsBLL().getTerms(loggedInUser);
					if (termsList != null) {
						if (termsList.size() > 0) {
							// Only a non-empty list sets serviceResult to 1, and an empty list
							// leaves 0.
							serviceResult = 1;
						}
					}

					Log.d("Branches task fragment doInBackground",
							"Branches size " + (termsList != null ? termsList.size() : 0));
				} catch (JSONException e) {
					e.printStackTrace();
					// Every exception leads to a null list with serviceResult 2.
					serviceResult = 2;
					termsList = null;
				} catch (IOException e) {
					e.printStackTrace();
					serviceResult = 2;
					termsList = null;
				} catch (Exception e) {
					e.printStackTrace();
					serviceResult = 2;
					termsList = null;
				}
			}

			return termsList;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

			if (mCallbacks != null) {
				mCallbacks.onTermsProgressUpdate();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (mCallbacks != null) {
				mCallbacks.onTermsCancelled();
			}
		}

		@Override
		protected void onPostExecute(
				ArrayList<OrientedProgramTerm> termsList) {
			super.onPostExecute(termsList);

			if (mCallbacks != null) {
				mCallbacks.onTermsPostExecute(termsList, serviceResult);
			}
		}
	}
}

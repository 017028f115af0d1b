package ipa002001.training.jobs;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.JobsBLL;
import ipa002001.training.entities.JobInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Retained fragment that owns the jobs download, so the task survives activity recreation and
 * reports to whichever activity is attached at the time.
 */
public class JobsListTaskFragment extends Fragment {

	/**
	 * Must be implemented by the host activity. onAttach casts to it, so any other activity fails
	 * with ClassCastException.
	 */
	interface TaskCallbacks {
		public void onPreExecute();

		public void onProgressUpdate();

		public void onCancelled();

		/**
		 * serviceResult is 1 when jobs were returned, 0 when the list was null or empty, and 2
		 * when loading threw.
		 */
		public void onPostExecute(ArrayList<JobInfo> jobList, int serviceResult);

		public void onShowProgressBar();
	}

	private TaskCallbacks mCallbacks;

	private MyAsyncTask mTask;

	private String language = "";
	private String loggedInUser = "";
	private int serviceResult = 0;

	/**
	 * Called each time the Fragment is attached to an Activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hold a reference to the parent Activity so we can report the task's
		// current progress and results. The Android framework will pass us a
		// reference to the newly created Activity after each
		// configuration change.
		mCallbacks = (TaskCallbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mCallbacks != null) {
			// When a recreated activity attaches while the task is still running, this shows its
			// progress bar again.
			if (isAsyncTaskRunning()) {
				mCallbacks.onShowProgressBar();
			}
		}
	}

	/**
	 * This method is called only once when the Fragment is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is added; without them getArguments() returns
		// null and this throws.
		language = getArguments().getString(Extras.CURRENT_LANGUAGE_EXTRAS);
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);
		// Retain this fragment across configuration changes.
		setRetainInstance(true);
		// With the instance retained, onCreate runs once per fragment, so this starts the initial
		// load only once.
		startNewAsyncTask();
	}

	/**
	 * Does nothing while a task is pending or running. With no network it only shows a toast, and
	 * serviceResult keeps its last value.
	 */
	public void startNewAsyncTask() {
		if (UIUtils.isNetworkAvailable(getActivity())) {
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
		return mTask != null
				&& mTask.getStatus().equals(AsyncTask.Status.RUNNING);
	}

	private void stopAsyncTask() {
		try {
			if (mTask != null) {
				if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
					// A cancelled task reports through onCancelled and never reaches
					// onPostExecute.
					mTask.cancel(true);
				}
			}
			Log.d("TaskFragment  stopAsyncTask", "is called");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Set the callback to null so we don't accidentally leak the Activity
	 * instance.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	/**
	 * This method will be called when the Fragment is no longer used and it
	 * will be called when the Fragment is completely destroyed.
	 */

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stop the background task explicitly
		stopAsyncTask();
	}

	private boolean isAsyncTaskPendingOrRunning() {
		return mTask != null
				&& !mTask.getStatus().equals(AsyncTask.Status.FINISHED);
	}

	/**
	 * Loads the jobs list in the background and passes the result to the
	 * parent activity.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, ArrayList<JobInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected ArrayList<JobInfo> doInBackground(Void... params) {
			ArrayList<JobInfo> jobList = null;
			// A task cancelled before it starts returns null and leaves serviceResult unchanged.
			if (!isCancelled()) {
				try {
					JobsBLL customerBll = new JobsBLL();
					jobList = customerBll.getJobsInfoList(loggedInUser,
							language);
					if ((jobList != null) && (jobList.size() > 0)) {
						serviceResult = 1; // success
						Log.d("Jobs TaskFragment doInBackground", "jobs size "
								+ jobList.size());
					} else {
						serviceResult = 0; // no data retreived
					}

				} catch (JSONException e) {
					e.printStackTrace();
					jobList = null;
					serviceResult = 2; // exception occurred
				} catch (IOException e) {
					e.printStackTrace();
					jobList = null;
					serviceResult = 2;
				} catch (Exception e) {
					e.printStackTrace();
					jobList = null;
					serviceResult = 2;
				}
			}
			return jobList;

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
		protected void onPostExecute(ArrayList<JobInfo> jobList) {
			super.onPostExecute(jobList);
			// mCallbacks is null between onDetach and the next onAttach, so a result arriving in
			// that window is dropped.
			if (mCallbacks != null) {

				mCallbacks.onPostExecute(jobList, serviceResult);
			}
		}
	}
}

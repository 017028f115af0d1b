/*
 * Runs one background update of a trainee's mobile, email and phone through MyInfoBLL, inside a
 * fragment kept across configuration changes so the request outlives the activity. onCreate reads
 * the trainee id, logged-in user and personal info from the arguments and starts the task at once.
 * The task reports its start, cancellation and result to whichever activity is attached at that
 * moment, through TaskCallbacks. onAttach sets that activity and onDetach clears it, so a callback
 * that fires while no activity is attached is dropped. Without a network the fragment shows a
 * toast and removes itself, and onDestroy cancels a task that has not finished.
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
import ipa002001.training.entities.PersonalInfomation;

import java.io.IOException;

import org.json.JSONException;

public class UpdateMyInfoTaskFragment extends Fragment {

	/**
	 * The attached activity, cast in onAttach. It is null between onDetach and the next onAttach,
	 * which is why every callback call is null-checked.
	 */
	private TaskCallbacks mCallbacks;
	/**
	 * Only set when this is null or still PENDING, so each fragment instance runs at most one
	 * request.
	 */
	private MyAsyncTask mTask;
	private String traineeId;
	private String loggedInUser;
	private PersonalInfomation mPersonalInfo;
	// 1 = success, 0 = failure, 2 = service not called
	private int serviceResult = 2;

	interface TaskCallbacks {
		public void onPreExecute();

		public void onProgressUpdate();

		public void onCancelled();

		public void onPostExecute(String response, int serviceResult);

		public void onShowProgressBar();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement TaskCallbacks.
		mCallbacks = (TaskCallbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After a rotation the retained fragment is attached to the new activity, which must show
		// its progress bar again if the request is still in flight.
		if (mCallbacks != null && isAsyncTaskRunning()) {
			mCallbacks.onShowProgressBar();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true); // as we are retaining our task fragment on
									// configuration change
		traineeId = getArguments().getString(Extras.TRAINEE_ID_EXTRAS);
		// Because the instance is retained, onCreate does not run again on rotation, so these
		// reads and the task start happen once per fragment.
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);
		mPersonalInfo = getArguments().getParcelable(
				Extras.PERSONAL_INFO_EXTRAS);
		startNewAsyncTask();
	}

	private class MyAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null when updateMyInfo throws, so onPostExecute then gets null together with
			// serviceResult 2.
			String response = null;
			try {
				response = new MyInfoBLL().updateMyInfo(traineeId,
						mPersonalInfo.getMobile(), mPersonalInfo.getEmail(),
						mPersonalInfo.getTel(), loggedInUser);
				// Any non-null string counts as success (1) without its content being inspected
				// here, and a null return without an exception counts as failure (0).
				if (response != null) {
					serviceResult = 1;
				} else {
					serviceResult = 0;
				}
			} catch (JSONException e) {
				// Each catch branch does the same thing: it prints the trace and sets
				// serviceResult to 2.
				e.printStackTrace();
				serviceResult = 2;
			} catch (IOException e) {
				e.printStackTrace();
				serviceResult = 2;
			} catch (Exception e) {
				e.printStackTrace();
				serviceResult = 2;
			}
			// serviceResult is written here on the worker thread and read in onPostExecute on the
			// main thread, after this method returns.
			return response;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			// Reached instead of onPostExecute after stopAsyncTask cancels the task.
			super.onCancelled();
			if (mCallbacks != null) {
				mCallbacks.onCancelled();
			}
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (mCallbacks != null) {
				mCallbacks.onPostExecute(response, serviceResult);
			}
		}
	}

	public void startNewAsyncTask() {

		// When offline, no task is created.
		if (UIUtils.isNetworkAvailable(getActivity())) {
			if (!isAsyncTaskFinishedOrRunning()) {
				mTask = new MyAsyncTask();
				mTask.execute();
			}
		} else {
			UIUtils.showToast(getActivity(),
					getString(R.string.no_internet_connection_msg));
			// removed, so that a tap once the network is back starts a new request
			getFragmentManager().beginTransaction().remove(this).commit();
		}

	}

	private boolean isAsyncTaskRunning() {
		// A FINISHED task does not count, so onActivityCreated shows no progress bar once the
		// result has been delivered.
		return mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING);
	}

	private void stopAsyncTask() {
		try {
			// cancel(true) also interrupts the worker thread. Any exception is only printed.
			if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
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
		// Cleared so that a task finishing later does not call into a destroyed activity.
		mCallbacks = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// For a retained fragment this runs only on real removal, not on rotation, so the request
		// survives configuration changes.
		stopAsyncTask();
	}

	private boolean isAsyncTaskFinishedOrRunning() {
		// True once execute() has been called, whether the task is RUNNING or FINISHED.
		return mTask != null && !mTask.getStatus().equals(AsyncTask.Status.PENDING);
	}

}

/*
 * Runs one forgot-password request off the UI thread inside a retained fragment that has no UI, so
 * the request survives recreation of its activity. The hosting activity passes the national id and
 * mobile number as arguments. onCreate reads them and starts the task, whose hooks forward to the
 * activity through TaskCallbacks while one is attached. The outcome is the response string plus a
 * status code kept in a field shared with the task: 1 for a non-null response, 0 for null, 2 when
 * the call throws. onActivityCreated shows the progress bar again for a newly attached activity if
 * the task is still running.
 */
package ipa002001.training.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.UserBLL;

import java.io.IOException;

public class ForgetPasswordTaskFragment extends Fragment {

	/**
	 * Must be implemented by the hosting activity, because onAttach casts the activity to this
	 * type and throws ClassCastException otherwise.
	 */
	interface TaskCallbacks {
		void onPreExecute();

		void onProgressUpdate();

		void onCancelled();

		void onPostExecute(String response, int serviceResult);

		void onShowProgressBar();
	}

	private TaskCallbacks mCallbacks;
	private MyAsyncTask mTask;
	private String nationalId = "";
	private String mobileNo = "";
	/**
	 * Set in doInBackground and read afterwards in onPostExecute. If the task was cancelled before
	 * the request, it keeps its initial 0.
	 */
	private int serviceResult = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (TaskCallbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mCallbacks != null && isAsyncTaskRunning()) {
			mCallbacks.onShowProgressBar();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// retain this fragment
		setRetainInstance(true);

		this.nationalId = getArguments().getString(Extras.NATIONAL_ID_EXTRAS);
		this.mobileNo = getArguments().getString(Extras.MOBILE_NO_EXTRAS);
		startNewAsyncTask();
	}

	public void startNewAsyncTask() {
		if (UIUtils.isNetworkAvailable(getActivity())) {
			// An AsyncTask can execute only once, so a task that is running or has finished is
			// never started again on this fragment instance.
			if (!isAsyncTaskFinishedOrRunning()) {
				// Start running async task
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

	private void stopAsyncTask() {
		try {
			if (mTask != null) {
				// cancel(true) interrupts the worker thread, and AsyncTask then delivers
				// onCancelled instead of onPostExecute.
				if (mTask.getStatus() != AsyncTask.Status.FINISHED)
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
		// Cleared so that results arriving while no activity is attached, for example
		// mid-rotation, skip the callbacks instead of reaching a destroyed activity.
		mCallbacks = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because the fragment is retained, onDestroy does not run on rotation, only when the
		// fragment is really torn down, so the request is cancelled only then.
		stopAsyncTask();
	}

	private boolean isAsyncTaskFinishedOrRunning() {
		return (mTask != null && !mTask.getStatus().equals(AsyncTask.Status.PENDING));
	}

	private boolean isAsyncTaskRunning() {
		return (mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING));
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
			String response = null;

			// A task cancelled before this point skips the request and returns null, leaving
			// serviceResult unchanged.
			if (!isCancelled()) {
				try {
					UserBLL userBLL = new UserBLL();
					response = userBLL.forgetPassword(nationalId, mobileNo);

					if (response != null)
						serviceResult = 1;
					else
						serviceResult = 0;
				} catch (IOException e1) {
					// Network failures and every other exception both map to 2, so the activity
					// receives the same code for either.
					serviceResult = 2;

					response = null;
				} catch (Exception e) {
					response = null;
					serviceResult = 2;
				}
			}

			return response;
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
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			if (mCallbacks != null) {
				mCallbacks.onPostExecute(response, serviceResult);
			}
		}

	}

}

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

/**
 * Retained fragment that owns the registration AsyncTask, so the request survives activity
 * recreation.
 */
public class RegisterUserTaskFragment extends Fragment {

	private MyAsyncTask mTask;
	private TaskCallbacks mCallbacks;
	private String nationalId = "";
	private String mobileNo = "";
	// 1: response received, 0: no response, 2: request failed
	private int serviceResult = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement TaskCallbacks, or this cast throws ClassCastException.
		mCallbacks = (TaskCallbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mCallbacks != null) {
			// After recreation this shows the progress bar again on the new host while the request
			// is still running.
			if (isAsyncTaskRunning()) {
				mCallbacks.onShowProgressBar();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// retain this fragment for later user if orientation changed..
		setRetainInstance(true);

		// Both keys are expected in the arguments bundle. Without a bundle, getArguments() returns
		// null here.
		nationalId = getArguments().getString(Extras.NATIONAL_ID_EXTRAS);
		mobileNo = getArguments().getString(Extras.MOBILE_NO_EXTRAS);

		// Start new asynctask
		startNewAsyncTask();
	}

	public void startNewAsyncTask() {
		// First check for network connection.
		if (UIUtils.isNetworkAvailable(getActivity())) {
			// An AsyncTask instance can execute only once. A new task is created only when none
			// exists or the current one is still PENDING.
			if (!(isAsyncTaskFinishedOrRunning())) {
				mTask = new MyAsyncTask();
				mTask.execute();// call asynctask here.
			}
		} else {
			UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
			// removed, so that a tap once the network is back starts a new request
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	private void stopAsyncTask() {
		try {
			if (mTask != null) {
				// Cancel is requested while the task is PENDING or RUNNING.
				if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
					mTask.cancel(true);
				}
			}
			Log.d("TaskFragment  stopAsyncTask", "is called");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// reset caller activity for this fragment.
		mCallbacks = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopAsyncTask();
	}

	private boolean isAsyncTaskFinishedOrRunning() {
		return mTask != null && !(mTask.getStatus().equals(AsyncTask.Status.PENDING));
	}

	private boolean isAsyncTaskRunning() {
		return mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING);
	}

	/**
	 * define the call back interface for calling activity will implements it.
	 * 
	 */
	interface TaskCallbacks {
		void onPreExecute();

		void onProgressUpdate();

		void onShowProgressBar();

		void onCancelled();

		void onPostExecute(String result, int serviceResult);
	}

	/**
	 * AsyncTask class that contains core of work.
	 * 
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Called if an instance of the activity exists.
			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			// If cancelled before it starts, this returns null with serviceResult left at 0.
			if (!isCancelled()) {
				try {
					UserBLL userBLL = new UserBLL();
					response = userBLL.register(nationalId, mobileNo);
					if (response != null) {
						// serviceResult is written here on the worker thread. AsyncTask makes it
						// visible to onPostExecute on the main thread.
						serviceResult = 1;
					} else {
						serviceResult = 0;
					}
				} catch (IOException e) {
					response = null;
					serviceResult = 2;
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
			// Called if an instance of the activity exists.
			if (mCallbacks != null) {
				mCallbacks.onPostExecute(response, serviceResult);
			}
		}
	}
}

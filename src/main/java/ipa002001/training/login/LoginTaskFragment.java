/*
 * Performs the login request for LoginActivity on a background thread. Credentials arrive as
 * fragment arguments, and onCreate reads them and starts the task at once. The task calls
 * UserBLL.login off the UI thread and records a UserLoginResult code in a field that onPostExecute
 * passes to the attached activity together with the User. A null user means not authenticated,
 * while JSON, IO or any other exception means server error. Callbacks are skipped while no
 * activity is attached, and onActivityCreated shows the progress bar again if the task is still
 * running.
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
import ipa002001.training.entities.User;
import ipa002001.training.entities.UserLoginResult;

import java.io.IOException;

import org.json.JSONException;

/**
 *
 * This Fragment manages a single background task and retains itself across
 * configuration changes.
 */
public class LoginTaskFragment extends Fragment {
	/**
	 * Callback interface through which the fragment will report the task's
	 * progress and results back to the Activity.
	 */
	interface TaskCallbacks {
		void onPreExecute();

		void onProgressUpdate();

		void onCancelled();

		void onPostExecute(User user, int userLoginResult);

		void onShowProgressBar();
	}

	private TaskCallbacks mCallbacks;
	private MyAsyncTask mTask;
	private String userName = "";
	private String password = "";
	/**
	 * Starts as not authenticated and keeps that value if the task was already cancelled when
	 * doInBackground began.
	 */
	private int userLoginReslut = UserLoginResult.NOT_AUTHUNTICATED_USER;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity does not implement TaskCallbacks.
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

		this.userName = getArguments().getString(Extras.USER_NAME_EXTRAS);
		this.password = getArguments().getString(Extras.PASSWORD_EXTRAS);
		startNewAsyncTask();
	}

	public void startNewAsyncTask() {
		if (UIUtils.isNetworkAvailable(getActivity())) {
			// execute() on a task that is not PENDING throws IllegalStateException, so a task that
			// has started is never executed again.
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
		mCallbacks = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// For a retained fragment this runs only on real removal or final finish, so rotation does
		// not cancel the login in flight.
		stopAsyncTask();
	}

	private boolean isAsyncTaskFinishedOrRunning() {
		return (mTask != null && !mTask.getStatus().equals(AsyncTask.Status.PENDING));
	}

	private boolean isAsyncTaskRunning() {
		return (mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING));
	}

	private class MyAsyncTask extends AsyncTask<Void, Void, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected User doInBackground(Void... params) {
			User user = null;

			if (!isCancelled()) {
				try {
					UserBLL userBLL = new UserBLL();
					user = userBLL.login(userName, password);

					if (user != null)
						userLoginReslut = UserLoginResult.AUTHUNTICATED_USER;
					else
						userLoginReslut = UserLoginResult.NOT_AUTHUNTICATED_USER;
				} catch (JSONException | IOException e1) {
					userLoginReslut = UserLoginResult.SERVER_ERROR;

					user = null;
				} catch (Exception e) {
					user = null;
					userLoginReslut = UserLoginResult.SERVER_ERROR;
				}

				Log.d("Login TaskFragment doInBackground", "user " + user);
			}

			return user;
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
		protected void onPostExecute(User user) {
			super.onPostExecute(user);

			if (mCallbacks != null) {
				// userLoginReslut is read here on the UI thread, after doInBackground has set it.
				mCallbacks.onPostExecute(user, userLoginReslut);
			}
		}

	}

}

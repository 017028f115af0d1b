package ipa002001.training.grade;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.MyGradeBLL;
import ipa002001.training.entities.MyGrade;

import java.io.IOException;

import org.json.JSONException;

/**
 * Task fragment to encapsulates the background task for getting the trainee's grade.
 * it implements inner class Async task {@link MyAsyncTask} to perform background
 * task in its {@code doInBackground()} method. This class also provides a
 * mechanism {@link TaskCallbacks} for notifying the client application about
 * various events occurring during the task, including pre execution, post
 * execution, canceled, and progress.
 * 
 */
public class MyGradeTaskFragment extends Fragment {

	/**
	 * Replaced in onCreate with the values from the arguments bundle.
	 */
	private String traineeId = "";
	private String loggedInUser = "";
	/**
	 * Stays 0 when getMyGrade returns null without throwing, and that 0 is passed to the host.
	 */
	private int serviceResult = 0;
	

	/**
	 * Interface used for notifying the client application about important
	 * events and changes occurring during the task
	 * 
	 */
	interface TaskCallbacks {

		/**
		 * Called before the task starts, right after a call to
		 * {@code start()}.
		 */
		void onPreExecute();

		/**
		 * Called during the task progress.
		 */
		void onProgressUpdate();

		/**
		 * Called after the task is finished.
		 * 
		 * @param results
		 *            represents the results returned by the task
		 * @param serviceResult
		 *            represents the service result
		 */
		void onPostExecute(MyGrade results, int serviceResult);

		/**
		 * Called if the task is prematurely cancelled before it completes.
		 */
		void onCancelled();
		/**
		 * Display a progress bar, this method is called in
		 * 
		 * onActivityCreated() method.
		 */
		void onShowProgressBar();
	}

	/**
	 * Null between onDetach and the next onAttach. Every use checks for null, so events raised
	 * while no activity is attached are dropped.
	 */
	private TaskCallbacks mCallbacks;
	private MyAsyncTask mTask;

	/**
	 * this method is the first to notified during Fragment lifecycle, this is
	 * appropriate time for getting a reference to the client activity via the
	 * input parameter, Android calls this callback method before you client
	 * activity's
	 * 
	 * onCreate method.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Host Activity will handle callbacks from task.
		mCallbacks = (TaskCallbacks) activity;
	}

	/**
	 * This method is called when Android completes the {@code ActivityCreated}
	 * lifecycle step. The running background task is still is running even
	 * screen is rotated;only the progress bar must displayed if screen is
	 * rotated while a task is already running.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mCallbacks != null) {
			// After rotation the retained task may still be running, but the new activity's
			// progress bar starts fresh and has to be shown again.
			if (isAsyncTaskRunning()) {
				// show the progress bar again
				mCallbacks.onShowProgressBar();
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// this preserves the fragment instance across device configuration
		// change
		setRetainInstance(true);
		// Get parameter from the Bundle, passed by client activity
		traineeId = getArguments().getString(Extras.TRAINEE_ID_EXTRAS);
		loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);

		// Because the instance is retained, onCreate does not run again on configuration change,
		// so this starts at most one request per fragment instance.
		startNewAsyncTask();

	}

	/**
	 * This method will check if internet connection is available or not. If
	 * yes, it will continue with starting a new instance of background task.
	 * Else it will show a toast telling internet connection is not available.
	 */
	public void startNewAsyncTask() {
		// Without a network only a toast is shown. No callback fires, so the host keeps isLoaded
		// false and shows no result.
		if (UIUtils.isNetworkAvailable(this.getActivity())) {

			// Instantiate and start the async task.
			if (!isAsyncTaskFinishedOrRunning()) {
				mTask = new MyAsyncTask();
				mTask.execute();
			}
		}
		// If there is no internet connection, show error message
		else {
			UIUtils.showToast(
			this.getActivity(), getString(R.string.no_internet_connection_msg));
		}
	}

	/**
	 * This method will check if background task is started and in running
	 * status if yes, returns true else returns false.
	 */
	private boolean isAsyncTaskRunning() {

		return mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING);
	}

	/**
	 * This method cancels the background task unless it is currently running.
	 */
	private void stopAsyncTask() {
		try{
		if (mTask != null&&mTask.getStatus() != AsyncTask.Status.FINISHED) {
			
			mTask.cancel(true);
		}
		Log.d("TaskFragment  stopAsyncTask", "is called");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Set null because the host Activity will no longer exist
		mCallbacks = null;
	}

	/**
	 * Called when the fragment is destroyed; stops the background task.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// stop async task
		stopAsyncTask();
	}

	/**
	 * This method will check if there is a background task running, if yes,
	 * returns true to notify that not allow a new instance to be started,
	 * otherwise returns false.
	 */
	private boolean isAsyncTaskFinishedOrRunning() {

		return (mTask != null && !mTask.getStatus().equals(AsyncTask.Status.PENDING));
	}

	/**
	 * Implementation of AsyncTask to perform the background operation
	 * attempting to get the trainee's grade from server.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, MyGrade> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected MyGrade doInBackground(Void... params) {
			MyGrade myGrade = null;
			// if background task is not cancelled, proceed with the background
			// operation.
			if (!isCancelled()) {
				try {
					// MyGradeBLL calls the webservice to get the grade.
					MyGradeBLL myGradeBLL = new MyGradeBLL();
					myGrade = myGradeBLL.getMyGrade(traineeId, loggedInUser);
					if (myGrade != null) {
						// successful service result
						serviceResult = 1;
					}

				} catch (JSONException | IOException ex) {
					myGrade = null;
					// service error
					serviceResult = 2;
				} catch (Exception ex) {
					myGrade = null;
					serviceResult = 2;
				}
				Log.d("Login TaskFragment doInBackground", "myGrade "+myGrade);
			}
			return myGrade;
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
		protected void onPostExecute(MyGrade myGrade) {
			super.onPostExecute(myGrade);
			if (mCallbacks != null) {
				mCallbacks.onPostExecute(myGrade,serviceResult);
			}
		}
	}
}

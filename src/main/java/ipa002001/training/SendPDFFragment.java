package ipa002001.training;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import ipa002001.training.bll.SendAsPDFBLL;
import ipa002001.training.entities.SendAsPDFRequest;

import java.io.IOException;

/**
 * This Fragment manages a single background task and retains itself across
 * configuration changes.
 */
public class SendPDFFragment extends Fragment {
	private SendPDFFragmentTaskCallbacks mCallbacks;
	private MyAsyncTask mTask;
	private SendAsPDFRequest sendAsPDFRequest = null;
	private String targetSendPDFService;
	/**
	 * serviceResult is written in doInBackground and read in onPostExecute. It stays 0 when the
	 * target matches neither service.
	 */
	private int serviceResult = 0;// 0=no response,1=success,2=error

	public interface SendPDFFragmentTaskCallbacks {
		void onPreExecute();
        void onProgressUpdate();
        void onPostExecute(String obj, int requestResult);
        void onCancelled();
        void onShowProgressBar();
	}

	/**
	 * Hold a reference to the parent Activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement SendPDFFragmentTaskCallbacks, or this cast throws
		// ClassCastException when the fragment attaches.
		mCallbacks = (SendPDFFragmentTaskCallbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After a rotation the retained fragment attaches to the new activity. If the request is
		// still running, the new activity is told to show its progress bar again.
		if (mCallbacks != null && isAsyncTaskRunning()) {
			mCallbacks.onShowProgressBar();
		}
	}

	/**
	 * This method will only be called once when the retained Fragment is first
	 * created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retain this fragment across configuration changes.
		setRetainInstance(true);

		// Arguments must be set before the fragment is added. A missing target becomes null and
		// then fails in doInBackground, where the generic catch reports it as 2.
		sendAsPDFRequest = getArguments().getParcelable(
				Extras.PDF_REQUEST_DETAILS_EXTRAS);
		targetSendPDFService = getArguments().getString(
					Extras.TARGET_SEND_PDF_SERVICE_EXTRAS);
		// Create and execute the AsyncTask
		startNewAsyncTask();
	}

	/**
	 * Start new AsyncTask
	 */
	public void startNewAsyncTask() {
		// The request runs at most once per fragment, because once mTask leaves PENDING a later
		// call does nothing. With no network a toast is shown, the host receives no callback and
		// the fragment removes itself.
		if (UIUtils.isNetworkAvailable(getActivity())) {
            if (!isAsyncTaskFinishedOrRunning()) {
        	    mTask = new MyAsyncTask();
        	    mTask.execute();
            } 
		} else {
			UIUtils.showToast(getActivity(),getString(R.string.no_internet_connection_msg));
			// removed, so that a tap once the network is back starts a new request
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	private void stopAsyncTask() {
		try {
			if (mTask != null
					&& mTask.getStatus() != AsyncTask.Status.FINISHED)
				mTask.cancel(true);

			Log.d("TaskFragment  stopAsyncTask", "is called");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the callback to null so we don't accidentally leak the Activity instance.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopAsyncTask();
	}

	/** Get mTask status */
	private boolean isAsyncTaskFinishedOrRunning() {
 		return mTask != null && !mTask.getStatus().equals(AsyncTask.Status.PENDING);
 	}
	
	/** Get mTask status */
	private boolean isAsyncTaskRunning() {
 		return mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING);
 	}
	
	/**
	 * This AsyncTask will execute a specific service
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, String> {
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mCallbacks != null) {
                mCallbacks.onPreExecute();
            }
        }

		@Override
		protected String doInBackground(Void... param) {
			String response = null;
			if (!isCancelled()) {
				try {
					if(targetSendPDFService.equalsIgnoreCase(
							UIConstants.MY_SCHEDULE_TARGET_SEND_PDF_SERVICE)){
						response = new SendAsPDFBLL().sendMyScheduleAsPDF(sendAsPDFRequest);
					}else if (targetSendPDFService.equalsIgnoreCase(
							UIConstants.MY_GRADE_TARGET_SEND_PDF_SERVICE)){
						response = new SendAsPDFBLL().sendMyGradeAsPDF(sendAsPDFRequest);
					}
					Log.d("send as pdf fragment doInBackground ", "response " + response);

					// A null response from a matched service counts as 0 (no response), not as an
					// error.
					if (response != null) {
						serviceResult = 1;// for success
					} else {
						serviceResult = 0;// for false
					}
				} catch (IOException e) {
					response = null;
					serviceResult = 2;// for ioException or parsing error
				} catch (Exception e) {
					response = null;
					serviceResult = 2;// for exception error
				}
				Log.d("send as pdf fragment doInBackground", "response "
								+ response);
			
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
	            mCallbacks.onPostExecute(response,serviceResult);
	        }
		}
	}
}

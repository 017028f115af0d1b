/*
 * Loads the trainee's absence details away from the main thread and hands them to the host
 * activity. onCreate retains the instance, reads the trainee and user ids from the arguments, and
 * starts one AsyncTask if a network is available. The task calls MyAbsenceBLL in the background,
 * records the outcome in serviceResult, and passes both to TaskCallbacks on the main thread.
 * onAttach and onDetach swap mCallbacks, so results reach whichever activity is attached across
 * rotations, and onDestroy cancels an unfinished task.
 */
package ipa002001.training.absence;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.MyAbsenceBLL;
import ipa002001.training.entities.AbsenceDetails;

import java.io.IOException;

import org.json.JSONException;

public class MyAbsenceTaskFragment extends Fragment {

    private MyAsyncTask mTask;

    private TaskCallbacks mCallbacks;

    private String traineeId = "";
    private String loggedInUser = "";

    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the main thread,
     * which runs after doInBackground returns.
     */
    private int serviceResult = 0;   //0 - failed, 1 success, 2 failed due to exception


    /**
     * Implemented by the host activity, which receives every task event through the callback set
     * in onAttach.
     */
    interface TaskCallbacks {

        void onPreExecute();

        void onProgressUpdate();

        void onCancelled();

        void onPostExecute(AbsenceDetails absenceDetails, int serviceResult);

        void onShowProgressBar();
    }

    // region Lifecycle Methods
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The callback interface should be implemented by the parent Activity
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mCallbacks != null) {
            if (isAsyncTaskRunning()) {
                // Task is running
                mCallbacks.onShowProgressBar();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this Fragment across configuration changes.
        setRetainInstance(true);

        // The arguments must be set before the fragment is added; without them getArguments
        // returns null and these calls throw.
        this.traineeId = getArguments().getString(Extras.TRAINEE_ID_EXTRAS);
        this.loggedInUser = getArguments().getString(Extras.LOGGED_IN_USER_EXTRAS);
        startNewAsyncTask();
    }
    //endregion

    //region Async Task Methods
    public void startNewAsyncTask() {
        if (UIUtils.isNetworkAvailable(getActivity())) {
            // Only allow one task at a time
            if (!isAsyncTaskFinishedOrRunning()) {
                mTask = new MyAsyncTask();
                mTask.execute();
            }
        } else {
            // Without a network no task starts and no callback fires, so the progress bar is never
            // shown.
            UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
        }
    }

    private boolean isAsyncTaskRunning() {
        return mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING);
    }

    private void stopAsyncTask() {
        try {
            if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(true) may interrupt the worker thread; AsyncTask then calls onCancelled
                // instead of onPostExecute.
                mTask.cancel(true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving while no activity is attached, for example during a
        // rotation, are dropped.
        mCallbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAsyncTask();
    }
    //endregion

    private boolean isAsyncTaskFinishedOrRunning() {
        return mTask != null && !mTask.getStatus().equals(AsyncTask.Status.PENDING);
    }

    //region Async Class
    private class MyAsyncTask extends AsyncTask<Void, Void, AbsenceDetails> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mCallbacks != null) {
                mCallbacks.onPreExecute();
            }
        }

        @Override
        protected AbsenceDetails doInBackground(Void... params) {

            AbsenceDetails absenceDetails = null;

            // A task cancelled before it runs returns null without calling the business layer.
            if (!isCancelled()) {
                try {

                    absenceDetails = new MyAbsenceBLL().getMyAbsenceDetails(traineeId, loggedInUser);

                    if (absenceDetails != null) {
                        serviceResult = 1;
                    } else {
                        serviceResult = 0;
                    }
                } catch (JSONException | IOException e) {
                    absenceDetails = null;
                    serviceResult = 2;
                } catch (Exception e) {
                    absenceDetails = null;
                    serviceResult = 2;
                }

                Log.d("absenceDetails TaskFragment doInBackground", "absenceDetails " + absenceDetails);
            }
            return absenceDetails;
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
        protected void onPostExecute(AbsenceDetails absenceDetails) {

            super.onPostExecute(absenceDetails);
            if (mCallbacks != null) {
                // serviceResult is passed along so the activity can tell a failed load from a
                // successful one.
                mCallbacks.onPostExecute( absenceDetails, serviceResult);
            }
        }
    }
    //endregion
}

/*
 * Runs one activation request on an AsyncTask inside a retained, view-less fragment and reports to
 * the hosting activity through TaskCallbacks. Its arguments carry the trainee ID, new password,
 * activation code and mode; onCreate reads them and starts the task at once, so adding the
 * fragment is what sends the request. onAttach and onDetach rebind and clear the callback target,
 * so results reach whichever activity is attached at the time, and onDestroy cancels a task that
 * has not finished.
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

import org.json.JSONException;

public class ActivatePasswordOrUserTaskFragment extends Fragment {
    private TaskCallbacks mCallbacks;
    private MyAsyncTask mTask;
    /**
     * Implemented by the host activity; onAttach casts the activity to this type, so a host that
     * does not implement it fails there with a ClassCastException.
     */
    interface TaskCallbacks {
        void onPreExecute();
        void onProgressUpdate();
        void onShowProgressBar();
        void onCancelled();
        void onPostExecute(String string, int serviceResult);
    }
    private String traineeId = "";
    private String newPassword = "";
    private String activationCode;
    /**
     * Code handed to onPostExecute: 1 for a non-null reply, 0 for a null reply or an unmatched
     * mode, 2 when the call threw. It is written on the background thread and read on the main
     * thread after the task completes.
     */
    private int serviceResult = 0;
    private String mActivate;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (TaskCallbacks) activity;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a rotation the retained fragment is attached to the new activity; if its task is
        // still running, the new activity's progress bar is shown.
        if (mCallbacks != null && isAsyncTaskRunning()) {
            mCallbacks.onShowProgressBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate runs once per fragment rather than on each
        // rotation, so the arguments are read and the task is started only once.
        setRetainInstance(true);

        traineeId = getArguments().getString(Extras.TRAINEE_ID_EXTRAS);
        newPassword = getArguments().getString(Extras.NEW_PASSWORD_EXTRAS);
        activationCode = getArguments().getString(Extras.ACTIVATION_CODE_EXTRAS);
        mActivate = getArguments().getString(Extras.ACTIVATE_EXTRAS);

        startNewAsyncTask();
    }
    public void startNewAsyncTask(){
        if (UIUtils.isNetworkAvailable(getActivity())) {
            // An AsyncTask can be executed only once, so a new task is created and executed only
            // when mTask is absent or still PENDING.
            if (!isAsyncTaskFinishedOrRunning()) {
                mTask = new MyAsyncTask();
                mTask.execute();
            }
        } else {
            UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
            // removed, so that a tap once the network is back starts a new request
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
    private void stopAsyncTask() {
        try{
            // cancel(true) may interrupt the background thread; a cancelled task delivers to
            // onCancelled instead of onPostExecute.
            if(mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED){
                mTask.cancel(true);
            }
            Log.d("TaskFragment  stopAsyncTask" , "is called");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the task does not call into a destroyed activity; the null checks in the task
        // skip the callbacks until the next onAttach.
        mCallbacks = null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAsyncTask();
    }

    private boolean isAsyncTaskFinishedOrRunning() {
        return null != mTask && !mTask.getStatus().equals(AsyncTask.Status.PENDING);
    }

    private boolean isAsyncTaskRunning() {
        return null != mTask && mTask.getStatus().equals(AsyncTask.Status.RUNNING);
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
        protected String doInBackground(Void... voids) {
            String string = null;
            // A task cancelled before it starts returns null without calling the service.
            if (!isCancelled()) {
                try {

                    // A null mActivate throws here and is caught below as code 2; a value matching
                    // neither constant leaves string null and gives code 0.
                    if(mActivate.equals(ipa002001.training.Extras.ACTIVATE_PASSWORD_EXTRAS)){
                        string = new UserBLL().activatePassword(traineeId,
                                newPassword, activationCode);
                    }else if(mActivate.equals(ipa002001.training.Extras.ACTIVATE_USER_EXTRAS)){
                        string = new UserBLL().activateUser(traineeId,
                                newPassword, activationCode);
                    }


                    if(null != string) {
                        serviceResult = 1;
                    }else{
                        serviceResult = 0;
                    }

                } catch (JSONException | IOException e ) {
                    string=null;
                    serviceResult = 2;
                }catch (Exception ex){
                    string=null;
                    serviceResult = 2;
                }
            }
            return string;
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
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // If no activity is attached when the task completes, the result is not delivered
            // anywhere.
            if (mCallbacks != null) {
                mCallbacks.onPostExecute(string, serviceResult);
            }
        }
    }
}

/*
 * Shows a trainee's absence summary. On creation the activity inflates its layout into the base
 * container, restores any AbsenceDetails saved in the instance state, binds and styles the text
 * views, and makes sure a headless, retained MyAbsenceTaskFragment exists to load the data. The
 * fragment reports back through the TaskCallbacks methods below; a successful onPostExecute stores
 * the result in mAbsenceDetails and calls refreshViews to copy its fields into the views.
 * mAbsenceDetails is also written to the saved-state bundle, so a recreated activity can show the
 * last result again.
 */
package ipa002001.training.absence;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.entities.AbsenceDetails;

public class MyAbsenceActivity extends BaseActivity implements MyAbsenceTaskFragment.TaskCallbacks {

    /**
     * Tag under which the retained fragment is added and later found again; both uses must share
     * this value, or a rotation would create a second fragment and a second load.
     */
    private static final String TAG_MY_ABSENCE_TASK_FRAGMENT = "my_absence_task_fragment";

    /**
     * Bundle key for the parcelable details written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static String ABSENCE_DETAILS_STATE = "absence_details_state";

    /**
     * Last successfully loaded details. It is null until a load succeeds or saved state is
     * restored, and refreshViews changes nothing while it is null.
     */
    private AbsenceDetails mAbsenceDetails;
    private MyAbsenceTaskFragment mMyAbsenceTaskFragment;

    private ProgressBar mProgressBar;

    private TextView programNameValueTV, programNameLblTV, semesterValueTV, semesterLblTV, sessionValueTV, sessionLblTV
            , totalAbsenceValueTV, totalAbsenceLblTV, traineeStatusValueTV, traineeStatusLblTV, dismissNotificationValueTV
            , dismissNotificationLblTV, percentageValueTV, percentageLblTV, titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showHeaderDivider(true);
        showHeaderHomeButton(true);
        showHeaderSettingsButton(false);
        showHeaderBackButton(true);

        final ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // The layout must be inflated before initViews, because every findViewById there looks up
        // views from this layout.
        ViewGroup.inflate(this, R.layout.activity_my_absence, container);

        // Restoring before initViews matters: initViews ends with refreshViews, so restored
        // details appear at once without waiting for the fragment.
        if (savedInstanceState != null) {
            mAbsenceDetails = savedInstanceState.getParcelable(ABSENCE_DETAILS_STATE);
        }

        initViews();

        final FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the retained fragment is still registered under the tag, so
        // it is reused and its running task keeps reporting to this new activity.
        mMyAbsenceTaskFragment = (MyAbsenceTaskFragment) fm.findFragmentByTag(TAG_MY_ABSENCE_TASK_FRAGMENT);

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (mMyAbsenceTaskFragment == null) {
            mMyAbsenceTaskFragment = new MyAbsenceTaskFragment();
            final Bundle bundle = new Bundle();
            // Both arguments carry the session user's trainee id; the fragment forwards them as
            // the trainee id and the logged-in user to the business layer.
            bundle.putString(Extras.TRAINEE_ID_EXTRAS, UIGlobalVariables.getSessionUser().getTraineeId());
            bundle.putString(Extras.LOGGED_IN_USER_EXTRAS, UIGlobalVariables.getSessionUser().getTraineeId());
            mMyAbsenceTaskFragment.setArguments(bundle);
            // Added without a container, so the fragment has no UI. The commit runs later, and the
            // fragment's onCreate then starts the load.
            fm.beginTransaction().add(mMyAbsenceTaskFragment, TAG_MY_ABSENCE_TASK_FRAGMENT).commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last result, which may be null; onCreate then restores null, and the views
        // stay empty until a load succeeds.
        outState.putParcelable(ABSENCE_DETAILS_STATE, mAbsenceDetails);
    }

    /**
     * Method performing views initialisation
     */
    private void initViews() {
        // Each view is looked up and then given the app typeface through UIUtils; the final
        // refreshViews fills them from any restored details.
        this.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        this.titleTV = (TextView) findViewById(R.id.titleTV);
        UIUtils.setTextViewTypeFace(titleTV, this);

        this.programNameValueTV = (TextView) findViewById(R.id.programNameValueTV);
        UIUtils.setTextViewTypeFace(programNameValueTV, this);


        this.programNameLblTV = (TextView) findViewById(R.id.programNameLblTV);
        UIUtils.setTextViewTypeFace(programNameLblTV, this);

        this.semesterValueTV = (TextView) findViewById(R.id.semesterValueTV);
        UIUtils.setTextViewTypeFace(semesterValueTV, this);

        this.semesterLblTV = (TextView) findViewById(R.id.semesterLblTV);
        UIUtils.setTextViewTypeFace(semesterLblTV, this);

        this.sessionValueTV = (TextView) findViewById(R.id.sessionValueTV);
        UIUtils.setTextViewTypeFace(sessionValueTV, this);

        this.sessionLblTV = (TextView) findViewById(R.id.sessionLblTV);
        UIUtils.setTextViewTypeFace(sessionLblTV, this);

        this.totalAbsenceValueTV = (TextView) findViewById(R.id.totalAbsenceValueTV);
        UIUtils.setTextViewTypeFace(totalAbsenceValueTV, this);

        this.totalAbsenceLblTV = (TextView) findViewById(R.id.totalAbsenceLblTV);
        UIUtils.setTextViewTypeFace(totalAbsenceLblTV, this);

        this.traineeStatusValueTV = (TextView) findViewById(R.id.traineeStatusValueTV);
        UIUtils.setTextViewTypeFace(traineeStatusValueTV, this);

        this.traineeStatusLblTV = (TextView) findViewById(R.id.traineeStatusLblTV);
        UIUtils.setTextViewTypeFace(traineeStatusLblTV, this);


        this.dismissNotificationValueTV = (TextView) findViewById(R.id.dismissNotificationValueTV);
        UIUtils.setTextViewTypeFace(dismissNotificationValueTV, this);

        this.dismissNotificationLblTV = (TextView) findViewById(R.id.dismissNotificationLblTV);
        UIUtils.setTextViewTypeFace(dismissNotificationLblTV, this);


        this.percentageLblTV = (TextView) findViewById(R.id.percentageLblTV);
        UIUtils.setTextViewTypeFace(percentageLblTV, this);

        this.percentageValueTV = (TextView) findViewById(R.id.percentageValueTV);
        UIUtils.setTextViewTypeFace(percentageValueTV, this);

        refreshViews();
    }

    /**
     * Method performing the view refresh
     */
    private void refreshViews() {

        try {
            if (mAbsenceDetails != null) {

                programNameValueTV.setText(mAbsenceDetails.getProgramName());
                semesterValueTV.setText(mAbsenceDetails.getSemester());
                sessionValueTV.setText(mAbsenceDetails.getSession());

                // If getTotalAbsence or getIsEmpty returns null, trim throws here. The outer catch
                // then prints the trace and also skips the status, notification and percentage
                // fields below.
                String totalAbsence = mAbsenceDetails.getTotalAbsence().trim();
                String isEmptyString = mAbsenceDetails.getIsEmpty().trim();

                // An empty flag leaves the total text unchanged. Boolean.parseBoolean returns true
                // only for "true", ignoring case. "TRUE" shows the no-absences label, while
                // "false" or "1" shows the raw total.
                if ((isEmptyString != null && isEmptyString.length() > 0)) {
                    try {
                        boolean isEmpty = Boolean.parseBoolean(isEmptyString);
                        if (isEmpty) {
                            totalAbsenceValueTV.setText(getString(R.string.no_absences_lbl));
                        }
                        else {
                            totalAbsenceValueTV.setText(totalAbsence);
                        }
                    }
                    catch (Exception e){

                    }

                }



                traineeStatusValueTV.setText(mAbsenceDetails.getTraineeStatus());
                dismissNotificationValueTV.setText(mAbsenceDetails.getDismisNotification());
                percentageValueTV.setText(mAbsenceDetails.getPercentage());

            }
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
    }


    /**
     * Methods called from the AsyncTask Callbacks
     */

    @Override
    public void onPreExecute() {
        // The bar is shown only from INVISIBLE. A bar set to GONE stays hidden.
        if (mProgressBar.getVisibility() == View.INVISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The task publishes no progress, so there is nothing to show.
     */
    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onCancelled() {
        // A cancelled task never reaches onPostExecute, so the bar is hidden here instead.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onShowProgressBar() {
        // The fragment calls this from onActivityCreated when it finds its task still running, so
        // a recreated activity shows the bar again.
        if (mProgressBar != null)
            if (mProgressBar.getVisibility() == View.INVISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
    }


    @Override
    public void onPostExecute(AbsenceDetails absenceDetails, int serviceResult) {
        try {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            // Only code 1 replaces the shown details. Codes 0 (no result) and 2 (exception) just
            // hide the bar and keep the previous details on screen.
            switch (serviceResult) {
                case 1:

                    this.mAbsenceDetails = absenceDetails;

                    //refresh views
                    refreshViews();
                    break;
            }
        }
        catch (Exception exception){

        }

    }
}

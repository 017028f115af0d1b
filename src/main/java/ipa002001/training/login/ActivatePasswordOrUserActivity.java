/*
 * Lets a user enter an activation code and a new password twice, checks the fields, and hands the
 * request to a headless task fragment that runs it off the main thread. The activation mode from
 * the launching intent and its national ID extra are copied into the fragment's arguments, so the
 * fragment does not read this activity's fields. The fragment reports back through the
 * TaskCallbacks methods, which show or hide the progress bar. In onPostExecute they either open
 * LoginActivity on a success reply or remove the fragment so a later tap can start a new request.
 */
package ipa002001.training.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIUtils;

public class ActivatePasswordOrUserActivity extends Activity implements ActivatePasswordOrUserTaskFragment.TaskCallbacks {

    private ProgressBar mProgressBar;
    private ActivatePasswordOrUserTaskFragment mActivatePasswordOrUserTaskFragment;
    /**
     * Tag under which the task fragment is added and looked up again; finding a fragment under it
     * is how a request already in flight is detected, including after the activity is recreated.
     */
    private static final String TAG_ACTIVATE_PASSWORD_OR_USER_TASK_FRAGMENT = "activate_password_or_user_fragment";
    /**
     * Activation mode from ACTIVATE_EXTRAS of the launching intent; passed through unchanged to
     * the fragment, which chooses the user or the password call by it.
     */
    private String mActivate;
    private EditText activationCodeET , newPasswordET , confirmPasswordET;
    private Button submitBtn;
    private TextView titleTV;
    private ImageView subBgView;
    private String activationCode , newPassword , confirmedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_or_user_password);

        // Recreation reads this again from the same intent, so the mode survives without saved
        // instance state.
        mActivate = getIntent().getStringExtra(ipa002001.training.Extras.ACTIVATE_EXTRAS);

        initViews();
    }


    private void initViews(){
        UIUtils.setupUI(findViewById(android.R.id.content), this);

        activationCodeET = (EditText) findViewById(R.id.activationCodeET);
        UIUtils.setEditTextTypeFace(activationCodeET, ActivatePasswordOrUserActivity.this);

        confirmPasswordET = (EditText) findViewById(R.id.confirmPasswordET);
        UIUtils.setEditTextTypeFace(confirmPasswordET, ActivatePasswordOrUserActivity.this);

        newPasswordET = (EditText) findViewById(R.id.newPasswordET);
        UIUtils.setEditTextTypeFace(newPasswordET, ActivatePasswordOrUserActivity.this);

        submitBtn = (Button) findViewById(R.id.submitBtn);
        UIUtils.setButtonTypeFace(submitBtn, ActivatePasswordOrUserActivity.this);

        titleTV = (TextView) findViewById(R.id.title);
        UIUtils.setTextViewTypeFace(titleTV, ActivatePasswordOrUserActivity.this);

        // Visibility changes only through the TaskCallbacks methods below, which switch between
        // VISIBLE and INVISIBLE; the starting state comes from the layout.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activatePassword();
            }
        });

        subBgView = (ImageView) findViewById(R.id.subBgImgView);
        // The background image is chosen by the current orientation each time the views are set
        // up; an orientation that is neither landscape nor portrait leaves the view without an
        // image.
        int orientation = this.getResources().getConfiguration().orientation;

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            String imageUri = "drawable://" + R.drawable.sub_bg_land;
            ImageLoader.getInstance().displayImage(imageUri, subBgView,new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).build(), null);
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            String imageUri = "drawable://" + R.drawable.sub_bg;
            ImageLoader.getInstance().displayImage(imageUri, subBgView,new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).build(), null);
        }
    }

    /**
     * Starts the request only when all three fields are filled and both password entries match.
     * Example: code "1234", new "abc", confirm "abd" shows the mismatch toast and leaves
     * arePasswordsMatch false, so nothing is sent; any empty field shows the empty-fields toast
     * and also sends nothing.
     */
    private void activatePassword(){

        try {
            // Starts false so every path that shows a toast also fails the final check below.
            boolean arePasswordsMatch = false;
            if(UIUtils.isEmptyEditText(activationCodeET) || UIUtils.isEmptyEditText(newPasswordET)
                    || UIUtils.isEmptyEditText(confirmPasswordET)){
                UIUtils.showToast(ActivatePasswordOrUserActivity.this
                        , getString(R.string.empty_activation_code_password_fields_msg) );
            }else{
                newPassword = newPasswordET.getText().toString();
                confirmedPassword = confirmPasswordET.getText().toString();
                arePasswordsMatch = newPassword.equals(confirmedPassword);

                if(!arePasswordsMatch){
                    UIUtils.showToast(ActivatePasswordOrUserActivity.this
                            , getString(R.string.passwords_not_match_msg) );
                }
            }
            // Read outside the else, so it is set even after a failed check; the request still
            // depends on arePasswordsMatch, which only the fully filled branch can set to true.
            activationCode = activationCodeET.getText().toString();

            // arePasswordsMatch can be true only when the else branch ran with every field filled,
            // so this guard admits only a complete, matching form.
            if(activationCode != null && activationCode.length() > 0
                    && newPassword != null && newPassword.length() > 0
                    && arePasswordsMatch){

                FragmentManager fm =  getFragmentManager();

                // An existing fragment under the tag means a request is still running or not yet
                // cleaned up, so a repeated tap sends nothing.
                mActivatePasswordOrUserTaskFragment = (ActivatePasswordOrUserTaskFragment)fm.
                        findFragmentByTag(TAG_ACTIVATE_PASSWORD_OR_USER_TASK_FRAGMENT);

                if (mActivatePasswordOrUserTaskFragment == null) {

                    mActivatePasswordOrUserTaskFragment = new ActivatePasswordOrUserTaskFragment();
                    Bundle args = new Bundle();

                    args.putString(ipa002001.training.Extras.ACTIVATION_CODE_EXTRAS, activationCode);
                    args.putString(ipa002001.training.Extras.NEW_PASSWORD_EXTRAS, newPassword);
                    // The trainee ID is taken from NATIONAL_ID_EXTRAS of the launching intent, the
                    // key under which ForgetPasswordActivity stores the ID it looked up.
                    args.putString(ipa002001.training.Extras.TRAINEE_ID_EXTRAS, getIntent().getStringExtra(ipa002001.training.Extras.NATIONAL_ID_EXTRAS));
                    args.putString(ipa002001.training.Extras.ACTIVATE_EXTRAS, mActivate);

                    mActivatePasswordOrUserTaskFragment.setArguments(args);

                    // Added with a tag but no container, so the fragment has no view; when the
                    // transaction runs, the fragment's onCreate reads these arguments and starts
                    // the request.
                    fm.beginTransaction().
                            add(mActivatePasswordOrUserTaskFragment,
                                    TAG_ACTIVATE_PASSWORD_OR_USER_TASK_FRAGMENT).
                            commit();
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }


    }


    @Override
    public void onPreExecute() {
        // Shows the bar only if it is INVISIBLE; a bar set to GONE is left unchanged.
        if (mProgressBar.getVisibility() == View.INVISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressUpdate() {

    }

    /**
     * The fragment calls this when it is attached to a recreated activity while its task is still
     * running, so the new layout's bar shows the request is in progress.
     */
    @Override
    public void onShowProgressBar() {
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.INVISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reached when the task is cancelled, which the fragment does from its onDestroy; only the bar
     * is hidden here.
     */
    @Override
    public void onCancelled() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fragment passes its reply and result code: 1 when the service returned a non-null reply,
     * 0 when it returned null or the mode matched neither constant, 2 when the call threw. Every
     * path except a success reply removes the fragment, which lets the next tap create a new one.
     */
    @Override
    public void onPostExecute(String string, int serviceResult) {
        try{
            FragmentManager fm;
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            switch (serviceResult) {

                case 0:
                    UIUtils.showToast(ActivatePasswordOrUserActivity.this
                            , getString(R.string.server_error_msg));

                    fm = getFragmentManager();
                    mActivatePasswordOrUserTaskFragment = (ActivatePasswordOrUserTaskFragment) fm
                            .findFragmentByTag(TAG_ACTIVATE_PASSWORD_OR_USER_TASK_FRAGMENT);

                    if (mActivatePasswordOrUserTaskFragment != null) {
                        fm.beginTransaction()
                                .remove(mActivatePasswordOrUserTaskFragment).commit();
                    }
                    break;

                case 1:
                    // Code 1 is only set for a non-null reply, so string can be compared here;
                    // only SUCCESS_MSG, ignoring case, counts as success.
                    if (string.equalsIgnoreCase(UIConstants.SUCCESS_MSG)) {
                        Intent activatePasswordOrUserIntent = new
                                Intent(ActivatePasswordOrUserActivity.this, LoginActivity.class);
                        startActivity(activatePasswordOrUserIntent);
                        // Finished so that going back from the login screen does not return to
                        // this form.
                        finish();

                    } else {
                        // any other reply also frees the screen for another try
                        if (string.equalsIgnoreCase(UIConstants.FAIL_MSG))
                            UIUtils.showToast(ActivatePasswordOrUserActivity.this
                                    , getString(R.string.invalid_activation_code_msg));

                        fm = getFragmentManager();
                        mActivatePasswordOrUserTaskFragment = (ActivatePasswordOrUserTaskFragment) fm
                                .findFragmentByTag(TAG_ACTIVATE_PASSWORD_OR_USER_TASK_FRAGMENT);

                        if (mActivatePasswordOrUserTaskFragment != null) {
                            fm.beginTransaction()
                                    .remove(mActivatePasswordOrUserTaskFragment).commit();
                        }

                    }

                    break;

                // The background call threw; handled the same way as code 0.
                case 2:
                    UIUtils.showToast(ActivatePasswordOrUserActivity.this
                            , getString(R.string.server_error_msg));
                    fm = getFragmentManager();
                    mActivatePasswordOrUserTaskFragment = (ActivatePasswordOrUserTaskFragment) fm
                            .findFragmentByTag(TAG_ACTIVATE_PASSWORD_OR_USER_TASK_FRAGMENT);

                    if (mActivatePasswordOrUserTaskFragment != null) {
                        fm.beginTransaction()
                                .remove(mActivatePasswordOrUserTaskFragment).commit();
                    }
                    break;

                // Any other code shows no toast and only removes the fragment.
                default:
                    fm = getFragmentManager();
                    mActivatePasswordOrUserTaskFragment = (ActivatePasswordOrUserTaskFragment) fm
                            .findFragmentByTag(TAG_ACTIVATE_PASSWORD_OR_USER_TASK_FRAGMENT);

                    if (mActivatePasswordOrUserTaskFragment != null) {
                        fm.beginTransaction()
                                .remove(mActivatePasswordOrUserTaskFragment).commit();
                    }
                    break;
            }
        }catch (Exception ex) {
            Log.e("Login activity", "onPostExecute " + ex.getMessage());
        }
    }
}

/*
 * Collects a national ID and a mobile number, checks them, and hands the lookup to a headless task
 * fragment that is added under a fixed tag. The fragment reports back through the TaskCallbacks
 * methods, which show or hide the progress bar and handle the result code. On a success reply this
 * activity opens ActivatePasswordOrUserActivity in password mode with the national ID taken from
 * the fragment's arguments, then finishes. Every other outcome removes the fragment, so a later
 * tap can send a new request.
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

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIUtils;

public class ForgetPasswordActivity extends Activity implements ForgetPasswordTaskFragment.TaskCallbacks {

    private ProgressBar mProgressBar;
    private ForgetPasswordTaskFragment mForgetPasswordTaskFragment;
    /**
     * Tag under which the task fragment is added and looked up; a fragment found under it means a
     * lookup is still in progress.
     */
    private static final String TAG_FORGET_PASSWORD_FRAGMENT = "forget_password_fragment";
    private EditText nationalIdET , mobileNoET;
    private Button retirevePasswordBtn;
    private ImageView subBgView;
    private TextView titleTV;
    /**
     * Values read on the last tap; nationalId and mobileNo are read even when invalid, and the
     * request depends on the two validity flags in forgetPassword.
     */
    private String nationalId , mobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initViews();
    }


    private void initViews(){
        UIUtils.setupUI(findViewById(android.R.id.content) , this);

        nationalIdET = (EditText) findViewById(R.id.nationalIdET);
        UIUtils.setEditTextTypeFace(nationalIdET, ForgetPasswordActivity.this);

        mobileNoET = (EditText) findViewById(R.id.mobileNoET);
        UIUtils.setEditTextTypeFace(mobileNoET, ForgetPasswordActivity.this);

        retirevePasswordBtn = (Button) findViewById(R.id.retrievePasswordBtn);
        UIUtils.setButtonTypeFace(retirevePasswordBtn, ForgetPasswordActivity.this);

        titleTV = (TextView) findViewById(R.id.title);
        UIUtils.setTextViewTypeFace(titleTV, ForgetPasswordActivity.this);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        retirevePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });

        subBgView = (ImageView) findViewById(R.id.subBgImgView);
        int orientation = this.getResources().getConfiguration().orientation;

        // Loads the landscape or portrait background through the image loader's drawable URI with
        // memory and disc caching; an orientation that is neither leaves the view without an
        // image.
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
     * Every check runs in turn without returning early, so one tap can show several toasts. Only
     * when both fields are filled and both formats pass is the request started. Example: an empty
     * national ID with a malformed mobile number shows the empty-fields toast and then the
     * mobile-format toast, and sends nothing.
     */
    private void forgetPassword(){
        boolean isValidMobile =false;
        boolean isValidNationalNumber = false;

        if(UIUtils.isEmptyEditText(nationalIdET) || UIUtils.isEmptyEditText(mobileNoET)){
            UIUtils.showToast(ForgetPasswordActivity.this
                    , getString(R.string.empty_national_number_mobile_number_fields_msg)) ;
        }

        nationalId = nationalIdET.getText().toString();
        // The format toast below fires only for a non-empty field, so an empty field gets just the
        // empty-fields toast rather than a format message as well.
        isValidNationalNumber = UIUtils.isValidNationalNumber(nationalId);

        if(!UIUtils.isEmptyEditText(nationalIdET) && !isValidNationalNumber){
            UIUtils.showToast(ForgetPasswordActivity.this
                    , getString(R.string.wrong_national_number_format_msg));
        }

        isValidMobile = UIUtils.isValidMobileNumber(mobileNoET.getText().toString());

        if(!UIUtils.isEmptyEditText(mobileNoET) && !isValidMobile){
            UIUtils.showToast(ForgetPasswordActivity.this
                , getString(R.string.wrong_mobile_number_format_msg));
        }

        mobileNo = mobileNoET.getText().toString();


        // The length checks are the only thing here that stops an empty field from being sent,
        // since the empty check above shows a toast but does not return.
        if(nationalId != null && nationalId.length() > 0
                && mobileNo != null && mobileNo.length() > 0
                && isValidMobile && isValidNationalNumber){

            FragmentManager fm =  getFragmentManager();

            // An existing fragment under the tag means a lookup is already in progress, so a
            // repeated tap adds nothing.
            mForgetPasswordTaskFragment = (ForgetPasswordTaskFragment)fm.
                    findFragmentByTag(TAG_FORGET_PASSWORD_FRAGMENT);

            if (mForgetPasswordTaskFragment == null) {

                mForgetPasswordTaskFragment = new ForgetPasswordTaskFragment();
                    Bundle args = new Bundle();

                    args.putString(ipa002001.training.Extras.NATIONAL_ID_EXTRAS, nationalId);
                    args.putString(ipa002001.training.Extras.MOBILE_NO_EXTRAS, mobileNo);

                    mForgetPasswordTaskFragment.setArguments(args);

                    // Added with a tag but no container, so the fragment has no view and can be
                    // found again with findFragmentByTag.
                    fm.beginTransaction().
                            add(mForgetPasswordTaskFragment,
                                    TAG_FORGET_PASSWORD_FRAGMENT).
                            commit();
                }
            }

    }

    @Override
    public void onPreExecute() {
        // Shows the bar only if it is INVISIBLE; a bar set to GONE stays as it is.
        if (mProgressBar.getVisibility() == View.INVISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onShowProgressBar() {
        // Null-checked, so it is a no-op if called before initViews has found the bar.
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.INVISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancelled() {
        // Hides the bar but leaves the fragment in place under its tag.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the progress bar first, then branches on the result code. Codes 0 and 2 show the
     * server-error toast; code 1 compares the reply with SUCCESS_MSG, ignoring case. Every path
     * except success removes the fragment under the tag, which lets the next tap add a new one.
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
                    UIUtils.showToast(ForgetPasswordActivity.this
                            , getString(R.string.server_error_msg));

                    fm = getFragmentManager();
                    mForgetPasswordTaskFragment = (ForgetPasswordTaskFragment) fm
                            .findFragmentByTag(TAG_FORGET_PASSWORD_FRAGMENT);

                    if (mForgetPasswordTaskFragment != null) {
                        fm.beginTransaction()
                                .remove(mForgetPasswordTaskFragment).commit();
                    }
                    break;

                case 1:
                    if (string.equalsIgnoreCase(UIConstants.SUCCESS_MSG)) {
                        Intent forgetPassIntent = new Intent(ForgetPasswordActivity.this, ActivatePasswordOrUserActivity.class);
                        // ACTIVATE_PASSWORD_EXTRAS makes the activation screen's task fragment
                        // call activatePassword rather than activateUser.
                        forgetPassIntent.putExtra(Extras.ACTIVATE_EXTRAS , Extras.ACTIVATE_PASSWORD_EXTRAS);
                        // the request's fragment holds the national ID, which a rotated screen lacks
                        mForgetPasswordTaskFragment = (ForgetPasswordTaskFragment) getFragmentManager()
                                .findFragmentByTag(TAG_FORGET_PASSWORD_FRAGMENT);
                        // Stored under NATIONAL_ID_EXTRAS, the key ActivatePasswordOrUserActivity
                        // reads and forwards as the trainee ID.
                        forgetPassIntent.putExtra(Extras.NATIONAL_ID_EXTRAS , mForgetPasswordTaskFragment
                                .getArguments().getString(Extras.NATIONAL_ID_EXTRAS));
                        startActivity(forgetPassIntent);
                        // Finished so that going back from the activation screen does not return
                        // to this form.
                        finish();

                    } else {
                        // any other reply also frees the screen for another try
                        if (string.equalsIgnoreCase(UIConstants.FAIL_MSG))
                            UIUtils.showToast(ForgetPasswordActivity.this
                                    , getString(R.string.wrong_national_number_mobile_number_msg));

                        fm = getFragmentManager();
                        mForgetPasswordTaskFragment = (ForgetPasswordTaskFragment) fm
                                .findFragmentByTag(TAG_FORGET_PASSWORD_FRAGMENT);

                        if (mForgetPasswordTaskFragment != null) {
                            fm.beginTransaction()
                                    .remove(mForgetPasswordTaskFragment).commit();
                        }

                    }

                    break;

                // Same toast and cleanup as code 0.
                case 2:
                    UIUtils.showToast(ForgetPasswordActivity.this
                            , getString(R.string.server_error_msg));
                    fm = getFragmentManager();
                    mForgetPasswordTaskFragment = (ForgetPasswordTaskFragment) fm
                            .findFragmentByTag(TAG_FORGET_PASSWORD_FRAGMENT);

                    if (mForgetPasswordTaskFragment != null) {
                        fm.beginTransaction()
                                .remove(mForgetPasswordTaskFragment).commit();
                    }
                    break;

                // Any other code shows no toast and only removes the fragment.
                default:
                    fm = getFragmentManager();
                    mForgetPasswordTaskFragment = (ForgetPasswordTaskFragment) fm
                            .findFragmentByTag(TAG_FORGET_PASSWORD_FRAGMENT);

                    if (mForgetPasswordTaskFragment != null) {
                        fm.beginTransaction()
                                .remove(mForgetPasswordTaskFragment).commit();
                    }
                    break;
            }
        }catch (Exception ex) {
            Log.e("Login activity", "onPostExecute " + ex.getMessage());
        }
    }
}

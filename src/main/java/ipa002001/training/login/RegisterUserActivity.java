/*
 * Collects a national ID and mobile number, validates both, and hands them to a retained, headless
 * RegisterUserTaskFragment added under a fixed tag. That fragment runs the registration request
 * off the main thread and reports back through the TaskCallbacks methods implemented here. The tag
 * is the shared handle: registerUser adds the fragment only when none is found, and onPostExecute
 * looks it up again to read its arguments or remove it. On a success reply the user moves on to
 * ActivatePasswordOrUserActivity, and any other outcome removes the fragment so a later tap can
 * start a fresh request.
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

public class RegisterUserActivity extends Activity implements RegisterUserTaskFragment.TaskCallbacks {
	private EditText nationalIdET;
	private EditText mobileNoET;

	private Button registerBtn;
	private TextView titleTV;
	private String nationalId;
	private String mobileNo;
	private ProgressBar mProgressBar;
	private RegisterUserTaskFragment mRegisterUserTaskFragment;
	/**
	 * Tag under which the task fragment is added and later found; because the fragment retains its
	 * instance, the lookup still finds it from a recreated activity after rotation.
	 */
	private static final String TAG_REGISTER_USER_TASK_FRAGMENT = "tag_register_user_task_fragment";
	private ImageView subBgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		// Set up UI for hiding soft keyboard when touch outside EditTextBox.
		UIUtils.setupUI(findViewById(android.R.id.content), this);

		nationalIdET = (EditText) findViewById(R.id.nationalIdET);
		UIUtils.setEditTextTypeFace(nationalIdET, this);

		mobileNoET = (EditText) findViewById(R.id.mobileNoET);
		UIUtils.setEditTextTypeFace(mobileNoET, this);

		registerBtn = (Button) findViewById(R.id.registerBtn);
		UIUtils.setButtonTypeFace(registerBtn, this);

		titleTV = (TextView) findViewById(R.id.title);
		UIUtils.setTextViewTypeFace(titleTV, this);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		registerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerUser();
			}
		});

		String uri;
		ImageLoader mImageLoader;

		subBgView = (ImageView) findViewById(R.id.subBgImgView);

		// Picks the background drawable by current orientation; any other value, such as
		// undefined, leaves the image view without a loaded image.
		int ORIENTATION = getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == ORIENTATION) {
			uri = "drawable://" + R.drawable.sub_bg_land;
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.displayImage(uri, subBgView,
					new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.EXACTLY).build(), null);

		} else if (Configuration.ORIENTATION_PORTRAIT == ORIENTATION) {
			uri = "drawable://" + R.drawable.sub_bg;
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.displayImage(uri, subBgView,
					new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.EXACTLY).build(), null);
		}
	}

	/**
	 * Each validation message is toasted on its own, so several can show for one tap; the request
	 * starts only when both fields are non-empty and both validators pass.
	 */
	private void registerUser() {

		boolean isValidNationalNumber = false;
		boolean isValidMobile = false;
		if (UIUtils.isEmptyEditText(nationalIdET) || UIUtils.isEmptyEditText(mobileNoET)){
			UIUtils.showToast(RegisterUserActivity.this, getString(R.string.empty_national_number_mobile_number_fields_msg));
		}		
		
		nationalId = nationalIdET.getText().toString();

		isValidNationalNumber = UIUtils.isValidNationalNumber(nationalId);			
		
		if (!UIUtils.isEmptyEditText(nationalIdET) && isValidNationalNumber == false) {
			UIUtils.showToast(RegisterUserActivity.this, getString(R.string.wrong_national_number_format_msg));
		}
		
		isValidMobile = UIUtils.isValidMobileNumber(mobileNoET.getText().toString());
		
		if (!UIUtils.isEmptyEditText(mobileNoET) && isValidMobile == false) {
			UIUtils.showToast(RegisterUserActivity.this, getString(R.string.wrong_mobile_number_format_msg));
		}
		
		mobileNo = mobileNoET.getText().toString();

		// validate fields
		if (nationalId != null && nationalId.length() > 0 && mobileNo != null && mobileNo.length() > 0 && isValidMobile
				&& isValidNationalNumber) {

			// check if fragment is exist.
			FragmentManager fm = getFragmentManager();
			// While a fragment with this tag is still attached, this tap adds nothing, so no
			// second request starts until the earlier one has been removed.
			mRegisterUserTaskFragment = (RegisterUserTaskFragment) fm.findFragmentByTag(TAG_REGISTER_USER_TASK_FRAGMENT);
			if (mRegisterUserTaskFragment == null) {
				// register fragment is not found, create it
				mRegisterUserTaskFragment = new RegisterUserTaskFragment();
				// setup args.
				Bundle bundle = new Bundle();
				// The fragment reads these arguments in its onCreate and starts the request there,
				// so they must be set before the add transaction commits.
				bundle.putString(Extras.NATIONAL_ID_EXTRAS, nationalId);
				bundle.putString(Extras.MOBILE_NO_EXTRAS, mobileNo);

				mRegisterUserTaskFragment.setArguments(bundle);
				fm.beginTransaction().add(mRegisterUserTaskFragment, TAG_REGISTER_USER_TASK_FRAGMENT).commit();
			}
		}
	}

	@Override
	public void onPreExecute() {
		// Only the INVISIBLE state is switched; a bar in any other state is left as it is.
		if (mProgressBar.getVisibility() == View.INVISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}	
	}

	@Override
	public void onProgressUpdate() {
	}

	@Override
	public void onShowProgressBar() {
		// Called from the fragment's onActivityCreated when a recreated activity attaches while
		// the task is still running, so the bar reappears after rotation.
		if (mProgressBar != null) {
			if (mProgressBar.getVisibility() == View.INVISIBLE) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCancelled() {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPostExecute(String response, int serviceResult) {
		// An exception thrown anywhere below is logged and not rethrown, so the activity stays on
		// this screen.
		try {
			if (mProgressBar.getVisibility() == View.VISIBLE) {
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			// 1: response received, 0: no response, 2: request failed
			switch (serviceResult) {
			case 1:
				// Only a reply equal to the success text, ignoring case, moves on; the fragment is
				// not removed on this path because the activity finishes.
				if (response.equalsIgnoreCase(UIConstants.SUCCESS_MSG)) {
					Intent intent = new Intent(this, ActivatePasswordOrUserActivity.class);
					intent.putExtra(Extras.ACTIVATE_EXTRAS, Extras.ACTIVATE_USER_EXTRAS);
					// the request's fragment holds the national id, which a rotated screen lacks
					mRegisterUserTaskFragment = (RegisterUserTaskFragment) getFragmentManager()
							.findFragmentByTag(TAG_REGISTER_USER_TASK_FRAGMENT);
					intent.putExtra(Extras.NATIONAL_ID_EXTRAS,
							mRegisterUserTaskFragment.getArguments().getString(Extras.NATIONAL_ID_EXTRAS));
					startActivity(intent);
					// Finishing drops this screen from the back stack, so Back from the activation
					// screen does not return to the registration form.
					finish();
				} else {
					// any other reply also frees the screen for another try
					if (response.equalsIgnoreCase(UIConstants.FAIL_MSG))
						UIUtils.showToast(RegisterUserActivity.this, getString(R.string.wrong_national_number_mobile_number_msg));
					FragmentManager fm = getFragmentManager();
					mRegisterUserTaskFragment = (RegisterUserTaskFragment) fm
							.findFragmentByTag(TAG_REGISTER_USER_TASK_FRAGMENT);
					if (mRegisterUserTaskFragment != null) {
						fm.beginTransaction().remove(mRegisterUserTaskFragment).commit();
					}
				}

				break;
			// Cases 0 and 2 show the same server error and remove the fragment, clearing the tag
			// so the next tap in registerUser creates a new fragment and request.
			case 0:
				UIUtils.showToast(RegisterUserActivity.this, getString(R.string.server_error_msg));
				FragmentManager fm = getFragmentManager();
				mRegisterUserTaskFragment = (RegisterUserTaskFragment) fm
						.findFragmentByTag(TAG_REGISTER_USER_TASK_FRAGMENT);
				if (mRegisterUserTaskFragment != null) {
					fm.beginTransaction().remove(mRegisterUserTaskFragment).commit();
				}
				break;
			case 2:
				UIUtils.showToast(RegisterUserActivity.this, getString(R.string.server_error_msg));
				FragmentManager fm2 = getFragmentManager();
				mRegisterUserTaskFragment = (RegisterUserTaskFragment) fm2
						.findFragmentByTag(TAG_REGISTER_USER_TASK_FRAGMENT);
				if (mRegisterUserTaskFragment != null) {
					fm2.beginTransaction().remove(mRegisterUserTaskFragment).commit();
				}
				break;
			// Any other result code only removes the fragment, with no message shown.
			default:
				FragmentManager fm3 = getFragmentManager();
				mRegisterUserTaskFragment = (RegisterUserTaskFragment) fm3
						.findFragmentByTag(TAG_REGISTER_USER_TASK_FRAGMENT);
				if (mRegisterUserTaskFragment != null) {
					fm3.beginTransaction().remove(mRegisterUserTaskFragment).commit();
				}
				break;
			}
		} catch (Exception ex) {
			Log.e("Login activity", "onPostExecute " + ex.getMessage());
		}
	}
}

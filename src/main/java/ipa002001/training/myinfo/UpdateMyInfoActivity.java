/*
 * Lets the signed-in trainee edit their phone, mobile number and email, sends them through a
 * headless UpdateMyInfoTaskFragment, and returns the updated record to the caller. onCreate
 * inflates the layout into the base activity's container and reads the current record from the
 * intent, and initViews prefills the fields from it. Saving validates all three fields, copies
 * them into mPersonalInfo and adds the task fragment under a fixed tag; the fragment reports back
 * through the TaskCallbacks methods. onPostExecute hides the progress bar, reacts to the service
 * result and removes the task fragment, so a later save can add a new one. After a success, the
 * result intent holds mPersonalInfo with RESULT_OK, and onBackPressed sets it again when
 * mIsSuccessUpdated is true.
 */
package ipa002001.training.myinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.entities.PersonalInfomation;

public class UpdateMyInfoActivity extends BaseActivity implements
		UpdateMyInfoTaskFragment.TaskCallbacks {

	/**
	 * Tag used to find the task fragment; while one is attached, another save does not start a new
	 * request.
	 */
	private static final String TAG_UPDATE_MY_INFO_TASK_FRAGMENT = "UPDATE_MY_INFO_TASK_FRAGMENT";

	private EditText mobileET;

	private EditText emailET;

	private EditText phoneET;

	private Button saveUpdateBtn;

	private TextView titleTV;

	private TextView traineeNameValueTV;

	private TextView traineeNameLblTV;

	private TextView traineeIdLblTV;

	private TextView traineeIdValueTV;

	private TextView emailLblTV;

	private TextView mobileLblTV;

	private TextView phoneLblTV;
	private ProgressBar mProgressBar;
	private UpdateMyInfoTaskFragment mUpdateMyInfoTaskFragment;
	/**
	 * Record from the caller, or one created on the first save if none was sent; it is edited in
	 * place and returned as the result.
	 */
	private PersonalInfomation mPersonalInfo;
	/**
	 * Set true only on a response matching SUCCESS_MSG, so leaving with back still reports the
	 * update.
	 */
	private boolean mIsSuccessUpdated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content goes into a container looked up after super.onCreate, so that call must have
		// set up the base layout first.
		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		ViewGroup.inflate(this, R.layout.activity_update_my_info, container);
		showHeaderDivider(true);
		showHeaderHomeButton(true);
		showHeaderSettingsButton(false);
		showHeaderBackButton(true);
		// May be null when the caller sends no record; initViews then leaves the fields empty and
		// updateMyInfo creates a new record.
		mPersonalInfo = getIntent().getParcelableExtra(
				Extras.PERSONAL_INFO_EXTRAS);

		initViews();
	}

	private void initViews() {
		UIUtils.setupUI(findViewById(android.R.id.content), this);

		mobileET = (EditText) findViewById(R.id.mobileET);
		UIUtils.setEditTextTypeFace(mobileET, this);

		emailET = (EditText) findViewById(R.id.emailET);
		UIUtils.setEditTextTypeFace(emailET, this);

		phoneET = (EditText) findViewById(R.id.phoneET);
		UIUtils.setEditTextTypeFace(phoneET, this);

		traineeNameValueTV = (TextView) findViewById(R.id.traineeNameValueTV);
		UIUtils.setTextViewTypeFace(traineeNameValueTV, this);

		traineeNameLblTV = (TextView) findViewById(R.id.traineeNameLblTV);
		UIUtils.setTextViewTypeFace(traineeNameLblTV, this);

		traineeIdLblTV = (TextView) findViewById(R.id.traineeIdLblTV);
		UIUtils.setTextViewTypeFace(traineeIdLblTV, this);

		traineeIdValueTV = (TextView) findViewById(R.id.traineeIdValueTV);
		UIUtils.setTextViewTypeFace(traineeIdValueTV, this);

		titleTV = (TextView) findViewById(R.id.titleTV);
		UIUtils.setTextViewTypeFace(titleTV, this);

		emailLblTV = (TextView) findViewById(R.id.emailLblTV);
		UIUtils.setTextViewTypeFace(emailLblTV, this);

		mobileLblTV = (TextView) findViewById(R.id.mobileLblTV);
		UIUtils.setTextViewTypeFace(mobileLblTV, this);

		phoneLblTV = (TextView) findViewById(R.id.phoneLblTV);
		UIUtils.setTextViewTypeFace(phoneLblTV, this);

		saveUpdateBtn = (Button) findViewById(R.id.saveUpdate);
		UIUtils.setButtonTypeFace(saveUpdateBtn, this);
		// The trainee id shown comes from the session user, not from the passed record.
		traineeIdValueTV.setText(UIGlobalVariables.getSessionUser()
				.getTraineeId());
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		saveUpdateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateMyInfo();
			}
		});
		if (mPersonalInfo != null) {
			traineeNameValueTV.setText(mPersonalInfo.getFullName());
			mobileET.setText(mPersonalInfo.getMobile());
			emailET.setText(mPersonalInfo.getEmail());
			phoneET.setText(mPersonalInfo.getTel());
		}

	}

	/**
	 * Checks each field instead of stopping at the first error, so each invalid field shows its
	 * own toast; e.g. an empty phone and a badly formed email give two toasts and false.
	 */
	private boolean isValidFields() {
		boolean isValidEmail = true;
		boolean isValidPhone = true;
		boolean isValidMobile = true;

		if (UIUtils.isEmptyEditText(phoneET)) {
			UIUtils.showToast(UpdateMyInfoActivity.this,
					getString(R.string.empty_phone_number_msg));
			isValidPhone = false;
		} else if (!UIUtils.isValidPhoneNumber(phoneET.getText().toString())) {
			UIUtils.showToast(UpdateMyInfoActivity.this,
					getString(R.string.wrong_phone_number_format_msg));
			isValidPhone = false;
		}
		if (UIUtils.isEmptyEditText(mobileET)) {
			UIUtils.showToast(UpdateMyInfoActivity.this,
					getString(R.string.empty_mobile_number_msg));
			isValidMobile = false;
		} else if (!UIUtils.isValidMobileNumber(mobileET.getText().toString())) {
			UIUtils.showToast(UpdateMyInfoActivity.this,
					getString(R.string.wrong_mobile_number_format_msg));
			isValidMobile = false;
		}

		if (UIUtils.isEmptyEditText(emailET)) {
			isValidEmail = false;
			UIUtils.showToast(UpdateMyInfoActivity.this,
					getString(R.string.empty_email_address_msg));
		} else if (!UIUtils.isValidEmail(emailET.getText().toString())) {
			UIUtils.showToast(UpdateMyInfoActivity.this,
					getString(R.string.wrong_email_address_format_msg));
			isValidEmail = false;
		}

		if (isValidEmail && isValidPhone && isValidMobile) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Saves the edited phone, mobile and email if all fields are valid.
	 */
	private void updateMyInfo() {

		if (isValidFields()) {
			// Covers the case where the caller sent no record.
			if (mPersonalInfo == null) {
				mPersonalInfo = new PersonalInfomation();
			}
			mPersonalInfo.setTel(phoneET.getText().toString());
			mPersonalInfo.setEmail(emailET.getText().toString());
			mPersonalInfo.setMobile(mobileET.getText().toString());
			FragmentManager fm = getSupportFragmentManager();
			// If a task fragment with this tag still exists, a request is already running and this
			// save sends nothing, though the fields were still copied into mPersonalInfo.
			mUpdateMyInfoTaskFragment = (UpdateMyInfoTaskFragment) fm
					.findFragmentByTag(TAG_UPDATE_MY_INFO_TASK_FRAGMENT);
			if (mUpdateMyInfoTaskFragment == null) {
				mUpdateMyInfoTaskFragment = new UpdateMyInfoTaskFragment();

				Bundle bundle = new Bundle();
				// Both the logged-in user and trainee id extras hold the session trainee id.
				bundle.putString(Extras.LOGGED_IN_USER_EXTRAS,
						UIGlobalVariables.getSessionUser().getTraineeId());
				bundle.putString(Extras.TRAINEE_ID_EXTRAS, UIGlobalVariables
						.getSessionUser().getTraineeId());
				// The edited record is what the task fragment submits.
				bundle.putParcelable(Extras.PERSONAL_INFO_EXTRAS, mPersonalInfo);

				mUpdateMyInfoTaskFragment.setArguments(bundle);

				// commit() is asynchronous, so the fragment is added after this method returns.
				fm.beginTransaction()
						.add(mUpdateMyInfoTaskFragment,
								TAG_UPDATE_MY_INFO_TASK_FRAGMENT).commit();
			}
		}

	}

	/**
	 * Runs on the main thread before the request; the bar is shown only if it is INVISIBLE, so a
	 * GONE bar stays hidden.
	 */
	@Override
	public void onPreExecute() {
		// show progressbar
		if (mProgressBar.getVisibility() == View.INVISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onProgressUpdate() {

	}

	@Override
	public void onShowProgressBar() {
		if (mProgressBar != null
				&& mProgressBar.getVisibility() == View.INVISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCancelled() {
		// dismiss progressbar
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPostExecute(String response, int serviceResult) {
		try {
			// dismiss progressbar
			if (mProgressBar.getVisibility() == View.VISIBLE) {
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			// Cases 0 and 2 both show the server error toast and clear mIsSuccessUpdated; only
			// case 1 reads the response text, and any other value goes straight on to removing the
			// fragment.
			switch (serviceResult) {
			case 0:
				// No response from Server

				UIUtils.showToast(UpdateMyInfoActivity.this,
						getString(R.string.server_error_msg));
				mIsSuccessUpdated = false;
				break;
			case 1:
				// Compared case-insensitively with SUCCESS_MSG and FAIL_MSG; any other text shows
				// nothing and leaves the state unchanged.
				if (response.equalsIgnoreCase(UIConstants.SUCCESS_MSG)) {

					Intent intent = new Intent();
					intent.putExtra(Extras.PERSONAL_INFO_EXTRAS, mPersonalInfo);
					// The result is set before the dialog so it is in place however the activity
					// is finished.
					setResult(RESULT_OK, intent);
					mIsSuccessUpdated = true;
					AlertDialog alertDialog = new AlertDialog.Builder(this)
							.create();
					alertDialog
							.setTitle(getString(R.string.success_alert_lbl));
					alertDialog.setMessage(getString(R.string.successfull_update_msg));
					alertDialog.setButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Pressing OK finishes the activity, which returns RESULT_OK
									// with the updated record.
									finish();
								}
							});
					alertDialog.show();
				} else if (response.equalsIgnoreCase(UIConstants.FAIL_MSG)) {
					UIUtils.showToast(UpdateMyInfoActivity.this,
							getString(R.string.un_successfull_update_msg));
					// stay in activity
				}

				break;

			case 2:
				// Web exceptions

				UIUtils.showToast(UpdateMyInfoActivity.this,
						getString(R.string.server_error_msg));
				mIsSuccessUpdated = false;
				break;
			default:
				break;
			}

			// Removing the finished task fragment lets the next save create a fresh one; this step
			// is skipped if anything above throws, because the whole body shares one try.
			FragmentManager fm = getSupportFragmentManager();
			mUpdateMyInfoTaskFragment = (UpdateMyInfoTaskFragment) fm
					.findFragmentByTag(TAG_UPDATE_MY_INFO_TASK_FRAGMENT);
			if (mUpdateMyInfoTaskFragment != null)
				fm.beginTransaction().remove(mUpdateMyInfoTaskFragment)
						.commit();

		} catch (Exception e) {
		}

	}

	@Override
	public void onBackPressed() {
		// Sets the OK result again so a back press after a success still reports the update;
		// otherwise the caller gets the default cancelled result.
		if (mIsSuccessUpdated) {
			Intent intent = new Intent();
			intent.putExtra(Extras.PERSONAL_INFO_EXTRAS, mPersonalInfo);
			setResult(RESULT_OK, intent);

		}
		finish();
	}

}

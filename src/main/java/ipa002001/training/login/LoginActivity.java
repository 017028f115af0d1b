/*
 * Shows the login form and routes its buttons to login, the website, the forgot-password and
 * registration screens, an email chooser or a language switch. Login validates the fields and
 * hands the credentials to a retained LoginTaskFragment added under a fixed tag. That fragment
 * reports back through the TaskCallbacks methods here, which toggle the progress bar and, in
 * onPostExecute, act on the result code. On success the saved credentials and remember-me flag are
 * updated, the user is stored in the session and HomeActivity replaces this screen. Any other
 * result removes the fragment so that a later tap can start a fresh request.
 */
package ipa002001.training.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ipa002001.training.Extras;
import ipa002001.training.HomeActivity;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.entities.User;
import ipa002001.training.entities.UserLoginResult;

/**
 *
 * Display login view for the application
 */
public class LoginActivity extends Activity implements OnClickListener,
		LoginTaskFragment.TaskCallbacks {
	/**
	 * Used both to add the task fragment and to look it up again, before a new login and when a
	 * result arrives.
	 */
	private static final String TAG_LOGIN_TASK_FRAGMENT = "login_task_fragment";
	private CheckBox rememberMeCB;
	private EditText userNameET;
	private EditText passwordET;
	private Button loginBtn;
	private Button fullWebsiteBtn;
	private Button changelangBtn;
	private Button registerUserBtn;
	private Button forgetPasswordBtn;
	private Button contactUsBtn;

	private ProgressBar mProgressBar;
	private String userName = "";
	private String password = "";
	private TextView loginTitleTV;

	private LoginTaskFragment mLoginTaskFragment;
	private String USER_NAME_STATE = "user_name_state";
	private String PASSWORD_STATE = "password_state";
	private String REMEMBER_ME_STATE = "remember_me_state";
	/**
	 * Kept in step with the checkbox by its listener; onPostExecute reads it to decide whether the
	 * credentials are persisted.
	 */
	private boolean rememberMe = false;
	private ImageView subBgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initViews() {

		UIUtils.setupUI(findViewById(android.R.id.content), LoginActivity.this);

		rememberMeCB = (CheckBox) findViewById(R.id.rememberMeCB);
		rememberMeCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (buttonView instanceof CheckBox) {
							rememberMe = isChecked;
						}
					}
				});

		userNameET = (EditText) findViewById(R.id.userNameET);
		UIUtils.setEditTextTypeFace(userNameET, this);

		passwordET = (EditText) findViewById(R.id.passwordET);
		UIUtils.setEditTextTypeFace(passwordET, this);
		// hide password
		passwordET.setTransformationMethod(new PasswordTransformationMethod());

		loginBtn = (Button) findViewById(R.id.loginBtn);
		UIUtils.setButtonTypeFace(loginBtn, this);
		loginBtn.setOnClickListener(this);

		contactUsBtn = (Button) findViewById(R.id.contactUs);
		UIUtils.setButtonTypeFace(contactUsBtn, this);
		contactUsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_SEND with text/plain is offered to any app that can send text, and the
				// chooser lets the user pick one each time.
				Intent mailer = new Intent(Intent.ACTION_SEND);
				mailer.setType("text/plain");
				mailer.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "helpdesk@training.example" });
                mailer.putExtra(Intent.EXTRA_SUBJECT, "Contact Helpdesk");
				startActivity(Intent.createChooser(mailer, "Send email..."));

			}
		});

		fullWebsiteBtn = (Button) findViewById(R.id.fullWebsiteBtn);
		UIUtils.setButtonTypeFace(fullWebsiteBtn, this);
		fullWebsiteBtn.setOnClickListener(this);

		changelangBtn = (Button) findViewById(R.id.changeLanguageBtn);
		UIUtils.setButtonTypeFace(changelangBtn, this);
		changelangBtn.setOnClickListener(this);

		registerUserBtn = (Button) findViewById(R.id.register);
		UIUtils.setButtonTypeFace(registerUserBtn, this);
		registerUserBtn.setOnClickListener(this);

		forgetPasswordBtn = (Button) findViewById(R.id.forgetPassword);
		UIUtils.setButtonTypeFace(forgetPasswordBtn, this);
		forgetPasswordBtn.setOnClickListener(this);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		loginTitleTV = (TextView) findViewById(R.id.loginTitle);
		UIUtils.setTextViewTypeFace(loginTitleTV, this);

		TextView checkBoxLbl = (TextView) findViewById(R.id.checkBoxLbl);
		UIUtils.setTextViewTypeFace(checkBoxLbl, this);

		this.subBgView = (ImageView) findViewById(R.id.subBgImgView);
		int orientation = this.getResources().getConfiguration().orientation;
		// The background image is chosen by the current orientation. Rotation recreates the
		// activity, so this runs again and loads the other image; any other orientation value
		// leaves the view without an image.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			final String imageUri = "drawable://" + R.drawable.sub_bg_land;

			ImageLoader imageLoader = ImageLoader.getInstance();
			// RGB_565 stores two bytes per pixel instead of four, which halves the memory of this
			// full-screen background.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
			imageLoader.displayImage(imageUri, subBgView, defaultOptions, null);

		} else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			final String imageUri = "drawable://" + R.drawable.sub_bg;

			ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            imageLoader.displayImage(imageUri, subBgView, defaultOptions, null);
		}

		// Saved credentials are loaded only when remember-me was stored as true; otherwise the
		// fields get the empty defaults of userName and password.
		rememberMe = new AppConfigBLL().getBoolean(LoginActivity.this,
				"remember_me_user_setting", false);
		rememberMeCB.setChecked(rememberMe);

		if (rememberMe) {
			userName = new AppConfigBLL().getString(LoginActivity.this,
					"UserName", "");
			password = new AppConfigBLL().getString(LoginActivity.this,
					"Password", "");
		}

		userNameET.setText(userName);
		passwordET.setText(password);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the contact button has its own listener and never reaches this
		// method.
		if (v.getId() == R.id.loginBtn) {
			loginToApplication();
		} else if (v.getId() == R.id.fullWebsiteBtn) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.ipa_website)));
			startActivity(browserIntent);
		} else if (v.getId() == R.id.forgetPassword) {
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.register) {
			Intent intent = new Intent(this, RegisterUserActivity.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.changeLanguageBtn) {
			changeLanguage();
		}
	}

	private void changeLanguage() {
		// Defaults to Arabic when nothing is stored, so the first tap switches to English.
		// Comparisons ignore case, and a stored value matching neither symbol makes the tap do
		// nothing.
		String currentLocale = new AppConfigBLL().getString(LoginActivity.this,
				"CurrentLocale",
				UIConstants.ARABIC_LOCALE_SYMBOL);

		if (currentLocale
				.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
			UIUtils.updateLocale(UIConstants.ENGLISH_LOCALE_SYMBOL,
					getApplicationContext());
			new AppConfigBLL().putString(LoginActivity.this,
					"CurrentLocale",
					UIConstants.ENGLISH_LOCALE_SYMBOL);
			// Finishing and restarting with the same intent builds the screen again after the
			// locale update, so its views are inflated anew.
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		else if (currentLocale
				.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
			UIUtils.updateLocale(UIConstants.ARABIC_LOCALE_SYMBOL,
					getApplicationContext());
			new AppConfigBLL().putString(LoginActivity.this,
					"CurrentLocale",
					UIConstants.ARABIC_LOCALE_SYMBOL);
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Log in the application to the server and get user object
	 */
	void loginToApplication() {

		// This toast does not return; an empty field is instead stopped by the length check
		// further down, which then skips the request.
		if (UIUtils.isEmptyEditText(userNameET)
				|| UIUtils.isEmptyEditText(passwordET)) {
			UIUtils.showToast(LoginActivity.this,
					getString(R.string.empty_username_password_fields_msg));
		}

		userName = userNameET.getText().toString();
		boolean isValidUserName = UIUtils.isValidNationalNumber(userName);

		// The format check applies only to a non-empty user name, so an empty name falls through
		// to the else branch and is stopped there by the length test.
		if (!UIUtils.isEmptyEditText(userNameET) && !isValidUserName) {
			UIUtils.showToast(LoginActivity.this,
					getString(R.string.wrong_national_number_format_msg));
		} else {
			password = passwordET.getText().toString();

			if (userName != null && userName.length() > 0 && password != null
					&& password.length() > 0) {
				// A fragment still present under the tag means an earlier request has not been
				// cleared, so this tap adds nothing new.
				FragmentManager fm = getFragmentManager();
				mLoginTaskFragment = (LoginTaskFragment) fm
						.findFragmentByTag(TAG_LOGIN_TASK_FRAGMENT);

				// If the Fragment is non-null, then it is being retained
				// over a configuration change.
				if (mLoginTaskFragment == null) {
					mLoginTaskFragment = new LoginTaskFragment();

					// Credentials travel as fragment arguments, which LoginTaskFragment reads in
					// its onCreate to run the request.
					Bundle bundle = new Bundle();
					bundle.putString(Extras.USER_NAME_EXTRAS, userName);
					bundle.putString(Extras.PASSWORD_EXTRAS, password);

					mLoginTaskFragment.setArguments(bundle);

					fm.beginTransaction()
							.add(mLoginTaskFragment, TAG_LOGIN_TASK_FRAGMENT)
							.commit();
				}
			}
		}
	}

	@Override
	public void onShowProgressBar() {
		// Only an INVISIBLE bar is made visible; a bar that is GONE is left unchanged.
		if (mProgressBar != null
				&& mProgressBar.getVisibility() == View.INVISIBLE)
			mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPreExecute() {
		if (mProgressBar.getVisibility() == View.INVISIBLE)
			mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressUpdate() {

	}

	@Override
	public void onCancelled() {
		if (mProgressBar.getVisibility() == View.VISIBLE)
			mProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPostExecute(User user, int userLoginReslut) {
		try {
			if (mProgressBar.getVisibility() == View.VISIBLE)
				mProgressBar.setVisibility(View.INVISIBLE);
			// make decision for the result
			switch (userLoginReslut) {
			// Each failure branch removes the finished task fragment, because if it stayed,
			// loginToApplication would find it under the tag and start no new request.
			case UserLoginResult.NOT_AUTHUNTICATED_USER:
				UIUtils.showToast(LoginActivity.this,
						getString(R.string.wrong_username_password_fields_msg));

				FragmentManager fm1 = getFragmentManager();
				mLoginTaskFragment = (LoginTaskFragment) fm1
						.findFragmentByTag(TAG_LOGIN_TASK_FRAGMENT);
				if (mLoginTaskFragment != null) {
					fm1.beginTransaction().remove(mLoginTaskFragment).commit();
				}
				break;
			case UserLoginResult.AUTHUNTICATED_USER:
				// the request's fragment holds what was sent, which a rotated screen lacks
				Bundle request = getFragmentManager().findFragmentByTag(TAG_LOGIN_TASK_FRAGMENT).getArguments();
				userName = request.getString(Extras.USER_NAME_EXTRAS);
				password = request.getString(Extras.PASSWORD_EXTRAS);
				// save username and password locally if remember me is checked
				if (rememberMe) {
					// Stored under the same keys that initViews reads when remember-me is set.
					new AppConfigBLL().putString(LoginActivity.this,
							"UserName", userName);
					new AppConfigBLL().putString(LoginActivity.this,
							"Password", password);
				} else {
					// With remember-me unchecked, previously saved credentials are overwritten
					// with empty strings rather than left in place.
					new AppConfigBLL().putString(LoginActivity.this,
							"UserName", "");
					new AppConfigBLL().putString(LoginActivity.this,
							"Password", "");
				}

				// save remember me value locally
				new AppConfigBLL().putBoolean(LoginActivity.this,
						"remember_me_user_setting", rememberMe);

				// save updated global variable with User object
				UIGlobalVariables.setSessionUser(user);

				// Calling finish() after startActivity takes login off the back stack, so Back
				// from the home screen does not return here.
				Intent intent = new Intent(LoginActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();

				break;

			case UserLoginResult.SERVER_ERROR:
				UIUtils.showToast(LoginActivity.this,
						getString(R.string.server_error_msg));

				FragmentManager fm0 = getFragmentManager();
				mLoginTaskFragment = (LoginTaskFragment) fm0
						.findFragmentByTag(TAG_LOGIN_TASK_FRAGMENT);
				if (mLoginTaskFragment != null) {
					fm0.beginTransaction().remove(mLoginTaskFragment).commit();
				}
				break;
			// An unrecognised result code also removes the fragment, but shows no message.
			default:
				FragmentManager fm2 = getFragmentManager();
				mLoginTaskFragment = (LoginTaskFragment) fm2
						.findFragmentByTag(TAG_LOGIN_TASK_FRAGMENT);
				if (mLoginTaskFragment != null) {
					fm2.beginTransaction().remove(mLoginTaskFragment).commit();
				}
				break;
			}
		} catch (Exception ex) {
			Log.e("Login activity", "onPostExecute " + ex.getMessage());
		}
	}

}

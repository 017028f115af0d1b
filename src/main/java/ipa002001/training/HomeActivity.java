/*
 * Shows the main menu and routes to each feature screen. It builds on BaseActivity's header: after
 * super.onCreate it inflates activity_home into the base container, hides back, shows settings,
 * greets the session user by the name matching the stored locale and applies the typeface to every
 * label. It then replaces the header's settings and logout listeners, and each show method starts
 * one feature activity on top of this one.
 */
package ipa002001.training;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ipa002001.training.absence.MyAbsenceActivity;
import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.contactus.ContactUsActivity;
import ipa002001.training.grade.MyGradeActivity;
import ipa002001.training.jobs.JobsListActivity;
import ipa002001.training.myinfo.MyInfoActivity;
import ipa002001.training.myschedule.MyScheduleActivity;
import ipa002001.training.news.NewsAndEventsActivity;
import ipa002001.training.nominations.MyNominationsListActivity;
import ipa002001.training.programs.OrientedProgramsListActivity;

public class HomeActivity extends BaseActivity {

	private TextView welcomeTV;
	private TextView titleTV, myScheduleTV, myAbsenceTV, myNominationsTV,
			myInfoTV, jobsTV, contactUsTV, newsTV, myGradeTV, myProgramsTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A logout from BaseActivity arrives here in a cleared task with this extra set to true,
		// so closing this activity ends the app. finish() does not return from onCreate, so the
		// setup below still runs before the activity goes.
		if (getIntent().getBooleanExtra(Extras.LOGOUT_APPLICATION_EXTRAS,
				false)) {
			finish();
		}

		// this method must be called to inflate views of the current activity
		// inside base activity
		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		// actual inflation
		ViewGroup.inflate(this, R.layout.activity_home, container);
		showHeaderSettingsButton(true);
		// Back is hidden because this is the menu the other screens return to.
		showHeaderBackButton(false);

		welcomeTV = (TextView) findViewById(R.id.welcomeTV);
		UIUtils.setTextViewTypeFace(welcomeTV, this);
		String userName = "";
		// Without a session user the greeting gets an empty name. The Arabic locale uses the
		// Arabic name or an empty string; the English locale uses the English name and falls back
		// to the Arabic one when it is null; any other stored locale keeps the empty name.
		if (UIGlobalVariables.getSessionUser() != null) {
			AppConfigBLL appConfigBLL = new AppConfigBLL();
			String currentLocale = appConfigBLL.getString(this,
					"CurrentLocale",
					UIConstants.ARABIC_LOCALE_SYMBOL);
			if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
				if (UIGlobalVariables.getSessionUser().getNameAr() != null) {
					userName = UIGlobalVariables.getSessionUser().getNameAr();
				} else {
					userName = "";
				}
			} else if (currentLocale
					.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
				if (UIGlobalVariables.getSessionUser().getNameEn() != null) {
					userName = UIGlobalVariables.getSessionUser().getNameEn();
				} else {
					userName = UIGlobalVariables.getSessionUser().getNameAr();
				}
			}
		}
		// welcome_lbl is a format string whose placeholder userName fills, so an empty name still
		// yields the greeting text around it.
		String welcomeMessage = String.format(getString(R.string.welcome_lbl),
				userName);
		welcomeTV.setText(welcomeMessage);

		titleTV = (TextView) findViewById(R.id.titleTV);
		UIUtils.setTextViewTypeFace(titleTV, this);
		myScheduleTV = (TextView) findViewById(R.id.myScheduleTV);
		UIUtils.setTextViewTypeFace(myScheduleTV, this);
		myAbsenceTV = (TextView) findViewById(R.id.myAbsenceTV);
		UIUtils.setTextViewTypeFace(myAbsenceTV, this);
		myNominationsTV = (TextView) findViewById(R.id.myNominationsTV);
		UIUtils.setTextViewTypeFace(myNominationsTV, this);
		myInfoTV = (TextView) findViewById(R.id.myInfoTV);
		UIUtils.setTextViewTypeFace(myInfoTV, this);

		jobsTV = (TextView) findViewById(R.id.jobsTV);
		UIUtils.setTextViewTypeFace(jobsTV, this);

		contactUsTV = (TextView) findViewById(R.id.contactUsTV);
		UIUtils.setTextViewTypeFace(contactUsTV, this);

		newsTV = (TextView) findViewById(R.id.newsTV);
		UIUtils.setTextViewTypeFace(newsTV, this);

		myGradeTV = (TextView) findViewById(R.id.myGradeTV);
		UIUtils.setTextViewTypeFace(myGradeTV, this);
		
		myProgramsTV = (TextView) findViewById(R.id.myProgramsTV);
		UIUtils.setTextViewTypeFace(myProgramsTV, this);
		
		ImageButton settingsBtn = (ImageButton) findViewById(R.id.settings);
		// BaseActivity leaves this button without a listener; here it opens the language settings
		// popup on top of the menu.
		settingsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						SettingsPopupActivity.class);
				startActivity(intent);
			}
		});

		ImageButton logoutBtn = (ImageButton) findViewById(R.id.logout);
		// This replaces the listener BaseActivity set on the same button, so confirming logout
		// here finishes only this activity instead of relaunching HomeActivity with the logout
		// extra.
		logoutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(HomeActivity.this)
						.setTitle(getString(R.string.exit_dialog_title))
						.setMessage(getString(R.string.logout_confirmation_msg))
						.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										HomeActivity.this.finish();
									}
								}).setNegativeButton(getString(R.string.cancel), null)
						.show();
			}
		});
	}

	/** Called when the user clicks the My Absence button */
	public void showMyAbscense(View v) {
		// Each show method starts its screen without extras or flags, keeping this activity below
		// it so that going back returns to the menu.
		Intent intent = new Intent(this, MyAbsenceActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the My Schedule button */
	public void showMySchedule(View v) {
		Intent intent = new Intent(this, MyScheduleActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the My Info button */
	public void showMyInfo(View v) {
		Intent intent = new Intent(this, MyInfoActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the My Nominations button */
	public void showMyNominations(View v) {
		Intent intent = new Intent(this, MyNominationsListActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the ContactUs button */
	public void showContactUs(View v) {
		Intent intent = new Intent(this, ContactUsActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the Avaliable jobs button */
	public void showAvaliableJobs(View v) {
		Intent intent = new Intent(this, JobsListActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the my grade button */
	public void showMyGrade(View v) {
		Intent intent = new Intent(this, MyGradeActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the News And Events button */
	public void showNews(View v) {
		Intent intent = new Intent(this, NewsAndEventsActivity.class);
		startActivity(intent);
	}
	
	/** Called when the user clicks the My Programs button */
	public void showMyPrograms(View v) {
		Intent intent = new Intent(this, OrientedProgramsListActivity.class);
		startActivity(intent);
	}
}

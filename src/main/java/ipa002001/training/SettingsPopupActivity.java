/*
 * Lets the user switch the app language between Arabic and English. initViews reads the stored
 * CurrentLocale, Arabic by default, and checks the matching radio button. Save maps the checked
 * button to a locale symbol and closes at once if it matches the stored one; otherwise it asks for
 * confirmation, then applies and stores the new locale and relaunches the app.
 */
package ipa002001.training;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ipa002001.training.bll.AppConfigBLL;

public class SettingsPopupActivity extends Activity {

	RadioGroup options;
	Button saveBtn;
	String localeLanguage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_settings);
		initViews();
	}

	private void initViews() {
		final TextView changeLangLbl = (TextView) findViewById(R.id.changeLangLbl);
		UIUtils.setTextViewTypeFace(changeLangLbl, this);

		options = (RadioGroup) findViewById(R.id.languageRG);
		RadioButton englishRadioButton = (RadioButton) findViewById(R.id.english);
		UIUtils.setButtonTypeFace(englishRadioButton, this);
		final RadioButton arabicRadioButton = (RadioButton) findViewById(R.id.arabic);
		UIUtils.setButtonTypeFace(arabicRadioButton, this);
		
		AppConfigBLL appConfigBLL = new AppConfigBLL();
		final String currentLocale = appConfigBLL.getString(this,
				"CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);

		if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
			arabicRadioButton.setChecked(true);
		} else if (currentLocale
				.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
			englishRadioButton.setChecked(true);
		}
		saveBtn = (Button) findViewById(R.id.save);
		UIUtils.setButtonTypeFace(saveBtn, this);

		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCheckedRadioButtonId returns -1 when nothing is checked, which happens when
				// the stored value matches neither symbol; the last branch then picks Arabic.
				int selectedId = options.getCheckedRadioButtonId();

				if (selectedId == R.id.english) {
					localeLanguage = UIConstants.ENGLISH_LOCALE_SYMBOL;
				} else if (selectedId == R.id.arabic) {
					localeLanguage = UIConstants.ARABIC_LOCALE_SYMBOL;
				} else{
					localeLanguage = UIConstants.ARABIC_LOCALE_SYMBOL;
				}
				// Case is ignored here, so choosing the language already stored just closes the
				// popup without a dialog.
				if (localeLanguage.equalsIgnoreCase(currentLocale)) {
					finish();
				} else {
					new AlertDialog.Builder(SettingsPopupActivity.this)
							.setTitle(getString(R.string.change_language))
							.setMessage(
									getString(R.string.change_language_confirmation_msg))
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The locale is applied and saved under the key that
											// BaseActivity and HomeActivity read, and this happens
											// before the relaunch so the new activities see the
											// new value.
											UIUtils.updateLocale(
													localeLanguage,
													getApplicationContext());
											AppConfigBLL appConfigBLL = new AppConfigBLL();
											appConfigBLL.putString(
													SettingsPopupActivity.this,
													"CurrentLocale",
													localeLanguage);
											finish();
											// relaunch the app so the new locale is applied
											Intent i = getBaseContext()
													.getPackageManager()
													.getLaunchIntentForPackage(
															getBaseContext()
																	.getPackageName());
											// getLaunchIntentForPackage yields the app's launcher
											// activity; CLEAR_TOP and CLEAR_TASK drop the current
											// activities so the app restarts in the new locale.
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(i);
											finish();
										}
									})
							.setNegativeButton(getString(R.string.cancel), null)
							.show();
				}
			}
		});
	}
}

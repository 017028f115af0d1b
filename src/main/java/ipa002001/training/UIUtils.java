/*
 * Static helpers the screens call directly, sharing no state beyond the constant typeface and the
 * three compiled number patterns. The field checks trim their input, treat null as invalid and
 * need the whole string to match. setupUI walks a view tree once and wires touch listeners that
 * close the soft keyboard through hideSoftKeyboard. updateLocale and getCurrentLanguage both work
 * from the locale symbol stored under "CurrentLocale", with Arabic as the default.
 */
package ipa002001.training;

import java.util.Locale;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.customviews.justify.JustifiedTextView;

/**
 * Helpers shared by the screens: the app's typeface, toasts, field checks, the network check,
 * the soft keyboard and the language.
 */
public class UIUtils {

	// The app uses one font, the platform's plain default.
	private static final Typeface APP_TYPEFACE = Typeface.DEFAULT;

	/**
	 * matches() needs the whole trimmed string to fit, so "0512345678" passes the mobile check
	 * while "05123456789", eleven digits, fails it; a ten-digit mobile number also passes the
	 * national check.
	 */
	private static final Pattern NATIONAL_NUMBER = Pattern.compile("\\d{10}");
	private static final Pattern MOBILE_NUMBER = Pattern.compile("05\\d{8}");
	private static final Pattern PHONE_NUMBER = Pattern.compile("0\\d{8}");

	public static void setTextViewTypeFace(TextView textView, Context context) {
		textView.setTypeface(APP_TYPEFACE);
	}

	public static void setButtonTypeFace(Button button, Context context) {
		button.setTypeface(APP_TYPEFACE);
	}

	public static void setEditTextTypeFace(EditText editText, Context context) {
		editText.setTypeface(APP_TYPEFACE);
	}

	public static void setJustifiedTextViewTypeFace(JustifiedTextView textView, Context context) {
		textView.setTypeface(APP_TYPEFACE);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static boolean isEmptyEditText(EditText editText) {
		// Text of only whitespace counts as empty, since it is trimmed before its length is
		// checked.
		return editText.getText().toString().trim().length() == 0;
	}

	/** A national id is ten digits. */
	public static boolean isValidNationalNumber(String nationalNumber) {
		return nationalNumber != null && NATIONAL_NUMBER.matcher(nationalNumber.trim()).matches();
	}

	/** A mobile number is 05 followed by eight digits. */
	public static boolean isValidMobileNumber(String mobileNumber) {
		return mobileNumber != null && MOBILE_NUMBER.matcher(mobileNumber.trim()).matches();
	}

	/** A land line is 0, an area digit and seven digits. */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber.trim()).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both give false rather than
		// throwing.
		NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/** Hides the soft keyboard when a view that is not an EditText is touched. */
	public static void setupUI(View view, final Activity activity) {
		// EditTexts are skipped, so touching a field does not close the keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(activity);
					// Returning false leaves the touch unconsumed, so the view's own click and
					// scroll handling still runs.
					return false;
				}
			});
		}
		// The recursion reaches every descendant, so one call on the root view wires the whole
		// screen; views added to the tree later get no listener.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setupUI(group.getChildAt(i), activity);
			}
		}
	}

	private static void hideSoftKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so nothing is hidden.
		if (focused != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	@SuppressWarnings("deprecation")
	public static void updateLocale(String localeSymbol, Context context) {
		// Locale.setDefault changes the JVM default locale, such as the one String.format uses,
		// while updateConfiguration changes which localized resources load; the configuration is
		// copied so the live one is not edited in place.
		Locale locale = new Locale(localeSymbol);
		Locale.setDefault(locale);
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(locale);
		context.getResources().updateConfiguration(configuration,
				context.getResources().getDisplayMetrics());
	}

	/** The Language parameter the services take: the stored locale symbol. */
	public static String getCurrentLanguage(Context context) {
		// Reads the same key with the same Arabic default that TrainingApplication applies at
		// start, so the two agree when nothing is stored.
		return new AppConfigBLL().getString(context, "CurrentLocale",
				UIConstants.ARABIC_LOCALE_SYMBOL);
	}

	/** 1 is Sunday, up to 5 for Thursday, as R.array.days_of_week lists them. */
	public static String getDayNameFromIndex(int dayIndex, Context context) {
		// Index 1 reads element 0 of the array; 0, a negative index or one past the array's length
		// throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.days_of_week)[dayIndex - 1];
	}
}

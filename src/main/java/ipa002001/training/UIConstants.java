package ipa002001.training;

/**
 * Values shared by the screens: the locale symbols stored under "CurrentLocale", the replies that
 * the string services answer with, and the targets of SendPDFFragment.
 */
public class UIConstants {

	public static final String ARABIC_LOCALE_SYMBOL = "ar";
	public static final String ENGLISH_LOCALE_SYMBOL = "en";

	public static final String SUCCESS_MSG = "Success";
	public static final String FAIL_MSG = "Fail";

	public static final String MY_GRADE_TARGET_SEND_PDF_SERVICE = "my_grade_target_send_pdf_service";
	public static final String MY_SCHEDULE_TARGET_SEND_PDF_SERVICE = "my_schedule_target_send_pdf_service";
}

/*
 * Shows the logged-in trainee's grade details and lets the trainee request them as a PDF, using
 * two headless fragments that are registered by tag. On create it inflates its layout into the
 * base container, restores the saved grade and flags, and binds the views. It then adds a grade
 * task fragment carrying the session trainee id, but only if none exists under its tag. That
 * fragment runs the fetch and reports back through onPreExecute, onShowProgressBar, onCancelled
 * and onPostExecute(MyGrade, int). The send button adds a SendPDFFragment the same way, and its
 * reply arrives at onPostExecute(String, int). The fields mMyGrade, noResults and isLoaded are the
 * shared state that refreshViews renders, and they survive recreation through the saved-instance
 * bundle.
 */
package ipa002001.training.grade;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.SendPDFFragment;
import ipa002001.training.UIConstants;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.entities.MyGrade;
import ipa002001.training.entities.SendAsPDFRequest;

/**
 * Activity showing the grade details of the logged in trainee.
 * 
 */
public class MyGradeActivity extends BaseActivity implements
		MyGradeTaskFragment.TaskCallbacks ,SendPDFFragment.SendPDFFragmentTaskCallbacks{
	
	private Button sendPDFbtn;
	private TextView titleTV, empNoValueTV,empNoLblTV, empOwnerValueTV, empOwnerLblTV
	, empNameTV,empNameLblTV, branchValueTV, branchLblTV, levelValueTV, levelLblTV
	, testDegreeValueTV, testDegreeLblTV
	, testDateValueTV, testDateLblTV;
	private ViewGroup gradesDetailsLayout;
	private ProgressBar mProgressBar;
	private TextView emptyTV;
	private MyGradeTaskFragment mMyGradeTaskFragment;
	private SendPDFFragment mSendPDFFragment;
	/**
	 * Last grade received with result code 1. Once restored from saved state, it lets refreshViews
	 * fill the fields again after recreation without a new fetch.
	 */
	private MyGrade mMyGrade;
	/**
	 * True when the last grade callback carried a null grade; it decides whether the empty message
	 * or the details layout is shown.
	 */
	private boolean noResults = false;
	/**
	 * Bundle keys for the three state fields; onSaveInstanceState and onCreate must use the same
	 * keys.
	 */
	private static String MY_GRADE_STATE = "my_grade_state",
			NO_RESULTS_STATE = "no_results_state",
			IS_LOADED_STATE = "is_loaded_state";
	/**
	 * Set once a grade callback has arrived; until then refreshViews leaves the empty message and
	 * the details layout at their layout-defined visibility.
	 */
	private boolean isLoaded;
	private static final String TAG_MY_GRADE_TASK_FRAGMENT = "my_grade_task_fragment";
	private static final String TAG_SEND_PDF_FRAGMENT = "send_pdf_fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showHeaderDivider(true);
		showHeaderHomeButton(true);
		showHeaderSettingsButton(false);
		showHeaderBackButton(true);
		// updates the current view
		ViewGroup parent = (ViewGroup) findViewById(R.id.container);
		ViewGroup.inflate(this, R.layout.activity_my_grade, parent);
		
		// Restoring before initViews matters, because initViews ends in refreshViews, which reads
		// these three fields.
		if (savedInstanceState != null) {
			// Restore last state
			mMyGrade = savedInstanceState.getParcelable(MY_GRADE_STATE);
			noResults = savedInstanceState.getBoolean(NO_RESULTS_STATE);
			isLoaded = savedInstanceState.getBoolean(IS_LOADED_STATE);
		}
		initViews();

		FragmentManager fm = getSupportFragmentManager();
		mMyGradeTaskFragment = (MyGradeTaskFragment) fm
				.findFragmentByTag(TAG_MY_GRADE_TASK_FRAGMENT);
		// The task fragment calls setRetainInstance(true), so after rotation it is found here and
		// no second fetch starts; its onActivityCreated shows the progress bar again if its task
		// is still running.
		if (mMyGradeTaskFragment == null) {

			mMyGradeTaskFragment = new MyGradeTaskFragment();
			
			Bundle bundle = new Bundle();
			// Both extras carry the session trainee id; the fragment passes them as the two
			// arguments of the grade lookup.
			bundle.putString(Extras.TRAINEE_ID_EXTRAS,
					UIGlobalVariables.getSessionUser().getTraineeId());
			bundle.putString(Extras.LOGGED_IN_USER_EXTRAS, UIGlobalVariables
					.getSessionUser().getTraineeId());

			mMyGradeTaskFragment.setArguments(bundle);

			fm.beginTransaction()
					.add(mMyGradeTaskFragment, TAG_MY_GRADE_TASK_FRAGMENT)
					.commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(MY_GRADE_STATE, mMyGrade);
		outState.putBoolean(NO_RESULTS_STATE, noResults);
		outState.putBoolean(IS_LOADED_STATE, isLoaded);

	}

	

	/**
	 * This function will initialize all views in this activity
	 */
	private void initViews() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		emptyTV = (TextView) findViewById(android.R.id.empty);
		UIUtils.setTextViewTypeFace(emptyTV, this);
		gradesDetailsLayout = (ViewGroup) findViewById(R.id.gradesDetails);
		sendPDFbtn = (Button) findViewById(R.id.sendAsPDF);
		
		sendPDFbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getSupportFragmentManager();
				mSendPDFFragment = (SendPDFFragment) fm
						.findFragmentByTag(TAG_SEND_PDF_FRAGMENT);
				// A send fragment stays registered under this tag until onPostExecute(String, int)
				// removes it once the result is in. While one is registered, taps start no new
				// request.
				if (mSendPDFFragment == null) {

					mSendPDFFragment = new SendPDFFragment();

		 			Bundle bundle = new Bundle();
		 			// The request carries only the session trainee id, and the target extra names
		 			// the my-grade send service constant.
		 			SendAsPDFRequest sendAsPDFRequest = new SendAsPDFRequest();
		 			sendAsPDFRequest.setID(UIGlobalVariables.getSessionUser().getTraineeId());

		 			bundle.putParcelable(Extras.PDF_REQUEST_DETAILS_EXTRAS, sendAsPDFRequest);
		 			bundle.putString(Extras.TARGET_SEND_PDF_SERVICE_EXTRAS, UIConstants.MY_GRADE_TARGET_SEND_PDF_SERVICE);

					mSendPDFFragment.setArguments(bundle);

					fm.beginTransaction()
							.add(mSendPDFFragment, TAG_SEND_PDF_FRAGMENT)
							.commit();
				}
			}
		});
		
		
		
		UIUtils.setButtonTypeFace(sendPDFbtn, this);
		titleTV = (TextView)findViewById(R.id.titleTV);
		UIUtils.setTextViewTypeFace(titleTV, this);
		empNoValueTV = (TextView)findViewById(R.id.empNoValueTV);
		UIUtils.setTextViewTypeFace(empNoValueTV, this);
		empNoLblTV = (TextView)findViewById(R.id.empNoLblTV);
		UIUtils.setTextViewTypeFace(empNoLblTV, this);
		empOwnerValueTV = (TextView)findViewById(R.id.empOwnerValueTV);
		UIUtils.setTextViewTypeFace(empOwnerValueTV, this);
		empOwnerLblTV = (TextView)findViewById(R.id.empOwnerLblTV);
		UIUtils.setTextViewTypeFace(empOwnerLblTV, this);
		empNameTV = (TextView)findViewById(R.id.empNameTV);
		UIUtils.setTextViewTypeFace(empNameTV, this);
		empNameLblTV = (TextView)findViewById(R.id.empNameLblTV);
		UIUtils.setTextViewTypeFace(empNameLblTV, this);
		branchValueTV = (TextView)findViewById(R.id.branchValueTV);
		UIUtils.setTextViewTypeFace(branchValueTV, this);
		branchLblTV = (TextView)findViewById(R.id.branchLblTV);
		UIUtils.setTextViewTypeFace(branchLblTV, this);
		levelValueTV = (TextView)findViewById(R.id.levelValueTV);
		UIUtils.setTextViewTypeFace(levelValueTV, this);
		levelLblTV = (TextView)findViewById(R.id.levelLblTV);
		UIUtils.setTextViewTypeFace(levelLblTV, this);
		testDegreeValueTV = (TextView)findViewById(R.id.testDegreeValueTV);
		UIUtils.setTextViewTypeFace(testDegreeValueTV, this);
		testDegreeValueTV = (TextView)findViewById(R.id.testDegreeValueTV);
		UIUtils.setTextViewTypeFace(testDegreeValueTV, this);
		testDegreeValueTV = (TextView)findViewById(R.id.testDegreeValueTV);
		UIUtils.setTextViewTypeFace(testDegreeValueTV, this);
		testDegreeLblTV = (TextView)findViewById(R.id.testDegreeLblTV);
		UIUtils.setTextViewTypeFace(testDegreeLblTV, this);
		testDateValueTV = (TextView)findViewById(R.id.testDateValueTV);
		UIUtils.setTextViewTypeFace(testDateValueTV, this);
		testDateLblTV = (TextView)findViewById(R.id.testDateLblTV);
		UIUtils.setTextViewTypeFace(testDateLblTV, this);
		
	
		// Called last, so every view reference above is set before refreshViews touches it.
		refreshViews();

	}
	/**
	 * This method will update each component in this activity with the suitable data
	 */
	private void refreshViews() {
		try {
			// Handle emptyTV to view approperiate message
			if (isLoaded){				
			// Only one of the two is visible at a time: for example, noResults true shows the
			// empty message and hides the details layout.
			emptyTV.setVisibility(noResults ? View.VISIBLE : View.GONE);
			// handle gradesDetailsLayout visibility based on the noResults value
			gradesDetailsLayout.setVisibility(noResults ? View.GONE : View.VISIBLE);
			}
			
			// update data from mMyGrade
			if (mMyGrade!=null) {
				// A null or empty employee name falls back to the session user's getNameAr value.
				String empName = mMyGrade.getEmployeeName();
				if(empName!=null && empName.length()>0){
					empNameTV.setText(empName);
				}
				else{
					//get the trainee name from session
					empNameTV.setText(UIGlobalVariables.getSessionUser().getNameAr());
				}
				
				empOwnerValueTV.setText(mMyGrade.getEmployeeOwner());
				// The employee number comes from the session user, not from the grade.
				empNoValueTV.setText(UIGlobalVariables.getSessionUser().getTraineeId());
				testDateValueTV.setText(mMyGrade.getTestDate());
				testDegreeValueTV.setText(mMyGrade.getTestDegree());
				levelValueTV.setText(mMyGrade.getLevel());
				branchValueTV.setText(mMyGrade.getBranch());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the bar only when it is INVISIBLE, which is the state the callbacks below use for
	 * hiding it; a GONE bar stays hidden.
	 */
	@Override
	public void onPreExecute() {
		// no need to call super method
		if (mProgressBar.getVisibility() == View.INVISIBLE)
			mProgressBar.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onProgressUpdate() {
		// no need to call super method
		
	}

	/**
	 * Hides the bar when the fetch task is cancelled, which the task fragment does from onDestroy
	 * if the task has not finished.
	 */
	@Override
	public void onCancelled() {
		// no need to call super method
		if (mProgressBar.getVisibility() == View.VISIBLE) {

			mProgressBar.setVisibility(View.INVISIBLE);
		}

	}
	/**
	 * Checks the bar for null before use; the task fragment calls this from onActivityCreated when
	 * its task is still running after recreation.
	 */
	@Override
	public void onShowProgressBar() {
		// no need to call super method
		if (mProgressBar != null
				&& mProgressBar.getVisibility() == View.INVISIBLE)
			mProgressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPostExecute(MyGrade myGrade, int serviceResult) {
		// Exceptions while handling the result are caught and dropped, leaving the screen as it
		// was.
		try{
			if (mProgressBar.getVisibility() == View.VISIBLE)
				mProgressBar.setVisibility(View.INVISIBLE);
			// The task fragment sends 1 when a non-null grade was fetched and 2 when the lookup
			// threw; when the lookup returned null, its field keeps its starting value of 0.
			switch (serviceResult) {		
			case 1: // successful service result
				mMyGrade = myGrade;
				break;
			case 2: // service error
				UIUtils.showToast(
					this,
					getString(R.string.server_error_msg));
				break;
			default:
				break;
			}
			isLoaded = true;
			// noResults follows the grade itself rather than the code. For code 2 the grade is
			// null, so the empty message shows after the error toast. For code 0 the same happens
			// without a toast, and mMyGrade keeps any earlier value.
			noResults = myGrade == null;
			refreshViews();
		
		}catch(Exception ex){
			}
	}
	@Override
	public void onPostExecute(String response, int serviceResult) {
		try {
			if (mProgressBar.getVisibility() == View.VISIBLE)
				mProgressBar.setVisibility(View.INVISIBLE);

			switch (serviceResult) {
			case 1: // successful service result
				// A code 1 reply counts as sent only when the response text equals the success
				// constant, compared ignoring case; any other text shows the failure toast.
				if (response.equalsIgnoreCase(UIConstants.SUCCESS_MSG)) {

					UIUtils.showToast(
							this,
							getString(R.string.successfull_send_as_pdf_msg));
				} else {
					UIUtils.showToast(
							this,
							getString(R.string.un_successfull_send_as_pdf_msg));
				}
				FragmentManager fSent = getSupportFragmentManager();
				// The fragment is looked up by tag rather than read from the field, because after
				// recreation the field is null until a tap or a lookup sets it.
				mSendPDFFragment = (SendPDFFragment) fSent
						.findFragmentByTag(TAG_SEND_PDF_FRAGMENT);
				if (mSendPDFFragment != null) {

					// get a new transaction
					fSent.beginTransaction().remove(mSendPDFFragment).commit();
				}
				break;
			// On every result the send fragment is removed, so the next tap can create a new one.
			case 0: // unsuccessful service result
				UIUtils.showToast(this,
						getString(R.string.un_successfull_send_as_pdf_msg));
				FragmentManager fm = getSupportFragmentManager();
				mSendPDFFragment = (SendPDFFragment) fm
						.findFragmentByTag(TAG_SEND_PDF_FRAGMENT);
				if (mSendPDFFragment != null) {

					// get a new transaction
					fm.beginTransaction().remove(mSendPDFFragment).commit();
				}
				break;
			case 2: // service error
				UIUtils.showToast(this, getString(R.string.server_error_msg));
				FragmentManager fSendPDF = getSupportFragmentManager();
				mSendPDFFragment = (SendPDFFragment) fSendPDF
						.findFragmentByTag(TAG_SEND_PDF_FRAGMENT);
				if (mSendPDFFragment != null) {

					// get a new transaction
					fSendPDF.beginTransaction().remove(mSendPDFFragment)
							.commit();
				}
				break;
			// Unknown codes show no toast but still remove the send fragment.
			default:
				FragmentManager f = getSupportFragmentManager();
				mSendPDFFragment = (SendPDFFragment) f
						.findFragmentByTag(TAG_SEND_PDF_FRAGMENT);
				if (mSendPDFFragment != null) {

					// get a new transaction
					f.beginTransaction().remove(mSendPDFFragment).commit();
				}
			}
		} catch (Exception ex) {
			Log.e("Login activity", "onPostExecute " + ex.getMessage());
		}
	}
	
	
	

}

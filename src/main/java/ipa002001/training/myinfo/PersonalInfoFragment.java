/*
 * Displays a trainee's personal information in labelled text views and opens UpdateMyInfoActivity
 * to edit it. The record comes from outside through refreshViews(PersonalInfomation), which stores
 * it in mPersonalInfo and fills the views. initViews looks the views up in onActivityCreated and
 * fills them again from the stored record, so a record set before the view exists still shows once
 * the view is built. When the editor returns RESULT_OK, the updated record is passed to the host
 * through OnUpdateInfoSucceededListener, and the fragment's own fields are not changed at that
 * point.
 */
package ipa002001.training.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.entities.PersonalInfomation;

public class PersonalInfoFragment extends Fragment {

	static String STATE_PERSONAl_INFORMATION = "STATE_PERSONAl_INFORMATION";

	private TextView fullNameValueTV;

	private TextView fullNameLblTV;

	private TextView birthDateValueTV;

	private TextView birthDateLblTV;

	private TextView educationValueTV;

	private TextView educationLblTV;

	private TextView majorValueTV;

	private TextView majorLblTV;

	private TextView mobileValueTV;

	private TextView mobileLblTV;

	private TextView emailValueTV;

	private TextView emailLblTV;

	private TextView telephoneValueTV;

	private TextView telephoneLblTV;

	private TextView genderValueTV;

	private TextView genderLblTV;
	private Button updateInfoBtn;

	/**
	 * Last record given to refreshViews(PersonalInfomation); null until then, and passed as-is,
	 * possibly null, to the editor.
	 */
	private PersonalInfomation mPersonalInfo;
	// Storage for a reference to the callback interface
	OnUpdateInfoSucceededListener mCallback;

	/**
	 * Request code matched in onActivityResult to recognise the editor's result.
	 */
	private static int UPDATE_INFO_ACTIVITY_REQUEST_CODE = 0;

	/** Occurs when this fragment is attached. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		super.onAttach(activity);
		try {
			mCallback = (OnUpdateInfoSucceededListener) activity;
		} catch (ClassCastException e) {
			// The callback is optional; without it updates are not reported
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained, so mPersonalInfo survives rotation while the views are rebuilt in onCreateView
		// and onActivityCreated.
		setRetainInstance(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_personal_info,
				container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here, after onCreateView has returned, because getView() is null
		// before then.
		initViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Looks up each label and value view, applies the shared typeface, wires the update button,
	 * then fills the values from mPersonalInfo; it must run each time the view is rebuilt.
	 */
	private void initViews() {
		Log.d("PersonalInfoFragment", "initViews");
		fullNameValueTV = (TextView) getView().findViewById(
				R.id.fullNameValueTV);
		UIUtils.setTextViewTypeFace(fullNameValueTV, getActivity());

		fullNameLblTV = (TextView) getView().findViewById(R.id.fullNameLblTV);
		UIUtils.setTextViewTypeFace(fullNameLblTV, getActivity());

		birthDateValueTV = (TextView) getView().findViewById(
				R.id.birthDateValueTV);
		UIUtils.setTextViewTypeFace(birthDateValueTV, getActivity());

		birthDateLblTV = (TextView) getView().findViewById(R.id.birthDateLblTV);
		UIUtils.setTextViewTypeFace(birthDateLblTV, getActivity());

		educationValueTV = (TextView) getView().findViewById(
				R.id.educationValueTV);
		UIUtils.setTextViewTypeFace(educationValueTV, getActivity());

		educationLblTV = (TextView) getView().findViewById(R.id.educationLblTV);
		UIUtils.setTextViewTypeFace(educationLblTV, getActivity());

		majorValueTV = (TextView) getView().findViewById(R.id.majorValueTV);
		UIUtils.setTextViewTypeFace(majorValueTV, getActivity());

		majorLblTV = (TextView) getView().findViewById(R.id.majorLblTV);
		UIUtils.setTextViewTypeFace(majorLblTV, getActivity());

		mobileValueTV = (TextView) getView().findViewById(R.id.mobileValueTV);
		UIUtils.setTextViewTypeFace(mobileValueTV, getActivity());

		mobileLblTV = (TextView) getView().findViewById(R.id.mobileLblTV);
		UIUtils.setTextViewTypeFace(mobileLblTV, getActivity());

		emailValueTV = (TextView) getView().findViewById(R.id.emailValueTV);
		UIUtils.setTextViewTypeFace(emailValueTV, getActivity());

		emailLblTV = (TextView) getView().findViewById(R.id.emailLblTV);
		UIUtils.setTextViewTypeFace(emailLblTV, getActivity());

		telephoneValueTV = (TextView) getView().findViewById(
				R.id.telephoneValueTV);
		UIUtils.setTextViewTypeFace(telephoneValueTV, getActivity());

		telephoneLblTV = (TextView) getView().findViewById(R.id.telephoneLblTV);
		UIUtils.setTextViewTypeFace(telephoneLblTV, getActivity());

		genderValueTV = (TextView) getView().findViewById(R.id.genderValueTV);
		UIUtils.setTextViewTypeFace(genderValueTV, getActivity());

		genderLblTV = (TextView) getView().findViewById(R.id.genderLblTV);
		UIUtils.setTextViewTypeFace(genderLblTV, getActivity());

		updateInfoBtn = (Button) getView().findViewById(R.id.updateInfo);
		UIUtils.setButtonTypeFace(updateInfoBtn, getActivity());
		updateInfoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UpdateMyInfoActivity.class);
				// Sends the current record, which may be null, for the editor to prefill; the
				// editor creates a new record if none is sent.
				intent.putExtra(Extras.PERSONAL_INFO_EXTRAS, mPersonalInfo);
				// Started from the fragment, not the activity, so the result comes back to this
				// fragment's onActivityResult.
				startActivityForResult(intent,
						UPDATE_INFO_ACTIVITY_REQUEST_CODE);
			}
		});

		refreshViews();

	}

	private void refreshViews() {
		// With no record yet, the value views keep the text from the layout.
		if (mPersonalInfo != null) {
			fullNameValueTV.setText(mPersonalInfo.getFullName());
			birthDateValueTV.setText(mPersonalInfo.getBirthDate());
			educationValueTV.setText(mPersonalInfo.getEducation());
			majorValueTV.setText(mPersonalInfo.getMajor());
			mobileValueTV.setText(mPersonalInfo.getMobile());
			emailValueTV.setText(mPersonalInfo.getEmail());
			telephoneValueTV.setText(mPersonalInfo.getTel());
			genderValueTV.setText(mPersonalInfo.getGender());
		}

	}

	void refreshViews(PersonalInfomation personalInfomation) {
		// If the views have not been looked up yet, the setText calls throw and the exception is
		// caught here; the record is already stored by then and appears when initViews runs.
		try {
			mPersonalInfo = personalInfomation;
			refreshViews();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this request is handled; backing out of the editor without a
		// result changes nothing.
		if (requestCode == UPDATE_INFO_ACTIVITY_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			PersonalInfomation personalInfo = data
					.getParcelableExtra(Extras.PERSONAL_INFO_EXTRAS);
			// The views are not refreshed here; the record goes to the host, and nothing happens
			// if there is no listener or no extra.
			if (mCallback != null && personalInfo != null) {
				mCallback.onUpdateInfoSucceeded(personalInfo);
			}

		}

	}
}

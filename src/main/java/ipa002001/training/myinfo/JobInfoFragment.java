/*
 * Displays one person's job details in a retained fragment and lets the user open an editor for
 * their personal details. The hosting activity pushes a MyInfo through refreshViews(MyInfo), which
 * stores it and its job part. initViews runs from onActivityCreated; it binds the label and value
 * views, applies the shared typeface, and renders any job data already held. The update button
 * starts UpdateMyInfoActivity for a result. A successful result carrying personal details goes to
 * the activity through OnUpdateInfoSucceededListener and is not shown here.
 */
package ipa002001.training.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.entities.JobInfomation;
import ipa002001.training.entities.MyInfo;
import ipa002001.training.entities.PersonalInfomation;

public class JobInfoFragment extends Fragment {

	private Button updateInfoBtn;
	private TextView departmentLblTV,departmentValueTV,
	jobSeriesLblTV,jobSeriesValueTV,
	jobLblTV,jobValueTV,
	occupationDateLblTV,occupationDateValueTV,
	jobScaleLblTV,jobScaleValueTV,
	rankLblTV,rankValueTV,
	areaLblTV,areaValueTV,
	cityLblTV,cityValueTV,
	directManagerLblTV,directManagerValueTV,
	isSupervisionJobLblTV;
	private RadioButton noRBtn,yesRBtn;
	/**
	 * Request code that onActivityResult matches to recognise the reply from UpdateMyInfoActivity.
	 */
	private static int UPDATE_INFO_ACTIVITY_REQUEST_CODE=0;
	/**
	 * Host activity, cast in onAttach. It stays null when the activity does not implement the
	 * listener, and update results are then dropped.
	 */
	OnUpdateInfoSucceededListener mCallback;
	static String STATE_JOB_INFOMATION="STATE_JOB_INFOMATION";
	/**
	 * Job part of mMyInfo, set by refreshViews(MyInfo) and read by refreshViews(). It is null
	 * until the host delivers data, so the views keep their layout defaults until then.
	 */
	private JobInfomation mJobInfomation;
	MyInfo mMyInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it mMyInfo and mJobInfomation, across configuration
		// changes so that initViews can refill the rebuilt views from the held data.
		setRetainInstance(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		super.onAttach(activity);
		// A failed cast is swallowed, which leaves mCallback null and lets attachment continue.
		try {
			mCallback = (OnUpdateInfoSucceededListener) activity;
		} catch (ClassCastException e) {
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_job_info, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	/**
	 * Every lookup goes through getView(), so this must run after the view hierarchy exists; that
	 * is why onActivityCreated calls it and onCreate does not.
	 */
	private void initViews() {
		departmentLblTV = ((TextView) getView().findViewById(R.id.departmentLblTV));
		UIUtils.setTextViewTypeFace(departmentLblTV,getActivity());

		departmentValueTV = ((TextView) getView().findViewById(R.id.departmentValueTV));
		UIUtils.setTextViewTypeFace(departmentValueTV,getActivity());
		
		jobSeriesLblTV = ((TextView) getView().findViewById(R.id.jobSeriesLblTV));
		UIUtils.setTextViewTypeFace(jobSeriesLblTV,getActivity());

		jobSeriesValueTV = ((TextView) getView().findViewById(R.id.jobSeriesValueTV));
		UIUtils.setTextViewTypeFace(jobSeriesValueTV,getActivity());
		
		jobLblTV = ((TextView) getView().findViewById(R.id.jobLblTV));
		UIUtils.setTextViewTypeFace(jobLblTV,getActivity());

		jobValueTV = ((TextView) getView().findViewById(R.id.jobValueTV));
		UIUtils.setTextViewTypeFace(jobValueTV,getActivity());
		
		occupationDateValueTV = ((TextView) getView().findViewById(R.id.occupationDateValueTV));
		UIUtils.setTextViewTypeFace(occupationDateValueTV,getActivity());

		occupationDateLblTV = ((TextView) getView().findViewById(R.id.occupationDateLblTV));
		UIUtils.setTextViewTypeFace(occupationDateLblTV,getActivity());
		
		jobScaleLblTV = ((TextView) getView().findViewById(R.id.jobScaleLblTV));
		UIUtils.setTextViewTypeFace(jobScaleLblTV,getActivity());

		jobScaleValueTV = ((TextView) getView().findViewById(R.id.jobScaleValueTV));
		UIUtils.setTextViewTypeFace(jobScaleValueTV,getActivity());
		
		rankLblTV = ((TextView) getView().findViewById(R.id.rankLblTV));
		UIUtils.setTextViewTypeFace(rankLblTV,getActivity());

		rankValueTV = ((TextView) getView().findViewById(R.id.rankValueTV));
		UIUtils.setTextViewTypeFace(rankValueTV,getActivity());
		
		areaLblTV = ((TextView) getView().findViewById(R.id.areaLblTV));
		UIUtils.setTextViewTypeFace(areaLblTV,getActivity());

		areaValueTV = ((TextView) getView().findViewById(R.id.areaValueTV));
		UIUtils.setTextViewTypeFace(areaValueTV,getActivity());
		
		cityLblTV = ((TextView) getView().findViewById(R.id.cityLblTV));
		UIUtils.setTextViewTypeFace(cityLblTV,getActivity());

		cityValueTV = ((TextView) getView().findViewById(R.id.cityValueTV));
		UIUtils.setTextViewTypeFace(cityValueTV,getActivity());
		
		directManagerLblTV = ((TextView) getView().findViewById(R.id.directManagerLblTV));
		UIUtils.setTextViewTypeFace(directManagerLblTV,getActivity());

		directManagerValueTV = ((TextView) getView().findViewById(R.id.directManagerValueTV));
		UIUtils.setTextViewTypeFace(directManagerValueTV,getActivity());	
		
		isSupervisionJobLblTV = ((TextView) getView().findViewById(R.id.isSupervisionJobLblTV));
		UIUtils.setTextViewTypeFace(isSupervisionJobLblTV,getActivity());
		
		noRBtn = (RadioButton) getView().findViewById(R.id.no);
		UIUtils.setButtonTypeFace(noRBtn,getActivity());
		
		yesRBtn = (RadioButton) getView().findViewById(R.id.yes);
		UIUtils.setButtonTypeFace(yesRBtn,getActivity());
	
		updateInfoBtn = (Button) getView().findViewById(R.id.updateInfo);
		UIUtils.setButtonTypeFace(updateInfoBtn,getActivity());
			
		updateInfoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mUpdateMyInfoActivityIntent = new Intent(getActivity(), UpdateMyInfoActivity.class);
				// Personal details are attached only after data has arrived; before that the
				// editor opens without them.
				if(mMyInfo!=null)
					mUpdateMyInfoActivityIntent.putExtra(Extras.PERSONAL_INFO_EXTRAS, mMyInfo.getPersonalInfo());
				startActivityForResult(mUpdateMyInfoActivityIntent, UPDATE_INFO_ACTIVITY_REQUEST_CODE);
			}
		});
		
		// Fills the newly bound views from data kept across a configuration change or delivered
		// before the views existed.
		refreshViews();
	}

	private void refreshViews() {
		// Without job data nothing is written, so a call before any data arrives leaves the views
		// unchanged.
		if(mJobInfomation!=null)
		{
			departmentValueTV.setText(mJobInfomation.getDepartment());
			occupationDateValueTV.setText(mJobInfomation.getOccupationDate());
			jobScaleValueTV.setText(mJobInfomation.getJobScale());
			jobSeriesValueTV.setText(mJobInfomation.getJobSeriers());
			rankValueTV.setText(mJobInfomation.getRank());
			areaValueTV.setText(mJobInfomation.getArea());
			cityValueTV.setText(mJobInfomation.getCity());
			directManagerValueTV.setText(mJobInfomation.getDirectManager());
			jobValueTV.setText(mJobInfomation.getJob());
			String isSupervisionJob = mJobInfomation.getIsSupervisionJob();
			// Case-insensitive match against the localised yes string. For example, a stored "YES"
			// checks the yes button when the resource reads "Yes", and any other value checks no.
			// Both buttons are set explicitly so the pair never shows two selections.
			if(isSupervisionJob.equalsIgnoreCase(getString(R.string.yes)))
			{
				yesRBtn.setChecked(true);
				noRBtn.setChecked(false);
			}
			else
			{
				yesRBtn.setChecked(false);
				noRBtn.setChecked(true);
			}
				
		}
	}
	
	/**
	 * Entry point for the host activity. It keeps the whole MyInfo for the update button and shows
	 * its job part. A null argument sets mMyInfo to null and then throws inside the try; the
	 * exception is only printed.
	 */
	void refreshViews(MyInfo myInfo) {
		try {
			mMyInfo=myInfo;
			mJobInfomation=myInfo.getJobInfo();
			refreshViews();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Check which request we're responding to
		if (requestCode == UPDATE_INFO_ACTIVITY_REQUEST_CODE)
		{
			if (resultCode == Activity.RESULT_OK) {
				// Forwarded only when the editor returned a PersonalInfomation and a listener
				// exists. This fragment shows job data, so the host sends the new personal details
				// on to the page that displays them.
				PersonalInfomation mPersonalInfomation = data.getParcelableExtra(Extras.PERSONAL_INFO_EXTRAS);// Retrieve extra
				if(mCallback!=null && mPersonalInfomation!=null)
					mCallback.onUpdateInfoSucceeded(mPersonalInfomation);
			}
		}
	}
	
}

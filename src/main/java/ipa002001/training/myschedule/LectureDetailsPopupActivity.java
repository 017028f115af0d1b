/*
 * Shows one lecture's details in a title-less pop-up window. The lecture is a Parcelable extra on
 * the launching intent. onCreate drops the title bar, sets the layout and reads the lecture.
 * initViews then looks up the label and value views, applies the shared typeface to all of them
 * and fills the value views from the lecture.
 */
package ipa002001.training.myschedule;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.entities.MyLecture;

public class LectureDetailsPopupActivity extends Activity {

	private TextView topicNameValueTV;
	private TextView topicNameLblTV;
	private TextView topicTimeValueTV;
	private TextView topicTimeLblTV;
	private TextView topicTrainerNameValueTV;
	private TextView topicTrainerNameLblTV;
	private TextView topicRoomNumberTV;
	private TextView topicRoomNumberLblTV;
	private TextView lectureInfolblTV;

	/**
	 * Null when the intent carries no lecture extra, in which case the views keep the text from
	 * the layout.
	 */
	MyLecture myLecture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pop_up_lecture_info);

		// Read before initViews, because initViews fills the text from it.
		myLecture = getIntent().getParcelableExtra(
				Extras.SELECTED_LECTURE_EXTRAS);

		initViews();
	}

	private void initViews() {
		topicNameValueTV = (TextView) findViewById(R.id.topicNameValueTV);
		UIUtils.setTextViewTypeFace(topicNameValueTV, this);

		topicNameLblTV = (TextView) findViewById(R.id.topicNameLblTV);
		UIUtils.setTextViewTypeFace(topicNameLblTV, this);

		topicTimeValueTV = (TextView) findViewById(R.id.topicTimeValueTV);
		UIUtils.setTextViewTypeFace(topicTimeValueTV, this);

		topicTimeLblTV = (TextView) findViewById(R.id.topicTimeLblTV);
		UIUtils.setTextViewTypeFace(topicTimeLblTV, this);

		topicTrainerNameValueTV = (TextView) findViewById(R.id.topicTrainerNameValueTV);
		UIUtils.setTextViewTypeFace(topicTrainerNameValueTV, this);

		topicRoomNumberTV = (TextView) findViewById(R.id.topicRoomNumberTV);
		UIUtils.setTextViewTypeFace(topicRoomNumberTV, this);

		lectureInfolblTV = (TextView) findViewById(R.id.lectureInfolblTV);
		UIUtils.setTextViewTypeFace(lectureInfolblTV, this);

		topicTrainerNameLblTV = (TextView) findViewById(R.id.topicTrainerNameLblTV);
		UIUtils.setTextViewTypeFace(topicTrainerNameLblTV, this);

		topicRoomNumberLblTV = (TextView) findViewById(R.id.topicRoomNumberLblTV);
		UIUtils.setTextViewTypeFace(topicRoomNumberLblTV, this);

		// The typeface is applied above even when there is no lecture, and only the text filling
		// is skipped.
		if (myLecture != null) {
			topicNameValueTV.setText(myLecture.getTopicName());
			topicTrainerNameValueTV.setText(myLecture.getTopicTrainerName());
			topicRoomNumberTV.setText(myLecture.getTrainingRoomNumber());
			// The day name and the start/end time are joined with one space, so a day "Sunday" and
			// a time "08:00-10:00" give "Sunday 08:00-10:00".
			topicTimeValueTV.setText(new StringBuilder().append(myLecture.getDayName()).append(" ").append(myLecture.getStartEndTime()).toString());
		}

	}

}

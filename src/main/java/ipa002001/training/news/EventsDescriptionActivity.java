/*
 * Shows one event's title, date and description, taken from the Events parcelable in the launching
 * intent, inside the base activity's container, with home and back buttons in the header.
 */
package ipa002001.training.news;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIUtils;
import ipa002001.training.customviews.justify.JustifiedTextView;
import ipa002001.training.entities.Events;

public class EventsDescriptionActivity extends BaseActivity {

    private TextView mEventsTitleTV;
    private JustifiedTextView mEventsDescriptionTV;
    private TextView mEventsDateTV;
    private TextView mEventsDateLblTV;
    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // The layout is inflated into the base activity's container view, so the ids looked up in
        // initViews are found through this activity.
        ViewGroup.inflate(this, R.layout.activity_events_description, container);

        showHeaderDivider(true);
        showHeaderHomeButton(true);
        showHeaderSettingsButton(false);
        showHeaderBackButton(true);

        // Views must be looked up before the event is read, because the setText calls below use
        // these fields.
        initViews();

        // If the intent has no event extra, the getter calls throw and the catch leaves the views
        // with their layout text; the screen still opens.
        try
        {
            Events selectedEvents = getIntent().getParcelableExtra(Extras.SELECTED_EVENTS_EXTRAS);

            mEventsTitleTV.setText(selectedEvents.getTitle());
            mEventsDescriptionTV.setText(selectedEvents.getDescription());
            mEventsDateTV.setText(selectedEvents.getDate());
        }
        catch (Exception e){}

    }

    private void initViews()
    {
        mEventsTitleTV = (TextView) findViewById(R.id.eventsTitle);
        UIUtils.setTextViewTypeFace(mEventsTitleTV, this);

        mEventsDateTV = (TextView) findViewById(R.id.eventsDate);
        UIUtils.setTextViewTypeFace(mEventsDateTV, this);

        mEventsDescriptionTV = (JustifiedTextView) findViewById(R.id.eventsDescription);
        UIUtils.setJustifiedTextViewTypeFace(mEventsDescriptionTV, this);

        mEventsDateLblTV = (TextView) findViewById(R.id.eventsDateLbl);
        UIUtils.setTextViewTypeFace(mEventsDateLblTV, this);

        titleTV = (TextView) findViewById(R.id.titleTV);
        UIUtils.setTextViewTypeFace(titleTV, this);
    }
}

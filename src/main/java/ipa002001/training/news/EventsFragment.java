/*
 * Loads a trainee's events one page at a time in a background task, shows them as rows in
 * alternating colours, and opens a detail screen for the tapped event. The first page is requested
 * once the activity is created, and later pages are requested when the endless list asks for more.
 * The fragment, its adapter and the task share one ArrayList: the task appends to it and then
 * notifies the adapter. Paging state (page number, completion, loaded and no-results flags)
 * survives recreation through setRetainInstance and the saved bundle, and a running task is
 * cancelled when the fragment is destroyed.
 */
package ipa002001.training.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.EventsBLL;
import ipa002001.training.customviews.EndlessListView;
import ipa002001.training.entities.Events;
import ipa002001.training.entities.News;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class EventsFragment extends Fragment implements AdapterView.OnItemClickListener, EndlessListView.OnLoadMoreListener
{
    /**
     * Bundle keys: onSaveInstanceState writes each of these five and onCreate reads it back, so a
     * rename must change both ends together.
     */
    private static String STATE_PAGE_NUMBER = "state_page_number";
    private static String STATE_IS_PAGES_COMPLETED = "state_is_pages_completed";
    private static String NO_RESULTS_STATE = "no_results_state";
    private static String STATE_EVENTS = "state_events";
    private static String STATE_IS_LOADED = "state_is_loaded";

    /**
     * The one list of events on screen. The adapter is built on this same instance and
     * onPostExecute appends to it, so rows appear after notifyDataSetChanged without any copying.
     */
    private ArrayList<Events> mEventsList = new ArrayList<Events>();
    private ProgressBar mProgressBar;
    private EndlessListView mEndlessListView;
    private TextView mEmptyTextView;

    public EventsListAdapter<News> mEventsListAdapter;

    /**
     * Upper bound on pages fetched; with full pages of 10 events, paging stops after 50 events.
     */
    private static int MAX_NUMBER_OF_PAGES = 5;
    /**
     * Only a weak reference to the task is kept, so a collected task reads as not running in
     * isAsyncTaskPendingOrRunning.
     */
    private WeakReference<MyAsyncTask> asyncTaskWeakRef;
    /**
     * 1-based number of the next page to request. It is read in doInBackground and advanced only
     * after a non-empty successful page, so an error retries the same page.
     */
    private int pageNumber = 1;
    private boolean isPagesCompleted = false;
    private boolean isLoaded = false; // to determine if the mEventsList loaded data from server before or not.
    /**
     * True when a load has finished with the list still empty; it drives the empty text view in
     * initViews and onPostExecute.
     */
    private boolean noResults = false;

    //==================================================================================================
    // Base methods
    //==================================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The retained instance keeps the list, flags and task reference across configuration
        // changes, so a rotation neither reloads nor loses the running task.
        setRetainInstance(true);

        // After the process was killed, the events come back from the bundle with the paging
        // flags, so that paging goes on after the pages already shown.
        if (savedInstanceState != null)
        {
            pageNumber = savedInstanceState.getInt(STATE_PAGE_NUMBER);
            isPagesCompleted = savedInstanceState.getBoolean(STATE_IS_PAGES_COMPLETED);
            noResults = savedInstanceState.getBoolean(NO_RESULTS_STATE);
            mEventsList = savedInstanceState.getParcelableArrayList(STATE_EVENTS);
            isLoaded = savedInstanceState.getBoolean(STATE_IS_LOADED);
        }
    }

    /**
     * The layout is inflated without attaching it to the container, because the fragment manager
     * adds the returned view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // initViews calls getView, which only returns the view after onCreateView, so the views
        // are wired here rather than in onCreate.
        initViews();

        if (UIUtils.isNetworkAvailable(getActivity()) == true)
        {
            // No new load starts while a retained task is still pending or running, or once any
            // load has finished, so returning from a rotation or from the detail screen does not
            // fetch page 1 again.
            if (isAsyncTaskPendingOrRunning() == false && isLoaded == false)
            {
                startNewAsyncTask();
            }
        }
        else
        {
            // When offline nothing is fetched and isLoaded stays false, so the footer added in
            // initViews stays and the next onActivityCreated tries again.
            UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
        }
    }

    private void initViews()
    {
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);

        mEndlessListView = (EndlessListView) getView().findViewById(android.R.id.list);

        mEmptyTextView = (TextView) getView().findViewById(android.R.id.empty);
        mEmptyTextView.setVisibility(noResults == true ? View.VISIBLE : View.GONE);
        UIUtils.setTextViewTypeFace(mEmptyTextView, getActivity());

        // The adapter wraps mEventsList itself, not a copy, which is what lets onPostExecute
        // update the rows by appending to that list.
        mEventsListAdapter = new EventsListAdapter(getActivity(), mEventsList);
        // The footer is added before setAdapter and is taken away below when rows exist or a load
        // has already ended, for example after a rotation with 20 events kept.
        mEndlessListView.addFooterView();
        mEndlessListView.setAdapter(mEventsListAdapter);
        mEndlessListView.setOnItemClickListener(this);
        mEndlessListView.setOnLoadMoreListener(this);

        if ((mEventsListAdapter != null && mEventsListAdapter.getCount() > 0) || isLoaded == true)
        {
            mEndlessListView.removeFooterView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each value written here is read back in onCreate under the same key; the events go in as
        // a Parcelable list, so Events must stay Parcelable.
        outState.putInt(STATE_PAGE_NUMBER, pageNumber);
        outState.putBoolean(STATE_IS_PAGES_COMPLETED, isPagesCompleted);
        outState.putBoolean(NO_RESULTS_STATE, noResults);
        outState.putParcelableArrayList(STATE_EVENTS, mEventsList);
        outState.putBoolean(STATE_IS_LOADED, isLoaded);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still in flight is cancelled, so AsyncTask calls onCancelled instead of
        // onPostExecute and no destroyed views are touched.
        stopAsyncTask();
    }
    //==================================================================================================

    //==================================================================================================
    // AsyncTask methods
    //==================================================================================================
    private boolean isAsyncTaskPendingOrRunning()
    {
        // True only when the task is still reachable and its status is PENDING or RUNNING; a null,
        // collected or FINISHED task lets a new one start.
        return asyncTaskWeakRef != null && asyncTaskWeakRef.get() != null && !(asyncTaskWeakRef.get().getStatus().equals(AsyncTask.Status.FINISHED));
    }

    private void startNewAsyncTask()
    {
        // Each call creates a fresh task, because an AsyncTask can be executed only once.
        MyAsyncTask asyncTask = new MyAsyncTask(this);
        asyncTaskWeakRef = new WeakReference<MyAsyncTask>(asyncTask);
        asyncTask.execute();
    }

    private void stopAsyncTask()
    {
        try
        {
            if (asyncTaskWeakRef != null && asyncTaskWeakRef.get() != null)
            {
                // A finished task is left alone; cancel(true) on a running one also interrupts its
                // worker thread.
                if (!asyncTaskWeakRef.get().getStatus().equals(AsyncTask.Status.FINISHED))
                {
                    asyncTaskWeakRef.get().cancel(true);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    //==================================================================================================

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id)
    {
        Intent eventsDescriptionIntent = new Intent(getActivity(), EventsDescriptionActivity.class);
        // The row position indexes mEventsList directly, since the adapter shows that list in
        // order, and the tapped Events goes to the detail screen as the selected-event extra.
        eventsDescriptionIntent.putExtra(Extras.SELECTED_EVENTS_EXTRAS, mEventsList.get(position));
        startActivity(eventsDescriptionIntent);
    }

    /**
     * Should do the listview attributes handling if more data loaded or there is no more data.
     */
    @Override
    public boolean onLoadMore()
    {
        try
        {
            // A page is requested only while pages remain and the network is up, and never while
            // another task is pending or running.
            if (isPagesCompleted == false && UIUtils.isNetworkAvailable(getActivity()) == true)
            {
                if (isAsyncTaskPendingOrRunning() == false)
                {
                    startNewAsyncTask();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Returns true while more pages may come, and false once isPagesCompleted is set.
        return !isPagesCompleted;
    }

    //==================================================================================================
    // Inner Classes
    //==================================================================================================
    /**
     * List Adapter for List view
     *
     * @param <T>
     */
    class EventsListAdapter<T> extends BaseAdapter{

        /**
         * Adapter over a list owned by the caller: each mutator changes that list while holding
         * mLock, then refreshes the list view while mNotifyOnChange is true.
         */
        private Context context;
        private List<T> mObjects;
        private final Object mLock = new Object();
        /**
         * Starts true, and notifyDataSetChanged sets it true again; no shown code sets it false,
         * so every mutator refreshes the view.
         */
        private boolean mNotifyOnChange = true;
        private DisplayImageOptions mDisplayImageOptions;

        public EventsListAdapter(Context context, List<T> objects)
        {
            this.context = context;
            this.mObjects = objects;

            // RGB_565 bitmaps use two bytes per pixel; images are cached in memory and on disc and
            // decoded with power-of-two subsampling.
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build();
        }

        @Override
        public int getCount() {
            return mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            return mObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only a null convertView inflates a new
            // events_list_item, without a parent.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.events_list_item,
                        null);
            }

            TextView eventsTitleTV = (TextView) convertView.findViewById(R.id.eventsTitle);
            TextView eventsDateTV = (TextView) convertView.findViewById(R.id.eventsDate);

            // The colour is set on every bind because a recycled row keeps its last one: rows 0, 2
            // and 4 get white, rows 1 and 3 light grey.
            if (position%2==0) {
                // alternate the background color of the list items
                convertView.setBackgroundColor(EventsFragment.this.getResources().getColor(android.R.color.white));
            }else{
                convertView.setBackgroundColor(EventsFragment.this.getResources().getColor(R.color.light_grey));
            }

            Object object = getItem(position);

			/*
			 * change the object reference variable to the event's reference variable.
			 * so we can access the event properties
			 */
            Events event = (Events)object;

            // set the listView's TextView EventsTitle
            String EventsTitleStr = event.getTitle();
            eventsTitleTV.setText(EventsTitleStr);
            UIUtils.setTextViewTypeFace(eventsTitleTV, getActivity());

            // set the listView's TextView EventsDate
            String eventDateStr = event.getDate();
            eventsDateTV.setText(eventDateStr);
            UIUtils.setTextViewTypeFace(eventsDateTV, getActivity());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            mNotifyOnChange = true;
        }

        /**
         * Adds the specified object at the end of the array.
         *
         * @param object
         *            The object to add at the end of the array.
         */
        public void add(T object) {
            synchronized (mLock) {
                mObjects.add(object);
            }
            if (mNotifyOnChange)
                notifyDataSetChanged();
        }

        /**
         * Adds the specified Collection at the end of the array.
         *
         * @param collection
         *            The Collection to add at the end of the array.
         */
        public void addAll(Collection<? extends T> collection) {
            synchronized (mLock) {
                mObjects.addAll(collection);
            }
            if (mNotifyOnChange)
                notifyDataSetChanged();
        }

        /**
         * Adds the specified items at the end of the array.
         *
         * @param items
         *            The items to add at the end of the array.
         */
        public void addAll(T... items) {
            synchronized (mLock) {
                Collections.addAll(mObjects, items);
            }
            if (mNotifyOnChange)
                notifyDataSetChanged();
        }

        /**
         * Inserts the specified object at the specified index in the array.
         *
         * @param object
         *            The object to insert into the array.
         * @param index
         *            The index at which the object must be inserted.
         */
        public void insert(T object, int index) {
            synchronized (mLock) {
                // index must lie between 0 and the current size inclusive, or ArrayList throws
                // IndexOutOfBoundsException.
                mObjects.add(index, object);
            }
            if (mNotifyOnChange)
                notifyDataSetChanged();
        }

        /**
         * Removes the specified object from the array.
         *
         * @param object
         *            The object to remove.
         */
        public void remove(T object) {
            synchronized (mLock) {
                // Removes only the first equal element; an absent object changes nothing but still
                // triggers a refresh.
                mObjects.remove(object);
            }
            if (mNotifyOnChange)
                notifyDataSetChanged();
        }

        /**
         * Remove all elements from the list.
         */
        public void clear() {
            synchronized (mLock) {
                mObjects.clear();
            }
            if (mNotifyOnChange)
                notifyDataSetChanged();
        }

        public void setItems(List<T> obs) {
            synchronized (mLock) {
                // The adapter now shows obs instead of the list it was built with, so appends to
                // the fragment's mEventsList after this no longer reach the rows.
                mObjects = obs;
            }

            if (mNotifyOnChange)
                notifyDataSetChanged();
        }

    }

    //==================================================================================================
    // AsyncTask
    //==================================================================================================
    private class MyAsyncTask extends AsyncTask<Void, Void, ArrayList<Events>>
    {
        /**
         * Fetches the page named by pageNumber off the UI thread and applies the outcome on the UI
         * thread, with serviceResult carrying that outcome between the two. This weak fragment
         * reference is checked in onPostExecute, which skips all view updates once it is cleared.
         */
        private WeakReference<EventsFragment> fragmentWeakRef;
        /**
         * The default 0 also covers a null or empty reply; onPostExecute then adds nothing, shows
         * no error and ends paging.
         */
        private int serviceResult = 0; // 0 for no results, 1 for successful, 2 for error.

        private MyAsyncTask(EventsFragment fragment)
        {
            fragmentWeakRef = new WeakReference<EventsFragment>(fragment);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Events> doInBackground(Void... params)
        {
            ArrayList<Events> serviceResults = null;

            // A task cancelled before this point returns null with serviceResult still 0.
            if (isCancelled() == false)
            {
                try
                {
                    // The request uses the signed-in trainee's id, the current language and the
                    // page number as read at this moment.
                    serviceResults = new EventsBLL().getEventsList(UIGlobalVariables.getSessionUser().getTraineeId(), UIUtils.getCurrentLanguage(getActivity()), pageNumber);

                    // Only a non-empty page sets success; an empty list or null keeps 0.
                    if (serviceResults != null && serviceResults.size() > 0)
                    {
                        serviceResult = 1;
                    }
                }
                catch (JSONException e)
                {
                    // Every failure, whether JSON parsing, I/O or any other exception such as a
                    // missing session user, returns null with serviceResult 2.
                    e.printStackTrace();
                    serviceResults = null;
                    serviceResult = 2;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    serviceResults = null;
                    serviceResult = 2;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    serviceResults = null;
                    serviceResult = 2;
                }
            }

            return serviceResults;
        }

        @Override
        protected void onPostExecute(ArrayList<Events> result)
        {
            super.onPostExecute(result);

            // Views are touched only while the fragment is still referenced and not detached.
            if (fragmentWeakRef.get() != null)
            {
                if (isDetached() == false)
                {
                    if (mProgressBar.getVisibility() == View.VISIBLE)
                    {
                        mProgressBar.setVisibility(View.INVISIBLE); // we set the progress bar to invisible instead of gone mode so we can draw the list in center without the need of the progressBar presence.
                    }

                    // The footer removal and the loading-flag reset happen for every outcome, so
                    // the list can ask for more again after an error.
                    mEndlessListView.removeFooterView();
                    mEndlessListView.setIsLoading(false);

                    if (serviceResult == 2) // error
                    {
                        // After an error the page number and completion flag stay unchanged, so
                        // the next onLoadMore retries the same page.
                        UIUtils.showToast(getActivity(), getString(R.string.server_error_msg));
                    }
                    else if (serviceResult == 1 && result != null)
                    {
                        for (int i = 0; i < result.size(); i++)
                        {
                            // New events go to the end, in the order the service returned them.
                            mEventsList.add(result.get(i));
                        }

                        mEventsListAdapter.notifyDataSetChanged();
                        pageNumber++;
                        // A page of fewer than 10 events is the last one. After five pages of 10
                        // events, pageNumber is 6, which is greater than 5, so paging ends.
                        isPagesCompleted = pageNumber > MAX_NUMBER_OF_PAGES || result.size() < 10;
                    }
                    else if (serviceResult == 0) // an empty page: there are no more events
                    {
                        isPagesCompleted = true;
                    }

                    // isLoaded is set for every outcome, so onActivityCreated does not reload and
                    // initViews drops the footer.
                    isLoaded = true;
                    // Counts the whole list, not this page: an error on page 1 leaves 0 events and
                    // shows the empty text, while an error on page 3 keeps the earlier rows.
                    noResults = mEventsList.size() == 0;
                    mEmptyTextView.setVisibility(noResults == true ? View.VISIBLE : View.GONE);
                }
            }

        }

    }
    //==================================================================================================
}

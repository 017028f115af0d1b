/*
 * Lists news page by page in an EndlessListView and opens NewsDescriptionActivity for a tapped
 * row. MyAsyncTask fetches page nextPageNumber through NewsBLL on a background thread. Its
 * onPostExecute, on the main thread, appends the results to mNewsList, the same list object
 * NewsListAdapter reads. The first page is requested from onActivityCreated and later pages from
 * onLoadMore, each only while no earlier task is pending or running. Paging state, the list and
 * the loaded and empty flags survive configuration changes through setRetainInstance, and process
 * death through the saved bundle.
 */
package ipa002001.training.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.NewsBLL;
import ipa002001.training.customviews.EndlessListView;
import ipa002001.training.entities.News;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener, EndlessListView.OnLoadMoreListener
{
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; each value is written and read under
     * the same key.
     */
    private static String STATE_PAGE_NUMBER = "state_page_number";
    private static String STATE_IS_PAGES_COMPLETED = "state_is_pages_completed";
    /**
     * Paging stops after this many non-empty pages. nextPageNumber runs 1 to 5; once page 5
     * arrives it becomes 6, 6 > 5 makes isPagesCompleted true, and onLoadMore stops starting
     * tasks.
     */
    private static int MAX_NUMBER_OF_PAGES = 5;
    private static String NO_RESULTS_STATE = "no_results_state";
    private static String STATE_NEWS = "state_news";
    private static String STATE_IS_LOADED = "state_is_loaded";
    public NewsListAdapter<News> mNewsListAdapter;
    private EndlessListView mEndlessListView;
    private ProgressBar mProgressBar;
    private TextView mEmptyTextView;

    /**
     * Weak so the fragment does not keep a finished task alive; a cleared reference counts as no
     * task running.
     */
    private WeakReference<MyAsyncTask> asyncTaskWeakRef;
    /**
     * Passed to the adapter as its backing list; rows are added to it only in onPostExecute, on
     * the main thread.
     */
    private ArrayList<News> mNewsList = new ArrayList<News>();
    /**
     * Page the next request asks for; it advances only after a non-empty page arrives.
     */
    private int nextPageNumber = 1;
    private boolean isPagesCompleted = false;
    //Data Loaded
    private boolean isLoaded = false;
    //No Results
    private boolean noResults = false;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields and the task across rotation. Only the views are
        // rebuilt, which is why initViews runs again in onActivityCreated over the existing
        // mNewsList.
        setRetainInstance(true);

        // After the process was killed, mNewsList and isLoaded come back from the bundle with the
        // paging and empty flags, so that paging goes on after the pages already shown.
        if (savedInstanceState != null)
        {
            nextPageNumber = savedInstanceState.getInt(STATE_PAGE_NUMBER);
            isPagesCompleted = savedInstanceState.getBoolean(STATE_IS_PAGES_COMPLETED);
            noResults = savedInstanceState.getBoolean(NO_RESULTS_STATE);
            mNewsList = savedInstanceState.getParcelableArrayList(STATE_NEWS);
            isLoaded = savedInstanceState.getBoolean(STATE_IS_LOADED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE_NUMBER, nextPageNumber);
        outState.putBoolean(STATE_IS_PAGES_COMPLETED, isPagesCompleted);
        outState.putBoolean(NO_RESULTS_STATE, noResults);
        // The whole loaded list is parcelled, so the saved state grows with every page.
        outState.putParcelableArrayList(STATE_NEWS, mNewsList);
        outState.putBoolean(STATE_IS_LOADED, isLoaded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        initViews();

        // Without a network only a toast is shown, and nothing is fetched from here.
        if (UIUtils.isNetworkAvailable(getActivity()))
        {
            // isLoaded stops a second first-page request after rotation, and the task check stops
            // a duplicate while one is still in flight.
            if (!isAsyncTaskPendingOrRunning() && !isLoaded)
            {
                startNewAsyncTask();
            }
        }
        else
        {
            UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
        }
    }

    /**
     * initialize fragment widgets
     */
    private void initViews()
    {
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);

        mEndlessListView = (EndlessListView) getView().findViewById(android.R.id.list);

        mEmptyTextView = (TextView) getView().findViewById(android.R.id.empty);
        // The empty message is restored from the flag, since this text view is new after each view
        // rebuild.
        mEmptyTextView.setVisibility(noResults ? View.VISIBLE : View.GONE);
        UIUtils.setTextViewTypeFace(mEmptyTextView, getActivity());

        // The adapter keeps mNewsList itself, so rows appear once onPostExecute adds to that list
        // and calls notifyDataSetChanged.
        mNewsListAdapter = new NewsListAdapter<News>(getActivity(), mNewsList);
        // The footer is added before setAdapter. The check below removes it at once if items
        // already exist or a load has finished, so it stays only during the first fetch.
        mEndlessListView.addFooterView();
        mEndlessListView.setAdapter(mNewsListAdapter);

        if ((mNewsListAdapter != null && mNewsListAdapter.getCount() > 0) || isLoaded)
        {
            mEndlessListView.removeFooterView();
        }

        //set list event listener
        mEndlessListView.setOnItemClickListener(this);

        mEndlessListView.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels an unfinished task with interruption. AsyncTask then does not call
        // onPostExecute, so no UI update reaches a destroyed fragment.
        stopAsyncTask();
    }

    /**
     * assert if async task pending or running
     * @return Boolean
     */
    private boolean isAsyncTaskPendingOrRunning()
    {
        // False when no task was started, the weak reference was cleared, or the task reached
        // FINISHED. PENDING and RUNNING both count as busy.
        return asyncTaskWeakRef != null && asyncTaskWeakRef.get() != null && !asyncTaskWeakRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    /**
     * start new async task to make remote api calling for loading pages
     */
    private void startNewAsyncTask()
    {
        MyAsyncTask asyncTask = new MyAsyncTask(this);
        asyncTaskWeakRef = new WeakReference<MyAsyncTask>(asyncTask);
        // execute runs doInBackground off the main thread, then onPostExecute back on it.
        asyncTask.execute();
    }

    /**
     * stop async task operation if not finished
     */
    private void stopAsyncTask()
    {
        try
        {
            if (asyncTaskWeakRef != null && asyncTaskWeakRef.get() != null)
            {
                if (asyncTaskWeakRef.get().getStatus() != AsyncTask.Status.FINISHED)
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(getActivity(), NewsDescriptionActivity.class);
        // position indexes mNewsList directly. The News goes in as a Parcelable under the key
        // NewsDescriptionActivity reads.
        intent.putExtra(Extras.SELECTED_NEWS_EXTRAS, mNewsList.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onLoadMore()
    {
        try
        {
            // The return value reports whether more pages may follow, not whether a task started.
            // While isPagesCompleted is false it returns true even with no network or a task
            // already running. Exceptions are swallowed, so a failure here only means no request
            // is made.
            if (!isPagesCompleted)
            {
                if (UIUtils.isNetworkAvailable(getActivity()))
                {
                    if (!isAsyncTaskPendingOrRunning())
                    {
                        startNewAsyncTask();
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        return !isPagesCompleted;
    }



    /**
     * AsyncTask - for loading pages on background thread
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, ArrayList<News>>
    {

        /**
         * Weak so a pending task does not hold the fragment; onPostExecute skips all UI work once
         * it is cleared.
         */
        private WeakReference<NewsFragment> fragmentWeakRef;
        /**
         * 0 -> default status
         * 1 -> operation done successfully
         * 2 -> server connection error
         */
        private int serviceResult = 0;

        private MyAsyncTask(NewsFragment fragment)
        {
            fragmentWeakRef = new WeakReference<NewsFragment>(fragment);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<News> doInBackground(Void... params)
        {
            ArrayList<News> newsList = null;
            // A task cancelled before it runs returns null without making a request.
            if (!isCancelled())
            {
                try
                {
                    // nextPageNumber is read from the fragment on the background thread. It
                    // changes only in onPostExecute, and both starting paths first check
                    // isAsyncTaskPendingOrRunning.
                    newsList = new NewsBLL().getNewsList(UIGlobalVariables.getSessionUser().getTraineeId(), UIUtils.getCurrentLanguage(getActivity()), nextPageNumber);
                    if (newsList != null && newsList.size() > 0)
                    {
                        serviceResult = 1;
                    }
                }
                catch (JSONException jsonExp)
                {
                    jsonExp.printStackTrace();
                    newsList = null;
                    serviceResult = 2;
                }
                catch (IOException ioExp)
                {
                    ioExp.printStackTrace();
                    newsList = null;
                    serviceResult = 2;
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                    newsList = null;
                    serviceResult = 2;
                }
            }
            return newsList;
        }

        @Override
        protected void onPostExecute(ArrayList<News> newsList)
        {
            super.onPostExecute(newsList);

            // isDetached is the enclosing fragment's method, since MyAsyncTask is an inner class.
            // The UI is touched only while the fragment is still referenced and attached.
            if (fragmentWeakRef.get() != null && !isDetached())
            {
                //UI Updates
                if (mProgressBar.getVisibility() == View.VISIBLE)
                    mProgressBar.setVisibility(View.INVISIBLE);
                // The footer and the list's loading flag are reset on every outcome: success,
                // error or empty.
                mEndlessListView.removeFooterView();
                mEndlessListView.setIsLoading(false);

                if (serviceResult == 2)
                {
                    UIUtils.showToast(getActivity(), getString(R.string.server_error_msg));
                }
                else if (serviceResult == 1 && newsList != null)
                {
                    //Add items to news list
                    for (int i = 0; i < newsList.size(); i++)
                    {
                        News news = newsList.get(i);
                        mNewsList.add(news);
                    }

                    // Needed because mNewsList was changed directly rather than through the
                    // adapter's add methods.
                    mNewsListAdapter.notifyDataSetChanged();

                    //update page number
                    nextPageNumber = nextPageNumber + 1;

                    //assert if pages completed
                    //if next page number is larger than the maximum number of pages
                    //then loading others is turned off, pages complete
                    isPagesCompleted = nextPageNumber > MAX_NUMBER_OF_PAGES;
                }
                // Set on every outcome so that rebuilding the view does not retry the first page
                // automatically. After a server error on the first load, the list stays empty, so
                // noResults becomes true and the empty message shows.
                isLoaded = true;
                //No Results
                noResults = mNewsList.size() == 0;
                mEmptyTextView.setVisibility((noResults) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Custom Adapter
     *
     * @param <T>
     */
    class NewsListAdapter<T> extends BaseAdapter
    {

        /**
         * Held around each mutator's change to mObjects; the read methods and onPostExecute's
         * direct appends do not take it.
         */
        private final Object mLock = new Object();
        private Context context;
        private List<T> mObjects;
        /**
         * Starts true, and the shown code only ever sets it true again, so every mutator below
         * notifies the list view.
         */
        private boolean mNotifyOnChange = true;
        private DisplayImageOptions mDisplayImageOptions;


        public NewsListAdapter(Context context, List<T> objects)
        {
            this.context = context;
            this.mObjects = objects;
            // Shared by all rows. The launcher icon is shown while an image loads, and
            // IN_SAMPLE_POWER_OF_2 decodes at a power-of-two subsample of full size to save
            // memory.
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .showStubImage(R.drawable.ic_launcher)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build();
        }

        @Override
        public int getCount()
        {
            return mObjects.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mObjects.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are positions, so they are not stable across inserts or removals.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolderItem viewHolder;
            // A row and its holder are created only when no recycled view is passed. A recycled
            // view brings its holder in its tag, which saves the findViewById calls.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.news_list_item, null);
                // set up the ViewHolder
                viewHolder = new ViewHolderItem();
                viewHolder.newsDateTV = (TextView) convertView.findViewById(R.id.newsDate);
                viewHolder.newsTitleTV = (TextView) convertView.findViewById(R.id.newsTitle);
                viewHolder.newsImageView = (ImageView) convertView.findViewById(R.id.newsImage);
                // store the holder with the view.
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolderItem) convertView.getTag();
            }

            //get item background color
            int color;
            // Rows alternate white at position 0, light grey at 1, white at 2 and so on. The
            // colour is set on every call because a recycled row keeps its previous colour.
            if (position % 2 == 0)
                color = getResources().getColor(android.R.color.white);
            else
                color = getResources().getColor(R.color.light_grey);

            //set item background
            convertView.setBackgroundColor(color);

            //get item at specified position
            Object object = getItem(position);
            News news = (News) object;

            //bind data to widgets

            //set title
            String title = news.getTitle();
            viewHolder.newsTitleTV.setText(title);
            UIUtils.setTextViewTypeFace(viewHolder.newsTitleTV, getActivity());

            //set date
            String date = news.getDate();
            viewHolder.newsDateTV.setText(date);
            UIUtils.setTextViewTypeFace(viewHolder.newsDateTV, getActivity());

            //display news image
            ImageLoader imageLoader = ImageLoader.getInstance();
            String url = news.getImageURL();
            Log.d("News Fragment ", "getView image url " + url);
            // No listener is passed, so row image loads never touch mProgressBar.
            imageLoader.displayImage(url, viewHolder.newsImageView, mDisplayImageOptions, null);


            return convertView;
        }

        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
            // Resets the flag after each notification, keeping automatic notification on for the
            // mutators.
            mNotifyOnChange = true;
        }


        /**
         * @param object The object to add at the end of the array.
         */
        public void add(T object)
        {
            synchronized (mLock)
            {
                mObjects.add(object);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        /**
         * @param collection The collection to add at the end of the array.
         */
        public void addAll(Collection<? extends T> collection)
        {
            synchronized (mLock)
            {
                mObjects.addAll(collection);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        /**
         * @param items The items to add at the end of the array.
         */
        public void addAll(T... items)
        {
            synchronized (mLock)
            {
                Collections.addAll(mObjects, items);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        /**
         * Inserts the specified object at the specified index in the array.
         *
         * @param object The object to insert into the array.
         * @param index  The index at which the object must be inserted.
         */
        public void insert(T object, int index)
        {
            synchronized (mLock)
            {
                mObjects.add(index, object);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        /**
         * Removes the specified object from the array.
         *
         * @param object The object to remove.
         */
        public void remove(T object)
        {
            synchronized (mLock)
            {
                mObjects.remove(object);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        /**
         * Remove all elements from the list.
         */
        public void clear()
        {
            synchronized (mLock)
            {
                mObjects.clear();
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        /**
         * Reset the list of items
         *
         * @param obs List of items
         */
        public void setItems(List<T> obs)
        {
            synchronized (mLock)
            {
                // Replaces the backing list by reference. Afterwards the adapter no longer shares
                // mNewsList, which onItemClick and onPostExecute still use.
                mObjects = obs;
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }


        /**
         * Caches one row's widgets in the row's tag so recycled rows skip the lookups.
         */
        class ViewHolderItem
        {
            TextView newsTitleTV;
            ImageView newsImageView;
            TextView newsDateTV;
        }
    }
}

/*
 * Shows one news item on its own screen as separate views: a title, a justified description, a
 * date and a large image. The news layout is inflated into the R.id.container view and the header
 * buttons are set. initViews then binds the widgets and applies the app typeface before onCreate
 * reads the News extra. Text fields are set directly, then Universal Image Loader fetches the
 * image into mNewsFullImageView while mProgressBar is visible. initViews must run before the try
 * block, because every setText there goes through fields it assigns.
 */
package ipa002001.training.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import ipa002001.training.BaseActivity;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.customviews.justify.JustifiedTextView;
import ipa002001.training.entities.News;

public class NewsDescriptionActivity extends BaseActivity
{
    //widgets
    private TextView mNewsTitleTV;
    private TextView mNewsDateTV;
    private TextView titleTV;
    private JustifiedTextView mNewsDescriptionTV;
    private TextView mNewsDateLblTV;
    private ImageView mNewsFullImageView;
    private ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The container must already exist once super.onCreate returns; the news layout is added
        // as its child so that the findViewById calls in initViews can reach its widgets through
        // the activity.
        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.container);
        ViewGroup.inflate(this, R.layout.activity_news_description, contentContainer);

        //set header
        showHeaderDivider(true);
        showHeaderHomeButton(true);
        showHeaderSettingsButton(false);
        showHeaderBackButton(true);

        initViews();

        try
        {
            Intent intent = getIntent();
            // Expects the News parcelable under SELECTED_NEWS_EXTRAS, as NewsFragment.onItemClick
            // puts it. If it is absent, the calls below throw, the catch logs it and ends the
            // block, and the remaining fields and the image stay unset.
            News news = intent.getParcelableExtra(Extras.SELECTED_NEWS_EXTRAS);

            mNewsTitleTV.setText(news.getTitle());
            mNewsDescriptionTV.setText(news.getDescription());

            AppConfigBLL configBLL = new AppConfigBLL();
            String currentLocale = configBLL.getString(this, "CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);

            mNewsDateTV.setText(news.getDate());

            //display news image
            ImageLoader imageLoader = ImageLoader.getInstance();
            // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving the
            // bitmap's memory. The image is cached in memory and on disk, so reopening the same
            // item can be served from the cache.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            // The listener only drives mProgressBar. It becomes visible when loading starts and
            // INVISIBLE on each of the three ending callbacks, so the bar never stays up after a
            // failed or cancelled load. INVISIBLE keeps the bar's space in the layout, unlike
            // GONE.
            imageLoader.displayImage(news.getImageURL(), mNewsFullImageView, options, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
        catch (Exception e)
        {
            // Only the exception message is logged, without the stack trace. The activity stays
            // open with whatever was set before the failure.
            Log.e("NewsDescriptionActivity", "onCreate " + e.getMessage());
        }
    }

    /**
     * initialize activity widgets
     */
    private void initViews()
    {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mNewsTitleTV = (TextView) findViewById(R.id.newsTitle);
        UIUtils.setTextViewTypeFace(mNewsTitleTV, this);

        mNewsDateTV = (TextView) findViewById(R.id.newsDate);
        UIUtils.setTextViewTypeFace(mNewsDateTV, this);

        // The description is a JustifiedTextView, so it needs its own typeface helper rather than
        // setTextViewTypeFace.
        mNewsDescriptionTV = (JustifiedTextView) findViewById(R.id.newsDescription);
        UIUtils.setJustifiedTextViewTypeFace(mNewsDescriptionTV, this);

        mNewsDateLblTV = (TextView) findViewById(R.id.newsDateLbl);
        UIUtils.setTextViewTypeFace(mNewsDateLblTV, this);

        titleTV = (TextView) findViewById(R.id.titleTV);
        UIUtils.setTextViewTypeFace(titleTV, this);

        mNewsFullImageView = (ImageView) findViewById(R.id.newsFullImageView);
        // Forced to VISIBLE because onCreate loads the news image into this view.
        mNewsFullImageView.setVisibility(View.VISIBLE);
    }

}

/*
 * Shows one news item by handing its parts to a single JustifiedWebView instead of separate text
 * views. The title becomes the header, the date with its label becomes the footer, and the
 * description and image URL follow. Like the image-view variant, it reads the News extra inside a
 * try block. Any failure, such as a missing extra, is logged, and the remaining setters and
 * reloadData are skipped.
 */
package ipa002001.training.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.customviews.JustifiedWebView;
import ipa002001.training.entities.News;

public class NewsDescriptionActivityWebView extends BaseActivity
{
    //widgets
    private TextView titleTV;
    private ImageView mNewsFullImageView;
    private ProgressBar mProgressBar;
    private JustifiedWebView mJustifiedWebView;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.container);
        ViewGroup.inflate(this, R.layout.activity_news_description_web_view, contentContainer);

        //set header
        showHeaderDivider(true);
        showHeaderHomeButton(true);
        showHeaderSettingsButton(false);
        showHeaderBackButton(true);

        initViews();

        try
        {
            Intent intent = getIntent();
            News news = intent.getParcelableExtra(Extras.SELECTED_NEWS_EXTRAS);
            mJustifiedWebView.setHeaderText(news.getTitle());
            AppConfigBLL configBLL = new AppConfigBLL();
            String currentLocale = configBLL.getString(this, "CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);

            // The locale stored under "CurrentLocale" defaults to Arabic when none is saved. For
            // Arabic the label string comes before the date, otherwise after it. The footer is one
            // concatenated string, so no separator is added here.
            if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
            {
                mJustifiedWebView.setFooterText(getString(R.string.news_date_lbl) + news.getDate());
            }
            else
            {
                mJustifiedWebView.setFooterText(news.getDate() + getString(R.string.news_date_lbl));
            }

            mJustifiedWebView.setBodyText(news.getDescription());

            mJustifiedWebView.setImageUrl(news.getImageURL());

            // Called after every setter, so the header, footer, body and image URL set above are
            // all in place when it runs.
            mJustifiedWebView.reloadData();
        }
        catch (Exception e)
        {
            Log.e("NewsDescriptionActivityWebView", "onCreate " + e.getMessage());
        }
    }

    /**
     * initialize activity widgets
     */
    private void initViews()
    {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        titleTV = (TextView) findViewById(R.id.titleTV);
        UIUtils.setTextViewTypeFace(titleTV, this);

        mNewsFullImageView = (ImageView) findViewById(R.id.newsFullImageView);
        // The separate image view is hidden because the image URL is given to the web view
        // instead.
        mNewsFullImageView.setVisibility(View.GONE);

        mJustifiedWebView = (JustifiedWebView) findViewById(R.id.newsDescription);
        mJustifiedWebView.getSettings().setJavaScriptEnabled(true);

    }

}

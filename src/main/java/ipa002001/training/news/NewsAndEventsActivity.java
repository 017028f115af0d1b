/*
 * Shows news and events as two swipeable pages under a two-tab header, and keeps the TabHost and
 * the ViewPager on the same index in both directions. The stored locale sets the order: Arabic
 * puts Events at 0 and News at 1 and opens index 1, while English puts News at 0 and Events at 1
 * and opens index 0, so News opens first in both. Tabs carry only an empty placeholder view, and
 * the pages hold the content.
 */
package ipa002001.training.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.PagerAdapter;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.AppConfigBLL;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class NewsAndEventsActivity extends BaseActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener
{
    /**
     * Used for both tabs and pages, since both are built in the same locale order.
     */
    private static int FIRST_TAB_INDEX = 0;
    private static int SECOND_TAB_INDEX = 1;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Tag-keyed records of the tabs added in initialiseTabHost.
     */
    private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
    private TabHost mTabHost;
    private String currentLocale = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        ViewGroup.inflate(this, R.layout.activity_news_and_events, container);

        showHeaderDivider(true);
        showHeaderHomeButton(true);
        showHeaderSettingsButton(false);
        showHeaderBackButton(true);

        // The locale comes from the stored app config and falls back to Arabic when none is
        // stored; any value other than the Arabic or English symbol builds no tabs and no pages.
        currentLocale =  new AppConfigBLL().getString(this, "CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);

        initViews(savedInstanceState);

    }

    private void initViews(Bundle args)
    {
         TextView titleTV = (TextView) findViewById(R.id.titleTV);
        UIUtils.setTextViewTypeFace(titleTV, this);

        // The tab host is built first, and its change listener is registered only at its end, so
        // its setCurrentTab runs before mViewPager exists without calling onTabChanged. A failure
        // in either step is printed and leaves the screen partly built.
        try
        {
            initialiseTabHost(args);
            intialiseViewPager();
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the current tab's tag, which is the localized tab title, under the key tab.
        outState.putString("tab",mTabHost.getCurrentTabTag());
        super.onSaveInstanceState(outState);
    }

    private void intialiseViewPager()
    {
        // Page order must match the tab order in initialiseTabHost, since onTabChanged and
        // onPageSelected pass indexes straight across.
        List<Fragment> fragments = new Vector<Fragment>();

        if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
        {
            fragments.add(Fragment.instantiate(this,EventsFragment.class.getName()));
            fragments.add(Fragment.instantiate(this, NewsFragment.class.getName()));
        }
        else if (currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
        {
            fragments.add(Fragment.instantiate(this, NewsFragment.class.getName()));
            fragments.add(Fragment.instantiate(this,EventsFragment.class.getName()));
        }

        this.mPagerAdapter  = new PagerAdapter(super.getSupportFragmentManager(), fragments);
        this.mViewPager = (ViewPager)super.findViewById(R.id.viewpager);
        this.mViewPager.setAdapter(this.mPagerAdapter);
        this.mViewPager.setOnPageChangeListener(this);

        if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
        {
            // Index 1 holds NewsFragment in the Arabic order.
            this.mViewPager.setCurrentItem(SECOND_TAB_INDEX);
        }
        else if (currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
        {
            this.mViewPager.setCurrentItem(FIRST_TAB_INDEX);
        }
    }

    // Manages the Tab changes, synchronizing it with Pages
    public void onTabChanged(String tag)
    {
        // The tab index is used directly as the page index.
        int pos = this.mTabHost.getCurrentTab();
        this.mViewPager.setCurrentItem(pos);
    }

    // Manages the Page changes, synchronizing it with Tabs
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    public void onPageSelected(int position)
    {
        // This fires onTabChanged, which sets the pager to the page it already shows.
        this.mTabHost.setCurrentTab(position);
    }

    public void onPageScrollStateChanged(int arg0) { }


    private void initialiseTabHost(Bundle args) {
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mTabHost.setup();

        TabInfo tabInfo = null;

        if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
        {
            NewsAndEventsActivity.AddTab(this, this.mTabHost, this.mTabHost.newTabSpec(getString(R.string.events)).setIndicator(createTabView(this, getString(R.string.events))), (tabInfo = new TabInfo(getString(R.string.events), EventsFragment.class, args)));
            this.mapTabInfo.put(tabInfo.tag, tabInfo);
            NewsAndEventsActivity.AddTab(this, this.mTabHost, this.mTabHost.newTabSpec(getString(R.string.news_var3)).setIndicator(createTabView(this, getString(R.string.news_var3))), (tabInfo = new TabInfo(getString(R.string.news_var3), NewsFragment.class, args)));
            this.mapTabInfo.put(tabInfo.tag, tabInfo);
            // This tab is selected before the listener is set below, so no page change is
            // requested yet.
            mTabHost.setCurrentTab(SECOND_TAB_INDEX);
        }
        else if (currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
        {
            NewsAndEventsActivity.AddTab(this, this.mTabHost, this.mTabHost.newTabSpec(getString(R.string.news_var3)).setIndicator(createTabView(this, getString(R.string.news_var3))), (tabInfo = new TabInfo(getString(R.string.news_var3), NewsFragment.class, args)));
            this.mapTabInfo.put(tabInfo.tag, tabInfo);
            NewsAndEventsActivity.AddTab(this, this.mTabHost, this.mTabHost.newTabSpec(getString(R.string.events)).setIndicator(createTabView(this, getString(R.string.events))), (tabInfo = new TabInfo(getString(R.string.events), EventsFragment.class, args)));
            this.mapTabInfo.put(tabInfo.tag, tabInfo);
            mTabHost.setCurrentTab(FIRST_TAB_INDEX);
        }

        this.mTabHost.setOnTabChangedListener(this);
    }

    private View createTabView(final Context context, final String text)
    {
        // Each tab header is a tab_item view with its title in the app typeface.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView tv = (TextView)view.findViewById(R.id.tabTitle);
        tv.setText(text);
        UIUtils.setTextViewTypeFace(tv, this);
        return view;
    }

    private static void AddTab(NewsAndEventsActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo)
    {
        // TabHost needs content for every tab spec; here it is a zero-size empty View from
        // TabFactory, and what the user sees comes from the ViewPager.
        tabSpec.setContent(activity.new TabFactory(activity));
        tabHost.addTab(tabSpec);
    }

    // ========================================================================================
    private class TabInfo{
        private String tag;
        private Class<?> clss;
        private Bundle args;
        private Fragment fragment;

        /**
         * Stores the tag, fragment class and arguments, and leaves the fragment field null.
         */
        TabInfo(String tag, Class<?> clazz, Bundle args)
        {
            this.tag = tag;
            this.clss = clazz;
            this.args = args;
        }

    }

    /**
     * Makes the placeholder content that TabHost asks for when a tab is shown.
     */
    class TabFactory implements TabHost.TabContentFactory{

        private final Context mContext;

        public TabFactory(Context context) {
            mContext = context;
        }

        public View createTabContent(String tag) {
            // A minimum size of 0 lets the placeholder collapse to nothing.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }
}

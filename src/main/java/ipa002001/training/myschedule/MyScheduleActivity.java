/*
 * Builds a two-tab screen in which a TabHost strip sits over a ViewPager holding
 * MyScheduleFragment and ProgramsDetailsListFragment. The stored locale sets the order. Arabic
 * puts the schedule first and opens on index 1, and English puts the programs first and opens on
 * index 0, so both open on the programs page in mirrored positions. Tabs and pages share indexes,
 * and the two listeners keep them in step: a swiped page selects the tab at the same index, and a
 * tapped tab moves the pager there. Each tab's content is an empty view, and the pager shows the
 * real fragments. A locale other than these two adds no tabs and no pages.
 */
package ipa002001.training.myschedule;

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

public class MyScheduleActivity extends BaseActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	/**
	 * Keyed by tab tag, which is the localized tab title string.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private PagerAdapter mPagerAdapter;
	private TabHost mTabHost;
	private ViewPager mViewPager;
	/**
	 * The same indexes are used for the tab host and the pager, so both start on the same
	 * position.
	 */
	private static int FIRST_TAB_INDEX = 0;
	private static int SECOND_TAB_INDEX = 1;
	/**
	 * Set in onCreate before initViews, since both init methods branch on it.
	 */
	private String currentLocale = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		// The screen's layout is inflated into the base activity's container, so the tab host and
		// pager found later come from it.
		ViewGroup.inflate(this, R.layout.activity_my_schedule, container);

		showHeaderDivider(true);
		showHeaderHomeButton(true);
		showHeaderSettingsButton(false);
		showHeaderBackButton(true);

		// Falls back to the Arabic symbol when no locale is stored.
		currentLocale = new AppConfigBLL().getString(this, "CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);
		
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		TextView titleTV = (TextView) findViewById(R.id.titleTV); // title
		UIUtils.setTextViewTypeFace(titleTV, this);

		// Intialise View pager and Tab
		try {
			// The tab host has to exist first, because setting the pager's start item fires
			// onPageSelected, which calls mTabHost.
			initialiseTabHost(savedInstanceState);
			intialiseViewPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current tab's tag, which is its localized title.
		outState.putString("tab", mTabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

	// Set up the view pager; page order follows the locale
	private void intialiseViewPager() {
		List<Fragment> fragments = new Vector<Fragment>();
		if(this.currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
			fragments.add(Fragment.instantiate(this, MyScheduleFragment.class.getName()));
			fragments.add(Fragment.instantiate(this, ProgramsDetailsListFragment.class.getName()));
			
		}
		
		else if(this.currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
			fragments.add(Fragment.instantiate(this, ProgramsDetailsListFragment.class.getName()));
			fragments.add(Fragment.instantiate(this, MyScheduleFragment.class.getName()));
		}
		
		// With an unmatched locale the list is empty and the pager shows nothing.
		this.mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
		this.mViewPager = (ViewPager) super.findViewById(R.id.viewpager);
		this.mViewPager.setAdapter(mPagerAdapter);
		// The listener is registered before setCurrentItem. Moving from 0 to 1 (Arabic) fires
		// onPageSelected(1), which reselects tab 1, while staying at 0 (English) fires nothing.
		this.mViewPager.setOnPageChangeListener(this);
		
		if(this.currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
			this.mViewPager.setCurrentItem(SECOND_TAB_INDEX);
		}
		
		else if(this.currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
			this.mViewPager.setCurrentItem(FIRST_TAB_INDEX);
		}
	}

	// Initialise the Tab Host
	private void initialiseTabHost(Bundle args) {

		this.mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Required before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		this.mTabHost.setup();
		TabHost.TabSpec tabSpec;
		
		if(this.currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
			
			// Tab for Schedule
			tabSpec = this.mTabHost.newTabSpec(getString(R.string.my_schedule_var2));
			tabSpec.setIndicator(createTabView(this, getString(R.string.my_schedule_var2)));
			
			TabInfo tabInfo1 = new TabInfo(getString(R.string.my_schedule_var2), MyScheduleFragment.class, args);
			AddTab(this, this.mTabHost, tabSpec, tabInfo1);
			this.mapTabInfo.put(tabInfo1.tag, tabInfo1);

			// Tab for programs
			tabSpec = this.mTabHost.newTabSpec(getString(R.string.my_programs_var3));
			tabSpec.setIndicator(createTabView(this, getString(R.string.my_programs_var3)));
			
			TabInfo tabInfo2 = new TabInfo(getString(R.string.my_programs_var3), ProgramsDetailsListFragment.class, args);
			AddTab(this, this.mTabHost, tabSpec, tabInfo2);
			this.mapTabInfo.put(tabInfo2.tag, tabInfo2);
			
			// Index 1 is the programs tab here, matching the pager's programs page.
			this.mTabHost.setCurrentTab(SECOND_TAB_INDEX);
		}

		else if(this.currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
			
			// Tab for programs
			tabSpec = this.mTabHost.newTabSpec(getString(R.string.my_programs_var3));
			tabSpec.setIndicator(createTabView(this, getString(R.string.my_programs_var3)));
			
			TabInfo tabInfo1 = new TabInfo(getString(R.string.my_programs_var3), ProgramsDetailsListFragment.class, args);
			AddTab(this, this.mTabHost, tabSpec, tabInfo1);
			this.mapTabInfo.put(tabInfo1.tag, tabInfo1);

			// Tab for Schedule
			tabSpec = this.mTabHost.newTabSpec(getString(R.string.my_schedule_var2));
			tabSpec.setIndicator(createTabView(this, getString(R.string.my_schedule_var2)));
			
			TabInfo tabInfo2 = new TabInfo(getString(R.string.my_schedule_var2), MyScheduleFragment.class, args);
			AddTab(this, this.mTabHost, tabSpec, tabInfo2);
			this.mapTabInfo.put(tabInfo2.tag, tabInfo2);
			
			this.mTabHost.setCurrentTab(FIRST_TAB_INDEX);
		}
		// Registered after the initial setCurrentTab, so that selection does not reach
		// onTabChanged while mViewPager is still null.
		this.mTabHost.setOnTabChangedListener(this);
	}

	private View createTabView(final Context context, final String text) {
		// Inflated with no parent, so the root's layout params from tab_item are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
		TextView tv = (TextView) view.findViewById(R.id.tabTitle);
		tv.setText(text);
		UIUtils.setTextViewTypeFace(tv, this);
		return view;
	}

	private static void AddTab(MyScheduleActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	private class TabInfo {
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}

	}

	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			// A zero-size placeholder, since the visible content comes from the ViewPager.
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * pos is a pager index, which equals the tab index because both were added in the same locale
	 * order.
	 */
	@Override
	public void onPageSelected(int pos) {
		// On changing the page
		// UnderLine the current tab
		this.mTabHost.setCurrentTab(pos);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Uses the tab's index, not its tag. Selecting the item the pager already shows fires no
		// onPageSelected, and setCurrentTab on the current tab does nothing, so the two listeners
		// do not loop.
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
	}

}

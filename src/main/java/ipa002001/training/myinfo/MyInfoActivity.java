/*
 * Hosts a two-page profile screen of personal and job details. It is built from a TabHost, whose
 * tabs are empty placeholders, and a ViewPager that holds the real fragments; each control moves
 * the other. Page order depends on the stored locale setting read in onCreate: Arabic puts
 * personal first, English puts job first, and both start on the job page. Loading is done by a
 * headless MyInfoTaskFragment that is found or added by tag. Its callbacks toggle the progress bar
 * and, on success, pass the loaded MyInfo to both pages by a locale-dependent index. Personal
 * details edited from the job page come back through onUpdateInfoSucceeded.
 */
package ipa002001.training.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.Extras;
import ipa002001.training.PagerAdapter;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.entities.MyInfo;
import ipa002001.training.entities.PersonalInfomation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class MyInfoActivity extends BaseActivity implements 
TabHost.OnTabChangeListener,
ViewPager.OnPageChangeListener,
MyInfoTaskFragment.TaskCallbacks,
OnUpdateInfoSucceededListener{

	private static final String TAG_MY_INFO_TASK_FRAGMENT = "my_info_task_fragment";
	/**
	 * Pager and tab positions; which fragment sits at each depends on currentLocale.
	 */
	private static int FIRST_TAB_INDEX=0;
	private static int SECOND_TAB_INDEX=1;
	
	/**
	 * My most recently retained instance of the MyInfoTaskFragment.
	 */
	private MyInfoTaskFragment mMyInfoTaskFragment;
	private ProgressBar mProgressBar;
	private TabHost mTabHost;
	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * Tab metadata keyed by tab tag, filled in initialiseTabHost.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, MyInfoActivity.TabInfo>();
	/**
	 * Locale symbol loaded in onCreate. Every tab, page and fragment lookup branches on it, and a
	 * value matching neither locale symbol adds no tabs or pages.
	 */
	private String currentLocale="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate custom layout 
		ViewGroup v = (ViewGroup) findViewById(R.id.container);
		ViewGroup.inflate(this, R.layout.activity_my_info,v);
		showHeaderDivider(true);
		showHeaderHomeButton(true);
		showHeaderSettingsButton(false);
		showHeaderBackButton(true);
		
		// Read before initViews because tab and page order are chosen from it; the Arabic symbol
		// is passed as the fallback.
		currentLocale = (new AppConfigBLL()).getString(this,"CurrentLocale",UIConstants.ARABIC_LOCALE_SYMBOL);
		
		// Builds the tabs, pager and progress bar before the task fragment is looked up or added,
		// so its callbacks have views to update.
		initViews(savedInstanceState);
		
		// Check to see if we have retained the worker fragment.
		FragmentManager fm = getSupportFragmentManager();
		// A task fragment that survived a configuration change is reused rather than replaced by a
		// new one.
		mMyInfoTaskFragment = (MyInfoTaskFragment) fm.findFragmentByTag(TAG_MY_INFO_TASK_FRAGMENT);
		// If not retained (or first time running), we need to create it.
		if (mMyInfoTaskFragment == null) {
			mMyInfoTaskFragment = new MyInfoTaskFragment();
			// Tell it who it is working with.
			Bundle extras = new Bundle();
			// The same trainee id from the session user is passed under both the trainee key and
			// the logged-in-user key.
			extras.putString(Extras.TRAINEE_ID_EXTRAS, UIGlobalVariables.getSessionUser().getTraineeId());
			extras.putString(Extras.LOGGED_IN_USER_EXTRAS, UIGlobalVariables.getSessionUser().getTraineeId());
			mMyInfoTaskFragment.setArguments(extras);
			// Added without a container, so it has no UI and can be found again only by its tag.
			fm.beginTransaction().add(mMyInfoTaskFragment, TAG_MY_INFO_TASK_FRAGMENT).commit();
		}
	}

	private void initViews(Bundle savedInstanceState) {
		TextView titleTV = (TextView)findViewById(R.id.titleTV);
		UIUtils.setTextViewTypeFace(titleTV,this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Exceptions from tab or pager setup are printed, not rethrown.
		try{
			initialiseTabHost(savedInstanceState);
			intialiseViewPager();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current tab tag under "tab" before the superclass saves its own state.
		outState.putString("tab", mTabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

	private void intialiseViewPager() {
		List<Fragment> fragments = new Vector<Fragment>();
		// Page order mirrors the tab order from initialiseTabHost, so one index names the same
		// fragment in both. Under English, for example, index 0 is JobInfoFragment and index 1 is
		// PersonalInfoFragment.
		if(currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
		{
			fragments.add(Fragment.instantiate(this, PersonalInfoFragment.class.getName()));
			fragments.add(Fragment.instantiate(this, JobInfoFragment.class.getName()));
		}
		else if(currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
		{
			fragments.add(Fragment.instantiate(this, JobInfoFragment.class.getName()));
			fragments.add(Fragment.instantiate(this, PersonalInfoFragment.class.getName()));
		}
		this.mPagerAdapter  = new PagerAdapter(super.getSupportFragmentManager(), fragments);
		this.mViewPager = (ViewPager)super.findViewById(R.id.viewpager);
		this.mViewPager.setAdapter(this.mPagerAdapter);
		this.mViewPager.setOnPageChangeListener(this);
		
		// Both branches select the job page: index 1 in Arabic order and index 0 in English order.
		if(currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
			this.mViewPager.setCurrentItem(SECOND_TAB_INDEX);
		else if(currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
			this.mViewPager.setCurrentItem(FIRST_TAB_INDEX);
	}

	private void initialiseTabHost(Bundle args) {
		// setup() must be called before tabs can be added to a TabHost obtained by id.
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		mTabHost.setup();
		TabInfo tabInfo = null;
		TabHost.TabSpec tSpec;
		if(currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
		{
			tSpec = mTabHost.newTabSpec(getString(R.string.personal_info)).setIndicator(createTabView(this,getString(R.string.personal_info)));
			MyInfoActivity.AddTab(this,mTabHost,tSpec,( tabInfo = new TabInfo(getString(R.string.personal_info),
					PersonalInfoFragment.class, args)));
			mapTabInfo.put(tabInfo.tag, tabInfo);
			
			tSpec = mTabHost.newTabSpec(getString(R.string.job_info)).setIndicator(createTabView(this,getString(R.string.job_info)));
			MyInfoActivity.AddTab(this, 
					mTabHost,
					tSpec,
					( tabInfo = new TabInfo(getString(R.string.job_info),
							JobInfoFragment.class, args)));
			mapTabInfo.put(tabInfo.tag, tabInfo);
			
			// Matches the pager's initial selection so that tab and page agree at start.
			mTabHost.setCurrentTab(SECOND_TAB_INDEX);
		}
		else if(currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
		{
			tSpec = mTabHost.newTabSpec(getString(R.string.job_info)).setIndicator(createTabView(this,getString(R.string.job_info)));
			MyInfoActivity.AddTab(this, mTabHost,
					tSpec,
					( tabInfo = new TabInfo(getString(R.string.job_info),
							JobInfoFragment.class, args)));
			mapTabInfo.put(tabInfo.tag, tabInfo);
			
			tSpec = mTabHost.newTabSpec(getString(R.string.personal_info)).setIndicator(createTabView(this,getString(R.string.personal_info)));
			MyInfoActivity.AddTab(this,mTabHost,tSpec,( tabInfo = new TabInfo(getString(R.string.personal_info),
					PersonalInfoFragment.class, args)));
			mapTabInfo.put(tabInfo.tag, tabInfo);
			
			mTabHost.setCurrentTab(FIRST_TAB_INDEX);
		}
		// Registered only after the tabs and the initial selection are in place.
		mTabHost.setOnTabChangedListener(this);	
	}

	/**
	 * Each tab gets an empty placeholder view from TabFactory. The tab strip only selects, while
	 * the ViewPager shows the content.
	 */
	private static void AddTab(MyInfoActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swiping moves the tab selection to the same index, keeping the indicator in step.
		this.mTabHost.setCurrentTab(position);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Keep the view pager in sync with the selected tab
		int pos = this.mTabHost.getCurrentTab();
		// Tab index and page index coincide because both were built in the same locale-dependent
		// order.
		this.mViewPager.setCurrentItem(pos);
	}

	@Override
	public void onPreExecute() {
		// Shows the bar only if it is currently INVISIBLE; a bar set to GONE stays hidden.
		if(this.mProgressBar.getVisibility()==View.INVISIBLE)
			this.mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onShowProgressBar() {
		// Same as onPreExecute, but it also tolerates a call made before initViews has assigned
		// the bar.
		if(this.mProgressBar!=null && this.mProgressBar.getVisibility()==View.INVISIBLE)
			this.mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressUpdate() {
	}

	@Override
	public void onCancelled() {
		if(mProgressBar.getVisibility()==View.VISIBLE)
			mProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPostExecute(MyInfo myInfo, int serverResult) {
		
		try
		{
			// The bar is hidden for every result before branching.
			if(this.mProgressBar.getVisibility()==View.VISIBLE)
				mProgressBar.setVisibility(View.INVISIBLE);
			// Result 0 removes the task fragment. Result 1 delivers data to both pages and keeps
			// the task fragment. Result 2 shows a server error toast and removes the task
			// fragment. Any other value does nothing further.
			switch (serverResult) {
			case 0:
			{
				// Get the retained fragment for the TaskCallback.
				FragmentManager fm = getSupportFragmentManager();
				mMyInfoTaskFragment = (MyInfoTaskFragment)fm.findFragmentByTag(TAG_MY_INFO_TASK_FRAGMENT);
				// If found, then we need to remove it from the fragment manager.
				if ( mMyInfoTaskFragment  != null)
				{
					fm.beginTransaction().remove(mMyInfoTaskFragment).commit();
				}
				break;
			}
			case 1:
				PersonalInfoFragment personalInfoFragment=null;
				JobInfoFragment jobInfoFragment =null;
				// Indexes follow the locale order: Arabic has personal at 0 and job at 1, and
				// English the reverse.
				if(currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
				{
					personalInfoFragment = (PersonalInfoFragment)this.mPagerAdapter.getFragment(FIRST_TAB_INDEX);
					jobInfoFragment = (JobInfoFragment)this.mPagerAdapter.getFragment(SECOND_TAB_INDEX);
				}
				else if(currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
				{
					personalInfoFragment = (PersonalInfoFragment)this.mPagerAdapter.getFragment(SECOND_TAB_INDEX);
					jobInfoFragment = (JobInfoFragment)this.mPagerAdapter.getFragment(FIRST_TAB_INDEX);
				}
				// The personal page gets only the personal part. The job page gets the whole
				// MyInfo so that its update button can pass personal details on.
				personalInfoFragment.refreshViews(myInfo.getPersonalInfo());
				jobInfoFragment.refreshViews(myInfo);
				break;
			case 2:
			{
				UIUtils.showToast(this, getString(R.string.server_error_msg));
				// Get the retained fragment for the TaskCallback.
				FragmentManager fm = getSupportFragmentManager();
				mMyInfoTaskFragment = (MyInfoTaskFragment)fm.findFragmentByTag(TAG_MY_INFO_TASK_FRAGMENT);
				// If found, then we need to remove it from the fragment manager.
				if ( mMyInfoTaskFragment  != null)
				{
					fm.beginTransaction().remove(mMyInfoTaskFragment).commit();
				}
				break;
			}
			default:
				break;
			}
		}catch(Exception ex)
		{
			// Any exception from branching or refreshing is logged and not rethrown.
			Log.e("MyInfoActivity", "onPostExecute " + ex.getMessage());
		}
		
	}

	@Override
	public void onUpdateInfoSucceeded(PersonalInfomation personalInfomation) {
		// Finds the personal page by the same locale index rule used in onPostExecute and
		// refreshes it with the edited details. If neither locale matches it stays null, and the
		// resulting exception is printed.
		PersonalInfoFragment personalInfoFragment=null;
		if(currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
			personalInfoFragment = (PersonalInfoFragment)this.mPagerAdapter.getFragment(FIRST_TAB_INDEX);
		else if(currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))
			personalInfoFragment = (PersonalInfoFragment)this.mPagerAdapter.getFragment(SECOND_TAB_INDEX);	
		try {
			personalInfoFragment.refreshViews(personalInfomation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Supplies zero-sized empty views as tab contents, since the pages live in the ViewPager.
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		/** (non-Javadoc)
		 * @see android.widget.TabHost.TabContentFactory#createTabContent(java.lang.String)
		 */
		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}
    
	/**
	 * Holds a tab's tag, its fragment class and the savedInstanceState passed to
	 * initialiseTabHost.
	 */
	private class TabInfo {
		private String tag;
		private Class<?> clss;
		private android.os.Bundle args;
		private Fragment fragment;
		
		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}

	}
	
	private View createTabView(final Context context, final String text) {
		// Inflated without a parent; the TabHost attaches it when it is set as a tab indicator.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
		TextView tv = (TextView) view.findViewById(R.id.tabTitle);
		tv.setText(text);
		UIUtils.setTextViewTypeFace(tv,this);
		return view;
	}

}

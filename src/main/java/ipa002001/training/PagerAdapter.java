package ipa002001.training;

import java.util.LinkedHashMap;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * getItem records each fragment by its position so the activity can reach the pages later
 * through getFragment. The fragments themselves are created by the activity.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	/**
	 * Filled by getItem, so getFragment returns null for a position the pager has not created
	 * yet.
	 */
	private LinkedHashMap<Integer, Fragment> mPageReferenceMap = new LinkedHashMap<Integer, Fragment>();

	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = this.fragments.get(position);
		mPageReferenceMap.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	public Fragment getFragment(int key) {
		return mPageReferenceMap.get(key);
	}
}

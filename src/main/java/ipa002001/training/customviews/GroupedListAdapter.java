/*
 * Adapts a list so that each item is one group with exactly one child, both backed by the same
 * element. Subclasses supply getGroupTitle and bindChild; getGroupView fills the header,
 * background colour and indicator, while getChildView inflates or reuses the child layout and
 * hands it to bindChild, which fills fields through setText and setValue. The two colour arrays
 * are read once in the constructor and indexed by group position modulo five.
 */
package ipa002001.training.customviews;

import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIUtils;

/**
 * An expandable list of items, each a group headed by its title with one child that shows its
 * details. Groups take their colours from original_colors_array and pressed_colors_array, and
 * the indicator turns as ContactUsActivity's does.
 */
public abstract class GroupedListAdapter<T> extends BaseExpandableListAdapter {

	private final Context mContext;
	private final int mGroupLayout;
	private final int mChildLayout;
	private final List<T> mItems;
	private final String[] mOriginalColors;
	private final String[] mPressedColors;

	public GroupedListAdapter(Context context, int groupLayout, int childLayout, List<T> items) {
		mContext = context;
		mGroupLayout = groupLayout;
		mChildLayout = childLayout;
		mItems = items;
		mOriginalColors = colors(R.array.original_colors_array);
		mPressedColors = colors(R.array.pressed_colors_array);
	}

	/**
	 * Copies the typed array's entries as strings and then recycles it, since a TypedArray must
	 * not be used after recycle.
	 */
	private String[] colors(int arrayId) {
		TypedArray typedArray = mContext.getResources().obtainTypedArray(arrayId);
		String[] colors = new String[typedArray.length()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = typedArray.getString(i);
		}
		typedArray.recycle();
		return colors;
	}

	/** The text that heads the item's group. */
	protected abstract String getGroupTitle(T item);

	/** Fills the child view with the item's details. */
	protected abstract void bindChild(View view, T item);

	/** Sets a text view's text and typeface. */
	protected void setText(View view, int textId, String text) {
		TextView textView = (TextView) view.findViewById(textId);
		textView.setText(text);
		UIUtils.setTextViewTypeFace(textView, mContext);
	}

	/** Sets a value text view, and the typeface of it and of its label. */
	protected void setValue(View view, int valueId, int labelId, String value) {
		setText(view, valueId, value);
		UIUtils.setTextViewTypeFace((TextView) view.findViewById(labelId), mContext);
	}

	@Override
	public int getGroupCount() {
		// An empty list gives zero groups, so the list draws nothing.
		return mItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public T getGroup(int groupPosition) {
		return mItems.get(groupPosition);
	}

	@Override
	public T getChild(int groupPosition, int childPosition) {
		// With one child per group, the child is the group's own item and childPosition is not
		// consulted.
		return mItems.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This is always 0, since 0 is the only child position; ids are positions, which is why
		// hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with no parent drops the layout root's layout params; a recycled view is
			// rebound in full below, so it keeps nothing from its previous group.
			convertView = LayoutInflater.from(mContext).inflate(mGroupLayout, null);
		}
		TextView header = (TextView) convertView.findViewById(R.id.listHeader);
		UIUtils.setTextViewTypeFace(header, mContext);
		header.setText(getGroupTitle(getGroup(groupPosition)));
		// Colours cycle every five groups: group 7 takes index 7 % 5 = 2 of each array. Each entry
		// must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
		convertView.setBackgroundColor(Color.parseColor(mOriginalColors[groupPosition % 5]));
		ImageView indicator = (ImageView) convertView.findViewById(R.id.groupIndicator);
		indicator.setImageResource(isExpanded ? R.drawable.ic_expand : R.drawable.ic_collapse);
		// Only a collapsed group under the Arabic locale turns its indicator 180 degrees; expanded
		// groups and other languages keep 0. The stored language is read again for every group
		// view.
		indicator.setRotation(!isExpanded && UIUtils.getCurrentLanguage(mContext)
				.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL) ? 180F : 0F);
		indicator.setBackgroundColor(Color.parseColor(mPressedColors[groupPosition % 5]));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mChildLayout, null);
		}
		bindChild(convertView, getChild(groupPosition, childPosition));
		return convertView;
	}
}

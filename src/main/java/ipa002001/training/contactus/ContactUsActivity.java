/*
 * Builds a contact screen with one collapsible row per branch; expanding a row shows that branch's
 * address, phone, fax, email and two website buttons. The onCreate method inflates the layout into
 * the base activity's container, restores the last expanded index, then calls initViews. initViews
 * loads two color arrays, builds the branch list through preparetListData, and attaches the inner
 * adapter. The adapter reads the shared mBranches list and color arrays to draw rows. An expand
 * listener keeps at most one group open by collapsing the group whose index is held in
 * lastExpandedPosition.
 */
package ipa002001.training.contactus;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ipa002001.training.BaseActivity;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.entities.BranchInfo;

import java.util.ArrayList;

/**
 * Screen listing branch contact details as an accordion list, built on the shared BaseActivity
 * header and container.
 */
public class ContactUsActivity extends BaseActivity {
	
	/**
	 * One entry per branch, filled by preparetListData before the adapter is created; the group
	 * position is the index into this list.
	 */
	ArrayList<BranchInfo> mBranches;
	
	ExpandableListView expListView;
	
	/**
	 * The inner adapter type declared below, not the framework interface of the same name.
	 */
	ExpandableListAdapter listAdapter;
	
	/**
	 * Index of the group most recently expanded; -1 means none has been expanded yet. It is saved
	 * and restored across recreation so the accordion rule keeps working after rotation.
	 */
	private int lastExpandedPosition = -1;
	
	/**
	 * Bundle key used both to write and to read lastExpandedPosition, so the two must stay in
	 * sync.
	 */
	private String LAST_EXPANDED_POSITION_STATE = "last_expanded_position_state";

	/**
	 * Sets up the header buttons, then inflates the screen's own layout into the base layout's
	 * container view. The state is restored before initViews so the expand listener starts from
	 * the saved index.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		showHeaderDivider(true);
		
		showHeaderHomeButton(true);
		
		showHeaderSettingsButton(false);
		
		showHeaderBackButton(true);

		ViewGroup container = (ViewGroup)findViewById(R.id.container);  
		
		// The inflated layout must supply titleTV and android.R.id.list, which initViews looks up
		// right after this.
		ViewGroup.inflate(this, R.layout.activity_contact_us, container);
		
		// On a fresh start there is no bundle, so the field keeps its -1 default.
		if (savedInstanceState != null)
			lastExpandedPosition = savedInstanceState.getInt(LAST_EXPANDED_POSITION_STATE);
		
		initViews();
		
	}
	
	/**
	 * Stores the expanded index so onCreate can read it back after the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(LAST_EXPANDED_POSITION_STATE, lastExpandedPosition);
	}
	
	/**
	 * Color strings parsed with Color.parseColor in getGroupView; the group row background comes
	 * from the original array and the indicator background from the pressed array.
	 */
	private String [] originalColorsArray;
	private String [] pressedColorsArray;
	
	/**
	 * Order matters here: the color arrays and mBranches must exist before the adapter is set,
	 * because the list may ask for group views as soon as it has an adapter.
	 */
	private void initViews()
	{
		TextView titleTV = (TextView)findViewById(R.id.titleTV);
		
		UIUtils.setTextViewTypeFace(titleTV, this);
		
		// Copies the resource array into plain strings so the TypedArray can be recycled straight
		// away.
		TypedArray orginalColorsTypedArray = getResources().obtainTypedArray(R.array.original_colors_array);
		
		originalColorsArray = new String[orginalColorsTypedArray.length()];
		
		int i;
		
		for (i=0;i<originalColorsArray.length;i++)
		{
			originalColorsArray[i] = orginalColorsTypedArray.getString(i);
		}
		
		orginalColorsTypedArray.recycle();
		
		TypedArray pressedColorsTypedArray = getResources().obtainTypedArray(R.array.pressed_colors_array);
		
		pressedColorsArray = new String[pressedColorsTypedArray.length()];
		
		// The pressed array is filled up to the length of the original array, so both resource
		// arrays are expected to have the same number of entries.
		for (i=0;i<originalColorsArray.length;i++)
		{
			pressedColorsArray[i] = pressedColorsTypedArray.getString(i);
		}
		
		pressedColorsTypedArray.recycle();
		
		// preparing list data
        preparetListData();
 
        // The list view uses the framework's list id, so the layout must declare it with that id.
        expListView = (ExpandableListView) findViewById(android.R.id.list);
         
        listAdapter = new ExpandableListAdapter(this);
        
        // setting list adapter
        expListView.setAdapter(listAdapter);
        
        // Gives accordion behaviour: with group 2 open, expanding group 4 collapses 2 and stores
        // 4. Re-expanding the stored group collapses nothing, because the positions match.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition){

                /*The method checks whether is there any other expanded group other than itself ('if (groupPosition!=lastExpandedPosition)' ),
                 if yes then collapse the group. If not the current group will expand. The second part of the if condition is to escape
                 'lastExpandedPosition' intial value, which was -1. Thus at initial case no group will collapse.*/
                 
                if (lastExpandedPosition != -1 && groupPosition!=lastExpandedPosition)
                {
                    expListView.collapseGroup(lastExpandedPosition);
                }

                //Whether it collapsed or expanded assign 'groupPosition' of the clicked group to 'lastExpandedPositon'.
                lastExpandedPosition = groupPosition;
            }
        });
		
	}
	
	/*
     * Preparing the list data
     */
    private void preparetListData() {
    	
    	// Builds one BranchInfo per name, reading the other six string arrays as parallel columns
    	// at the same index. Each of them needs at least as many entries as the names array, or
    	// indexing throws.
    	mBranches = new ArrayList<BranchInfo>();
    	
    	String [] names = getResources().getStringArray(R.array.branch_name);
    	String [] postalAdressess = getResources().getStringArray(R.array.branch_postal_address);
    	String [] telephones = getResources().getStringArray(R.array.branch_telephone_number);
    	String [] emails = getResources().getStringArray(R.array.branch_email_address);
    	String [] faxes = getResources().getStringArray(R.array.branch_fax_number);
    	String [] websites = getResources().getStringArray(R.array.branch_url);
    	String [] departmens = getResources().getStringArray(R.array.department_url);
        
        // The names array alone sets the branch count, so an empty names array gives an empty list
        // with no groups.
        int length = names.length;
        
        for (int i=0 ; i < length ; i++) {

        	BranchInfo branchInfo = new BranchInfo();
        	
        	// The id is the list index as text ("0", "1", ...); getChildView compares it against
        	// "0" to "4" to pick website links.
        	branchInfo.setBranchID(i+"");
        	
        	branchInfo.setBranchName(names[i]);
        	
        	branchInfo.setPostalAddress(postalAdressess[i]);
        	
        	branchInfo.setEmailAddress(emails[i]);
        	
        	branchInfo.setFaxNumber(faxes[i]);
        	
        	branchInfo.setDepartmentUrl(departmens[i]);
        	
        	branchInfo.setBranchUrl(websites[i]);
        	
        	branchInfo.setTelephoneNumber(telephones[i]);
        	
        	mBranches.add(branchInfo);
        }
    }
	
	/**
	 * Adapter that shows each branch as one group with exactly one child. The child holds all the
	 * contact details, and both levels read straight from mBranches.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {
		 
	    private Context mContext;
	 
	    public ExpandableListAdapter(Context context) {
	        this.mContext = context;
	    }
	 
	    /**
	     * Returns the whole branch for the group, whatever the child index, since each group has
	     * only one child.
	     */
	    @Override
	    public Object getChild(int groupPosition, int childPosititon) {
	        return mBranches.get(groupPosition);
	    }
	 
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	 
	    /**
	     * Reuses the recycled view when given one, then rebinds every label and value and sets new
	     * click listeners each time. Because of that, a recycled row never keeps an old branch's
	     * data or links.
	     */
	    @Override
	    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	 
	        if (convertView == null) {
	            LayoutInflater infalInflater = (LayoutInflater) this.mContext
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = infalInflater.inflate(R.layout.contact_us_list_child, null);
	        }
	 
	        TextView postalAddressLblTV = (TextView) convertView.findViewById(R.id.postalAddressLblTV);
	        UIUtils.setTextViewTypeFace(postalAddressLblTV, mContext);
	        
	        TextView postalAddressValueTV = (TextView) convertView.findViewById(R.id.postalAddressValueTV);
	        UIUtils.setTextViewTypeFace(postalAddressValueTV, mContext);
	        postalAddressValueTV.setText(mBranches.get(groupPosition).getPostalAddress());
	        
	        TextView telephoneLblTV = (TextView) convertView.findViewById(R.id.telephoneLblTV);
	        UIUtils.setTextViewTypeFace(telephoneLblTV, mContext);
	        
	        TextView telephoneValueTV = (TextView) convertView.findViewById(R.id.telephoneValueTV);
	        UIUtils.setTextViewTypeFace(telephoneValueTV, mContext);
	        telephoneValueTV.setText(mBranches.get(groupPosition).getTelephoneNumber());
	        
			// Captured as final so the click listener below can dial the number of this row's
			// branch.
			final String phoneNumber = mBranches.get(groupPosition).getTelephoneNumber();
	        
	        // ORs in the underline flag so any paint flags already set on the view are kept.
	        telephoneValueTV.setPaintFlags(telephoneValueTV.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
	        
	        telephoneValueTV.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View v)
				{
					// The tel: URI with ACTION_DIAL opens the dialer with the trimmed number
					// filled in; it does not place the call.
					String uri = "tel:" + phoneNumber.trim();
	            	Intent intent = new Intent(Intent.ACTION_DIAL);
	            	intent.setData(Uri.parse(uri));
	            	startActivity(intent);
				}
			
	        });
	        
	        TextView faxLblTV = (TextView) convertView.findViewById(R.id.faxLblTV);
	        UIUtils.setTextViewTypeFace(faxLblTV, mContext);
	        
	        TextView faxValueTV = (TextView) convertView.findViewById(R.id.faxValueTV);
	        UIUtils.setTextViewTypeFace(faxValueTV, mContext);
	        faxValueTV.setText(mBranches.get(groupPosition).getFaxNumber());
	        
	        TextView emailLblTV = (TextView) convertView.findViewById(R.id.emailLblTV);
	        UIUtils.setTextViewTypeFace(emailLblTV, mContext);
	        
	        TextView emailValueTV = (TextView) convertView.findViewById(R.id.emailValueTV);
	        UIUtils.setTextViewTypeFace(emailValueTV, mContext);
	        emailValueTV.setText(mBranches.get(groupPosition).getEmailAddress());
	        
	        TextView branchWebsiteLblTV = (TextView) convertView.findViewById(R.id.branchWebsiteLblTV);
	        UIUtils.setTextViewTypeFace(branchWebsiteLblTV, mContext);
	        
	        TextView departmentsWebsiteLblTV = (TextView) convertView.findViewById(R.id.departmentsWebsiteLblTV);
	        UIUtils.setTextViewTypeFace(departmentsWebsiteLblTV, mContext);
	        
	        // Rotated by half a turn, and the departments button below gets the same rotation.
	        ImageButton branchWebsiteURLBtn = (ImageButton) convertView.findViewById(R.id.branchWebsiteURL);
	        
	        branchWebsiteURLBtn.setRotation(180F);
	        
	        String branchWebsiteUrl = "";
	        String departmentsWebsiteUrl = "";
	        
	        String branchId = mBranches.get(groupPosition).getBranchID();
	        
	        // Reads the stored locale setting, passing the Arabic symbol as the fallback; an
	        // Arabic locale picks the Arabic page set.
	        String currentLocale = new AppConfigBLL().getString(ContactUsActivity.this, "CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);
	        
	        // Chooses links by branch id; ids other than "0" to "4" keep the initial values of
	        // both URLs.
	        if (branchId.equalsIgnoreCase("0"))
	        {
	        	if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
	        	{
		        	branchWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/HeadBranch/Pages/default.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/HeadBranch/Departments/Pages/default.aspx";
	        	}
	        	else
	        	{
	        		branchWebsiteUrl = "http://www.training-institute.example/English/Branches/HeadBranch/Pages/About.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/English/Branches/HeadBranch/Pages/ContactManual.aspx";
	        	}
	        	
	        }
	        else if (branchId.equalsIgnoreCase("1"))
	        {
	        	if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
	        	{
		        	branchWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/EasternBranch/Pages/default.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/EasternBranch/Departments/Pages/default.aspx";
	        	}
	        	else
	        	{
	        		branchWebsiteUrl = "http://www.training-institute.example/English/Branches/EasternBranch/Pages/About.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/English/Branches/EasternBranch/Pages/ContactManual.aspx";
	        	}
	        }
	        else if (branchId.equalsIgnoreCase("2"))
	        {
	        	if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
	        	{
		        	branchWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/WesternBranch/Pages/default.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/WesternBranch/Departments/Pages/default.aspx";
	        	}
	        	else
	        	{
	        		branchWebsiteUrl = "http://www.training-institute.example/English/Branches/WesternBranch/Pages/About.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/English/Branches/WesternBranch/Pages/ContactManual.aspx";
	        	}
	        }
	        else if (branchId.equalsIgnoreCase("3"))
	        {
	        	if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
	        	{
		        	branchWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/RiyadhWomenBranch/Pages/default.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/RiyadhWomenBranch/Departments/Pages/default.aspx";
	        	}
	        	else
	        	{
	        		branchWebsiteUrl = "http://www.training-institute.example/English/Branches/RiyadhWomenBranch/Pages/About.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/English/Branches/RiyadhWomenBranch/Pages/ContactManual.aspx";
	        	}
	        }
	        else if (branchId.equalsIgnoreCase("4"))
	        {
	        	if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
	        	{
	        		branchWebsiteUrl = "http://www.training-institute.example/Arabic/Branches/Asir/Pages/ContactUs.aspx";
		        	
		        	departmentsWebsiteUrl = "http://www.training-institute.example/Arabic/Pages/default.aspx";
	        	}
	        	else
	        	{
	        		// For this branch the non-Arabic locale uses one page for both buttons.
	        		departmentsWebsiteUrl = "http://www.training-institute.example/English/Pages/default.aspx";
	        		
	        		branchWebsiteUrl = departmentsWebsiteUrl;
	        	}
	        	
	        }
	        
	        // The URL is kept in the button's tag, so the shared listener reads the link of the
	        // row it belongs to even when the view is recycled.
	        branchWebsiteURLBtn.setTag(branchWebsiteUrl);
	        
	        branchWebsiteURLBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						Object tag = v.getTag();
						
						// Trims the tag before parsing. A failed cast or a missing activity to
						// handle the view intent is caught and only printed, so a tap never
						// crashes the screen.
						String url = ((String) tag).trim();
						
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						browserIntent.setData(Uri.parse(url));
						startActivity(browserIntent); 
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
	        
	        final ImageButton departmentsWebsiteURLBtn = (ImageButton) convertView.findViewById(R.id.departmentsWebsiteURL);
	        
	        departmentsWebsiteURLBtn.setRotation(180F);
	        
	        departmentsWebsiteURLBtn.setTag(departmentsWebsiteUrl);
	        
	        departmentsWebsiteURLBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						Object tag = v.getTag();
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						// Same as the branch button, except the tag is parsed without trimming.
						browserIntent.setData(Uri.parse((String) tag));
						startActivity(browserIntent); 
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
	        
	        return convertView;
	    }
	 
	    /**
	     * Every branch has exactly one child row, the details panel.
	     */
	    @Override
	    public int getChildrenCount(int groupPosition) {
	    	
	    	return 1;
	    }
	 
	    @Override
	    public Object getGroup(int groupPosition) {
	        return mBranches.get(groupPosition);
	    }
	 
	    @Override
	    public int getGroupCount() {
	        return mBranches.size();
	    }
	 
	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	 
	    /**
	     * Binds the branch name and colors the row. groupPosition%5 cycles through five color
	     * entries; for example, group 7 uses index 2, the third color.
	     */
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	        
	        BranchInfo branchInfo = (BranchInfo) getGroup(groupPosition);
	        if (convertView == null) {
	            LayoutInflater infalInflater = (LayoutInflater) this.mContext
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = infalInflater.inflate(R.layout.list_group_item, null);
	        }
	 
	        TextView lblListHeader = (TextView) convertView.findViewById(R.id.listHeader);
	        UIUtils.setTextViewTypeFace(lblListHeader, mContext);
	        lblListHeader.setText(branchInfo.getBranchName());
	        
	        convertView.setBackgroundColor(Color.parseColor(originalColorsArray[groupPosition%5]));
	        
	        ImageView groupIndicatorImageView = (ImageView) convertView.findViewById(R.id.groupIndicator); 
	        
	        // The expanded icon is always reset to no rotation, because recycled views may carry
	        // the rotation applied in the collapsed branch.
	        if (isExpanded)
	        {
	        	groupIndicatorImageView.setImageResource(R.drawable.ic_expand);
		        groupIndicatorImageView.setRotation(0F);
	        }
	        else
	        {
		        groupIndicatorImageView.setImageResource(R.drawable.ic_collapse);
		        
		        // When collapsed, the icon is flipped half a turn for the Arabic locale, to match
		        // right-to-left reading.
		        String currentLocale = new AppConfigBLL().getString(ContactUsActivity.this, "CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);
		        
		        if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))
		        {
		        	groupIndicatorImageView.setRotation(180F);
		        }
	        }
	        
	        // The indicator background uses the pressed color at the same cycled index as the row
	        // background.
	        groupIndicatorImageView.setBackgroundColor(Color.parseColor(pressedColorsArray[groupPosition%5]));
	        
	        return convertView;
	    }
	 
	    /**
	     * Ids are plain positions, so the list is told they are not stable across data changes.
	     */
	    @Override
	    public boolean hasStableIds() {
	        return false;
	    }
	 
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	}

}

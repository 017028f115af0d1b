package ipa002001.training.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import ipa002001.training.R;

/**
 * 		a custom ExpandableListView handle endless scrolling
 *      Downloading new data as loading footer 
 *      become visible
 * 
 */

public class EndlessExpandableListView extends ExpandableListView {

	private static final String TAG = "EndlessExpandableListView";
	
	private Context mContext;
	
	public interface OnLoadMoreListener {
        public boolean onLoadMore();
    }
	
	public interface OnLoadCompleteListener{
		public void onLoadComplete();
	}
	
	private OnLoadMoreListener onLoadMoreListener;
	private OnLoadCompleteListener onLoadCompleteListener;
	
	protected View footerView;
	// set while scrolling when the end of the list is reached
	private boolean isListViewReached = false; 
	
	private boolean mIsLoading;
	
	public EndlessExpandableListView(Context context) {
        super(context);
        init(context);
    }
	
    public EndlessExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public EndlessExpandableListView(Context context, AttributeSet attrs,
            int defStyle) 
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    
    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        this.onLoadCompleteListener = onLoadCompleteListener;
    }
	
    private void init(Context context){

		mContext = context;
		
		setIsLoading(false);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		footerView = (View) inflater.inflate(R.layout.list_view_footer, null, false);
		// to add "loading new data" note at the bottom of ListView
		addFooterView();
		
		// register listener for scroll event of this ListView
		super.setOnScrollListener(new ELScrollChangedListener());
	
	}
	
	public void addFooterView(){
		Log.d("EndlessExpandableListView", "addFooterView is called");
		addFooterView(footerView, null, false);
	}
	
	public void removeFooterView(){
		Log.d("EndlessExpandableListView", "removeFooterView is called");
		if (footerView != null){
			
			removeFooterView(footerView);
		}
	}
	
	// checked when the last latest part of the ListView is visible
	public boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		boolean loadMore =
			      (
					  firstVisibleItem + visibleItemCount == totalItemCount       // is last item visible
					  && getChildAt(visibleItemCount - 1) != null                        // there is at least one child
					  && getChildAt(visibleItemCount - 1).getBottom() <= getHeight());   // is last child is fully visible
		
		loadMore = loadMore && !isIsLoading();     // we enable loading of more items only when current data is not loading at the moment
		
		return loadMore;
	}
	
    private class ELScrollChangedListener implements OnScrollListener {
    	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			switch (scrollState) {
		        case OnScrollListener.SCROLL_STATE_IDLE: {
		            Log.d("EndlessExpandalble list view", "SCROLL_STATE_IDLE");
		            break;
		        }
		        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
		            Log.d("EndlessExpandalble list view", "SCROLL_STATE_TOUCH_SCROLL");
		            break;
		        }
		        case OnScrollListener.SCROLL_STATE_FLING: {
		            Log.d("EndlessExpandalble list view", "SCROLL_STATE_FLING");
		            break;
		        }
		    }
			
			try {
				// it's set while scrolling to the end.
				// it indicates that the view is reached to the end of the list view
				if (isListViewReached) {
						
					if (onLoadMoreListener != null) {
		                if (!onLoadMoreListener.onLoadMore()) {
		                    
		                	setIsLoading(true);
		                	addFooterView();
		                	
		                    
		                } else {
		                    
		                	setIsLoading(false);
		                	removeFooterView();
		                    
		                }
		            } else{
		            	setIsLoading(false);
		            	removeFooterView();
		            	
		            }
					
					// disable loading the data of the next page
					isListViewReached = false;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			isListViewReached = load(firstVisibleItem, visibleItemCount, totalItemCount);
			Log.d("EndlessExpandalble list view", "isListViewReached " + isListViewReached);
		}
			
    }

	public boolean isIsLoading() {
		return mIsLoading;
	}

	public void setIsLoading(boolean mIsLoading) {
		this.mIsLoading = mIsLoading;
	}

}

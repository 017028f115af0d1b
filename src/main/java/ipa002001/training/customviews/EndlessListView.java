package ipa002001.training.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import ipa002001.training.R;

/**
 * 		a custom ListView handle endless scrolling
 *      Downloading new data as loading footer 
 *      become visible
 * 
 */

public class EndlessListView extends ListView {

	private static final String TAG = "EndlessListView";
	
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
	
	public EndlessListView(Context context) {
        super(context);
        init(context);
    }
	
    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public EndlessListView(Context context, AttributeSet attrs,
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
		
		// register listener for scroll event of this ListView
		super.setOnScrollListener(new ELScrollChangedListener());
	
		
	}
	
	public View getFooterView(){
		
		return footerView;
		
	}
	
	public void addFooterView(){
		
		addFooterView(footerView, null, false);
		
	}
	
	public void removeFooterView(){
		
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
		public void onScrollStateChanged (AbsListView view, int scrollState) {
	    	
			Log.d("onScrollStateChanged", "isListViewReached " + isListViewReached);
			
	    	if (isListViewReached){
				if (onLoadMoreListener != null) {
	                if (onLoadMoreListener.onLoadMore()) {
	                	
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
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			isListViewReached = load(firstVisibleItem, visibleItemCount, totalItemCount);
		}
			
    }

	public boolean isIsLoading() {
		return mIsLoading;
	}

	public void setIsLoading(boolean mIsLoading) {
		this.mIsLoading = mIsLoading;
	}

}

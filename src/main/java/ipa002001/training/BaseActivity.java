/*
 * Provides the shared header and background for screens that extend it. onCreate sets the
 * activity_base layout, picks a background image by orientation, rotates the back arrow for the
 * Arabic locale and wires the back, logout and home buttons. A subclass calls super.onCreate first
 * and then inflates its own layout into R.id.container, as HomeActivity does. The show methods
 * toggle header parts through the fields that onCreate fills, so they work only after it has run.
 * Logout and home both restart HomeActivity in a cleared task.
 */
package ipa002001.training;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ipa002001.training.bll.AppConfigBLL;

public class BaseActivity extends FragmentActivity{
	private ImageButton backBtn;
	private ImageButton homeBtn;
	private ImageButton settingsBtn;
	private ImageButton logoutBtn;
	private TextView headerTitleTV;
	private View divider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		
		headerTitleTV = (TextView)findViewById(R.id.headerTitleTV);
		UIUtils.setTextViewTypeFace(headerTitleTV, this);
		
		divider = findViewById(R.id.divider);
		ImageView subBgView = (ImageView)findViewById(R.id.subBgImgView);
		int orientation = getResources().getConfiguration().orientation;
		if(Configuration.ORIENTATION_LANDSCAPE == orientation){
			String imageUri = "drawable://" + R.drawable.sub_bg_land;
			ImageLoader.getInstance().displayImage(imageUri, subBgView,
					new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.build(), null);
		} else if(Configuration.ORIENTATION_PORTRAIT == orientation){
			String imageUri = "drawable://" + R.drawable.sub_bg;
			ImageLoader.getInstance().displayImage(imageUri, subBgView,
					new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.build(), null);
		}

		// Settings gets no listener here; HomeActivity attaches one.
		settingsBtn = (ImageButton)findViewById(R.id.settings);
		backBtn = (ImageButton)findViewById(R.id.back);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AppConfigBLL appConfigBLL = new AppConfigBLL();
		// The locale defaults to Arabic when nothing is stored, and for Arabic the back arrow is
		// turned 180 degrees to suit right-to-left reading.
		String currentLocale = appConfigBLL.getString(this,
				"CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);
		
		if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
			backBtn.setRotation(180.0f);
		}
		
		logoutBtn = (ImageButton)findViewById(R.id.logout);
		logoutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BaseActivity.this)
						.setTitle(getString(R.string.exit_dialog_title))
						.setMessage(getString(R.string.logout_confirmation_msg))
						.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// CLEAR_TASK together with NEW_TASK removes every activity
										// in the task and starts a fresh HomeActivity; the logout
										// extra makes that HomeActivity finish itself, which
										// closes the app.
										Intent i = new Intent(BaseActivity.this,
												HomeActivity.class);
										 //Add below flag to Intent.
										i.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TASK |
												Intent.FLAG_ACTIVITY_NEW_TASK);
										i.putExtra(Extras.LOGOUT_APPLICATION_EXTRAS, true);
										startActivity(i);
										finish();
									}
								})
						.setNegativeButton(getString(R.string.cancel), null)
						.show();
			}
		});
		
		homeBtn = (ImageButton)findViewById(R.id.home);
		homeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same task reset as logout but without the extra, so HomeActivity stays open as
				// the only screen in the task.
				Intent i = new Intent(BaseActivity.this,
						HomeActivity.class);
				//Add below flag to Intent.
				i.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TASK |
						Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * GONE also releases the view's layout space, unlike INVISIBLE.
	 */
	public void showHeaderDivider(boolean isShow){
		if(isShow){
			divider.setVisibility(View.VISIBLE);
		}else{
			divider.setVisibility(View.GONE);
		}
	}
	public void showHeaderHomeButton(boolean isShow){
		if(isShow){
			homeBtn.setVisibility(View.VISIBLE);
		}else{
			homeBtn.setVisibility(View.GONE);
		}
	}
	
	public void showHeaderSettingsButton(boolean isShow){
		if(isShow){
			settingsBtn.setVisibility(View.VISIBLE);
		}else{
			settingsBtn.setVisibility(View.GONE);
		}
	}
	
	public void showHeaderBackButton(boolean isShow){
		if(isShow){
			backBtn.setVisibility(View.VISIBLE);
		}else{
			backBtn.setVisibility(View.GONE);
		}
	}
}

/*
 * Base activity that sets a theme before subclasses build their views, wires a shared title bar
 * and shows or hides a progress bar. On a fresh start the theme id comes from the stored
 * "appTheme" value, and on re-creation from the saved bundle. onResume compares it with the stored
 * value and restarts the activity when they differ, so a theme changed elsewhere applies on
 * return.
 */
package com.melrenia.android.hznq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.util.DataUtil;

public abstract class ParentActivity extends ActionBarActivity  implements SharedPreferences.OnSharedPreferenceChangeListener{
	/**页面标题*/
	protected TextView titleTv;
	/**左边按钮*/
	protected ImageButton leftBt;
	/**右边按钮*/
	protected Button rightBt;
	/**右边有图片的按钮*/
	protected ImageButton rightImgBt;
	private ProgressBar progressBar;
    /**
     * Used when nothing is stored, and written to the bundle in onSaveInstanceState.
     */
    public int mTheme =R.style.AppTheme_Summer;
    private AppConfig appConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		appConfig = AppConfig.getInistance(this);
		if (savedInstanceState == null) {
			if (appConfig.getStoreValue("appTheme") != null) {
				// Integer.valueOf throws NumberFormatException if the stored value is not a
				// number.
				mTheme = Integer.valueOf(appConfig.getStoreValue("appTheme"));
			}
		} else {
			String Quarter = DataUtil.getSeason(DataUtil.getMonth());
			DataUtil.getMonth();
			if (Quarter.equals("春季")) {
				mTheme = R.style.AppTheme_Spring;
			} else if (Quarter.equals("夏季")) {
				mTheme = R.style.AppTheme_Summer;
			} else if (Quarter.equals("秋季")) {
				mTheme = R.style.AppTheme_Autumn;
			} else if (Quarter.equals("冬季")) {
				mTheme = R.style.AppTheme_Winter;
			}
			// The bundle's value is assigned last, so it is the theme passed to setTheme on
			// re-creation.
			mTheme = savedInstanceState.getInt("theme");
		}
		// Runs before any subclass calls setContentView, which the theme needs in order to style
		// the inflated views.
		setTheme(mTheme);
	}
	 
	
	/**
	 * Call after setContentView with a layout holding these ids; setTitle depends on titleTv being
	 * set here.
	 */
	protected void bindTitle(){
		titleTv = (TextView) findViewById(R.id.title_tv_id);
		leftBt = (ImageButton)findViewById(R.id.left_id);
		rightBt = (Button)findViewById(R.id.right_id);
		rightImgBt = (ImageButton)findViewById(R.id.right_id_img);
		leftBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 设置标题
	 */
	public void setTitle(String title){
		titleTv.setText(title);
	}
	
	public void showProgressBar(View view){
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	public void showProgressBar(){
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Hides only the bar found by the most recent showProgressBar call.
	 */
	public void hiddenProgressBar(){
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
	}
    @Override
    protected void onResume() {
    	 super.onResume();
    	if (appConfig.getStoreValue("appTheme") != null) {
			if (mTheme != Integer.valueOf(appConfig.getStoreValue("appTheme"))) {
				reload();
			}
		}
    	
    }
    // 重启 
    protected void reload(){ 
        // Relaunching the same intent with no transitions re-runs onCreate without a saved bundle,
        // so the newly stored theme is read.
        Intent intent = getIntent(); 
        overridePendingTransition(0, 0); 
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
        finish(); 
        overridePendingTransition(0, 0); 
        startActivity(intent); 
    }  
 
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("theme", mTheme);
    }
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	
	}

}

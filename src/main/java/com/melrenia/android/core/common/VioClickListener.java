/*
 * Wraps a click listener so the clicked view is disabled for three seconds before the wrapped
 * listener runs, ignoring repeat taps in that window.
 */
package com.melrenia.android.core.common;

import android.view.View;

public class VioClickListener implements View.OnClickListener {
	private View.OnClickListener onClickListener;
	public VioClickListener(View.OnClickListener onClickListener) {
		this.onClickListener=onClickListener;
	}
	@Override 
	public void onClick(final View v) {
		v.setClickable(false);
		// 3秒内禁止重复点击
		v.postDelayed(new Runnable() {        
	        @Override
	        public void run() {
	        	v.setClickable(true);
	        }
	    }, 3 * 1000);
		
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}
	
}

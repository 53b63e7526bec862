package com.melrenia.android.core.common;

import android.view.View;

public class VioClickListener implements View.OnClickListener {
	private View.OnClickListener OnClickListener;
	public VioClickListener(View.OnClickListener OnClickListener) {
		this.OnClickListener=OnClickListener;
	}
	@Override 
	public void onClick(final View v) {
		v.setClickable(false);
		final View view = v;
		// 3秒内禁止重复点击
		v.postDelayed(new Runnable() {        
	        @Override
	        public void run() {
	        	view.setClickable(true);
	        }
	    }, 3 * 1000);
		
		if (OnClickListener != null) {
			OnClickListener.onClick(v);
		}
	}
	
}

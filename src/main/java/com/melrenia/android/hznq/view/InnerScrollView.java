/*
 * Lets an inner scroll area own a gesture. On the first touch it stops the parent ScrollView from
 * intercepting and disables the SwipeRefreshLayout, and on release or cancel it gives both back.
 */
package com.melrenia.android.hznq.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView inside the page's ScrollView: while a finger is on it, the page neither scrolls nor
 * starts a pull to refresh.
 */
public class InnerScrollView extends ScrollView {
	/**
	 * Public and null by default. The screen holding this view must assign these, or the outer
	 * views are never blocked; a null one is skipped.
	 */
	public ScrollView parentScrollView;
	public SwipeRefreshLayout swipeRefreshLayout;

	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Done on intercept rather than in onTouchEvent, because this runs for a down on any
			// child as well.
			setParentScrollAble(false);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// CANCEL is handled too; otherwise a gesture taken over elsewhere would leave the page
		// unable to scroll or refresh.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			setParentScrollAble(true);
		}
		return super.onTouchEvent(ev);
	}

	private void setParentScrollAble(boolean able) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(!able);
		}
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(able);
		}
	}
}

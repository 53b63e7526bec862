package com.melrenia.android.hznq.plot;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.androidplot.xy.XYPlotZoomPan;

/**
 * The zoomable plot with a tap that selects a point: the listener gets the tapped place in the
 * plot's values (x = domain, y = range).
 */
public class GIXYPlotZoomPan extends XYPlotZoomPan {

	public interface OnSelectListener {
		void onSelect(PointF point);
	}

	private OnSelectListener onSelectListener;
	private PointF down;

	public GIXYPlotZoomPan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GIXYPlotZoomPan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** Recomputes the value bounds from the series and redraws, once the plot has its size. */
	public void calculateZoom() {
		calculateMinMaxVals();
		redraw();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			down = new PointF(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP && down != null && onSelectListener != null
				&& Math.hypot(event.getX() - down.x, event.getY() - down.y) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& getGraphWidget().getGridRect() != null && getGraphWidget().getGridRect().contains(event.getX(), event.getY())) {
			onSelectListener.onSelect(new PointF(getGraphWidget().getXVal(event.getX()).floatValue(),
					getGraphWidget().getYVal(event.getY()).floatValue()));
		}
		return super.onTouch(view, event);
	}
}

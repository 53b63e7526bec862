/*
 * Wraps any item adapter so that the list shows its items two to a row, between a header text bar
 * and a footer text bar. A drag on ACTION_UP, or a tap on the footer, sets the refreshing or
 * loading flag and then calls the IXListViewListener. While a flag is set, further requests are
 * ignored until the owner calls stopRefresh or stopLoadMore. Each flag or setting change rewrites
 * the bar text. setAdapter hands the list a row adapter built over the given adapter, and forwards
 * the given adapter's change notices to it.
 */
package com.melrenia.android.multidownload.view.xlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrenia.android.multidownload.view.pla.internal.PLA_AdapterView;

/**
 * The waterfall list: the adapter's items in two columns, one header row (pull down to refresh)
 * and a footer (pull up or tap to load more).
 */
public class XListView extends PLA_AdapterView<ListAdapter> {
	/**
	 * Used both for the row count and for each cell's index, so the two always agree; with 2, row
	 * r holds items 2r and 2r+1.
	 */
	private static final int COLUMNS = 2;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private OnItemClickListener itemClickListener;
	/**
	 * refreshing and loading are cleared only by stopRefresh and stopLoadMore. If the listener
	 * never calls them after its callback, no later refresh or load-more fires. While
	 * pullLoadEnable is false, the footer is hidden and load-more is refused.
	 */
	private boolean refreshing, loading, pullLoadEnable;
	private String refreshTime;
	/**
	 * -1 means no ACTION_DOWN has been seen since the last ACTION_UP; such a release counts as a
	 * zero drag.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = bar(context);
		footer = bar(context);
		// Both bars are added as unselectable rows, so only the footer's own click listener reacts
		// to a tap on it.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// At construction no refresh time is set and pullLoadEnable is false, so the header shows
		// only its state line and the footer starts hidden.
		showHeader();
		showFooter();
	}

	private static TextView bar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		// 12 dp truncated to whole pixels; at density 1.5 that is 18 px on every side.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(padding, padding, padding, padding);
		return bar;
	}

	private void showHeader() {
		String state = refreshing ? "正在刷新..." : "下拉刷新";
		// The refresh time goes on a second line only once setRefreshTime has supplied one.
		header.setText(refreshTime == null ? state : state + "\n最后更新：" + refreshTime);
	}

	private void showFooter() {
		footer.setText(loading ? "正在加载..." : "查看更多");
		footer.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		showFooter();
	}

	/**
	 * Reports whether load-more is enabled, not whether a load is running.
	 */
	public boolean isLoadMore() {
		return pullLoadEnable;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		showHeader();
	}

	/** Shows the header refreshing and asks the listener for fresh data. */
	public void showRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		showHeader();
		// Scrolls back to position 0, the header row, so the refreshing text is in view.
		setSelection(0);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader();
	}

	private void startLoadMore() {
		// Both the footer tap and the pull-up gesture arrive here, so this one guard covers both.
		if (loading || !pullLoadEnable) {
			return;
		}
		loading = true;
		showFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		loading = false;
		showFooter();
	}

	/** A drag down from the top refreshes; a drag up at the end loads more. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Positive when the finger moved down; 0 when the press was never seen.
			float drag = downY < 0 ? 0 : ev.getY() - downY;
			float threshold = 60 * getResources().getDisplayMetrics().density;
			downY = -1;
			// The threshold is 60 dp; at density 2 it is 120 px, so a 150 px drag down with the
			// header in view refreshes.
			if (drag > threshold && getFirstVisiblePosition() == 0) {
				showRefresh();
			} else if (-drag > threshold && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		// Always passes the event on, so normal scrolling and clicks still work after a gesture is
		// handled.
		return super.onTouchEvent(ev);
	}

	/** The adapter's items are laid out in rows of two; a tap on an item reaches the listener. */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		final BaseAdapter rows = new BaseAdapter() {
			@Override
			public int getCount() {
				// Rounds up: 5 items make 3 rows, and the last row holds a single cell.
				return (adapter.getCount() + COLUMNS - 1) / COLUMNS;
			}

			@Override
			public Object getItem(int position) {
				// A row stands for the item in its first column.
				return adapter.getItem(position * COLUMNS);
			}

			@Override
			public long getItemId(int position) {
				// Row ids are row positions; an item's own id reaches the listener only through
				// the cell click below.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = (LinearLayout) convertView;
				if (row == null) {
					row = new LinearLayout(getContext());
					row.setOrientation(LinearLayout.HORIZONTAL);
				}
				for (int column = 0; column < COLUMNS; column++) {
					final int index = position * COLUMNS + column;
					// Hands the adapter the old cell in the same column to reuse, or null for a
					// newly made row.
					View old = column < row.getChildCount() ? row.getChildAt(column) : null;
					View cell = old;
					if (index < adapter.getCount()) {
						cell = adapter.getView(index, old, row);
						cell.setVisibility(View.VISIBLE);
						// The listener is replaced on every bind, so a recycled cell reports its
						// current index.
						cell.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (itemClickListener != null) {
									// Adds the header count so positions match the list's own
									// numbering; item 3 under one header is reported as 4.
									itemClickListener.onItemClick(XListView.this, v, index + getHeaderViewsCount(),
											adapter.getItemId(index));
								}
							}
						});
					} else if (old != null) {
						// INVISIBLE rather than GONE keeps the empty cell's weight, so a lone last
						// cell stays half width.
						old.setVisibility(View.INVISIBLE);
					}
					// Swaps views only when the adapter returned a new one. Removing and inserting
					// at the same index keeps the column order.
					if (cell != old) {
						if (old != null) {
							row.removeViewAt(column);
						}
						// Zero width with weight 1 splits the row's width equally between the
						// columns.
						row.addView(cell, column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
					}
				}
				return row;
			}
		};
		// Without this observer, changes in the item adapter would not reach the list, which only
		// knows the row adapter.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rows.notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				rows.notifyDataSetInvalidated();
			}
		});
		super.setAdapter(rows);
	}
}

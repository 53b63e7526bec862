/*
 * Feeds an ExpandableListView with district names as group headers, each with exactly one child
 * row: a four-column grid of that district's places. A tap in a grid records the district and then
 * calls the listener given to the constructor. groups and children are parallel lists read by the
 * same group position.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.domain.CityData;

import java.util.List;

/**
 * Districts as groups; each group's one child is a grid of its places (CityGridViewAdapter). A tap
 * on a place stores its district as "areaName", then goes to the caller's listener.
 */
public class CityAdapter extends BaseExpandableListAdapter {
	private ExpandableListView listView;
	private Context context;
	private List<String> groups;
	private List<List<CityData>> children;
	private View.OnClickListener onClickListener;

	public CityAdapter(ExpandableListView listView, Context context, List<String> groups,
			List<List<CityData>> children, View.OnClickListener onClickListener) {
		this.listView = listView;
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getGroupCount() {
		// Null groups give an empty list; otherwise children must hold a place list at every group
		// index.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each district has one child, the whole grid, so getChild returns the district's full
		// place list.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 12dp in pixels, e.g. density 2.0 gives 24.5, truncated to 24 px; the left side gets
		// three times that, 72 px.
		int padding = UnitChange.dipToPx(12, context);
		textView.setPadding(padding * 3, padding, padding, padding);
		textView.setTextSize(17);
		textView.setText(groups.get(groupPosition));
		return textView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// a grid shows all its rows inside the list
		GridView gridView = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// AT_MOST with a very large height lets the grid measure all its rows instead of
				// scrolling inside the list; shifting right by 2 keeps the size within the 30 bits
				// a MeasureSpec can hold.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		gridView.setNumColumns(4);
		// A new grid and adapter are built on every call and convertView is not reused;
		// groupPosition is final so the click listener keeps this grid's district.
		gridView.setAdapter(new CityGridViewAdapter(context, children.get(groupPosition), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before the caller's listener runs, so that listener can already read
				// "areaName".
				AppConfig.getInistance(context).saveStr("areaName", groups.get(groupPosition));
				onClickListener.onClick(v);
			}
		}));
		return gridView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

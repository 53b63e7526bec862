/*
 * Fills a grid of city names from CityData items, one city_item_layout cell per item. getView
 * reuses recycled cells through a ViewHolder tag, stores the CityData on the cell's TextView and
 * shrinks the text as names get longer. Every cell shares the single click listener given to the
 * constructor.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.CityData;

import java.util.List;

public class CityGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<CityData> areaNames;
	private View.OnClickListener onClickListener;

	public CityGridViewAdapter(Context context, List<CityData> areaNames, View.OnClickListener onClickListener) {
		this.context = context;
		this.areaNames = areaNames;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return areaNames == null ? 0 : areaNames.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item_layout, null);
			viewHolder.cityTv = (TextView) convertView.findViewById(R.id.city_id);
			// Attached only when a cell is first inflated; recycled cells already carry the same
			// listener.
			convertView.setOnClickListener(onClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CityData areaName = areaNames.get(position);
		// The cell's own tag holds the ViewHolder, so the CityData goes on the TextView's tag
		// instead.
		viewHolder.cityTv.setTag(areaName);
		String streetName = areaName.getCity();
		// Shrink the text for longer names
		if (streetName.length() > 7) {
			// Size steps by name length: over 7 characters gives 10, exactly 7 gives 11, 6 gives
			// 12, 5 gives 14, and 4 or fewer gives 16; a 6-character name fails the first two
			// tests and gets 12.
			viewHolder.cityTv.setTextSize(10);
		} else if (streetName.length() > 6) {
			viewHolder.cityTv.setTextSize(11);
		} else if (streetName.length() > 5) {
			viewHolder.cityTv.setTextSize(12);
		} else if (streetName.length() > 4) {
			viewHolder.cityTv.setTextSize(14);
		} else {
			viewHolder.cityTv.setTextSize(16);
		}
		viewHolder.cityTv.setText(streetName);
		return convertView;
	}

	static class ViewHolder {
		TextView cityTv;
	}
}

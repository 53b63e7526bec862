/*
 * Lists crop service entries from three parallel lists, one row per name. getView inflates a new
 * pdflist_layout row on each call and fills the title from the name plus a fixed suffix and the
 * date from the time list at the same index, turning a row's text black when its flag ends in "1".
 */
package com.melrenia.android.hznq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.android.hznq.R;

import java.util.List;

public class CharacteristicCropAdapter extends BaseAdapter {

	private List<String> cropNames;
	private List<String> flags;
	private List<String> tiemList;
	private LayoutInflater mInflater;
	private Activity activity;

	/**
	 * Leaves the three lists unset; getCount and getView need them.
	 */
	public CharacteristicCropAdapter(Activity activity) {

		this.activity = activity;
		mInflater = LayoutInflater.from(activity);

	}

	/**
	 * The lists are read at the same index, so flagList and timeList need at least as many entries
	 * as nameList.
	 */
	public CharacteristicCropAdapter(Activity activity, List<String> nameList, List<String> flagList, List<String> timeList) {

		this.activity = activity;
		this.cropNames = nameList;
		this.flags = flagList;
		this.tiemList = timeList;
		mInflater = LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
		return cropNames.size();
	}

	@Override
	public Object getItem(int position) {
		return cropNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.pdflist_layout, null);
		if (convertView != null) {
			holder.title = (TextView) convertView
					.findViewById(R.id.pdf_title_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.pdf_orgName_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(cropNames.get(position) + "特色服务");
		// Keeps the first ten characters of the time string, so a timestamp beginning yyyy-MM-dd
		// shows only that part; a string shorter than ten characters throws here.
		holder.time.setText(tiemList.get(position).subSequence(0, 10));

		// Only a flag ending in "1" changes both colours to black; any other flag leaves the
		// layout's own colours.
		if (flags.get(position).endsWith("1")) {
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.black));
			holder.time.setTextColor(activity.getResources().getColor(
					R.color.black));
		}

		return convertView;
	}

	public final class ViewHolder {
		private TextView title, time;
	}
}

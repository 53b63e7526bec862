/*
 * Lists CropProduct entries, showing each title and the first ten characters of its update time in
 * a crop_pdflidy_layout row. A new row is inflated on every getView call, with its two text fields
 * kept in a ViewHolder tag.
 */
package com.melrenia.android.hznq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.CropProduct;

import java.util.List;

public class CropProductAdapter extends BaseAdapter {

	private List<CropProduct> cropProducts;
	private Activity activity;
	private LayoutInflater mInflater;

	public CropProductAdapter(List<CropProduct> cropProducts, Activity activity) {
		this.cropProducts = cropProducts;
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return cropProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return cropProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.crop_pdflidy_layout, null);
		if (convertView != null) {
			holder.title = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A failure while binding, such as a null update time or one shorter than ten characters,
		// is caught and printed; the title is set first, so it still shows while the time field
		// keeps the layout's default text.
		try {
			holder.title.setText(cropProducts.get(position).getTitle());
			holder.time.setText(cropProducts.get(position).getUpdateTime()
					.substring(0, 10));
		} catch (Exception e) {

			e.printStackTrace();
		}
		return convertView;
	}

	public final class ViewHolder {
		private TextView title, time;
	}

}

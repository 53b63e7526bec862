/*
 * Backs a grid for choosing characteristic indexes: each CharacteristicIndex is shown in the same
 * cell layout as the plain characteristic grid, and those whose names appear in a given list of
 * chosen names are marked. Cells are recycled through a GirdTemp holder kept in the view's tag,
 * and icons load by URL through the shared Volley ImageLoader.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.CharacteristicIndex;

import java.util.ArrayList;
import java.util.List;

public class CharacteristicSettingAdapter extends BaseAdapter {

	/**
	 * Names of the already chosen indexes; the constructor replaces this empty list with the
	 * caller's list, which may be null.
	 */
	private List<String> indexList = new ArrayList<String>();

	public List<CharacteristicIndex> characteristics;
	/**
	 * Overwritten on every getView call, so it holds whichever item was bound last.
	 */
	public CharacteristicIndex characteristic;
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public CharacteristicSettingAdapter(Context context, List<CharacteristicIndex> characteristics,
			List<String> indexlist) {

		this.characteristics = characteristics;
		indexList = indexlist;
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageCacheManager.getInstance().getImageLoader();
	}

	public int getCount() {
		// Requires a non-null characteristics list.
		return characteristics.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GirdTemp temp;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.farm_characteristic_gridview_item, null);
			temp = new GirdTemp();
			temp.index_img = (NetworkImageView) convertView.findViewById(R.id.index_item_img);
			temp.index_name = (TextView) convertView.findViewById(R.id.index_item_title);
			temp.index_level = (TextView) convertView.findViewById(R.id.index_item_level);
			temp.index_level2 = (TextView) convertView.findViewById(R.id.index_level_b);
			convertView.setTag(temp);
		} else {
			temp = (GirdTemp) convertView.getTag();
		}

		characteristic = characteristics.get(position);
		imageLoader = ImageCacheManager.getInstance().getImageLoader();
		temp.index_name.setText(characteristic.getName());
		temp.index_level.setText(characteristic.getLevel());
		temp.index_level2.setText(characteristic.getMeasure());

		String icon = characteristic.getIcon();
		String path = PathManager.getIndexImageUrl(icon);

		temp.index_img.setImageUrl(path, imageLoader);

		// Mark items whose name is already in the selected index list; a recycled cell starts
		// unmarked
		convertView.findViewById(R.id.index_remove).setVisibility(View.GONE);
		// Names are compared by exact string equality; a null or empty list leaves every cell
		// unmarked. The loop does not stop at the first match, so a name listed twice just sets
		// the marker visible again.
		if (indexList != null && indexList.size() > 0) {
			String name = characteristics.get(position).getName();
			for (String st : indexList) {
				if (st.equals(name)) {
					// Found through convertView rather than the holder.
					convertView.findViewById(R.id.index_remove).setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	private class GirdTemp {
		NetworkImageView index_img;
		TextView index_name;
		TextView index_level;
		TextView index_level2;
	}
}

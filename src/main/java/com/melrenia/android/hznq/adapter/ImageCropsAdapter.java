/*
 * Grid adapter that lists crops by name and round icon, and marks those whose id appears in a
 * separate list of selected crop ids. During getView each crop's getId is compared by string
 * equality against that list. Changing the list and calling notifyDataSetChanged therefore updates
 * the marks. The mark is the select_view_add image, hidden first and shown only on a match.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.CropsListData;
import com.melrenia.android.hznq.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageCropsAdapter extends BaseAdapter{
	
	private Context mContext;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * The empty initial list is replaced by the constructor argument, which may be null; getView
	 * checks for null before scanning it.
	 */
	private List<String> cropsList = new ArrayList<String>();
	private  List<CropsListData> cropsListDatas;
	/**
	 * The crop list drives the cell count, while the id list only decides which cells get the
	 * mark.
	 */
	public ImageCropsAdapter(Context context, List<CropsListData> crops, List<String> cropsList){
		cropsListDatas = crops;
		this.cropsList = cropsList;
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageCacheManager.getInstance()
		        .getImageLoader();
	}
			
	@Override
	public int getCount() {
		return cropsListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GirdTemp temp;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_crops, null);
				temp = new GirdTemp();
				temp.phone_select_pic =(CircleImageView) convertView.findViewById(R.id.select_imageview);
				temp.phone_select_name = (TextView) convertView.findViewById(R.id.select_name);
				temp.select_add = (ImageView) convertView.findViewById(R.id.select_view_add);
				convertView.setTag(temp);
			} else {
				temp = (GirdTemp) convertView.getTag();
		}
			// The name is written only when non-null.
			if(cropsListDatas.get(position).getName()!=null){
				temp.phone_select_name.setText(cropsListDatas.get(position).getName());
			}
			// A recycled cell starts unmarked. Any exception, such as a null icon hitting toString,
			// silently skips the picture and the selection mark for this cell.
			convertView.findViewById(R.id.select_view_add).setVisibility(View.GONE);
			try {
				String icon = cropsListDatas.get(position).getIcon().toString();
				String path = PathManager.getCropImageUrl(icon);
				temp.phone_select_pic.setImageUrl(path, imageLoader);
				// mark crops that are already selected
				if(cropsList != null && cropsList.size()>0){
					String cropsid = cropsListDatas.get(position).getId();
					// Scans every selected id without stopping at a match. With selected ids "3"
					// and "7", the crop with id "7" gets the mark and a crop with id "5" stays
					// hidden.
					for(String str : cropsList){
						// TextUtils.equals accepts null on either side, so a null crop id matches
						// only a null entry in the list.
						if(TextUtils.equals(str, cropsid)){
							convertView.findViewById(R.id.select_view_add).setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
			}
		return convertView;
	}
	private class GirdTemp {
		TextView phone_select_name;
		CircleImageView phone_select_pic;
		ImageView select_add;
	}
}

/*
 * Grid adapter for a list of crops. Each cell shows the crop's name and a round picture loaded
 * through the shared Volley image loader, except the final list entry, which is drawn with a local
 * add image instead of a remote icon. Every cell also carries a delete button that getView hides
 * on each bind; its click handler removes the crop at the bound position and refreshes the grid.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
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

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Public and used by reference. Whatever element sits last is always drawn as the add cell, so
	 * the caller's list has to keep that entry at the end.
	 */
	public List<CropsListData> cropsListDatas;
	private ImageLoader imageLoader;

	public ImageAdapter(Context context, List<CropsListData> crops) {
		cropsListDatas = crops;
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		GirdTemp temp;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			temp = new GirdTemp();
			temp.phone_function_pic = (CircleImageView) convertView
					.findViewById(R.id.function_view);
			temp.phone_function_name = (TextView) convertView
					.findViewById(R.id.function_name);
			temp.function_delete = (ImageView) convertView
					.findViewById(R.id.function_view_delete);
			convertView.setTag(temp);
		} else {
			temp = (GirdTemp) convertView.getTag();
		}
		temp.phone_function_name.setText(cropsListDatas.get(position).getName());
		temp.function_delete.setVisibility(View.GONE);
		String path="";
		// the last cell is the "add" button
		if(position==cropsListDatas.size()-1){
			temp.phone_function_pic.setImageResource(R.drawable.add_img);
		}else{
			String icon = cropsListDatas.get(position).getIcon();
			path = PathManager.getCropImageUrl(icon);
			temp.phone_function_pic.setImageUrl(path, imageLoader);
		}
		
		// Copied to a final local so the anonymous listener can reach this cell's delete view.
		final GirdTemp holder=temp;
		temp.function_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.function_delete.setVisibility(View.GONE);
				// Removes the position captured at bind time; notifyDataSetChanged then rebinds
				// every visible cell, so each listener picks up the shifted positions.
				cropsListDatas.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	
	
	private class GirdTemp {
		ImageView function_delete;
		TextView phone_function_name;
		CircleImageView phone_function_pic;
	}


	
}

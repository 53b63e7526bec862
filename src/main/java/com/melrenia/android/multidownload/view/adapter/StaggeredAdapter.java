/*
 * Binds FarmPhoto items to rows of a staggered list, where each row holds a RefreshFallItemView
 * tile and a title. The tile width is computed once from the screen width. getView reuses rows
 * through a ViewHolder, first clears the tile's old image state with clear(url), then either
 * starts loading the photo with changeUrl or shows a default image when the photo has no URL.
 */
package com.melrenia.android.multidownload.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.util.ViewUtils;
import com.melrenia.android.multidownload.util.ScreenUtils;
import com.melrenia.android.multidownload.util.StringUtils;
import com.melrenia.android.multidownload.view.RefreshFallItemView;

import java.util.List;

/**
 * 灾情照片Adapter(瀑布流)
 */
public class StaggeredAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FarmPhoto> mImages;
	private int mWidth;

	public StaggeredAdapter(Context context, List<FarmPhoto> images) {
		mContext = context;
		mImages = images;
		mInflater = LayoutInflater.from(context);
		// Each tile gets half of the screen width left after 30dp, e.g. 1080px minus 90px at
		// density 3 gives 495px.
		mWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils
				.convertDip2Px(context, 30)) / 2;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setImages(List<FarmPhoto> images) {
		mImages = images;
	}

	public List<FarmPhoto> getImages() {
		return mImages;
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public FarmPhoto getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Each new row is inflated once; its child lookups are cached in the tag so reused rows
		// skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_refresh_fall_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.fvImage = (RefreshFallItemView) convertView
					.findViewById(R.id.fv_disaster_fall_image);
			viewHolder.title = (TextView) convertView
					.findViewById(com.melrenia.android.core.R.id.title);
			viewHolder.tvTown = (TextView) convertView
					.findViewById(R.id.tv_disaster_fall_town);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(mImages.get(position).getTitle());

		FarmPhoto data = mImages.get(position);
		// On a reused row this detaches the listener for the previous URL unless the URL is
		// unchanged, before a new one is bound below.
		viewHolder.fvImage.clear(PathManager.getFarmPhotoUrl(data.getImg()));

		if (!StringUtils.isNullOrEmpty(PathManager.getFarmPhotoUrl(data
				.getImg()))) {
			int itemHeight = ViewUtils.dpToPx(100, mContext);
			// The cast requires the tile's parent in the row layout to be a LinearLayout. Both
			// branches set the same width and a 100dp height.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.fvImage
					.getLayoutParams();
			params.width = mWidth;
			params.height = itemHeight;
			viewHolder.fvImage.setLayoutParams(params);
			// The tile width is also passed as the target width for decoding.
			viewHolder.fvImage.changeUrl(PathManager.getFarmPhotoUrl(data.getImg()),mWidth);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.fvImage
					.getLayoutParams();
			params.width = mWidth;
			params.height = ScreenUtils.convertDip2Px(mContext, 100);
			viewHolder.fvImage.setLayoutParams(params);
			// With no URL the tile unbinds and shows the default bitmap.
			viewHolder.fvImage.defaultImage();
		}
		return convertView;
	}

	private static class ViewHolder {
		private RefreshFallItemView fvImage;
		private TextView title;
		private TextView tvTown;
	}

}

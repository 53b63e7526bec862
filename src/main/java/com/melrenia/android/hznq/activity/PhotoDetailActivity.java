/*
 * Shows one farm photo from the intent's "photoData" extra in a zoomable view, with its title,
 * description and date. initView must run before initData, which fills the views it finds.
 * initData looks for the bitmap in turn in the ImageLoader memory cache keyed by the photo URL,
 * then in a file under PhotoWallFalls on external storage, then by an HTTP download to that file.
 * Leaving by the title's left button or the back key first stores "farmPhoto" under "GOFARM".
 */
package com.melrenia.android.hznq.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.view.ZoomImageView;
import com.melrenia.android.photowallfalls.ImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class PhotoDetailActivity extends ParentActivity implements View.OnClickListener {

	private TextView imgData, imgDesc, imgTiltle;
	private ZoomImageView imgView;
	private FarmPhoto farmPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);

		// 绑定title
		bindTitle();
		// 设置事件监听
		leftBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the same value as onBackPressed, so both ways out leave the same stored
				// state.
				AppConfig.getInistance(PhotoDetailActivity.this).saveStr("GOFARM", "farmPhoto");
				finish();
			}
		});

		// 初始化控件
		initView();
		// 显示照片内容和照片描述
		initData();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Looks up the views that initData writes to, so it must be called first.
	 */
	public void initView() {
		// 页标题
		titleTv.setText("照片详情");
		imgTiltle = (TextView) findViewById(R.id.img_title);
		imgData = (TextView) findViewById(R.id.img_data);
		imgDesc = (TextView) findViewById(R.id.img_desc);
		imgView = (ZoomImageView) findViewById(R.id.img_view);
	}

	public void initData() {
		farmPhoto = (FarmPhoto) getIntent().getSerializableExtra("photoData");
		final ImageLoader imageLoader = ImageLoader.getInstance();
		// Without a photo or an image name, nothing is shown and the progress bar stays visible,
		// because hiding it happens inside this block.
		if (farmPhoto != null && farmPhoto.getImg() != null) {
			// 照片标题
			imgTiltle.setText(farmPhoto.getTitle());
			// 照片描述
			imgDesc.setText(farmPhoto.getDesc());
			// 照片拍摄时间
			imgData.setText(farmPhoto.getDateTime());

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			final int screenWidth = dm.widthPixels;
			int screenHeigth = dm.heightPixels - titleTv.getHeight();
			// 图片的本地路径
			final String localPath = getImagePath(PathManager.getFarmPhotoUrl(farmPhoto.getImg()));
			Bitmap bitmap = imageLoader.getBitmapFromMemoryCache(PathManager.getFarmPhotoUrl(farmPhoto.getImg()));
			if (bitmap != null) {
				imgView.setImage(bitmap);
			} else {
				File file = new File(localPath);
				if (file.exists()) {
					// A cached file is decoded at a size sampled to the screen width and then put
					// in the memory cache, so the next opening of this photo takes the first
					// branch.
					bitmap = ImageLoader.decodeSampledBitmapFromResource(file.getAbsolutePath(), screenWidth);
					if (bitmap != null) {
						imageLoader.addBitmapToMemoryCache(PathManager.getFarmPhotoUrl(farmPhoto.getImg()), bitmap);
						imgView.setImage(bitmap);
					}
				} else {
					HttpUtils utils = new HttpUtils();
					// The download runs asynchronously, and the callback fills the view later.
					// Meanwhile the progress bar is already hidden below.
					utils.download(PathManager.getFarmPhotoUrl(farmPhoto.getImg()), localPath,
							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									// 下载成功
									File file = responseInfo.result;
									// Decodes the downloaded file at screen width and caches it
									// under the same URL key used for the lookup above.
									Bitmap newBitmap = ImageLoader.decodeSampledBitmapFromResource(
											file.getAbsolutePath(), screenWidth);
									imageLoader.addBitmapToMemoryCache(
											PathManager.getFarmPhotoUrl(farmPhoto.getImg()), newBitmap);
									if (newBitmap != null) {
										imgView.setImage(newBitmap);
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// A failed download is only logged, so the image view stays
									// empty.
									Log.e("HttpException", msg);
								}
							});
				}
			}
			// Runs on every path, including while a download is still pending.
			ProgressBar pgb = (ProgressBar) findViewById(R.id.img_progressBar);
			pgb.setVisibility(View.GONE);
		}
	}

	private String getImagePath(String imgUrl) {
		// With no "/" in the URL, lastIndexOf gives -1, so the whole string becomes the file name.
		int end = imgUrl.lastIndexOf("/");
		String imgName = imgUrl.substring(end + 1);
		// 图片缓存目录，不存在则创建
		String root = Environment.getExternalStorageDirectory().getPath();
		String root_path = root + "/PhotoWallFalls/";
		File file_path = new File(root_path);
		if (!file_path.exists()) {
			// Creates the cache folder on demand, so the download has a directory to write into.
			file_path.mkdirs();
		}
		return root_path + imgName;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppConfig.getInistance(this).saveStr("GOFARM", "farmPhoto");
		finish();
	}
}

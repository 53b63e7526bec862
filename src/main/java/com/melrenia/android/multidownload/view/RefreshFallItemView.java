/*
 * Shows one photo tile whose overlay follows a shared downloader's state for the tile's URL:
 * queued, percent downloaded, failed with a retry button, or the finished image. changeUrl hands
 * the MultiDownload singleton a listener, and its callbacks switch among the three overlays; each
 * show method hides the other two first, so at most one overlay is visible at a time. On success
 * the file is decoded from external storage, downsampled to about the tile width, and drawn with
 * rounded top corners. Both clear methods put back the placeholder, recycle the held bitmap and
 * detach the listener. The adapter calls clear(url) before changeUrl when it reuses a row.
 */
package com.melrenia.android.multidownload.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.multidownload.util.BitmapUtils;
import com.melrenia.android.multidownload.util.ScreenUtils;
import com.melrenia.android.multidownload.util.StringUtils;
import com.melrenia.android.multidownload.view.download.MultiDownload;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * 灾情照片瀑布流Item
 */
public class RefreshFallItemView extends LinearLayout implements View.OnClickListener {

	// UI相关属性
	protected Context mContext;
	/**
	 * Holds the rounded bitmap now on screen; the clear methods recycle it, so it must not be
	 * drawn again after a clear.
	 */
	private SoftReference<Bitmap> mBitmap;

	private TextView tvLoading;// 加载中(已下载多少)
	private LinearLayout llLoading;// 加载中(布局)
	private TextView tvFail; // 重试
	private TextView tvWait; // 排队中
	// UI相关属性

	protected View mView;
	private ImageView ivImage;

	/**
	 * URL whose download state this tile follows; a null or empty value means no URL is bound.
	 */
	private String mUrl;
	/**
	 * Tile width in pixels, used only to choose the downsampling factor in getBitmap.
	 */
	private int mWidth;

	public RefreshFallItemView(Context context) {
		super(context);
		init(context);
	}

	public RefreshFallItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshFallItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflation must come first because initView finds the child views through mView, and
	 * initEvent needs tvFail from initView.
	 */
	private void init(Context context) {
		mContext = context;
		mView = inflate(mContext, getLayout(), this);
		initView();
		initEvent();
		initData();
	}

	/**
	 * 初始化UI
	 */
	protected void initView() {
		ivImage = findView(R.id.iv_disaster_fall_image);
		tvLoading = findView(R.id.tv_fall_loading);
		llLoading = findView(R.id.ll_fall_loading);
		tvFail = findView(R.id.tv_fall_retry);
		tvWait = findView(R.id.tv_fall_wait);
	}

	/**
	 * 初始化事件
	 */
	protected void initEvent() {
		tvFail.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
	}

	/**
	 * 获取布局
	 */
	protected int getLayout() {
		return R.layout.view_refresh_fall_item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fall_retry:
			// Queues the current URL again; later states arrive through the listener given in
			// changeUrl, while showWait shows the queued state right away.
			MultiDownload.getInstance().redownload(mUrl);
			showWait();
			break;
		default:
			break;
		}
	}

	// ===========内置方法，主要用于切换显示的布局===========
	/**
	 * 显示进度条布局
	 */
	private void showLoading() {
		hideWait();
		hideFail();
		if (llLoading.getVisibility() == View.GONE) {
			llLoading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载中布局
	 */
	private void hideLoading() {
		if (llLoading.getVisibility() == View.VISIBLE) {
			llLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示加载失败布局
	 */
	private void showFail() {
		hideWait();
		hideLoading();
		// The placeholder is set only when the failure overlay goes from hidden to visible, so
		// repeated onFailed calls do not reset the image.
		if (tvFail.getVisibility() == View.GONE) {
			tvFail.setVisibility(View.VISIBLE);
			ivImage.setImageResource(R.drawable.empty_photo);
		}
	}

	/**
	 * 隐藏加载失败布局
	 */
	private void hideFail() {
		if (tvFail.getVisibility() == View.VISIBLE) {
			tvFail.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示下载等待布局
	 */
	private void showWait() {
		hideLoading();
		hideFail();
		if (tvWait.getVisibility() == View.GONE) {
			tvWait.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏下载等待布局
	 */
	private void hideWait() {
		if (tvWait.getVisibility() == View.VISIBLE) {
			tvWait.setVisibility(View.GONE);
		}
	}

	private void hideAll() {
		hideWait();
		hideLoading();
		hideFail();
	}

	/**
	 * 寻找View
	 * 
	 * @param id
	 *            控件的id
	 */
	protected <T extends View> T findView(int id) {
		return (T) mView.findViewById(id);
	}
	
	// ===========内置方法，主要用于切换显示的布局===========
	
	/**
	 * 根据URL获取本地储存路径
	 */
	public static String getImagePath(String imageUrl) {
		// The file name is the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no
		// slash, lastIndexOf returns -1 and the whole string is used.
		int lastSlashIndex = imageUrl.lastIndexOf("/");
		String imageName = imageUrl.substring(lastSlashIndex + 1);
		String imageDir = Environment.getExternalStorageDirectory().getPath()
				+ "/PhotoWallFalls/";
		// Creates the storage directory on first use so the path returned below can be written to.
		File file = new File(imageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return imageDir + imageName;
	}

	private SoftReference<Bitmap> getBitmap() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the dimensions into opts, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getImagePath(mUrl), opts);
		// E.g. an outWidth of 1000 and an mWidth of 340 give ceil(2.94) = 3; BitmapFactory rounds
		// inSampleSize down to a power of two, so it decodes at half size.
		int scaleWidth = (int) Math.ceil(opts.outWidth * 1.0 / mWidth);
		// Images narrower than the tile give a ratio below 1 and are decoded at full size.
		if (scaleWidth < 1) {
			scaleWidth = 1;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scaleWidth;
		Bitmap bmp = BitmapFactory.decodeFile(getImagePath(mUrl), opts);
		// A file that cannot be decoded returns null and leaves mBitmap as it was.
		if (bmp == null) {
			return null;
		} else {
			// Rounds the top corners with a 5dp radius, converted to pixels for this screen.
			mBitmap = new SoftReference<Bitmap>(
					BitmapUtils.createTopRoundConerImage(bmp,
							ScreenUtils.convertDip2Px(mContext, 5)));
		}
		return mBitmap;
	}

	private void showImage() {
		// Overlays are hidden before decoding; if decoding yields no bitmap, the image view keeps
		// whatever it showed.
		hideAll();
		getBitmap();
		if (mBitmap == null || mBitmap.get() == null) {
		} else {
			ivImage.setImageBitmap(mBitmap.get());
		}
	}

	/**
	 * 完全清空
	 */
	public void clear() {
		// The placeholder is set first, even when no URL is bound.
		ivImage.setImageResource(R.drawable.empty_photo);
		if (StringUtils.isNullOrEmpty(mUrl)) {
			return;
		} else {
			if (mBitmap != null) {
				if (mBitmap.get() != null) {
					mBitmap.get().recycle();
				}
				mBitmap.clear();
				mBitmap = null;
			}
			// Detaching stops callbacks for the old URL from updating this view; the next
			// changeUrl loads again, even for the same URL.
			MultiDownload.getInstance().removeDownloadListener(mUrl);
			mUrl = null;
		}
	}

	public void clear(String url) {
		// Returns early when the incoming URL equals the bound one, so a reused row showing the
		// same photo keeps its bitmap and listener, or when both are empty. Unlike clear(), mUrl
		// stays set, so changeUrl still sees the old value and replaces it.
		if ((!StringUtils.isNullOrEmpty(url) && url.equals(mUrl))
				|| (StringUtils.isNullOrEmpty(url) && StringUtils
						.isNullOrEmpty(mUrl))) {
			return;
		} else {
			ivImage.setImageResource(R.drawable.empty_photo);
			if (StringUtils.isNullOrEmpty(mUrl)) {
				return;
			} else {
				if (mBitmap != null) {
					if (mBitmap.get() != null) {
						mBitmap.get().recycle();
					}
					mBitmap.clear();
					mBitmap = null;
				}
				MultiDownload.getInstance().removeDownloadListener(mUrl);
			}
		}
	}

	public void changeUrl(String url,int width) {
		// url must be non-null. The same URL returns at once, so the listener is not registered
		// twice.
		if (url.equals(mUrl)) {
			return;
		} else {
			mUrl = url;
			mWidth = width;
			// The listener's callbacks drive the overlays: wait, progress with its percent text,
			// failure, or the decoded image.
			MultiDownload.getInstance().requestState(url,
					new MultiDownload.OnDownloadListener() {

						@Override
						public void onWait() {
							showWait();
						}

						@Override
						public void onSuccess() {
							showImage();
						}

						@Override
						public void onProgress(int percent) {
							showLoading();
							// Progress text reads, e.g., "已下载:40%" for a percent of 40.
							tvLoading.setText("已下载:" + percent + "%");
						}

						@Override
						public void onFailed() {
							showFail();
						}
					});
		}
	}
	
	/**
	 * 加载默认图片
	 */
	public void defaultImage() {
		hideAll();
		// Clearing mUrl lets the next changeUrl proceed for any URL. If the default bitmap is
		// null, the empty placeholder is used instead.
		mUrl = null;
		Bitmap bmp = BitmapUtils.getDefaultBitmap(mContext);
		if (bmp != null) {
			ivImage.setImageBitmap(bmp);
		} else {
			ivImage.setImageResource(R.drawable.empty_photo);
		}
	}
}

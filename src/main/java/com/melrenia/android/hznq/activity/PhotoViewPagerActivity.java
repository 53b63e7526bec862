/*
 * Pages through the images listed in the intent's "ImgBeans" extra, drawing each page from assets
 * at "pdfphoto/<imgPath>.gif". A ViewPager built in code is added to a layout. Previous and next
 * buttons move it one page at a time, and an "n/total" label follows the page. The index field is
 * shared by the page-change listener and both button handlers, so swipes and taps step from the
 * same position.
 */
package com.melrenia.android.hznq.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.view.photo.PhotoView;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.ImgBean;
import com.melrenia.android.hznq.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PhotoViewPagerActivity extends ParentActivity {
	private Activity activity;
	private ViewPager mViewPager;
	private int currentIndex = 0;

	private ImageLoader loader;

	private TextView typhoonRouteTv;
	//线性布局
	private LinearLayout layout;

	private boolean stop = false;

	private List<ImgBean> imgBeans;

	private ImageButton preBt;
	private ImageButton nextBt;
	private TextView pageTv;
	/**
	 * Zero-based position of the page shown. The buttons keep it within 0 to size-1, and
	 * onPageSelected resets it after a swipe.
	 */
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_browse_layout);
		imgBeans = (List<ImgBean>) getIntent().getSerializableExtra("ImgBeans");
		activity = this;
		// The pager is created in code rather than inflated, so it needs explicit fill-parent
		// layout params before it is added to the container.
		mViewPager = new ViewPager(this);

		layout = (LinearLayout) this.findViewById(R.id.ll_id);
		
		LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mViewPager.setLayoutParams(paras);
		layout.addView(mViewPager);
		
		preBt = (ImageButton) this.findViewById(R.id.pre_id);
		nextBt = (ImageButton) this.findViewById(R.id.next_id);
		pageTv = (TextView) this.findViewById(R.id.page_id);

		// The adapter is set even when the list is null, because getCount then reports 0 pages.
		mViewPager.setAdapter(new SamplePagerAdapter(imgBeans, mViewPager));
		// The label and page listener are set only for a non-empty list. Otherwise the label keeps
		// its layout text.
		if (imgBeans != null && imgBeans.size() > 0) {
			pageTv.setText("1/" + imgBeans.size());
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					index = position;
					// For example, position 2 in a list of 5 gives "3/5".
					String nowPage = (index + 1) + "/" + imgBeans.size();
					pageTv.setText(nowPage);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}

		nextBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgBeans != null) {
					// Steps first and then checks the bound. With 5 images at index 4, index
					// becomes 5, fails the check, is put back to 4, and a last-page toast appears.
					index = index + 1;
					if (index < imgBeans.size()) {
						mViewPager.setCurrentItem(index);
					} else {
						index = imgBeans.size() - 1;
						Toast.makeText(activity, "已经是最后一页", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});

		preBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgBeans != null) {
					// Moving back from index 0 gives -1, which is reset to 0 with a first-page
					// toast.
					index = index - 1;
					if (index > -1) {
						mViewPager.setCurrentItem(index);
					} else {
						index = 0;
						Toast.makeText(activity, "已经是第一页", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});
	}

	/**
	 * Adapter that makes a new PhotoView for each page and removes it in destroyItem. Pages are
	 * not reused.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		private List<ImgBean> imgBeans = null;
		private ViewPager viewPager;
		BitmapUtils bitmapUtils;

		public SamplePagerAdapter(List<ImgBean> imgBeans, ViewPager viewPager) {
			this.imgBeans = imgBeans;
			this.viewPager = viewPager;
			bitmapUtils = new BitmapUtils(activity);
			// Assigns the outer activity's loader field when the adapter is built.
			loader = ImageCacheManager.getInstance().getImageLoader();
		}

		@Override
		public int getCount() {
			return imgBeans == null ? 0 : imgBeans.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageView photoView = new PhotoView(container.getContext());
			ImgBean imgBean = imgBeans.get(position);

			// For example, an imgPath of "p1" loads "pdfphoto/p1.gif" from assets.
			Bitmap bitmap = FileUtil.getImageFromAssetsFile("pdfphoto/"
					+ imgBean.getImgPath() + ".gif", activity);
			photoView.setImageBitmap(bitmap);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}

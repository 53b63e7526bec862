/*
 * Lists the PDF products of one CharacteristicCrop passed in the "CharacteristicCrop" extra and
 * opens a tapped one in MuPDFActivity. initData puts every product into allCropProducts and at
 * most the first ten into tempCropProducts. cropProducts backs the adapter and is refilled from
 * one of the two each time the title's right image button is tapped. Tapping a row checks the file
 * name against the files directory, downloads the file there with HttpUtils, then starts the
 * viewer on the saved path.
 */
package com.melrenia.android.hznq.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.CropProductAdapter;
import com.melrenia.android.hznq.domain.CharacteristicCrop;
import com.melrenia.android.hznq.domain.CropProduct;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrowseCropPdfListActivity extends ParentActivity {

	private ListView listView;
	private CropProductAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * The adapter's own list: it is cleared and refilled, never replaced, so the adapter always
	 * sees the same object.
	 */
	private List<CropProduct> cropProducts;
	private CharacteristicCrop characteristicCrop;
	private List<CropProduct> allCropProducts = new ArrayList<CropProduct>();
	private List<CropProduct> tempCropProducts = new ArrayList<CropProduct>();
	/**
	 * False while the first-ten list and the more1 icon are shown; each tap of the right button
	 * flips it.
	 */
	private boolean isShowMore = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_pdflist_layout);
		bindTitle();
		setTitle("特色农业");
		// initView must come first, because it reads characteristicCrop and creates the adapter
		// that initData fills.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		characteristicCrop = (CharacteristicCrop) getIntent().getSerializableExtra("CharacteristicCrop");
		listView = (ListView) findViewById(R.id.pdf_list);
		progressBar = (ProgressBar) findViewById(R.id.pdf_progressBar);

		cropProducts = new ArrayList<CropProduct>();
		adapter = new CropProductAdapter(cropProducts, BrowseCropPdfListActivity.this);
		listView.setAdapter(adapter);

		rightImgBt.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.more1);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		rightImgBt.setImageDrawable(drawable);

	}

	private void initData() {

		List<CropProduct> list = characteristicCrop.getCropProducts();

		allCropProducts.addAll(list);

		// show only the first 10 entries by default
		if (list.size() > 10) {
			for (int i = 0; i < 10; i++) {
				tempCropProducts.add(list.get(i));
			}
		} else {

			tempCropProducts.addAll(list);
		}

		cropProducts.clear();
		cropProducts.addAll(tempCropProducts);

		Log.e("cropProducts+++++++++", cropProducts.size() + "");

		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The target path is built by plain concatenation, so fileName must begin with a separator, as
	 * in "/a.pdf". The canonical and absolute paths match only when nothing in the name resolves
	 * elsewhere. For "/../x.pdf" the canonical path loses a directory, so the method returns
	 * false. An IOException also returns false.
	 */
	private boolean isInFilesDir(String fileName) {
		try {
			String base = getApplicationContext().getFilesDir().getCanonicalPath();
			File target = new File(base + fileName);
			return target.getCanonicalPath().equals(target.getAbsolutePath());
		} catch (IOException e) {
			return false;
		}
	}

	private void initListener() {
		rightImgBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The full list is showing, so switch back to the first ten and restore the more1
				// icon.
				if (isShowMore) {
					Drawable drawable = getResources().getDrawable(R.drawable.more1);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					rightImgBt.setImageDrawable(drawable);

					Toast.makeText(BrowseCropPdfListActivity.this, "展示最近PDF", 300).show();
					isShowMore = false;
					cropProducts.clear();
					cropProducts.addAll(tempCropProducts);

					Log.e("tempCropProducts", cropProducts.size() + "");
					adapter.notifyDataSetChanged();
					progressBar.setVisibility(View.GONE);

				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.latest1);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					rightImgBt.setImageDrawable(drawable);
					Toast.makeText(BrowseCropPdfListActivity.this, "展示全部PDF", 300).show();
					isShowMore = true;
					cropProducts.clear();
					cropProducts.addAll(allCropProducts);
					Log.e("allCropProducts", cropProducts.size() + "");

					adapter.notifyDataSetChanged();
					progressBar.setVisibility(View.GONE);
				}

			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				progressBar.setVisibility(View.VISIBLE);
				// position indexes cropProducts, the list currently shown, not allCropProducts.
				final String fileName = cropProducts.get(position).getPdf_file();
				if (!isInFilesDir(fileName)) {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(BrowseCropPdfListActivity.this, "下载失败", 2000).show();
					return;
				}
				String url = BasePathManager.server("http://agri-weather.example/newnyqx/cp/at/") + fileName;
				// Saved under the same name it has on the server, so tapping the same product
				// again downloads to the same file.
				final String path = getApplicationContext().getFilesDir().getAbsolutePath() + fileName;
				HttpUtils http = new HttpUtils();
				http.download(url, path, new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> result) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(BrowseCropPdfListActivity.this, "下载成功", 2000).show();
						File file = new File(path);

						// The viewer gets the saved file's path as its ACTION_VIEW data.
						Uri uri = Uri.parse(file.getAbsolutePath());
						Intent intent = new Intent(BrowseCropPdfListActivity.this, MuPDFActivity.class);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(uri);
						startActivity(intent);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);

					}

					@Override
					public void onFailure(HttpException result, String msg) {
						// The progress bar is hidden here as well, so a failed download does not
						// leave the spinner running.
						Log.e("下载失败",result.toString());
						progressBar.setVisibility(View.GONE);
						System.out.println(result.toString());
						result.printStackTrace();
						Toast.makeText(BrowseCropPdfListActivity.this, "下载失败", 2000).show();
					}
				});
			}

		});
	}
}

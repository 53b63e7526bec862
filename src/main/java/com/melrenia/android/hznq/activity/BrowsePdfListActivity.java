/*
 * Shows a PDF list from the "PdfFiles" extra, titled with the "name" extra, and opens a tapped
 * file in MuPDFActivity after downloading it into the app's files directory. allpdfFiles holds
 * every file and tempPdfFiles at most the first ten. pdfFiles, the adapter's list, is refilled
 * from one of them on each tap of the title's right image button. The click handler for that
 * button is registered in initData and the row handler in initListener.
 */
package com.melrenia.android.hznq.activity;

import android.app.Activity;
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
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.PdfListAdapter;
import com.melrenia.android.hznq.domain.PdfFile;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 农气月周报列表
 */
public class BrowsePdfListActivity extends ParentActivity {
	private ListView listView;
	private PdfListAdapter adapter;
	private List<PdfFile> pdfFiles;
	private List<PdfFile> allpdfFiles = new ArrayList<PdfFile>();
	private List<PdfFile> tempPdfFiles = new ArrayList<PdfFile>();
	private ProgressBar progressBar;
	/**
	 * True while the short list is showing, meaning the next tap expands to all files. This is the
	 * reverse of isShowMore in BrowseCropPdfListActivity.
	 */
	private boolean showMore = true;
	private Activity activity;
	private AppConfig appConfig;
	private List<PdfFile> mounthList =new ArrayList<PdfFile>();
	private List<PdfFile> weekList =new ArrayList<PdfFile>();
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_pdflist_layout);
		bindTitle();
		setTitle("农气月周报");
		// initView creates pdfFiles and the adapter that initData fills, so this order must stay.
		initView();
		initData();
		initListener();
	}
	private void initView(){
		activity=this;
		listView=(ListView)findViewById(R.id.pdf_list);
		pdfFiles=new ArrayList<PdfFile>();
		adapter=new PdfListAdapter(activity, pdfFiles);
		listView.setAdapter(adapter);
		progressBar = (ProgressBar) findViewById(R.id.pdf_progressBar);
		rightImgBt.setVisibility(View.VISIBLE);
		Drawable drawable=getResources().getDrawable(R.drawable.more1);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		rightImgBt.setImageDrawable(drawable);
	}
	
	private void initData() {
		allpdfFiles = (ArrayList<PdfFile>) getIntent().getSerializableExtra("PdfFiles");
		String name = getIntent().getStringExtra("name");
		// Replaces the title set in onCreate with the passed name followed by 月周报.
		setTitle(name+"月周报");
		rightImgBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shown and hidden within the same click, because the list swap is synchronous.
				progressBar.setVisibility(View.VISIBLE);
				if(false==showMore){
					Drawable drawable=getResources().getDrawable(R.drawable.more1);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					rightImgBt.setImageDrawable(drawable);
					Toast.makeText(BrowsePdfListActivity.this, "展示最近PDF", 300).show();
					showMore=true;
					pdfFiles.clear();
					pdfFiles.addAll(tempPdfFiles);
					adapter.notifyDataSetChanged();
					progressBar.setVisibility(View.GONE);
				}else{
					Drawable drawable=getResources().getDrawable(R.drawable.latest1);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					rightImgBt.setImageDrawable(drawable);
					Toast.makeText(BrowsePdfListActivity.this, "展示全部PDF", 300).show();
					showMore=false;
					pdfFiles.clear();
					pdfFiles.addAll(allpdfFiles);
					adapter.notifyDataSetChanged();
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		
		// show only the first 10 entries by default
		if(allpdfFiles.size()>=10){
			for (int i = 0; i < 10; i++) {
				tempPdfFiles.add(allpdfFiles.get(i));	
			}
		}else{
			
			// With fewer than ten files, tempPdfFiles becomes the same list object as allpdfFiles,
			// so both toggle states show identical content.
			tempPdfFiles=allpdfFiles;
		}
		
		pdfFiles.clear();
		pdfFiles.addAll(tempPdfFiles);
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}
	/**
	 * The target path is built by concatenation: "/a.pdf" stays inside the files directory and
	 * returns true, while "/../a.pdf" resolves elsewhere and returns false. An IOException also
	 * returns false.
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
	private void initListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				progressBar.setVisibility(View.VISIBLE);
				// position indexes pdfFiles, whichever list is currently shown.
				final String fileName = pdfFiles.get(position).getFileName();
				if (!isInFilesDir(fileName)) {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(BrowsePdfListActivity.this, "下载失败", 2000).show();
					return;
				}
				String url = BasePathManager.server("http://agri-weather.example/newnyqx/pd/at/") + fileName;
				// Built the same way as the path isInFilesDir checked, so only names that passed
				// that check reach the download.
				final String path = getApplicationContext().getFilesDir().getAbsolutePath()+fileName;
				HttpUtils http = new HttpUtils();
				http.download(url, path, new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> result) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(BrowsePdfListActivity.this, "下载成功", 2000).show();
						File file = new File(path);
						// The viewer receives the saved file's path as its ACTION_VIEW data.
						Uri  uri = Uri.parse(file.getAbsolutePath());
						Intent intent = new Intent(BrowsePdfListActivity.this, MuPDFActivity.class);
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
						// On failure the progress bar is hidden and a toast reports it; no file is
						// opened.
						Log.e("下载失败",result.toString());
						progressBar.setVisibility(View.GONE);
						System.out.println(result.toString());
						result.printStackTrace();
						Toast.makeText(BrowsePdfListActivity.this, "下载失败", 2000).show();
					}
				});
			}
		});
	}
}

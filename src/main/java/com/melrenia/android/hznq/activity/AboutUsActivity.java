/*
 * Shows an about page in a WebView loaded from the server, then pushes the app's version name into
 * it through the page's setVersion JavaScript function once loading passes 50 percent. Leaving
 * through the title's left button or the back key both save "setting" under "GOFARM" in AppConfig
 * before finishing.
 */
package com.melrenia.android.hznq.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;

public class AboutUsActivity extends ParentActivity {
	private WebView wView;
	private AppConfig appConfig;
	private LinearLayout parentLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		bindTitle();
		appConfig = AppConfig.getInistance(this);
		// The left button and onBackPressed write the same value, so either exit path leaves
		// AppConfig in the same state.
		leftBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appConfig.saveStr("GOFARM", "setting");
				finish();
			}
		});
		initView();
	}

	private void initView() {
		parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
		wView = (WebView) findViewById(R.id.webview);
		// The page path is appended directly, so the base returned here needs a trailing slash, as
		// the default has.
		String baseUrl = BasePathManager.server("http://agri-weather.example:8888/melrenia-web/");
		wView.loadUrl(baseUrl + "app/feed_back!about.action");
		wView.getSettings().setJavaScriptEnabled(true);
		wView.setWebChromeClient(new MyWebviewClient());
		titleTv.setText("关于我们");
		rightBt.setVisibility(View.GONE);
	}

	public void call(String phone) {
		// ACTION_CALL dials at once instead of opening the dialer, which Android allows only with
		// the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wView != null) {
			// Detached from its parent before destroy so the layout holds no destroyed view.
			this.parentLayout.removeView(this.wView);
			this.wView.removeAllViews();
			this.wView.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		appConfig.saveStr("GOFARM", "setting");
		finish();
	}

	class MyWebviewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Log.w("progress","pro:"+newProgress+"%");
			// Runs on every progress callback above 50, so one load can call setVersion several
			// times; updates at 60, 80 and 100 each push "V" plus versionName. A failed lookup
			// leaves the page without a version.
			if(newProgress>50){
				// push the app version into the loaded page
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						try {
							PackageManager packageManager=getPackageManager();
							PackageInfo packInfo=packageManager.getPackageInfo(getPackageName(), 0);
							String version="V"+packInfo.versionName;
							wView.loadUrl("javascript:setVersion('"+version+"')");
						
						}catch(Exception e){
							
						}
						
					}});
			}
		}

	}
}

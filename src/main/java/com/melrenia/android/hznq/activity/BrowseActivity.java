package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;

/**
 * 网页浏览: shows the page of extra "url" under the title of extra "title" (TodayAdView's today tile).
 */
public class BrowseActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_layout);
		bindTitle();
		setTitle(getIntent().getStringExtra("title"));
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			((WebView) findViewById(R.id.webview)).loadUrl(url);
		}
	}
}

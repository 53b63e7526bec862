/*
 * Shows a web-based feedback form for the logged-in farm in a WebView. initView reads the stored
 * farm id, loads the feedback page with that id appended, and 100 ms later passes the same id to
 * the page's getUUID script function. JavaScript alerts raised by the page are shown as toasts.
 * Leaving the screen by the title's left button or by Back stores "setting" under "GOFARM" before
 * finishing.
 */
package com.melrenia.android.hznq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppMothod;

public class FeedBackActivity extends ParentActivity {

	/**
	 * Shared preference store; the farm id is read from it and "GOFARM" is written to it.
	 */
	private AppConfig appConfig;

	/**
	 * Never null after initView: a missing or empty stored value becomes "", so the URL and script
	 * call end in an empty id rather than the text "null".
	 */
	private String farmId;

	private WebView wView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_layout);

		appConfig = AppConfig.getInistance(this);

		this.bindTitle();
		// The left title button leaves the same way as onBackPressed, recording "setting" under
		// "GOFARM" first.
		this.leftBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appConfig.saveStr("GOFARM", "setting");
				finish();
			}
		});

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void goToLogin() {
		if (null == farmId || farmId.equals("")) {
			new AlertDialog.Builder(this).setTitle("请登录").setMessage("反馈意见需要登录")
					.setPositiveButton("登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Intent intent = new Intent(FeedBackActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	private void initView() {
		setTitle("意见反馈");
		rightBt.setVisibility(View.GONE);
		farmId = appConfig.getStoreValue("farmId");
		// String concatenation with a null farmId would append "null", so the value is normalised
		// to "" before it is used.
		if (AppMothod.isEmpty(farmId)) {
			farmId = "";
		}
		wView = (WebView) this.findViewById(R.id.webview);
		wView.loadUrl(BasePathManager.server("http://www.feedback-host.example:8888/feedback-web/app.action?uuid=") + farmId);
		// JavaScript is enabled after loadUrl is called; the delayed getUUID call below also
		// depends on it.
		wView.getSettings().setJavaScriptEnabled(true);
		wView.setWebChromeClient(new MyWebChromeClient());

		// Runs 100 ms after the load starts instead of immediately. Nothing here waits for the
		// page to finish loading before getUUID is called.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (farmId == null) {
					farmId = "";
				}
				wView.loadUrl("javascript:getUUID('" + farmId + "')");
				if (AppMothod.isEmpty(farmId)) {
					Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_LONG).show();
				}
			}
		}, 100);
	}

	/**
	 * Replaces the WebView's alert handling so that page alerts appear as long toasts and are also
	 * logged.
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Log.w("alert", message);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			// Confirming the alert lets the page's script continue, and returning true tells the
			// WebView not to show its own dialog.
			result.confirm();
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wView != null) {
			wView.destroy();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		appConfig.saveStr("GOFARM", "setting");
		finish();
	}

}

/*
 * Queues an APK download through the app's own DownloadManager provider and records the expected
 * file path in AppConfig under "downloadUrl". Each call builds a new manager and request, using
 * the constructor's context for the content resolver, package name and preferences.
 */
package com.melrenia.android.core.common;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.melrenia.android.core.downloadmanager.providers.DownloadManager;

import java.io.File;

/**
 * GIDownloadManager.java
 * 类描述 ： 下载管理
 */
public class GIDownloadManager {
	private Context context;
	public  GIDownloadManager(Context context){
		this.context=context;
	}
	/**
	 * 下载安装包
	 * @param appUrl
	 */
	public void downloadManager(String appUrl) {
		final DownloadManager downloadManager = new DownloadManager(
				context.getContentResolver(), context.getPackageName());
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(appUrl));
		request.setDescription("正在下载...");
		request.setTitle("智慧气象");
		// The name embeds the current epoch seconds, so downloads started in different seconds get
		// distinct files.
		String updateString = "update-"+System.currentTimeMillis()/1000+".apk";
		String path;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			path = Environment.getDataDirectory() + "/data/" + context.getPackageName();
		}
		// The stored path joins the chosen storage root with melrenia/<name>.
		AppConfig.getInistance(context).saveStr("downloadUrl", new StringBuilder(path).append(File.separator).append("melrenia").append(File.separator).append(updateString).toString());
		request.setDestinationInExternalPublicDir(
				"melrenia", updateString);
		request.setNotificationVisibility(1);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(1);
		downloadManager.enqueue(request);
	}
}

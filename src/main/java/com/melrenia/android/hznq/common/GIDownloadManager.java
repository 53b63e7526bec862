/*
 * Queues an APK download with the system DownloadManager into a "hznq" folder under the public
 * Downloads directory. The file gets a timestamped name, and the expected path is saved in
 * AppConfig under "downloadUrl" before the request is enqueued. A notification shows progress and
 * stays after completion.
 */
package com.melrenia.android.hznq.common;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.melrenia.android.core.common.AppConfig;

import java.io.File;

public class GIDownloadManager {

    private Context context;

    public GIDownloadManager(Context context) {
        this.context = context;
    }

    public void downloadManager(String downloadUrl) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDescription("正在下载...");
        request.setTitle("杭州农气");
        // The name uses whole seconds. For example, 1700000000123 ms gives
        // "update-1700000000.apk", so two calls in the same second produce the same name.
        String fileName = "update-" + System.currentTimeMillis() / 1000 + ".apk";
        String path;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        }else {
            // This path feeds only the created folder and the saved string. The request's
            // destination is set separately below, always under the external Downloads directory.
            path = Environment.getDataDirectory() + "/data/" + context.getPackageName();
        }
        path += File.separator + "hznq";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            // mkdir creates only the last folder level, so it fails if the parent does not exist.
            pathFile.mkdir();
        }
        // The path is saved before enqueueing, so it is stored even if the download later fails.
        AppConfig.getInistance(context).saveStr("downloadUrl",path+File.separator+fileName);
        // 设置下载到外部存储下载目录的hznq目录中（公共目录只能是标准目录）
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "hznq" + File.separator + fileName);
        // 设置状态栏显示下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 更新文件类型
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 加入队列下载
        manager.enqueue(request);

    }
}

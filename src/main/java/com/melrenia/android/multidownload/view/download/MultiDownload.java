/*
 * Downloads image URLs into one folder on external storage, with at most three transfers running
 * at once, and reports each URL's wait, progress, success or failure to listeners. allotUrls sorts
 * incoming URLs into a queue, a success list and a failure list, and gives each a DownloadState.
 * download() starts the worker threads, each worker posts its result to mHandler, and the handler
 * updates the lists and calls next() to start the following queued URL. Per-URL listeners, plus
 * one optional large-image listener, are told of each change, and requestState replays the current
 * state to a newly attached listener.
 */
package com.melrenia.android.multidownload.view.download;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.melrenia.android.multidownload.util.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi download files
 */
public class MultiDownload{
    /**
     * getInstance uses double-checked locking, which depends on this field being volatile so that
     * other threads see a fully built instance.
     */
    private static volatile MultiDownload mInstance;

    private static final int SUCCESS = 0;

    private static final int FAILED = 1;

    private static final int PROGRESS = 2;

    private static final int MAX_DOWNLOADING = 3;

    private List<String> mTasks = new ArrayList<>();

    private List<String> mFails = new ArrayList<>();

    private List<String> mSuccess = new ArrayList<>();

    private List<String> mDownloadings = new ArrayList<>(MAX_DOWNLOADING);

    /**
     * Counts worker chains, not threads. downloadThread increments it, and next() decrements it
     * only when it has no further URL to start, so a finished download that hands off to the next
     * queued URL keeps its slot.
     */
    private volatile int mCurrentRunningNumbers = 0;

    private boolean isCancel = false;

    private Map<String, DownloadState> mStates = new HashMap<>();

    /**
     * The no-argument constructor binds the handler to the looper of the thread that first calls
     * getInstance. All list and state updates therefore run on that thread, and the HTTP callbacks
     * only post messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            switch (msg.what) {
                case SUCCESS:
                    // Success is confirmed by checking for the file on disk; if the file is
                    // missing, the URL takes the failure path.
                    File imageFile = new File(getImagePath(url));
                    if (imageFile.exists()) {
                        mDownloadings.remove(url);
                        mSuccess.add(url);
                        mStates.get(url).state = DownloadState.STATE_FINISH;
                        // 下载成功回调
                        dispatchDownloadSuccess(url);
                        // 大图监听回调
                        if (mLargeUrl != null && mLargeUrl.equals(url)) {
                            mLargeListener.onSuccess();
                        }
                    } else {
                        mDownloadings.remove(url);
                        mFails.add(url);
                        mStates.get(url).state = DownloadState.STATE_FAILED;
                        // 下载失败回调
                        dispatchDownloadFailed(url);
                        // 大图监听回调
                        if (mLargeUrl != null && mLargeUrl.equals(url)) {
                            mLargeListener.onFailed();
                        }
                    }
                    // next() is called after both outcomes, so the finished worker's slot either
                    // starts the next queued URL or is released.
                    next();
                    break;
                case FAILED:
                    mDownloadings.remove(url);
                    mFails.add(url);
                    mStates.get(url).state = DownloadState.STATE_FAILED;
                    // 下载失败回调
                    dispatchDownloadFailed(url);
                    // 大图监听回调
                    if (mLargeUrl != null && mLargeUrl.equals(url)) {
                        mLargeListener.onFailed();
                    }
                    next();
                    break;
                case PROGRESS:
                    // Only the stored percentage changes here and the state is left as it is, so
                    // requestState can replay the latest value.
                    mStates.get(url).progress = msg.arg1;
                    dispatchDownloadProgress(url, msg.arg1);
                    // 大图监听回调
                    if (mLargeUrl != null && mLargeUrl.equals(url)) {
                        mLargeListener.onProgress(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private MultiDownload() {

    }

    /**
     * Returns singleton class instance
     */
    public static MultiDownload getInstance() {
        if (mInstance == null) {
            synchronized (MultiDownload.class) {
                if (mInstance == null) {
                    mInstance = new MultiDownload();
                }
            }
        }
        return mInstance;
    }

    private OnDownloadListener mLargeListener;
    private String mLargeUrl;

    /**
     * Holds one URL's current phase, which is one of the four constants, together with its last
     * reported percentage.
     */
    public class DownloadState{
        public static final int STATE_WAIT = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_FINISH = 2;
        public static final int STATE_FAILED = 3;
        public int progress;
        public int state;
    }

    /**
     * Resets the cancel flag before queuing, so scheduling can restart after cancel(); addData
     * queues in the same way but leaves the flag unchanged.
     */
    public void changeData(List<String> photo){
        isCancel = false;

        Logger.d("灾情瀑布流分配下载url");
        allotUrls(photo);

        download();
    }

    public void addData(List<String> photo){
        allotUrls(photo);

        download();
    }

    /**
     * If the URL is already queued, nothing happens. If it already succeeded, success is replayed.
     * A failed URL is removed from the failure list so that it can run again.
     */
    public void redownload(String url){
        if(mTasks.contains(url)){
            return;
        }
        if(mSuccess.contains(url)){
            dispatchDownloadSuccess(url);
            return;
        }
        if(mFails.contains(url)){
            mFails.remove(url);
        }
        mTasks.add(url);

        download();
    }

    private void download(){
        Logger.d("灾情瀑布流启动下载");
        // With one download running and five queued, canDownload is 2 and threads is min(2, 5) =
        // 2; with three running, no worker starts.
        int canDownload = MAX_DOWNLOADING - mCurrentRunningNumbers;
        int threads = canDownload > mTasks.size() ? mTasks.size() : canDownload;
        for(int i = 0; i < threads; i ++){
            downloadThread();
        }
    }

    private void downloadThread(){
        // A cancelled run or an empty queue returns before the counter changes, so no slot is
        // taken.
        if(isCancel){
            return;
        }
        if(mTasks.isEmpty()){
            return;
        }
        // Takes the oldest queued URL. Its DownloadState must already exist in mStates, because it
        // is read here without a check.
        final String url = mTasks.remove(0);
        mDownloadings.add(url);
        mCurrentRunningNumbers++;
        mStates.get(url).state = DownloadState.STATE_LOADING;
        mStates.get(url).progress = 0;

        new Thread(){
            @Override
            public void run() {
                downloadTask(url);
            }
        }.start();
    }

    /**
     * Runs on the worker thread. The callbacks only post SUCCESS, FAILED or PROGRESS messages that
     * carry the URL, and leave all bookkeeping to mHandler.
     */
    private void downloadTask(final String url){
        Logger.d("disaster image download" + ":" + url);
        Logger.d("disaster iamge download threads" + ":" + mCurrentRunningNumbers);
        HttpUtils httpUtils = new HttpUtils();
        String path = getImagePath(url);
        httpUtils.download(url, path, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, url));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mHandler.sendMessage(mHandler.obtainMessage(FAILED, url));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // A zero or unknown total cannot give a percentage, so no progress is reported and
                // the download goes on to its success or failure.
                if (total > 0) {
                    // The multiplication happens before the division in long arithmetic, so 512 of
                    // 2048 bytes gives 512*100/2048 = 25.
                    int progress = (int) (current * 100 / total);
                    Message message = Message.obtain();
                    message.obj = url;
                    message.arg1 = progress;
                    message.what = PROGRESS;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private void next(){
        // When the queue is empty or the run is cancelled, the finished worker's slot is given up
        // here; otherwise the slot passes to the next URL and the counter is unchanged.
        if(mTasks.isEmpty() || isCancel){
            mCurrentRunningNumbers--;
            return;
        }
        final String url = mTasks.remove(0);
        mDownloadings.add(url);
        new Thread(){
            @Override
            public void run() {
                downloadTask(url);
            }
        }.start();
    }

    /**
     * Skips null or empty input and any URL that is already queued, in flight, succeeded or
     * failed, so overlapping calls add each URL at most once; failed URLs come back only through
     * redownload.
     */
    private void allotUrls(List<String> photo){
        if(photo == null){
            return;
        }
        if (photo.isEmpty()){
            return;
        }
        for(String url : photo){
            if(mDownloadings.contains(url)){
                continue;
            }
            if(mSuccess.contains(url)){
                continue;
            }
            if(mFails.contains(url)){
                continue;
            }
            if(mTasks.contains(url)){
                continue;
            }

            String path = getImagePath(url);
            // A file already at the target path counts as downloaded, so the URL is marked
            // finished at 100 without any request.
            if(checkFile(path)){
                mSuccess.add(url);
                DownloadState downloadState = new DownloadState();
                downloadState.state = DownloadState.STATE_FINISH;
                downloadState.progress = 100;
                mStates.put(url, downloadState);
                continue;
            }
            mTasks.add(url);
            DownloadState downloadState = new DownloadState();
            downloadState.state = DownloadState.STATE_WAIT;
            downloadState.progress = 0;
            mStates.put(url, downloadState);
        }
        Logger.d("灾情瀑布流分配下载完成");
    }

    private String getImagePath(String url) {
        int lastSlashIndex = url.lastIndexOf("/");
        String imageName = url.substring(lastSlashIndex + 1);
        String photoPath = Environment.getExternalStorageDirectory().getPath() + "/" + "PhotoWallFalls" + "/";
        File file = new File(photoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return photoPath + imageName;
    }

    private boolean checkFile(String path){
        File file = new File(path);
        return file.exists();
    }

    /**
     * Empties the listeners and the queued, failed and succeeded lists; the state map and the
     * in-flight list are kept.
     */
    public void clear(){
        mListeners.clear();
        mTasks.clear();
        mFails.clear();
        mSuccess.clear();
    }

    /**
     * Only stops new downloads from starting; transfers already running still finish and report
     * through the handler.
     */
    public void cancel() {
        isCancel = true;
    }

    public void destory() {
        isCancel = true;
        clear();
    }

    private Map<String, OnDownloadListener> mListeners = new HashMap<>();

    public void addDownloadListener(String url, OnDownloadListener listener) {
        mListeners.put(url, listener);
    }

    public void removeDownloadListener(String url) {
        if (mListeners.containsKey(url)) {
            mListeners.remove(url);
        }
    }

    /**
     * Replaces any listener already registered for the URL, then replays the stored state at once
     * so that a rebound view shows it. A URL with no state gets no callback.
     */
    public void requestState(String url, OnDownloadListener listener) {
        if(mListeners.containsKey(url)) {
            mListeners.remove(url);
        }
        mListeners.put(url, listener);

        if(mStates.containsKey(url)){
            DownloadState state = mStates.get(url);
            switch (state.state){
                case DownloadState.STATE_WAIT:
                    dispatchDownloadWait(url);
                    break;
                case DownloadState.STATE_LOADING:
                    dispatchDownloadProgress(url, state.progress);
                    break;
                case DownloadState.STATE_FINISH:
                    dispatchDownloadSuccess(url);
                    break;
                case DownloadState.STATE_FAILED:
                    dispatchDownloadFailed(url);
                    break;
            }
        }
    }

    /**
     * Only one large listener exists at a time, so a new call replaces the previous one. A loading
     * state is replayed as progress 0, not as the stored percentage.
     */
    public void requestLargeListener(String url, OnDownloadListener listener) {
        this.mLargeListener = listener;
        mLargeUrl = url;
        if(mStates.containsKey(url)){
            DownloadState state = mStates.get(url);
            switch (state.state){
                case DownloadState.STATE_WAIT:
                    mLargeListener.onWait();
                    break;
                case DownloadState.STATE_LOADING:
                    mLargeListener.onProgress(0);
                    break;
                case DownloadState.STATE_FINISH:
                    mLargeListener.onSuccess();
                    break;
                case DownloadState.STATE_FAILED:
                    mLargeListener.onFailed();
                    break;
            }
        }
    }

    public void removeLargeListener(){
        mLargeListener = null;
        mLargeUrl = null;
    }

    public interface OnDownloadListener {
        void onWait();
        void onProgress(int progress);

        void onSuccess();

        void onFailed();
    }

    /**
     * Each dispatch method does nothing when no listener is registered for the URL.
     */
    private void dispatchDownloadWait(String url) {
        if (mListeners.containsKey(url)) {
            mListeners.get(url).onWait();
        }
    }

    private void dispatchDownloadSuccess(String url) {
        if (mListeners.containsKey(url)) {
            mListeners.get(url).onSuccess();
        }
    }

    private void dispatchDownloadFailed(String url) {
        if (mListeners.containsKey(url)) {
            mListeners.get(url).onFailed();
        }
    }

    private void dispatchDownloadProgress(String url, int progress) {
        if (mListeners.containsKey(url)) {
            mListeners.get(url).onProgress(progress);
        }
    }
}

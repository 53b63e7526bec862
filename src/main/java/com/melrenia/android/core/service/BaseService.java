/*
 * Runs caller-supplied requests on AsyncTask and passes each result to a listener. Running tasks
 * are kept in a map keyed by method name, so a new request cancels any still-pending request with
 * the same key. requestService must run on the UI thread, as AsyncTask.execute requires, and this
 * also keeps map access on one thread with onPostExecute.
 */
package com.melrenia.android.core.service;

import android.os.AsyncTask;

import com.melrenia.android.core.domain.ResultMsg;

import java.util.HashMap;
import java.util.Map;

public class BaseService {

    private Map<String, AsyncTask> map = new HashMap<String, AsyncTask>();

    public interface BaseServiceListener<T> {
        public void onNetSuccess(final ResultMsg<T> resultMsg);
    }

    public interface RequestListener<T> {
        public ResultMsg<T> requestResult();
    }

    public <T> void requestService(final String method, final RequestListener<T> requestListener, final BaseServiceListener<T> listener) {
        // 先检查是否存在相同请求，存在则取消
        AsyncTask task = map.get(method);
        if (null != task) {
            // cancel(true) interrupts the worker thread, and a cancelled task gets onCancelled
            // instead of onPostExecute, so the replaced listener is not called.
            task.cancel(true);
        }
        final AsyncTask mTask = new AsyncTask<Void, Void, ResultMsg<T>>() {
            @Override
            protected ResultMsg<T> doInBackground(Void... params) {
                // Runs on a background thread, and whatever it returns, including null, is passed
                // to onPostExecute.
                return requestListener.requestResult();
            }

            @Override
            protected void onPostExecute(ResultMsg<T> result) {
                if (!isCancelled()) {
                    listener.onNetSuccess(result);
                }
                map.remove(method);
            }
        };
        mTask.execute();
        // 添加请求
        map.put(method, mTask);
    }

    public static void main(String[] args) {

    }
}

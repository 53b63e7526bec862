/*
 * Settings requests: checking for an app update, reading per-farm thresholds and saving changed
 * thresholds. Each runs in an AsyncTask and reports on the main thread through a listener. The two
 * threshold calls keep their task in a static field shared by all callers, and each task's
 * onPostExecute resets its field to null. Since execute() is called on the main thread and
 * onPostExecute runs there too, those fields are read and written from the main thread.
 * requestUpdate keeps no state.
 */
package com.melrenia.android.hznq.service;

import android.os.AsyncTask;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.api.SettingDataApi;
import com.melrenia.android.hznq.domain.Threshold;
import com.melrenia.android.hznq.domain.UpdateApk;

import java.util.List;

/**
 * 设置相关的服务模型
 */
public class SettingService {
    /**
     * Each field holds the task of its kind until it has finished, so a later call can inspect
     * that task's state.
     */
    private static AsyncTask<String, Integer, ResultMsg<List<Threshold>>> thresholdTask = null;
    private static AsyncTask<String, Integer, ResultMsg<String>> updateThresholdTask = null;


    /**
     * The single argument given to execute() is ignored, because doInBackground calls
     * requestUpdateApk with no input.
     */
    public static void requestUpdate(final SettingServiceListener settingServiceListener) {
        new AsyncTask<String, Integer, UpdateApk>() {

            @Override
            protected UpdateApk doInBackground(String... params) {
                return SettingDataApi.requestUpdateApk();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(UpdateApk updateApk) {
                super.onPostExecute(updateApk);
                if (settingServiceListener != null) {
                    // The UpdateApk is passed on exactly as SettingDataApi returned it.
                    settingServiceListener.onApkSuccess(updateApk);
                }
            }
        }.execute("");
    }

    public static void requestThreshold(final String farmId, final ThresholdServiceListener thresholdServiceListener) {
        if (thresholdTask != null && thresholdTask.isCancelled()) {
            thresholdTask.execute(farmId);
        } else {
            // Reached when no task is held or the held one is not cancelled. A new task replaces
            // the field even if an earlier one is still running, and whichever task finishes first
            // resets the field to null.
            thresholdTask = new AsyncTask<String, Integer, ResultMsg<List<Threshold>>>() {

                @Override
                protected ResultMsg<List<Threshold>> doInBackground(String... params) {
                    // Reads the farmId captured when this task was created, not params[0].
                    return SettingDataApi.getThreshold(farmId);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(ResultMsg<List<Threshold>> resultMsg) {
                    super.onPostExecute(resultMsg);
                    // The field is cleared before the listener runs, so a listener that calls
                    // requestThreshold again from onSuccess gets a fresh task.
                    thresholdTask = null;
                    if (thresholdServiceListener != null) {
                        thresholdServiceListener.onSuccess(resultMsg);
                    }
                }
            }.execute(farmId);
        }
    }

    /**
     * Both farmId and json are captured by the task; json is also passed to execute() but is read
     * from the capture.
     */
    public static void updateThreshold(final String farmId, final String json, final ThresholdServiceListener thresholdServiceListener) {
        if (updateThresholdTask != null && updateThresholdTask.isCancelled()) {
            updateThresholdTask.execute(json);
        } else {
            updateThresholdTask = new AsyncTask<String, Integer, ResultMsg<String>>() {

                @Override
                protected ResultMsg<String> doInBackground(String... params) {
                    // Sends the captured farmId and json unchanged; the json text is not built or
                    // checked here.
                    return SettingDataApi.updateThreshold(farmId, json);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(ResultMsg<String> resultMsg) {
                    super.onPostExecute(resultMsg);
                    // As in requestThreshold, the field is cleared before notifying the listener
                    // so that it can start another update straight away.
                    updateThresholdTask = null;
                    if (thresholdServiceListener != null) {
                        thresholdServiceListener.onUpdateSuccess(resultMsg);
                    }
                }
            }.execute(json);
        }
    }

    public interface SettingServiceListener {
        /**
         * Called once per requestUpdate, on the main thread, with the API's UpdateApk.
         */
        public void onApkSuccess(UpdateApk updateApk);
    }

    /**
     * Shared by both threshold calls. requestThreshold only calls onSuccess and updateThreshold
     * only calls onUpdateSuccess, so an implementer used for just one of them can leave the other
     * method empty.
     */
    public interface ThresholdServiceListener {
        public void onSuccess(ResultMsg<List<Threshold>> list);

        public void onUpdateSuccess(ResultMsg<String> list);
    }


}

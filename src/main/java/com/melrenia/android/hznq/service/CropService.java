/*
 * Fetches farm info and crop list data in the background and hands each result back on the
 * caller's thread. getFarmsService uses an AsyncTask, and requestCropsList uses a plain Thread
 * that posts back through a Handler. Neither method keeps state between calls.
 */
package com.melrenia.android.hznq.service;

import android.os.AsyncTask;
import android.os.Handler;

import com.melrenia.android.hznq.api.FarmDataApi;
import com.melrenia.android.hznq.domain.FarmsInfo;
import com.melrenia.android.hznq.domain.GetFarmTypeData;

import java.util.ArrayList;
import java.util.List;

public class CropService {

    public static void getFarmsService(final FarmService.FarmsServiceListener farmsServiceListener) {
        new AsyncTask<Void, Void, ArrayList<FarmsInfo>>() {

            @Override
            protected ArrayList<FarmsInfo> doInBackground(Void... params) {
                return FarmDataApi.getFarmsInfo();
            }

            @Override
            protected void onPostExecute(ArrayList<FarmsInfo> result) {
                super.onPostExecute(result);
                if (farmsServiceListener != null) {
                    // The list is passed on exactly as getFarmsInfo returned it, without a null
                    // check.
                    farmsServiceListener.onSuccess(result);
                }
            }
        }.execute();
    }
    public interface CropsListMyFramListener {
        void onCropsListMyFram(List<GetFarmTypeData> cropsListDatas);
    }

    public static void requestCropsList(final CropsListMyFramListener listener) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The callback then runs on that thread.
        final Handler handler = new Handler();
        new Thread() {
            public void run() {
                //作物列表数据
                final List<GetFarmTypeData> cropsListDatas = FarmDataApi.requestGetFramInfo();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCropsListMyFram(cropsListDatas);
                    }
                });
            }
        }.start();
    }

}

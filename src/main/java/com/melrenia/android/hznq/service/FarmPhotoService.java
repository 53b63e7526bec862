/*
 * Wraps each FarmPhotoDataApi call in a one-shot AsyncTask so the network work runs off the main
 * thread. The calls cover photo lists, paged lists, unclaimed photos, two kinds of photo upload, a
 * farm photo upload and crop photo types. Every onPostExecute forwards the full ResultMsg, whether
 * null or not, to the BaseServiceListener on the main thread if one was given. The methods share
 * no state, each returns immediately, and all results are seen only inside the callback.
 */
package com.melrenia.android.hznq.service;

import android.os.AsyncTask;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.api.FarmPhotoDataApi;
import com.melrenia.android.hznq.domain.CropsPhotoType;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.domain.FarmPhotoUpLoad;
import com.melrenia.android.hznq.domain.WarningSigns;

import java.util.List;
import java.util.Map;

public class FarmPhotoService {

    public static void getFarmPhotoList(final String farmId, final BaseService.BaseServiceListener<List<FarmPhoto>> farmPhotoListener) {
        new AsyncTask<String, Void, ResultMsg<List<FarmPhoto>>>() {

            @Override
            protected ResultMsg<List<FarmPhoto>> doInBackground(String... params) {
                // The farm id arrives here as params[0], supplied by execute(farmId). The other
                // methods instead read their captured final parameters directly.
                return FarmPhotoDataApi.getFarmPhotosByFarmId(params[0]);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<FarmPhoto>> farmPhotoResultMsg) {
                super.onPostExecute(farmPhotoResultMsg);
                if (farmPhotoListener != null) {
                    farmPhotoListener.onNetSuccess(farmPhotoResultMsg);
                }
            }
        }.execute(farmId);
    }

    /**
     * Fetches one page of a farm's photos. curPage is a string handed through unchanged, so the
     * page numbering is whatever FarmPhotoDataApi expects.
     */
    public static void getFarmPhotoPagerList(final String farmId, final String curPage, final BaseService.BaseServiceListener<List<FarmPhoto>> farmPhotoListener) {
        new AsyncTask<String, Void, ResultMsg<List<FarmPhoto>>>() {

            @Override
            protected ResultMsg<List<FarmPhoto>> doInBackground(String... params) {
                return FarmPhotoDataApi.getFarmPhotosPagerByFarmId(farmId, curPage);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<FarmPhoto>> farmPhotoResultMsg) {
                super.onPostExecute(farmPhotoResultMsg);
                if (farmPhotoListener != null) {
                    farmPhotoListener.onNetSuccess(farmPhotoResultMsg);
                }
            }
        }.execute(farmId);
    }

    /**
     * 获取 未认领的照片
     */
    public static void getUnAdoptPhotoList(final String curPage,final String memeberID, final BaseService.BaseServiceListener<List<WarningSigns>> farmPhotoListener) {
        // Both values are captured as finals and read inside doInBackground, which uses the
        // captured copies.
        new AsyncTask<String, Void, ResultMsg<List<WarningSigns>>>() {

            @Override
            protected ResultMsg<List<WarningSigns>> doInBackground(String... params) {
                return FarmPhotoDataApi.getUnAdoptPhotoList(curPage,memeberID);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<WarningSigns>> farmPhotoResultMsg) {
                super.onPostExecute(farmPhotoResultMsg);
                if (farmPhotoListener != null) {
                    farmPhotoListener.onNetSuccess(farmPhotoResultMsg);
                }
            }
        }.execute(curPage,memeberID);
    }
    /**
     * The FarmPhotoUpLoad object is read later on the background thread. The caller should not
     * change it until the listener fires, or the upload may send altered data.
     */
    public static void upLoadFarmPhotoList(final FarmPhotoUpLoad file, final String farmId,
                                           final BaseService.BaseServiceListener<List<String>> farmPhotoListener) {
        new AsyncTask<String, Void, ResultMsg<List<String>>>() {

            @Override
            protected ResultMsg<List<String>> doInBackground(String... params) {
                // On success, the result is a list of strings wrapped in ResultMsg and handed
                // unchanged to the listener.
                return FarmPhotoDataApi.upLoadFarmPhotosByFarmId(file, farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<String>> farmPhotoResultMsg) {
                super.onPostExecute(farmPhotoResultMsg);
                if (farmPhotoListener != null) {
                    farmPhotoListener.onNetSuccess(farmPhotoResultMsg);
                }
            }
        }.execute();
    }

    /**
     * The map is read on the background thread after this method returns. It must stay unchanged
     * until the callback arrives, since changes made meanwhile could reach the request.
     */
    public static void upLoadDevelopmentSituationPhoto(final Map<String, Object> map,final String farmId,
                                                       final BaseService.BaseServiceListener<List<String>> farmPhotoListener) {

        new AsyncTask<String, Void, ResultMsg<List<String>>>() {

            @Override
            protected ResultMsg<List<String>> doInBackground(String... params) {
                return FarmPhotoDataApi.upLoadDevelopmentSituationPhoto(map,farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<String>> farmPhotoResultMsg) {
                super.onPostExecute(farmPhotoResultMsg);
                if (farmPhotoListener != null) {
                    farmPhotoListener.onNetSuccess(farmPhotoResultMsg);
                }
            }
        }.execute();
    }

    /**
     * 灾情上报照片
     */
    public static void upLoadDisasterPhoto(final Map<String, Object> map,final String farmId,
                                                       final BaseService.BaseServiceListener<List<String>> farmPhotoListener) {

        // Same flow as upLoadDevelopmentSituationPhoto, but through the disaster-photo endpoint.
        // The same rule applies: leave the map untouched until the listener is called.
        new AsyncTask<String, Void, ResultMsg<List<String>>>() {

            @Override
            protected ResultMsg<List<String>> doInBackground(String... params) {
                return FarmPhotoDataApi.upLoadDisasterPhoto(map,farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<String>> farmPhotoResultMsg) {
                super.onPostExecute(farmPhotoResultMsg);
                if (farmPhotoListener != null) {
                    farmPhotoListener.onNetSuccess(farmPhotoResultMsg);
                }
            }
        }.execute();
    }

    /**
     * Needs no input. The crop photo types come back wrapped in ResultMsg and reach the listener
     * even when the response is null.
     */
    public static void getCropsTypeList
            (final BaseService.BaseServiceListener<List<CropsPhotoType>> farmPhotoListener) {
        new AsyncTask<String, Void, ResultMsg<List<CropsPhotoType>>>() {

            @Override
            protected ResultMsg<List<CropsPhotoType>> doInBackground(String... params) {
                return FarmPhotoDataApi.getCropsType();
            }

            @Override
            protected void onPostExecute(ResultMsg<List<CropsPhotoType>> farmPhotoResultMsg) {
                super.onPostExecute(farmPhotoResultMsg);
                if (farmPhotoListener != null) {
                    // The listener must handle a null farmPhotoResultMsg itself, because nothing
                    // here filters it out.
                    farmPhotoListener.onNetSuccess(farmPhotoResultMsg);
                }
            }
        }.execute();
    }
}

/*
 * Starts four background requests, for the farm short forecast, characteristic indexes, all
 * indexes and growth data, by wrapping one CommonDataApi call in a one-shot AsyncTask. The API
 * call runs in doInBackground off the main thread, and onPostExecute hands the outcome to the
 * caller's listener on the main thread. The methods share no state and return at once, so callers
 * can use the data only inside the callback. They should be called from the main thread, as
 * AsyncTask expects.
 */
package com.melrenia.android.hznq.service;

import android.os.AsyncTask;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.api.CommonDataApi;
import com.melrenia.android.hznq.domain.CharacteristicIndex;
import com.melrenia.android.hznq.domain.MyFramSuitabilityData;

import java.util.List;

public class CommonService {

    /**
     * Receives the list already unwrapped from the ResultMsg, not the ResultMsg itself.
     */
    public interface CharacteristicIndexListener {
        void getCharacteristicIndex(List<CharacteristicIndex> indexList);
    }

    /**
     * The listener gets the whole ResultMsg<Void> exactly as getFarmShortForecastResult returned
     * it, with no null check. That is unlike the two index methods below.
     */
    public static void getFarmShortForecastService(final String lon, final String lat, final String farmId,
                                                   final BaseService.BaseServiceListener<Void> baseListener) {
        new AsyncTask<Void, Void, ResultMsg<Void>>() {

            @Override
            protected ResultMsg<Void> doInBackground(Void... params) {
                return CommonDataApi.getFarmShortForecastResult(lon, lat, farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<Void> result) {
                super.onPostExecute(result);
                if (baseListener != null) {
                    baseListener.onNetSuccess(result);
                }
            }
        }.execute();
    }
    /**
     * The result is unwrapped before delivery. If the API returns a null ResultMsg, the listener
     * is not called at all, so a caller waiting on it never hears back. Whatever getResult()
     * returns is passed on unchecked.
     */
    public static void getCharacteristicService(final String lon, final String lat, final String farmId,
                                                   final CharacteristicIndexListener listener) {
        new AsyncTask<Void, Void, ResultMsg<List<CharacteristicIndex>>>() {

            @Override
            protected ResultMsg<List<CharacteristicIndex>> doInBackground(Void... params) {
                return CommonDataApi.getCharacteristicResult(lon, lat, farmId);
            }

            @Override
            protected void onPostExecute( ResultMsg<List<CharacteristicIndex>> result) {
                super.onPostExecute(result);
                // Both checks are needed: a null listener is skipped, and a null result would
                // throw on getResult().
                if (listener != null && result!=null) {
                    listener.getCharacteristicIndex(result.getResult());
                }
            }
        }.execute();
    }


    public interface AllIndexListener {
        void getAllIndex(List<CharacteristicIndex> indexList);
    }

    /**
     * Works like getCharacteristicService but is keyed by farm id alone. A null ResultMsg likewise
     * means no callback.
     */
    public static void getAllIndexService(final String farmId, final AllIndexListener listener) {
        new AsyncTask<Void, Void, ResultMsg<List<CharacteristicIndex>>>() {

            @Override
            protected ResultMsg<List<CharacteristicIndex>> doInBackground(Void... params) {
                return CommonDataApi.getIndexAllResult(farmId);
            }

            @Override
            protected void onPostExecute( ResultMsg<List<CharacteristicIndex>> result) {
                super.onPostExecute(result);
                if (listener != null && result!=null) {
                    listener.getAllIndex(result.getResult());
                }
            }
        }.execute();
    }
    /**
     * 获取大田 生长情况
     */
    public static void getFarmGrowupService(final String farmId,final BaseService.BaseServiceListener<List<MyFramSuitabilityData>> listener){
        // Forwards the full ResultMsg, null included, through onNetSuccess. The index methods
        // above instead drop a null result.
        new AsyncTask<Void, Void, ResultMsg<List<MyFramSuitabilityData>>>() {

            @Override
            protected ResultMsg<List<MyFramSuitabilityData>> doInBackground(Void... params) {
                return CommonDataApi.getFarmGrowupResult(farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<MyFramSuitabilityData>> result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onNetSuccess(result);
                }
            }
        }.execute();
    }

}

/*
 * Wraps each FarmDataApi call so that it runs off the calling thread and reports its result
 * through one of the listener interfaces declared at the end of this class. Queries and farm
 * binding use an anonymous AsyncTask: doInBackground makes the blocking API call, and
 * onPostExecute passes the result unchanged to the listener on the UI thread. Register and modify
 * requests instead start their own Thread. That thread posts a Runnable to a Handler built on the
 * caller's thread, and the Runnable calls RegisterFarmListener. Calls share no state: each request
 * builds its own task or thread, and none of them is ever cancelled.
 */
package com.melrenia.android.hznq.service;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.api.FarmDataApi;
import com.melrenia.android.hznq.domain.AquaticproductCurveDomain;
import com.melrenia.android.hznq.domain.FarmSiteData;
import com.melrenia.android.hznq.domain.FarmsInfo;
import com.melrenia.android.hznq.domain.GetFarmInfoData;
import com.melrenia.android.hznq.domain.GrainCurveDomain;
import com.melrenia.android.hznq.domain.GreenhousePlotDomain;
import com.melrenia.android.hznq.domain.Suitablecrop;

import java.util.ArrayList;
import java.util.Map;

public class FarmService {
    /**
     * Loads the farm list and hands it to onSuccess. As with every AsyncTask here, execute must be
     * called on the UI thread.
     */
    public static void getFarmsService(final FarmsServiceListener farmsServiceListener) {
        new AsyncTask<Void, Void, ArrayList<FarmsInfo>>() {

            @Override
            protected ArrayList<FarmsInfo> doInBackground(Void... params) {
                // Runs on the AsyncTask worker thread, so this blocking call never stalls the UI
                // thread.
                return FarmDataApi.getFarmsInfo();
            }

            @Override
            protected void onPostExecute(ArrayList<FarmsInfo> result) {
                super.onPostExecute(result);
                // A null listener is allowed here: the request still runs and its result is
                // dropped.
                if (farmsServiceListener != null)
                    farmsServiceListener.onSuccess(result);
            }
        }.execute();
    }

    /**
     * 绑定农场服务
     */
    public static void bindFarmsService(final String userId, final String farmId, final FarmsServiceListener farmsServiceListener) {
        // The result goes to onBindSuccess, the second method of the same FarmsServiceListener
        // that getFarmsService uses, so one listener can serve both calls.
        new AsyncTask<Void, Void, ResultMsg<Void>>() {

            @Override
            protected ResultMsg<Void> doInBackground(Void... params) {
                return FarmDataApi.bindFarm(userId, farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<Void> result) {
                super.onPostExecute(result);
                if (farmsServiceListener != null)
                    farmsServiceListener.onBindSuccess(result);
            }
        }.execute();
    }

    /**
     * There is no null check before the callback, so farmSiteDataLisrener must be non-null.
     */
    public static void getFarmSiteData(final String farmId, final FarmSiteDataLisrener farmSiteDataLisrener) {
        //站点数据
        new AsyncTask<Void, Void, FarmSiteData>() {

            @Override
            protected FarmSiteData doInBackground(Void... params) {
                return FarmDataApi.getFarmSiteData(farmId);
            }

            @Override
            protected void onPostExecute(FarmSiteData farmSiteData) {
                super.onPostExecute(farmSiteData);
                // Runs on the UI thread, so the listener may update views directly.
                farmSiteDataLisrener.onSuccess(farmSiteData);
            }
        }.execute();
    }

    /**
     * Delivers the past grain curve for the given curve type.
     */
    public static void getHistoryGrainCurve(final String farmId, final GrainCurveDomain.GrainCurveType grainCurveType, final FarmGrainHistoryCurveListener farmGrainHistoryCurveListener) {
        new AsyncTask<Void, Void, GrainCurveDomain>() {
            @Override
            protected GrainCurveDomain doInBackground(Void... params) {
                return FarmDataApi.getHistoryGrainCurve(farmId, grainCurveType);
            }

            @Override
            protected void onPostExecute(GrainCurveDomain grainCurveDomain) {
                super.onPostExecute(grainCurveDomain);
                farmGrainHistoryCurveListener.onSuccess(grainCurveDomain);
            }
        }.execute();
    }

    /**
     * Reuses FarmGrainHistoryCurveListener. A listener shared with getHistoryGrainCurve cannot
     * tell from the callback which of the two curves arrived.
     */
    public static void getFutureGrainCurve(final String farmId, final GrainCurveDomain.GrainCurveType grainCurveType, final FarmGrainHistoryCurveListener farmGrainHistoryCurveListener) {
        new AsyncTask<Void, Void, GrainCurveDomain>() {
            @Override
            protected GrainCurveDomain doInBackground(Void... params) {
                return FarmDataApi.getFutureGrainCurve(farmId, grainCurveType);
            }

            @Override
            protected void onPostExecute(GrainCurveDomain grainCurveDomain) {
                super.onPostExecute(grainCurveDomain);
                farmGrainHistoryCurveListener.onSuccess(grainCurveDomain);
            }
        }.execute();
    }

    /**
     * Same flow as the grain curves, but it returns aquatic product data for the given curve type.
     */
    public static void getHistoryAquaticproductCurve(final String farmId, final AquaticproductCurveDomain.AquaticproductCurveType aquaticproductCurveType, final FarmAquaticproductCurveListener farmAquaticproductCurveListener) {
        new AsyncTask<Void, Void, AquaticproductCurveDomain>() {

            @Override
            protected AquaticproductCurveDomain doInBackground(Void... params) {
                return FarmDataApi.getHistoryAquaticproductCurve(farmId, aquaticproductCurveType);
            }

            @Override
            protected void onPostExecute(AquaticproductCurveDomain aquaticproductCurveDomain) {
                super.onPostExecute(aquaticproductCurveDomain);
                farmAquaticproductCurveListener.onSuccess(aquaticproductCurveDomain);
            }
        }.execute();
    }

    /**
     * Shares FarmAquaticproductCurveListener with the history call, so history and future results
     * arrive through the same onSuccess.
     */
    public static void getFutureAquaticproductCurve(final String farmId, final AquaticproductCurveDomain.AquaticproductCurveType aquaticproductCurveType, final FarmAquaticproductCurveListener farmAquaticproductCurveListener) {
        new AsyncTask<Void, Void, AquaticproductCurveDomain>() {
            @Override
            protected AquaticproductCurveDomain doInBackground(Void... params) {
                return FarmDataApi.getFutureAquaticproductCurve(farmId, aquaticproductCurveType);
            }

            @Override
            protected void onPostExecute(AquaticproductCurveDomain aquaticproductCurveDomain) {
                super.onPostExecute(aquaticproductCurveDomain);
                farmAquaticproductCurveListener.onSuccess(aquaticproductCurveDomain);
            }
        }.execute();
    }

    /**
     * Passes its four strings to FarmDataApi.getGreenhouseCurve in the same order: farmId, ysCode,
     * type, cropCode.
     */
    public static void getGreenHouseCurve(final String farmId, final String ysCode, final String type,
                                          final String cropCode,
                                          final FarmGreenhouseHistoryCurveListener farmGreenhouseHistoryCurveListener) {
        new AsyncTask<Void, Void, GreenhousePlotDomain>() {
            @Override
            protected GreenhousePlotDomain doInBackground(Void... params) {
                return FarmDataApi.getGreenhouseCurve(farmId, ysCode, type, cropCode);
            }

            @Override
            protected void onPostExecute(GreenhousePlotDomain greenhousePlotDomain) {
                super.onPostExecute(greenhousePlotDomain);
                farmGreenhouseHistoryCurveListener.onSuccess(greenhousePlotDomain);
            }
        }.execute();
    }

    /**
     * Takes no input and hands the Map returned by FarmDataApi.getGreenHouse straight to
     * onSuccess.
     */
    public static void getGreenHouse( final FarmGetSuitablecrop farmGetSuitablecrop) {

        new AsyncTask<Void, Void, Map<String, Suitablecrop>>() {
            @Override
            protected Map<String, Suitablecrop> doInBackground(Void... params) {
                return FarmDataApi.getGreenHouse();
            }

            @Override
            protected void onPostExecute(Map<String, Suitablecrop> list) {
                super.onPostExecute(list);
                farmGetSuitablecrop.onSuccess(list);
            }
        }.execute();
    }

    //获取农场信息
    public static void getFarmInfoService(final String farmId, final GetFarmInfoListener myFramListener) {
        // The ResultMsg wrapper goes to getFarmInfo unchanged. A null listener skips the callback.
        new AsyncTask<Void, Void, ResultMsg<GetFarmInfoData>>() {

            @Override
            protected ResultMsg<GetFarmInfoData> doInBackground(Void... params) {
                return FarmDataApi.getFarmInfo(farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<GetFarmInfoData> result) {
                super.onPostExecute(result);
                if (myFramListener != null)
                    myFramListener.getFarmInfo(result);
            }
        }.execute();
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must run on a thread that
     * has one, usually the main thread; otherwise Handler throws. onModifyMyFarm later runs on
     * that same thread.
     */
    public static void requestModify(Location location, String name, String crops, String farmId, RegisterFarmListener listener) {
        Handler handler = new Handler();
        // start() runs the request on the new thread. Calling run() instead would make the network
        // call on the caller's thread and block it.
        new ModifyFarmThread(farmId, name, location, crops, handler, listener).start();
    }

    /**
     * Same as the overload above, but it also sends farmType, using ModifyFarmTypeThread and the
     * five-argument requestModifyResult.
     */
    public static void requestModify(Location location, String name, String crops, String farmId, String farmType, RegisterFarmListener listener) {
        Handler handler = new Handler();
        new ModifyFarmTypeThread(farmId, name, location, crops, farmType, handler, listener).start();
    }

    /**
     * Same Handler rule as requestModify; the result arrives through onRegisterMyFarm.
     */
    public static void requestRegister(Location location, String name, String userId, String crops, RegisterFarmListener listener) {
        Handler handler = new Handler();
        new RegisterFarmThread(userId, name, location, crops, handler, listener).start();

    }

    /**
     * Adds farmType and uses RegisterFarmTypeThread. The callback is still onRegisterMyFarm, so
     * callers cannot tell which overload answered.
     */
    public static void requestRegister(Location location, String name, String userId, String crops, String farmType, RegisterFarmListener listener) {
        Handler handler = new Handler();
        new RegisterFarmTypeThread(userId, name, location, crops, farmType, handler, listener).start();

    }

    public interface GetFarmInfoListener {
        void getFarmInfo(ResultMsg<GetFarmInfoData> result);
    }

    /**
     * Shared by registering and modifying: the register threads call only onRegisterMyFarm, and
     * the modify threads call only onModifyMyFarm.
     */
    public interface RegisterFarmListener {
        void onRegisterMyFarm(Map<String, String> resultInfo);

        void onModifyMyFarm(Map<String, String> resultInfo);
    }

    /**
     * Receives both the history and the future grain curves.
     */
    public interface FarmGrainHistoryCurveListener {
        void onSuccess(GrainCurveDomain grainCurveDomain);
    }

    /**
     * Receives both the history and the future aquatic product curves.
     */
    public interface FarmAquaticproductCurveListener {
        void onSuccess(AquaticproductCurveDomain aquaticproductCurveDomain);
    }

    /**
     * onSuccess answers getFarmsService, and onBindSuccess answers bindFarmsService.
     */
    public interface FarmsServiceListener {
        void onSuccess(ArrayList<FarmsInfo> arrayList);

        void onBindSuccess(ResultMsg<Void> result);
    }

    public interface FarmSiteDataLisrener {
        void onSuccess(FarmSiteData farmSiteData);
    }

    public interface FarmAquaticproductFutureCurveListener {
        void onSuccess();
    }

    public interface FarmGreenhouseHistoryCurveListener {
        void onSuccess(GreenhousePlotDomain greenhousePlotDomain);
    }

    public interface FarmGreenhouseFutureCurveListener {
        void onSuccess();
    }

    public interface FarmGetSuitablecrop {
        void onSuccess(Map<String, Suitablecrop> suitablecropList);
    }
}

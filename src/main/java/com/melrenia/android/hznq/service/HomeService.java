/*
 * Static entry points that fetch home-screen data such as weather, warnings, ads, messages,
 * consultations, PDF forecasts and area lists. Each method starts a new AsyncTask whose
 * doInBackground calls one HomeDataApi method on a worker thread. Its onPostExecute then runs on
 * the main thread and hands the ResultMsg, unchanged, to the listener's onNetSuccess. The listener
 * is called for every completed task whatever the ResultMsg holds, so callers check the ResultMsg
 * themselves. The two nested task classes work the same way, but the caller builds and executes
 * them and supplies the arguments. Nothing is cached or shared between calls.
 */
package com.melrenia.android.hznq.service;

import android.os.AsyncTask;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.activity.FarmAttention;
import com.melrenia.android.hznq.api.HomeDataApi;
import com.melrenia.android.hznq.domain.Ad;
import com.melrenia.android.hznq.domain.CharacteristicCrop;
import com.melrenia.android.hznq.domain.ClimateForcast;
import com.melrenia.android.hznq.domain.ConversationDomain;
import com.melrenia.android.hznq.domain.CropPlotDomain;
import com.melrenia.android.hznq.domain.DayWeather;
import com.melrenia.android.hznq.domain.District;
import com.melrenia.android.hznq.domain.HZcity;
import com.melrenia.android.hznq.domain.MessageData;
import com.melrenia.android.hznq.domain.PdfFile;
import com.melrenia.android.hznq.domain.PlotDomain;
import com.melrenia.android.hznq.domain.SunRise;
import com.melrenia.android.hznq.domain.WarningSigns;
import com.melrenia.android.hznq.domain.Weather;

import java.util.List;

/**
 * 首页相关服务
 */
public class HomeService extends BaseService {

    /**
     * lat, lng and farmId go through execute() as varargs and come back as params[0], params[1]
     * and params[2] in that order. Reordering the execute() arguments would silently reorder them
     * at the API call.
     */
    public static void requestCurrentWeather(final String lat, final String lng, final String farmId, final BaseServiceListener<Weather> weatherBaseServiceListener) {
        new AsyncTask<String, Void, ResultMsg<Weather>>() {
            @Override
            protected ResultMsg<Weather> doInBackground(String... params) {
                // Runs on the AsyncTask worker thread, because Android does not allow network
                // calls on the main thread.
                return HomeDataApi.getCurrentWeather(params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(ResultMsg<Weather> weatherResultMsg) {
                super.onPostExecute(weatherResultMsg);
                // A null listener makes the call fire-and-forget: the request still runs and its
                // result is dropped.
                if (weatherBaseServiceListener != null) {
                    weatherBaseServiceListener.onNetSuccess(weatherResultMsg);
                }
            }
        }.execute(lat, lng, farmId);

    }

    /**
     * The curve type is forwarded as the third argument, after the coordinates, in the same order
     * as the execute() arguments.
     */
    public static void requestHistoryWeatherCurve(final String lat, final String lng, final String type, final BaseServiceListener<PlotDomain> plotDomainBaseServiceListener) {
        new AsyncTask<String, Void, ResultMsg<PlotDomain>>() {
            @Override
            protected ResultMsg<PlotDomain> doInBackground(String... params) {
                return HomeDataApi.getWeatherHistoryCurve(params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(ResultMsg<PlotDomain> plotDomainResultMsg) {
                super.onPostExecute(plotDomainResultMsg);
                if (plotDomainBaseServiceListener != null) {
                    plotDomainBaseServiceListener.onNetSuccess(plotDomainResultMsg);
                }
            }
        }.execute(lat, lng, type);

    }



    // 查询预警信号
    public static void requestWarningSigns(final String lat,final String lon, BaseServiceListener<List<WarningSigns>> resultMsgListener) {
        // The coordinates are captured from the enclosing method rather than passed through
        // execute(), so execute() takes no arguments and doInBackground ignores params.
        new AsyncTask<Void, Void, ResultMsg<List<WarningSigns>>>() {

            @Override
            protected ResultMsg<List<WarningSigns>> doInBackground(Void... params) {
                return HomeDataApi.requestWarningSigns(lat, lon);
            }

            @Override
            protected void onPostExecute(
                    ResultMsg<List<WarningSigns>> resultMsg) {
                resultMsgListener.onNetSuccess(resultMsg);

            }
        }.execute();
    }

    // 查询预报天气
    public static void requestForcastWeather(final String lat, final String lng, String farmId, BaseServiceListener<List<Weather>> resultMsgListener) {
        // Same three-argument pattern as requestCurrentWeather, but the API returns a list of
        // Weather entries instead of a single one.
        new AsyncTask<String, Void, ResultMsg<List<Weather>>>() {

            @Override
            protected ResultMsg<List<Weather>> doInBackground(String... params) {
                return HomeDataApi.requestForcastWeather(params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(
                    ResultMsg<List<Weather>> listResultMsg) {
                super.onPostExecute(listResultMsg);
                if (resultMsgListener != null) {
                    resultMsgListener.onNetSuccess(listResultMsg);
                }
            }
        }.execute(lat, lng, farmId);
    }

    //查询气候预报
    public static void requestClimateForcast(final String lon, final String lat, final String farmID, final BaseServiceListener<ClimateForcast> forcastBaseServiceListener) {
        // Unlike the other weather methods, this one takes longitude before latitude and forwards
        // them to getClimateForcast in that same lon, lat, farmID order. Callers must not pass lat
        // first by habit.
        new AsyncTask<Void, Void, ResultMsg<ClimateForcast>>() {
            @Override
            protected ResultMsg<ClimateForcast> doInBackground(Void... params) {
                return HomeDataApi.getClimateForcast(lon, lat, farmID);
            }

            @Override
            protected void onPostExecute(ResultMsg<ClimateForcast> climateForcastResultMsg) {
                super.onPostExecute(climateForcastResultMsg);
                if (forcastBaseServiceListener != null) {
                    forcastBaseServiceListener.onNetSuccess(climateForcastResultMsg);
                }
            }
        }.execute();

    }


    //查询24小时天气
    public static void requestDayWeathers(final String lat, final String lon, String farmId, final BaseServiceListener<List<DayWeather>> dayWeathersListener) {
        // Fetches the 24-hour weather list. lat, lon and farmId arrive as params[0..2] in that
        // order.
        new AsyncTask<String, Void, ResultMsg<List<DayWeather>>>() {
            @Override
            protected ResultMsg<List<DayWeather>> doInBackground(String... params) {
                return HomeDataApi.get24HoursDayWeathers(params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<DayWeather>> dayWeatherResultMsg) {
                super.onPostExecute(dayWeatherResultMsg);
                if (dayWeathersListener != null) {
                    dayWeathersListener.onNetSuccess(dayWeatherResultMsg);
                }
            }

        }.execute(lat, lon, farmId);
    }


    /**
     * The AdType enum value travels through execute() as the single varargs element, read back as
     * params[0].
     */
    public static void requestTodayAd(Ad.AdType adType, final BaseServiceListener<Ad> adBaseServiceListener) {
        new AsyncTask<Ad.AdType, Void, ResultMsg<Ad>>() {
            @Override
            protected ResultMsg<Ad> doInBackground(Ad.AdType... params) {
                return HomeDataApi.getTodayAndAd(params[0]);
            }

            @Override
            protected void onPostExecute(ResultMsg<Ad> ad) {
                super.onPostExecute(ad);
                if (adBaseServiceListener != null) {
                    adBaseServiceListener.onNetSuccess(ad);
                }
            }
        }.execute(adType);

    }

    /**
     * code is captured from the enclosing scope and passed to getMessageMsg as is.
     */
    public static void requestMessage(String code, BaseServiceListener<List<MessageData>> baseServiceListener) {
        new AsyncTask<Void, Void, ResultMsg<List<MessageData>>>() {
            @Override
            protected ResultMsg<List<MessageData>> doInBackground(Void... params) {
                return HomeDataApi.getMessageMsg(code);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<MessageData>> messageResultMsg) {
                super.onPostExecute(messageResultMsg);
                if (baseServiceListener != null) {
                    baseServiceListener.onNetSuccess(messageResultMsg);
                }
            }
        }.execute();

    }

    /**
     * Same lat, lon, farmId ordering through execute() as the other weather requests, with a
     * SunRise result.
     */
    public static void requestSunRise(final String lat, final String lon, String farmId, final BaseServiceListener<SunRise> sunRiseBaseServiceListener) {
        new AsyncTask<String, Void, ResultMsg<SunRise>>() {
            @Override
            protected ResultMsg<SunRise> doInBackground(String... params) {
                return HomeDataApi.getSunRise(params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(ResultMsg<SunRise> sunRiseResultMsg) {
                super.onPostExecute(sunRiseResultMsg);
                if (sunRiseBaseServiceListener != null) {
                    sunRiseBaseServiceListener.onNetSuccess(sunRiseResultMsg);
                }
            }
        }.execute(lat, lon, farmId);
    }

    /**
     * Reusable task type for crop data. The caller creates it with a listener and calls execute()
     * with at least four strings, which go to getCorpsAnasync in order. Fewer than four makes
     * doInBackground throw ArrayIndexOutOfBoundsException on the worker thread. As with any
     * AsyncTask, an instance can be executed only once.
     */
    public static class CropsAsyncTask extends AsyncTask<String, Void, ResultMsg<CropPlotDomain>> {

        /**
         * Set once in the constructor and may be null, in which case the result is discarded.
         */
        private BaseServiceListener<CropPlotDomain> cropPlotDomainBaseServiceListener;

        public CropsAsyncTask(BaseServiceListener<CropPlotDomain> cropPlotDomainBaseServiceListener) {
            this.cropPlotDomainBaseServiceListener = cropPlotDomainBaseServiceListener;
        }

        @Override
        protected ResultMsg<CropPlotDomain> doInBackground(String... params) {
            // Only params[0] to params[3] are read; any extra execute() arguments are ignored.
            return HomeDataApi.getCorpsAnasync(params[0], params[1], params[2], params[3]);
        }

        @Override
        protected void onPostExecute(ResultMsg<CropPlotDomain> cropPlotDomainResultMsg) {
            super.onPostExecute(cropPlotDomainResultMsg);
            if (cropPlotDomainBaseServiceListener != null) {
                cropPlotDomainBaseServiceListener.onNetSuccess(cropPlotDomainResultMsg);
            }
        }
    }

    /**
     * Task type for the district list. Because doInBackground ignores its params, execute() can be
     * called with no arguments.
     */
    public static class DistrictAsyncTask extends AsyncTask<String, Void, ResultMsg<List<District>>> {

        private BaseServiceListener<List<District>> baseServiceListener;

        public DistrictAsyncTask(BaseServiceListener<List<District>> baseServiceListener) {
            this.baseServiceListener = baseServiceListener;
        }

        @Override
        protected ResultMsg<List<District>> doInBackground(String... params) {
            // Requests the whole district list; no filter is applied on this side.
            return HomeDataApi.getDistrictList();
        }

        @Override
        protected void onPostExecute(ResultMsg<List<District>> listResultMsg) {
            super.onPostExecute(listResultMsg);
            if (baseServiceListener != null) {
                baseServiceListener.onNetSuccess(listResultMsg);
            }
        }
    }

    /**
     * The four strings are forwarded through execute() in the order lat, lon, memberType,
     * memberID, and that order must match the parameter order of HomeDataApi.submitUserinfo.
     */
    public static void submitUserinfo(final String lat, final String lon, final String memberType, final String memberID, final BaseServiceListener<String> listener) {
        new AsyncTask<String, Void, ResultMsg<String>>() {


            @Override
            protected ResultMsg<String> doInBackground(String... params) {
                return HomeDataApi.submitUserinfo(
                        params[0], params[1], params[2], params[3]);
            }

            @Override
            protected void onPostExecute(ResultMsg<String> result) {
                // super.onPostExecute is skipped here, which changes nothing because AsyncTask's
                // own onPostExecute does nothing.
                if (listener != null) {
                    listener.onNetSuccess(result);
                }
            }
        }.execute(lat, lon, memberType, memberID);

    }


    // 提交问题咨询
    public static void submitConsult(String json, BaseServiceListener<String> resultMsgListener) {
        // The json text is captured and sent to submitConsult unchanged; it is not built or
        // checked here.
        new AsyncTask<Void, Void, ResultMsg<String>>() {

            @Override
            protected ResultMsg<String> doInBackground(Void... params) {
                return HomeDataApi.submitConsult(json);
            }

            @Override
            protected void onPostExecute(
                    ResultMsg<String> resultMsg) {
                if (resultMsgListener != null) {
                    resultMsgListener.onNetSuccess(resultMsg);
                }
            }
        }.execute();

    }

    //查询咨询列表
    public static void requestConversation(BaseServiceListener<List<ConversationDomain>> resultMsgListener) {
        // Takes no query arguments; the consultation list is fetched as a whole.
        new AsyncTask<Void, Void, ResultMsg<List<ConversationDomain>>>() {

            @Override
            protected ResultMsg<List<ConversationDomain>> doInBackground(Void... params) {
                return HomeDataApi.requestConversation();
            }

            @Override
            protected void onPostExecute(
                    ResultMsg<List<ConversationDomain>> listResultMsg) {
                super.onPostExecute(listResultMsg);
                if (resultMsgListener != null) {
                    resultMsgListener.onNetSuccess(listResultMsg);
                }
            }
        }.execute();

    }


    //查询预报PDF文件列表
    public static void requestPdfFiles(String type, BaseServiceListener<List<PdfFile>> resultMsgListener) {
        // type is captured and decides which PDF list submitConsult-style captured values send to
        // requestPdfFiles.
        new AsyncTask<Void, Void, ResultMsg<List<PdfFile>>>() {

            @Override
            protected ResultMsg<List<PdfFile>> doInBackground(Void... params) {
                return HomeDataApi.requestPdfFiles(type);
            }

            @Override
            protected void onPostExecute(
                    ResultMsg<List<PdfFile>> listResultMsg) {
                super.onPostExecute(listResultMsg);
                if (resultMsgListener != null) {
                    resultMsgListener.onNetSuccess(listResultMsg);
                }
            }
        }.execute();

    }

    /**
     * 我的关注
     */
    public static void requestFarmAttention(BaseServiceListener<FarmAttention> resultMsgListener) {
        // The result type FarmAttention comes from the activity package, but it is delivered like
        // every other result here, through onNetSuccess.
        new AsyncTask<Void, Void, ResultMsg<FarmAttention>>() {
            @Override
            protected ResultMsg<FarmAttention> doInBackground(Void... params) {
                return HomeDataApi.requestFarmAttention();
            }

            @Override
            protected void onPostExecute(ResultMsg<FarmAttention> rMsg) {
                super.onPostExecute(rMsg);
                if (resultMsgListener != null) {
                    resultMsgListener.onNetSuccess(rMsg);
                }
            }
        }.execute();

    }

    /**
     * 农业特色作物
     */
    public static void requestCharacteristicCrop(String orgId, BaseServiceListener<List<CharacteristicCrop>> resultMsgListener) {
        // orgId is captured and passed unchanged to requestCharacteristicCrop.
        new AsyncTask<Void, Void, ResultMsg<List<CharacteristicCrop>>>() {
            @Override
            protected ResultMsg<List<CharacteristicCrop>> doInBackground(Void... params) {
                return HomeDataApi.requestCharacteristicCrop(orgId);
            }

            @Override
            protected void onPostExecute(ResultMsg<List<CharacteristicCrop>> rMsg) {
                super.onPostExecute(rMsg);
                if (resultMsgListener != null) {
                    resultMsgListener.onNetSuccess(rMsg);
                }
            }
        }.execute();
    }


    /**
     * 获取最新预报PDF
     */
    public static void requestForcastPDF(BaseServiceListener<PdfFile> resultMsgListener) {
        // Fetches a single PdfFile, the latest forecast, rather than a list.
        new AsyncTask<Void, Void, ResultMsg<PdfFile>>() {

            @Override
            protected ResultMsg<PdfFile> doInBackground(Void... params) {
                return HomeDataApi.requestForcastPDF();
            }

            @Override
            protected void onPostExecute(ResultMsg<PdfFile> result) {
                // Calling the listener before super makes no difference, since AsyncTask's
                // onPostExecute is empty.
                resultMsgListener.onNetSuccess(result);
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 获取全市所有区域列表
     */
    public static void requestHZcity(BaseServiceListener<List<HZcity>> resultMsgListener) {
        // No parameters; the whole city area list is returned in one ResultMsg.
        new AsyncTask<Void, Void, ResultMsg<List<HZcity>>>() {

            @Override
            protected ResultMsg<List<HZcity>> doInBackground(Void... params) {
                return HomeDataApi.requestHZcity();
            }

            @Override
            protected void onPostExecute(ResultMsg<List<HZcity>> rMsg) {
                super.onPostExecute(rMsg);
                if (resultMsgListener != null) {
                    resultMsgListener.onNetSuccess(rMsg);
                }
            }
        }.execute();
    }
}

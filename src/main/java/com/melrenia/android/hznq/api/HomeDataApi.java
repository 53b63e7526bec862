/*
 * Wraps each server call in a static method that names an action, a method and the Java type of
 * the reply's data, and passes them to the private request helper. request loads the name/value
 * pairs into the shared FarmBaseDataApi instance, posts to the url built from
 * PathManager.API_ROOT, and turns the JSON reply into a ResultMsg. List replies pass a fastjson
 * TypeReference type so the element class survives erasure; String replies get the data text as it
 * came.
 */
package com.melrenia.android.hznq.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.activity.FarmAttention;
import com.melrenia.android.hznq.common.PathManager;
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

import java.lang.reflect.Type;
import java.util.List;

/**
 * 首页数据接口: each method posts its form (plus output=json) to melrenia-web and returns a
 * non-null ResultMsg, status from "result" and result from "data" (status -1 when no reply came).
 */
public class HomeDataApi extends FarmBaseDataApi {

	/** 当前天气 */
	public static ResultMsg<Weather> getCurrentWeather(String lat, String lng, String farmId) {
		// The longitude argument goes out under the form name "lon", as in the other location
		// calls here.
		return request("weather", "current", Weather.class, "lat", lat, "lon", lng, "farmId", farmId);
	}

	/** 历史曲线, type = PlotDomain.PlotType.name() */
	public static ResultMsg<PlotDomain> getWeatherHistoryCurve(String lat, String lng, String type) {
		return request("weather", "history", PlotDomain.class, "lat", lat, "lon", lng, "type", type);
	}

	/** 预警信号 */
	public static ResultMsg<List<WarningSigns>> requestWarningSigns(String lat, String lon) {
		// The anonymous TypeReference subclass captures List<WarningSigns>, so fastjson builds
		// WarningSigns elements instead of plain JSON objects.
		return request("warning", "list", new TypeReference<List<WarningSigns>>() {}.getType(), "lat", lat, "lon", lon);
	}

	/** 7天预报 */
	public static ResultMsg<List<Weather>> requestForcastWeather(String lat, String lng, String farmId) {
		return request("weather", "forecast", new TypeReference<List<Weather>>() {}.getType(), "lat", lat, "lon", lng, "farmId", farmId);
	}

	/** 气候预测 */
	public static ResultMsg<ClimateForcast> getClimateForcast(String lon, String lat, String farmID) {
		// The arguments arrive as lon, lat, the reverse of the other calls, but each is still sent
		// under its own name.
		return request("climate", "forecast", ClimateForcast.class, "lon", lon, "lat", lat, "farmId", farmID);
	}

	/** 逐小时天气 */
	public static ResultMsg<List<DayWeather>> get24HoursDayWeathers(String lat, String lon, String farmId) {
		return request("weather", "hours", new TypeReference<List<DayWeather>>() {}.getType(), "lat", lat, "lon", lon, "farmId", farmId);
	}

	public static ResultMsg<Ad> getTodayAndAd(Ad.AdType type) {
		// A null type sends a null value for "type".
		return request("ad", "today", Ad.class, "type", type == null ? null : type.name());
	}

	public static ResultMsg<List<MessageData>> getMessageMsg(String code) {
		return request("message", "list", new TypeReference<List<MessageData>>() {}.getType(), "code", code);
	}

	/** 日出日落 */
	public static ResultMsg<SunRise> getSunRise(String lat, String lon, String farmId) {
		return request("weather", "sunRise", SunRise.class, "lat", lat, "lon", lon, "farmId", farmId);
	}

	/** 作物生长分析 */
	public static ResultMsg<CropPlotDomain> getCorpsAnasync(String crop, String lat, String lon, String date) {
		return request("crop", "analyze", CropPlotDomain.class, "cropCode", crop, "lat", lat, "lon", lon, "date", date);
	}

	public static ResultMsg<List<District>> getDistrictList() {
		// Sends no name/value pairs of its own.
		return request("district", "list", new TypeReference<List<District>>() {}.getType());
	}

	public static ResultMsg<String> submitUserinfo(String lat, String lon, String memberType, String memberID) {
		// With String.class, the data field comes back as raw text and is not parsed.
		return request("member", "userInfo", String.class, "lat", lat, "lon", lon, "memberType", memberType, "memberID", memberID);
	}

	/** 提交咨询, result "SUCCESS" on success */
	public static ResultMsg<String> submitConsult(String json) {
		return request("consult", "submit", String.class, "json", json);
	}

	public static ResultMsg<List<ConversationDomain>> requestConversation() {
		return request("consult", "list", new TypeReference<List<ConversationDomain>>() {}.getType());
	}

	/** type "26" 周报, "27" 月报 */
	public static ResultMsg<List<PdfFile>> requestPdfFiles(String type) {
		return request("pdf", "list", new TypeReference<List<PdfFile>>() {}.getType(), "type", type);
	}

	public static ResultMsg<FarmAttention> requestFarmAttention() {
		return request("farm", "attention", FarmAttention.class);
	}

	public static ResultMsg<List<CharacteristicCrop>> requestCharacteristicCrop(String orgId) {
		return request("crop", "characteristic", new TypeReference<List<CharacteristicCrop>>() {}.getType(), "orgId", orgId);
	}

	/** 最新的气候预测 PDF */
	public static ResultMsg<PdfFile> requestForcastPDF() {
		return request("pdf", "latest", PdfFile.class);
	}

	public static ResultMsg<List<HZcity>> requestHZcity() {
		return request("district", "hzCity", new TypeReference<List<HZcity>>() {}.getType());
	}

	/** params are name, value pairs */
	private static <T> ResultMsg<T> request(String actionName, String method, Type type, String... params) {
		ResultMsg<T> resultMsg = new ResultMsg<T>();
		FarmBaseDataApi jsonDataApi = getInstance();
		// params[i] is a name and params[i + 1] its value; an odd count throws
		// ArrayIndexOutOfBoundsException before anything is posted.
		for (int i = 0; i < params.length; i += 2) {
			jsonDataApi.addParam(params[i], params[i + 1]);
		}
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl(PathManager.API_ROOT, actionName, method));
			if (jsonObject != null) {
				// getIntValue gives 0 when "result" is missing, so such a reply reads as 0, not
				// -1.
				resultMsg.setStatus(jsonObject.getIntValue("result"));
				String data = jsonObject.getString("data");
				// If parsing throws, the catch below leaves the server's status already set and
				// the result null.
				resultMsg.setResult(type == String.class ? (T) data : (T) JSON.parseObject(data, type));
			} else {
				// The same -1 that ResultMsg starts with, set again for a null reply.
				resultMsg.setStatus(-1);
			}
		} catch (Exception e) {
			// Every exception, including one from the post, ends here and the ResultMsg is still
			// returned, so callers check the status instead of catching.
			e.printStackTrace();
		}
		return resultMsg;
	}
}

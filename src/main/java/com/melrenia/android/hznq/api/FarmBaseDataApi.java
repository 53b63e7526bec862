/*
 * Shared request helper: both post methods add output=json, send the request through the inherited
 * postRequest, and parse the reply text with fastjson into an object or an array. getUrl and
 * getTestUrl build endpoint addresses from an action and method name on two different fixed bases,
 * each passed through BasePathManager.server.
 */
package com.melrenia.android.hznq.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.webapi.WebDataApi;

public class FarmBaseDataApi extends WebDataApi {
	
	private static final String LOG_ERROR_TAG = "JSONError";
	protected static final String GET_DATA_TIME_TAG = "getJsonDataTime";

	public JSONObject postForJsonResult(String url) throws Exception {
		addParam("output", "json");
		String resposeStr = super.postRequest(url);
		return JSON.parseObject(resposeStr);
	}
	
	public JSONArray postForJsonArrayResult(String url) throws Exception {
		addParam("output", "json");
		String resposeStr = super.postRequest(url);
		return JSON.parseArray(resposeStr);
	}
	
	public static String getUrl(String actionName, String method) {
		return getUrl(BasePathManager.server("http://www.farm-weather.example:8888/farm-web/"), actionName, method);
	}
	public static String getTestUrl(String actionName, String method) {
		return getUrl(BasePathManager.server("http://192.168.1.163:8888/farm-web/"), actionName, method);
	}
	
	/**
	 * Returns a new instance on each call, so parameters added for one request never carry into
	 * another.
	 */
	public static FarmBaseDataApi getInstance() {
		return new FarmBaseDataApi();
	}

}

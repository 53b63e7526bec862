/*
 * Posts the accumulated parameters through WebDataApi and returns the body as a fastjson object, a
 * fastjson array or the raw string. When isEncipherment is set, each method first adds a
 * currentTime parameter and an encrypt parameter that Clipher computes from the URL, the parameter
 * string and that time.
 */
package com.melrenia.android.core.webapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.clipher.Clipher;

public class JsonDataApi extends WebDataApi {
	protected static final String GET_DATA_TIME_TAG = "getJsonDataTime";
	private static final String LOG_ERROR_TAG = "JSONError";

	public JSONObject postForJsonResult(String url) throws Exception {
		if (isEncipherment) {
			long startTime = System.currentTimeMillis();
			// The signing source is built before currentTime and encrypt are added, so it covers
			// only the caller's parameters; for a URL u with parameters &id=1 the source is
			// u&id=1.
			String signSource = String.format("%s%s", url, getParamString());
			addParam("currentTime", String.valueOf(startTime));
			addParam("encrypt", Clipher.encrypt(signSource, startTime));
		}
		String resposeStr = super.postRequest(url);
		return JSON.parseObject(resposeStr);
	}

	public JSONArray postForJsonArrayResult(String url) throws Exception {
		if (isEncipherment) {
			long startTime = System.currentTimeMillis();
			String signSource = String.format("%s%s", url, getParamString());
			addParam("currentTime", String.valueOf(startTime));
			addParam("encrypt", Clipher.encrypt(signSource, startTime));
		}
		String resposeStr = super.postRequest(url);
		return JSON.parseArray(resposeStr);
	}
	
	public String postForStringResult(String url) throws Exception {
		if (isEncipherment) {
			long startTime = System.currentTimeMillis();
			String signSource = String.format("%s%s", url, getParamString());
			addParam("currentTime", String.valueOf(startTime));
			addParam("encrypt", Clipher.encrypt(signSource, startTime));
		}
		return super.postRequest(url);
	}

	/**
	 * Returns a fresh instance each time, so parameters added for one request never carry into
	 * another.
	 */
	public static JsonDataApi getInstance() {
		return new JsonDataApi();
	}

}

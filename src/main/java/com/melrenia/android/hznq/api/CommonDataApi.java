/*
 * Static calls fetch farm forecast, index and growth data from the farm server. Each method
 * creates its own request object, adds its fields, and posts to an action and method address built
 * by getUrl. It then copies the reply's "result" code into a ResultMsg. Exceptions are printed and
 * swallowed, so every method returns its ResultMsg even when nothing was set on it.
 */
package com.melrenia.android.hznq.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.domain.CharacteristicIndex;
import com.melrenia.android.hznq.domain.MyFramSuitabilityData;

import java.util.List;

public class CommonDataApi extends FarmBaseDataApi {

	/**
	 * Keeps the reply's "data" field as raw text in msg rather than parsing it. A null reply sets
	 * status -1, while an exception leaves status untouched.
	 */
	public static ResultMsg<Void> getFarmShortForecastResult(String lon,String lat,String farmId){
		ResultMsg<Void> resultMsg = new ResultMsg<Void>();
		FarmBaseDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("lat", lat);
		jsonDataApi.addParam("lon", lon);
		jsonDataApi.addParam("farmId", farmId);
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl("weather", "forecast3Day"));
			if (jsonObject != null) {
	            // getInteger yields null when "result" is absent, unlike getIntValue in the
	            // methods below, which yields 0.
	            resultMsg.setStatus(jsonObject.getInteger("result"));
	            resultMsg.setMsg(jsonObject.getString("data"));
			} else {
				resultMsg.setStatus(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMsg;
	}
	
	/**
	 * Sends lat, lon and farmId to farm/index and parses "data" into a CharacteristicIndex list. A
	 * null reply leaves both status and result unset.
	 */
	public static ResultMsg<List<CharacteristicIndex>> getCharacteristicResult(String lon,String lat,String farmId){
		ResultMsg<List<CharacteristicIndex>> resultMsg = new ResultMsg<List<CharacteristicIndex>>();
		FarmBaseDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("lat", lat);
		jsonDataApi.addParam("lon", lon);
		jsonDataApi.addParam("farmId", farmId);
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl("farm", "index"));
			if (jsonObject != null) {
	            resultMsg.setStatus(jsonObject.getIntValue("result"));
	            resultMsg.setResult(JSON.parseArray(jsonObject.getString("data"),CharacteristicIndex.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMsg;
	}
	
	/**
	 * Calls the same farm/index action as getCharacteristicResult but sends only farmId, with no
	 * coordinates.
	 */
	public static ResultMsg<List<CharacteristicIndex>> getIndexAllResult(String farmId){
		ResultMsg<List<CharacteristicIndex>> resultMsg = new ResultMsg<List<CharacteristicIndex>>();
		FarmBaseDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("farmId", farmId);
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl("farm", "index"));
			if (jsonObject != null) {
	            resultMsg.setStatus(jsonObject.getIntValue("result"));
	            resultMsg.setResult(JSON.parseArray(jsonObject.getString("data"),CharacteristicIndex.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMsg;
	}
	
	/**
	 * Parses "data" from farm/growup into MyFramSuitabilityData items, with the same null and
	 * exception handling as the index calls.
	 */
	public static ResultMsg<List<MyFramSuitabilityData>> getFarmGrowupResult(String farmId){
		ResultMsg<List<MyFramSuitabilityData>> resultMsg = new ResultMsg<List<MyFramSuitabilityData>>();
		FarmBaseDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("farmId", farmId);
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl("farm", "growup"));
			if (jsonObject != null) {
	            resultMsg.setStatus(jsonObject.getIntValue("result"));
	            resultMsg.setResult(JSON.parseArray(jsonObject.getString("data"),MyFramSuitabilityData.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMsg;
	}
	
}

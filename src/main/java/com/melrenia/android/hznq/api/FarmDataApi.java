/*
 * Static helpers that call the farm server and turn its JSON replies into maps, lists and domain
 * objects for the app. Each method takes the instance from FarmBaseDataApi.getInstance and adds
 * any request parameters with addParam. It then posts either to a URL built by getUrl(module,
 * action) or to a fixed server path, and reads the reply's top-level "result" and "data" fields.
 * Most failures are caught and printed, so callers get a default, empty, partly filled or null
 * value instead of an exception, and which one depends on the method. The four curve methods and
 * getFarmSiteData all post to the same farm/shed_New action, and each reads a different branch of
 * its "data" object.
 */
package com.melrenia.android.hznq.api;

import android.location.Location;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.domain.AquaticproductCurveDomain;
import com.melrenia.android.hznq.domain.AquticproductsData;
import com.melrenia.android.hznq.domain.FarmSiteData;
import com.melrenia.android.hznq.domain.FarmplotItem;
import com.melrenia.android.hznq.domain.FarmsInfo;
import com.melrenia.android.hznq.domain.GetFarmInfoData;
import com.melrenia.android.hznq.domain.GetFarmTypeData;
import com.melrenia.android.hznq.domain.GrainCurveDomain;
import com.melrenia.android.hznq.domain.GrainData;
import com.melrenia.android.hznq.domain.GreenhouseData;
import com.melrenia.android.hznq.domain.GreenhousePlotDomain;
import com.melrenia.android.hznq.domain.GreenhouseSuitableInfo;
import com.melrenia.android.hznq.domain.Suitablecrop;
import com.melrenia.android.hznq.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method here is static and works through the object returned by getInstance rather than
 * through an instance of this subclass.
 */
public class FarmDataApi extends FarmBaseDataApi {

	/**
	 * Registers a farm without a farm type and returns the reply's "result", "farmId" and "msg" as
	 * strings, or null on any failure inside the try.
	 */
	public static Map<String, String> requestRegisterResult(String userId, String farmName, Location location, String crops) {

		Map<String, String> map = new HashMap<String, String>();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("userId", userId);
		jsonDataApi.addParam("name", farmName);
		// Location must be non-null, since it is read before the try block and a null location
		// throws straight to the caller.
		jsonDataApi.addParam("lon", String.valueOf(location.getLongitude()));
		jsonDataApi.addParam("lat", String.valueOf(location.getLatitude()));
		jsonDataApi.addParam("crops", crops);

		try {
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "register"));
			// If the reply has no "data" object, getJSONObject gives null and the next getString
			// throws, which sends control to the catch and returns null.
			JSONObject jsonData = jsonR.getJSONObject("data");

			map.put("result", jsonR.getString("result"));
			map.put("farmId", jsonData.getString("farmId"));
			map.put("msg", jsonData.getString("msg"));

		} catch (Exception e) {
			e.printStackTrace();
			// Null on failure lets callers tell a failed request apart from a server answer whose
			// "result" reports an error.
			map = null;
		}

		return map;
	}

	/**
	 * The same request as the four-argument register call, with an extra farmType parameter; it
	 * has the same null-on-failure contract.
	 */
	public static Map<String, String> requestRegisterResult(String userId, String farmName, Location location, String crops, String farmTypeId) {

		Map<String, String> map = new HashMap<String, String>();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("userId", userId);
		jsonDataApi.addParam("name", farmName);
		jsonDataApi.addParam("lon", String.valueOf(location.getLongitude()));
		jsonDataApi.addParam("lat", String.valueOf(location.getLatitude()));
		jsonDataApi.addParam("crops", crops);
		jsonDataApi.addParam("farmType", farmTypeId);

		try {
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "register"));
			JSONObject jsonData = jsonR.getJSONObject("data");

			map.put("result", jsonR.getString("result"));
			map.put("farmId", jsonData.getString("farmId"));
			map.put("msg", jsonData.getString("msg"));

		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}

		return map;
	}

	/**
	 * Updates an existing farm identified by "id" and returns "result" and "msg" but no farmId.
	 */
	public static Map<String, String> requestModifyResult(String farmid, String farmName, Location location, String crops, String farmTypeId) {

		// The map is never set to null here, so on failure callers get whatever was put before the
		// exception.
		Map<String, String> map = new HashMap<String, String>();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("id", farmid);
		jsonDataApi.addParam("name", farmName);
		jsonDataApi.addParam("lon", String.valueOf(location.getLongitude()));
		jsonDataApi.addParam("lat", String.valueOf(location.getLatitude()));
		jsonDataApi.addParam("crops", crops);
		jsonDataApi.addParam("farmType", farmTypeId);

		try {
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "modify"));
			JSONObject jsonData = jsonR.getJSONObject("data");

			// "result" is stored before "data" is dereferenced, so a reply without "data" yields a
			// map holding only "result"; a failed post yields an empty map.
			map.put("result", jsonR.getString("result"));
			map.put("msg", jsonData.getString("msg"));

		} catch (Exception e) {
			e.printStackTrace();

		}

		return map;
	}

	/**
	 * Modify without a farm type; results and failure behaviour match the five-argument form.
	 */
	public static Map<String, String> requestModifyResult(String farmid, String farmName, Location location, String crops) {

		Map<String, String> map = new HashMap<String, String>();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("id", farmid);
		jsonDataApi.addParam("name", farmName);
		jsonDataApi.addParam("lon", String.valueOf(location.getLongitude()));
		jsonDataApi.addParam("lat", String.valueOf(location.getLatitude()));
		jsonDataApi.addParam("crops", crops);

		try {
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "modify"));
			JSONObject jsonData = jsonR.getJSONObject("data");

			map.put("result", jsonR.getString("result"));
			map.put("msg", jsonData.getString("msg"));

		} catch (Exception e) {
			e.printStackTrace();

		}

		return map;
	}

	// 获取农场列表
	public static ArrayList<FarmsInfo> getFarmsInfo() {

		// The list stays empty both when the server returns no farms and when the request or
		// parsing fails, so callers cannot tell these apart.
		ArrayList<FarmsInfo> farms = new ArrayList<FarmsInfo>();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();

		try {
			// No parameters are added; the fixed path is passed through BasePathManager.server
			// before posting.
			JSONArray jsonR = jsonDataApi.postForJsonArrayResult(BasePathManager.server("http://data.example:8888/farm-web/data/fdata/j/farm.json"));
			// A null array makes isEmpty throw, which is caught and returns the empty list.
			if (!jsonR.isEmpty()) {
				for (int i = 0; i < jsonR.size(); i++) {
					JSONObject jsonData = jsonR.getJSONObject(i);

					// fastjson maps each array element onto FarmsInfo by matching field names.
					FarmsInfo farmsInfo = JSON.toJavaObject(jsonData, FarmsInfo.class);

					farms.add(farmsInfo);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return farms;
	}

	// 农场基本信息
	public static ResultMsg<GetFarmInfoData> getFarmInfo(String farmId) {

		// The status is set to -1 only when the reply is null; if an exception is thrown, the
		// status is left as the new ResultMsg had it.
		ResultMsg<GetFarmInfoData> getFarmMsg = new ResultMsg<GetFarmInfoData>();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();

		jsonDataApi.addParam("farmId", farmId);

		try {
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "info"));
			if (jsonR != null) {
				JSONObject jsonData = jsonR.getJSONObject("data");
				// The status is copied from the reply's integer "result" before the "data" object
				// is converted, so a conversion failure still leaves the status set.
				getFarmMsg.setStatus(jsonR.getInteger("result"));
				GetFarmInfoData farmInfo = JSON.toJavaObject(jsonData, GetFarmInfoData.class);
				getFarmMsg.setResult(farmInfo);
			} else {
				getFarmMsg.setStatus(-1);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return getFarmMsg;
	}

	/** 获取站点数据 **/
	public static FarmSiteData getFarmSiteData(String farmId) {

		FarmSiteData farmSiteData = new FarmSiteData();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();

		jsonDataApi.addParam("farmId", farmId);

		try {
			// The reply's "data" holds an optional object per site kind: "outside" for grain,
			// "shed" for greenhouse and "water" for aquatic products.
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "shed_New"));
			if (jsonR != null) {

				JSONObject jsonData = jsonR.getJSONObject("data");

				Set<Map.Entry<String, Object>> set = jsonData.entrySet();
				Set<String> set1 = jsonData.keySet();

				Iterator<String> iterator = set1.iterator();
				
				List<String> listinfo = new ArrayList<>();
				  
				while (iterator.hasNext()) {  
					 listinfo.add(iterator.next());
				}  
				
				Iterator<Map.Entry<String, Object>> iterator2 = set.iterator();
				while (iterator2.hasNext()) {
					Map.Entry<String, Object> object = iterator2.next();
					String key = object.getKey();
					Object value = object.getValue();
					
				}

				// The status is recorded before the parts are parsed, so a reply missing every
				// part still reports its result code.
				farmSiteData.setStatus(jsonR.getInteger("result"));

				GrainData grainData = new GrainData();
				GreenhouseData greenhouseData = new GreenhouseData();
				AquticproductsData aquticproductsData = new AquticproductsData();

				// Each part has its own try, so a missing part leaves only that field at its
				// freshly built default while the others still parse; getJSONObject gives null for
				// an absent key and toString then throws.
				try {
					// 有可能站点没有数据，catch
					grainData = JSON.parseObject(jsonData.getJSONObject("outside").toString(), GrainData.class);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("FarmSiteData", "no GrainData");
				}

				try {
					greenhouseData = JSON.parseObject(jsonData.getJSONObject("shed").toString(),
							GreenhouseData.class);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("FarmSiteData", "no GreenhouseDta");
				}

				try {
					aquticproductsData = JSON.parseObject(jsonData.getJSONObject("water").toString(),
							AquticproductsData.class);

				} catch (Exception e) {
					e.printStackTrace();
					Log.i("FarmSiteData", "no AquticproductsData");
				}

				farmSiteData.setGrainData(grainData);
				farmSiteData.setGreenhouseData(greenhouseData);
				farmSiteData.setAquticproductsData(aquticproductsData);

				// Writes the whole result as JSON to a file whose name is the current time in
				// milliseconds followed by "api".
				FileUtil.writeStrToFile(JSON.toJSONString(farmSiteData), System.currentTimeMillis() + "api");

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// If "data" is missing, the outer catch fires and the returned object carries no status
		// and no parts.
		return farmSiteData;
	}

	// 谷物历史曲线走势曲线
	public static GrainCurveDomain getHistoryGrainCurve(String farmId, GrainCurveDomain.GrainCurveType grainCurveType) {

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("farmId", farmId);
		GrainCurveDomain grainCurveDomain = new GrainCurveDomain();
		List<FarmplotItem> farmplotItems = new ArrayList<FarmplotItem>();
		// These defaults are returned when the curve type matches no case, so callers always
		// receive non-null list and threshold objects in that path.
		GreenhouseSuitableInfo greenhouseSuitableInfo = new GreenhouseSuitableInfo();

		try {
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "shed_New"));

			if (jsonR != null) {
				JSONObject jsonObject = jsonR.getJSONObject("data");
				// The history curve reads the "shuiDaoLastOneDay" branch of the farm/shed_New
				// reply, and the forecast reads "shuiDaoTomorrow".
				JSONObject sjsonObject = jsonObject.getJSONObject("shuiDaoLastOneDay");
				// 曲线
				JSONObject sjsonObjctSite = sjsonObject.getJSONObject("siteValueInfos");
				// 阈值
				JSONObject sjsonObjctSuitble = sjsonObject.getJSONObject("suitableInfoMap");

				// The enum name selects both the series array and the threshold entry; the
				// threshold key is "DJWD__" plus the series name, so DryBulTemp reads the series
				// "DryBulTemp" and the threshold "DJWD__DryBulTemp".
				switch (grainCurveType) {
				case DryBulTemp:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("DryBulTemp").toString(),FarmplotItem.class);
					// 温度 DryBulTemp
					 greenhouseSuitableInfo = JSON.parseObject(sjsonObjctSuitble.getString("DJWD__DryBulTemp"), GreenhouseSuitableInfo.class);	
					break;

				case Precipitation:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("Precipitation").toString(),FarmplotItem.class);
					// 降雨量 Precipitation
					 greenhouseSuitableInfo = JSON.parseObject(sjsonObjctSuitble.getString("DJWD__Precipitation"), GreenhouseSuitableInfo.class);	
					break;	

				case RelHumidity:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("RelHumidity").toString(),FarmplotItem.class);
					// 湿度 RelHumidity
					 greenhouseSuitableInfo = JSON.parseObject(sjsonObjctSuitble.getString("DJWD__RelHumidity"), GreenhouseSuitableInfo.class);	
					break;	
				default:
					break;
				}
				// These setters run only when no exception occurred; on any failure the returned
				// domain has neither field set.
				grainCurveDomain.setFarmplotItems(farmplotItems);
				grainCurveDomain.setGreenhouseSuitableInfo(greenhouseSuitableInfo);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return grainCurveDomain;
	}

	// 谷物预报走势曲线
	public static GrainCurveDomain getFutureGrainCurve(String farmId, GrainCurveDomain.GrainCurveType grainCurveType) {

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("farmId", farmId);
		GrainCurveDomain grainCurveDomain = new GrainCurveDomain();
		List<FarmplotItem> farmplotItems = new ArrayList<FarmplotItem>();
		GreenhouseSuitableInfo greenhouseSuitableInfo = new GreenhouseSuitableInfo();

		try {
			// The request is the same as in the history method; only the branch read from "data"
			// differs.
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "shed_New"));

			if (jsonR != null) {
				JSONObject jsonObject = jsonR.getJSONObject("data");
				// The forecast branch uses the same inner layout of "siteValueInfos" and
				// "suitableInfoMap" as the history branch, and the same "DJWD__" threshold keys.
				JSONObject sjsonObject = jsonObject.getJSONObject("shuiDaoTomorrow");
				// 曲线
				JSONObject sjsonObjctSite = sjsonObject.getJSONObject("siteValueInfos");
				// 阈值
				JSONObject sjsonObjctSuitble = sjsonObject.getJSONObject("suitableInfoMap");

				switch (grainCurveType) {
				case DryBulTemp:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("DryBulTemp").toString(), FarmplotItem.class);
					// 温度 DryBulTemp
					greenhouseSuitableInfo = JSON.parseObject(sjsonObjctSuitble.getString("DJWD__DryBulTemp"), GreenhouseSuitableInfo.class);
					break;

				case Precipitation:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("Precipitation").toString(), FarmplotItem.class);
					// 降雨量 Precipitation
					greenhouseSuitableInfo = JSON.parseObject(sjsonObjctSuitble.getString("DJWD__Precipitation"), GreenhouseSuitableInfo.class);
					break;

				case RelHumidity:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("RelHumidity").toString(), FarmplotItem.class);
					// 湿度 RelHumidity
					greenhouseSuitableInfo = JSON.parseObject(sjsonObjctSuitble.getString("DJWD__RelHumidity"), GreenhouseSuitableInfo.class);
					break;
				default:
					break;
				}

				grainCurveDomain.setFarmplotItems(farmplotItems);
				grainCurveDomain.setGreenhouseSuitableInfo(greenhouseSuitableInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return grainCurveDomain;
	}

	// 渔业历史曲线走势曲线
	public static AquaticproductCurveDomain getHistoryAquaticproductCurve(String farmId, AquaticproductCurveDomain.AquaticproductCurveType aquaticproductCurveType) {

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("farmId", farmId);

		AquaticproductCurveDomain aquaticproductCurveDomain = new AquaticproductCurveDomain();

		List<FarmplotItem> farmplotItems = new ArrayList<FarmplotItem>();
		GreenhouseSuitableInfo greenhouseSuitableInfo = new GreenhouseSuitableInfo();

		try {
			// Aquatic curves use the "waterLastOneDay" and "waterTomorrow" branches, and their
			// threshold keys carry the "BDX__" prefix.
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "shed_New"));

			if (jsonR != null) {
				JSONObject jsonObject = jsonR.getJSONObject("data");
				JSONObject sjsonObject = jsonObject.getJSONObject("waterLastOneDay");
				// 曲线
				JSONObject sjsonObjctSite = sjsonObject.getJSONObject("siteValueInfos");
				// 阈值
				JSONObject jsonsubDataSuitble = sjsonObject.getJSONObject("suitableInfoMap");

				switch (aquaticproductCurveType) {
				case StationPress:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("StationPress").toString(), FarmplotItem.class);
					// 气压 StationPress
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__StationPress"), GreenhouseSuitableInfo.class);
					break;

				case PH1:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("PH1").toString(), FarmplotItem.class);
					//pH值（池塘的pH值）	PH1
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__PH1"), GreenhouseSuitableInfo.class);
					break;

				case DO1:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("DO1").toString(), FarmplotItem.class);
					//氧气量（池塘的溶氧值）	DO1
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__DO1"), GreenhouseSuitableInfo.class);
					break;

				// For FaceTemp the enum name and the JSON key differ: the series and threshold are
				// read under "Ta_w_1_Avg" and "BDX__Ta_w_1_Avg".
				case FaceTemp:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("Ta_w_1_Avg").toString(), FarmplotItem.class);
					// 体表温 Ta_w_1_Avg
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__Ta_w_1_Avg"), GreenhouseSuitableInfo.class);
					break;

				// Types that only the forecast method handles, such as MaxWindV, land here and
				// return an empty series with default thresholds.
				default:
					break;
				}

				aquaticproductCurveDomain.setFarmplotItems(farmplotItems);

				aquaticproductCurveDomain.setGreenhouseSuitableInfo(greenhouseSuitableInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aquaticproductCurveDomain;
	}

	// 渔业预报走势曲线
	public static AquaticproductCurveDomain getFutureAquaticproductCurve(String farmId, AquaticproductCurveDomain.AquaticproductCurveType aquaticproductCurveType) {

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		jsonDataApi.addParam("farmId", farmId);

		AquaticproductCurveDomain aquaticproductCurveDomain = new AquaticproductCurveDomain();

		List<FarmplotItem> farmplotItems = new ArrayList<FarmplotItem>();
		GreenhouseSuitableInfo greenhouseSuitableInfo = new GreenhouseSuitableInfo();

		try {
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "shed_New"));

			if (jsonR != null) {
				JSONObject jsonObject = jsonR.getJSONObject("data");
				// The forecast switch covers a different set of types from the history switch;
				// StationPress, PH1, DO1 and FaceTemp fall to the default here.
				JSONObject sjsonObject = jsonObject.getJSONObject("waterTomorrow");
				// 曲线
				JSONObject sjsonObjctSite = sjsonObject.getJSONObject("siteValueInfos");
				// 阈值
				JSONObject jsonsubDataSuitble = sjsonObject.getJSONObject("suitableInfoMap");

				switch (aquaticproductCurveType) {
				case DryBulTemp:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("DryBulTemp").toString(), FarmplotItem.class);
					// 温度 DryBulTemp
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__DryBulTemp"), GreenhouseSuitableInfo.class);
					break;

				case RelHumidity:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("RelHumidity").toString(), FarmplotItem.class);
					// 湿度 RelHumidity
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__RelHumidity"), GreenhouseSuitableInfo.class);
					break;

				case Precipitation:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("Precipitation").toString(), FarmplotItem.class);
					// 降雨量 Precipitation
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__Precipitation"), GreenhouseSuitableInfo.class);
					// Precipitation also fetches separate 12-hour and 24-hour thresholds, which
					// are stored on the domain alongside the hourly threshold.
					GreenhouseSuitableInfo precipitation12Hours = JSON.parseObject(jsonsubDataSuitble.getString("BDX__Precipitation12Hours"), GreenhouseSuitableInfo.class);
					GreenhouseSuitableInfo precipitation24Hours = JSON.parseObject(jsonsubDataSuitble.getString("BDX__Precipitation24Hours"), GreenhouseSuitableInfo.class);
					aquaticproductCurveDomain.setPrecipitation12Hours(precipitation12Hours);
					aquaticproductCurveDomain.setPrecipitation24Hours(precipitation24Hours);
					break;

				case MaxWindV:
					farmplotItems = JSONArray.parseArray(sjsonObjctSite.getJSONArray("MaxWindV").toString(), FarmplotItem.class);
					// 风速 MaxWindV
					greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString("BDX__MaxWindV"), GreenhouseSuitableInfo.class);
					break;

				default:
					break;
				}

				aquaticproductCurveDomain.setFarmplotItems(farmplotItems);

				aquaticproductCurveDomain.setGreenhouseSuitableInfo(greenhouseSuitableInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aquaticproductCurveDomain;
	}

	// 获取作物适宜性信息，按 cropCode 存放
	public static Map<String, Suitablecrop> getGreenHouse() {
		// Keyed by each element's "cropCode", so a later element with the same code replaces an
		// earlier one, and an element without the field is stored under the null key.
		Map<String, Suitablecrop> farmData = new HashMap<String, Suitablecrop>();
		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		try {

			// No parameters are added; the request asks for the crop suitability list from
			// suitable/cropYs.
			JSONObject jsonData = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("suitable", "cropYs"));

			if (jsonData != null) {
				// A null reply skips the loop; a missing "data" array makes list.size() throw,
				// which leaves the map empty.
				JSONArray list = jsonData.getJSONArray("data");

				for (int i = 0; i < list.size(); i++) {
					Suitablecrop suitablecrop = new Suitablecrop();

					// An element that is not a JSON object makes this cast throw, ending the loop
					// and returning the entries added so far.
					JSONObject js = (JSONObject) list.get(i);
					suitablecrop = JSON.toJavaObject(js, Suitablecrop.class);

					farmData.put(js.getString("cropCode"), suitablecrop);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmData;

	}

	/** 大棚曲线界面信息 **/
	public static GreenhousePlotDomain getGreenhouseCurve(String farmId, String ysCode, String type, String cropCode) {
		// Returns a domain holding a greenhouse's curve points and suitability thresholds for one
		// measurement (ysCode) and crop.
		GreenhousePlotDomain greenhousePlotDomain = new GreenhousePlotDomain();

		List<FarmplotItem> farmplotItems = new ArrayList<FarmplotItem>();
		GreenhouseSuitableInfo greenhouseSuitableInfo = new GreenhouseSuitableInfo();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();

		jsonDataApi.addParam("farmId", farmId);
		jsonDataApi.addParam("ysCode", ysCode);
		jsonDataApi.addParam("type", type);
		jsonDataApi.addParam("cropCode", cropCode);

		try {
			// A null reply or a missing "data" object throws here, and the empty domain is
			// returned with neither field set.
			JSONObject jsonData = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("suitable", "shedInfo")).getJSONObject("data");
			// 实际曲线
			JSONObject jsonsubData = jsonData.getJSONObject("siteValueInfos");
			// 阈值

			JSONObject jsonsubDataSuitble = jsonData.getJSONObject("suitableInfoMap");

			// Only these three ysCode values fill the series; any other value leaves the list
			// empty, though thresholds are still looked up. A null ysCode throws and is caught by
			// the outer handler.
			if (ysCode.equals("DryBulTemp")) {

				farmplotItems = JSONArray.parseArray(jsonsubData.getJSONArray("DryBulTemp").toString(), FarmplotItem.class);
			} else if (ysCode.equals("Precipitation")) {
				farmplotItems = JSONArray.parseArray(jsonsubData.getJSONArray("Precipitation").toString(), FarmplotItem.class);
			} else if (ysCode.equals("RelHumidity")) {
				farmplotItems = JSONArray.parseArray(jsonsubData.getJSONArray("RelHumidity").toString(), FarmplotItem.class);
			}
			// 大棚适宜性阈值有可能没有，需要单独捕捉一下
			try {
				// The threshold key joins crop and measurement, so cropCode "DJWD" with ysCode
				// "DryBulTemp" reads "DJWD__DryBulTemp", which is the same key shape the grain
				// curve methods use.
				greenhouseSuitableInfo = JSON.parseObject(jsonsubDataSuitble.getString(cropCode + "__" + ysCode), GreenhouseSuitableInfo.class);
				
				// Extra 12-hour and 24-hour rainfall thresholds are read only when type is "2" and
				// the measurement is Precipitation.
				if (type.equals("2") &&  ysCode.equals("Precipitation")){
					// 降雨量12小时和24小时阈值
					GreenhouseSuitableInfo precipitation12Hours = JSON.parseObject(jsonsubDataSuitble.getString(cropCode + "__" + "Precipitation12Hours"), GreenhouseSuitableInfo.class);
					GreenhouseSuitableInfo precipitation24Hours = JSON.parseObject(jsonsubDataSuitble.getString(cropCode + "__" + "Precipitation24Hours"), GreenhouseSuitableInfo.class);
					greenhousePlotDomain.setPrecipitation12Hours(precipitation12Hours);
					greenhousePlotDomain.setPrecipitation24Hours(precipitation24Hours);
					
				}
				
			} catch (Exception e) {
				// 没有阈值时保留默认值
			}
			// Reached even when the threshold lookup failed, so the curve can still be shown with
			// the default threshold object.
			greenhousePlotDomain.setFarmplotItems(farmplotItems);
			greenhousePlotDomain.setGreenhouseSuitableInfo(greenhouseSuitableInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return greenhousePlotDomain;
	}

	// 绑定农场
	public static ResultMsg<Void> bindFarm(String userId, String farmId) {

		// userId 用户id
		// farmId 农场id

		ResultMsg<Void> bindMsg = new ResultMsg<Void>();

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();

		jsonDataApi.addParam("userId", userId);
		jsonDataApi.addParam("farmId", farmId);

		try {
			// Links the user to the farm through farm/bind and returns the server's "result" as
			// status and its "data.msg" text.
			JSONObject jsonR = jsonDataApi.postForJsonResult(jsonDataApi.getUrl("farm", "bind"));
			if (jsonR != null) {
				JSONObject jsonData = jsonR.getJSONObject("data");
				bindMsg.setStatus(jsonR.getInteger("result"));
				bindMsg.setMsg(jsonData.getString("msg"));
			} else {
				// -1 marks a null reply; when an exception is thrown, the status and message stay
				// as constructed.
				bindMsg.setStatus(-1);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return bindMsg;
	}

	// 获取作物类型列表
	public static List<GetFarmTypeData> requestGetFramInfo() {

		// Null until the post succeeds, so a null return means the request or parsing failed,
		// while an empty list means the server sent an empty array.
		List<GetFarmTypeData> crops = null;

		FarmBaseDataApi jsonDataApi = FarmBaseDataApi.getInstance();
		try {
			// Like getFarmsInfo, this posts with no parameters to a fixed path resolved through
			// BasePathManager.server.
			JSONArray jsonR = jsonDataApi.postForJsonArrayResult(BasePathManager.server("http://data.example:8888/farm-web/data/fdata/j/crop.json"));
			crops = new ArrayList<GetFarmTypeData>();
			for (int i = 0; i < jsonR.size(); i++) {
				JSONObject jsonData = jsonR.getJSONObject(i);

				GetFarmTypeData cropData = JSON.toJavaObject(jsonData, GetFarmTypeData.class);

				crops.add(cropData);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any entries parsed before a failure are discarded, and the caller gets null rather
			// than a partial list.
			crops = null;
		}
		return crops;
	}

}

/*
 * Static calls list and page farm photos, fetch failed-audit observations, upload photos with
 * observation or disaster details, and load the crop type list. Each call builds a new request
 * object, and the upload calls add only the fields that are non-null and attach an UploadFile.
 * Each call then posts and reads the integer "result" and the "data" field from the reply. Every
 * call except getCropsType creates its ResultMsg only after the post returns, so an exception from
 * the post itself makes it return null. Exceptions are printed, not rethrown.
 */
package com.melrenia.android.hznq.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.domain.UploadFile;
import com.melrenia.android.hznq.domain.CropsPhotoType;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.domain.FarmPhotoUpLoad;
import com.melrenia.android.hznq.domain.WarningSigns;

import java.util.List;
import java.util.Map;

public class FarmPhotoDataApi extends FarmBaseDataApi{
	
	/**
	 * 获取全部的农场照片列表
	 * @param farmId
	 * @return
	 */
	public static ResultMsg<List<FarmPhoto>> getFarmPhotosByFarmId(String farmId){
		// Stays null unless postForJsonResult returns without throwing, so callers must handle a
		// null return.
		ResultMsg<List<FarmPhoto>> farmPhotoResultMsg = null;
		FarmBaseDataApi farmBaseDataApi = getInstance();
		farmBaseDataApi.addParam("farmId", farmId);
		try {
			// The list action returns all of the farm's photos in one reply, while
			// getFarmPhotosPagerByFarmId asks for one page at a time.
			JSONObject jsonObject = farmBaseDataApi.postForJsonResult(getUrl("pic","list"));
			farmPhotoResultMsg = new ResultMsg<List<FarmPhoto>>();
			if (jsonObject != null) {
				// getIntValue gives 0 when "result" is missing from the reply.
				farmPhotoResultMsg.setStatus(jsonObject.getIntValue("result"));
				List<FarmPhoto> farmPhotos = JSON.parseArray(jsonObject.getString("data") ,FarmPhoto.class);
	            farmPhotoResultMsg.setResult(farmPhotos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmPhotoResultMsg;
	}
	
	/**
	 * 分页获取照片列表
	 * @param farmId
	 * @param curPage
	 * @return
	 */
	public static ResultMsg<List<FarmPhoto>> getFarmPhotosPagerByFarmId(String farmId,String curPage){
		ResultMsg<List<FarmPhoto>> farmPhotoResultMsg = null;
		FarmBaseDataApi farmBaseDataApi = getInstance();
		farmBaseDataApi.addParam("farmId", farmId);
		// curPage is sent as the text given, and no range check is done here.
		farmBaseDataApi.addParam("curPage", curPage);
		try {
			JSONObject jsonObject = farmBaseDataApi.postForJsonResult(getUrl("pic","listNew"));
			farmPhotoResultMsg = new ResultMsg<List<FarmPhoto>>();
			if (jsonObject != null) {
				farmPhotoResultMsg.setStatus(jsonObject.getIntValue("result"));
				List<FarmPhoto> farmPhotos = JSON.parseArray(jsonObject.getString("data") ,FarmPhoto.class);
	            farmPhotoResultMsg.setResult(farmPhotos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmPhotoResultMsg;
	}
	
	/**
	 * 获取审核失败列表
	 * @param curPage
	 * @param memeberID
	 * @return
	 */
	public static ResultMsg<List<WarningSigns>> getUnAdoptPhotoList(String curPage,String memeberID){
		ResultMsg<List<WarningSigns>> farmPhotoResultMsg = null;
		FarmBaseDataApi farmBaseDataApi = getInstance();
		farmBaseDataApi.addParam("curPage", curPage);
		farmBaseDataApi.addParam("memeberID", memeberID);
		try {
			// Failed-audit entries are requested per member and page and parsed as WarningSigns,
			// not FarmPhoto.
			JSONObject jsonObject = farmBaseDataApi.postForJsonResult(getUrl("pic","getObservationAuditFailedList"));
			farmPhotoResultMsg = new ResultMsg<List<WarningSigns>>();
			if (jsonObject != null) {
				farmPhotoResultMsg.setStatus(jsonObject.getIntValue("result"));
				List<WarningSigns> farmPhotos = JSON.parseArray(jsonObject.getString("data") ,WarningSigns.class);
	            farmPhotoResultMsg.setResult(farmPhotos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmPhotoResultMsg;
	}
	
	/**
	 * userId and farmId are always sent. title, type, productId, subtype, desc, lat and lon are
	 * added only when non-null, so an absent field sends no key at all.
	 */
	public static ResultMsg<List<String>> upLoadFarmPhotosByFarmId(FarmPhotoUpLoad file ,String farmId){
		ResultMsg<List<String>> farmPhotoResultMsg = null;
		FarmBaseDataApi farmBaseDataApi = getInstance();
		farmBaseDataApi.addParam("userId", file.getUserId());
		farmBaseDataApi.addParam("farmId", farmId);
		if (file.getTitle()!= null) {
			farmBaseDataApi.addParam("title", file.getTitle());
		}
		if (file.getType() != null) {
			farmBaseDataApi.addParam("type", file.getType());
		}
		if (file.getProductId() != null) {
			farmBaseDataApi.addParam("productId", file.getProductId());
		}
		if (file.getSubtype() != null) {
			farmBaseDataApi.addParam("subtype", file.getSubtype());
		}
		if (file.getDesc() !=  null) {
			farmBaseDataApi.addParam("desc", file.getDesc());
		}
		if (file.getLat() != null) {
			// lat and lon become text by concatenation with an empty string, so a value of 30.25
			// is sent as "30.25".
			farmBaseDataApi.addParam("lat", file.getLat()+"");
		}
		if (file.getLon() != null) {
			farmBaseDataApi.addParam("lon", file.getLon()+"");
		}
		// The picture and every parameter must be set before postForJsonResult, because that call
		// is where the request is sent.
		farmBaseDataApi.setFile(file.getPic());
		try {
			JSONObject jsonObject = farmBaseDataApi.postForJsonResult(getUrl("pic","add"));
			farmPhotoResultMsg = new ResultMsg<List<String>>();
			if (jsonObject != null) {
				// Status is set before data.msg is read. If "data" is absent or not an object, the
				// exception raised is caught, and the status stays with no message.
				farmPhotoResultMsg.setStatus(jsonObject.getIntValue("result"));
	            farmPhotoResultMsg.setMsg(jsonObject.getJSONObject("data").getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmPhotoResultMsg;
	}
	
	/**
	 * 上传观测信息
	 **/
	public static ResultMsg<List<String>> upLoadDevelopmentSituationPhoto(Map<String, Object> map ,String farmId){
		ResultMsg<List<String>> farmPhotoResultMsg = null;
		FarmBaseDataApi farmBaseDataApi = getInstance();
		farmBaseDataApi.addParam("farmID", farmId);
		if (map.get("title")!= null) {
			farmBaseDataApi.addParam("title", (String) map.get("title"));
		}
		if (map.get("baseName") != null) {
			farmBaseDataApi.addParam("baseName", (String) map.get("baseName"));
		}
		if (map.get("cropName") != null) {
			farmBaseDataApi.addParam("cropName", (String) map.get("cropName"));
		}
		if (map.get("cropType") != null) {
			farmBaseDataApi.addParam("cropType", (String) map.get("cropType"));
		}
		if (map.get("fyqCode") !=  null) {
			farmBaseDataApi.addParam("fyqCode", (String) map.get("fyqCode"));
		}
		if (map.get("yield") !=  null) {
			farmBaseDataApi.addParam("yield", (String) map.get("yield"));
		}
		if (map.get("percentage")!=  null) {
			farmBaseDataApi.addParam("percentage", (String) map.get("percentage"));
		}
		if (map.get("avgLeafAge")!=  null) {
			farmBaseDataApi.addParam("avgLeafAge", (String) map.get("avgLeafAge"));
		}
		if (map.get("growStatus")!=  null) {
			farmBaseDataApi.addParam("growStatus", (String) map.get("growStatus"));
		}
		if (map.get("farming") !=  null) {
			farmBaseDataApi.addParam("farming", (String) map.get("farming"));
		}
		if (map.get("greenhouseNumber") !=  null) {
			farmBaseDataApi.addParam("greenhouseNumber", (String) map.get("greenhouseNumber"));
		}
		if (map.get("pest") !=  null) {
			farmBaseDataApi.addParam("pest", (String) map.get("pest"));
		}
		if (map.get("observer") !=  null) {
			farmBaseDataApi.addParam("observer", (String) map.get("observer"));
		}
		if (map.get("auditPerson") !=  null) {
			farmBaseDataApi.addParam("auditPerson", (String) map.get("auditPerson"));
		}
		if (map.get("memeberID") !=  null) {
			farmBaseDataApi.addParam("memeberID", (String) map.get("memeberID"));
		}
		if (map.get("memeberLon") !=  null) {
			farmBaseDataApi.addParam("memeberLon", (String) map.get("memeberLon"));
		}
		if (map.get("memeberLat") !=  null) {
			farmBaseDataApi.addParam("memeberLat", (String) map.get("memeberLat"));
		}
		// A missing "pic" entry is passed to setFile as null.
		farmBaseDataApi.setFile((UploadFile) map.get("pic"));
		try {
			// The reply from addCropGrowupImageNew is handled as in upLoadFarmPhotosByFarmId, so
			// status survives a missing data.msg.
			JSONObject jsonObject = farmBaseDataApi.postForJsonResult(getUrl("pic","addCropGrowupImageNew"));
			farmPhotoResultMsg = new ResultMsg<List<String>>();
			if (jsonObject != null) {
				farmPhotoResultMsg.setStatus(jsonObject.getIntValue("result"));
	            farmPhotoResultMsg.setMsg(jsonObject.getJSONObject("data").getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmPhotoResultMsg;
	}
	
	/**
	 * 上传灾情信息
	 **/
	public static ResultMsg<List<String>> upLoadDisasterPhoto(Map<String, Object> map ,String farmId){
		ResultMsg<List<String>> farmPhotoResultMsg = null;
		FarmBaseDataApi farmBaseDataApi = getInstance();
		farmBaseDataApi.addParam("farmID", farmId);
		if (map.get("disasterName")!= null) {
			farmBaseDataApi.addParam("disasterName", (String) map.get("disasterName"));
		}
		if (map.get("injurySiteAndSymptom") != null) {
			farmBaseDataApi.addParam("injurySiteAndSymptom", (String) map.get("injurySiteAndSymptom"));
		}
		if (map.get("injuredDegree") != null) {
			farmBaseDataApi.addParam("injuredDegree", (String) map.get("injuredDegree"));
		}
		if (map.get("disasterArea") !=  null) {
			farmBaseDataApi.addParam("disasterArea", (String) map.get("disasterArea"));
		}
		if (map.get("disasterPercentage") !=  null) {
			farmBaseDataApi.addParam("disasterPercentage", (String) map.get("disasterPercentage"));
		}
		if (map.get("measure")!=  null) {
			farmBaseDataApi.addParam("measure", (String) map.get("measure"));
		}
		if (map.get("effect")!=  null) {
			farmBaseDataApi.addParam("effect", (String) map.get("effect"));
		}
		if (map.get("observer") !=  null) {
			farmBaseDataApi.addParam("observer", (String) map.get("observer"));
		}
		if (map.get("auditPerson") !=  null) {
			farmBaseDataApi.addParam("auditPerson", (String) map.get("auditPerson"));
		}
		if (map.get("memeberID") !=  null) {
			farmBaseDataApi.addParam("memeberID", (String) map.get("memeberID"));
		}
		if (map.get("memeberLon") !=  null) {
			farmBaseDataApi.addParam("memeberLon", (String) map.get("memeberLon"));
		}
		if (map.get("memeberLat") !=  null) {
			farmBaseDataApi.addParam("memeberLat", (String) map.get("memeberLat"));
		}
		farmBaseDataApi.setFile((UploadFile) map.get("pic"));
		try {
			JSONObject jsonObject = farmBaseDataApi.postForJsonResult(getUrl("pic","addDisasterImageNew"));
			farmPhotoResultMsg = new ResultMsg<List<String>>();
			if (jsonObject != null) {
				farmPhotoResultMsg.setStatus(jsonObject.getIntValue("result"));
	            farmPhotoResultMsg.setMsg(jsonObject.getJSONObject("data").getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmPhotoResultMsg;
	}
	
	/**
	 * Unlike the other calls, this one posts to a fixed JSON file address instead of a getUrl
	 * action and expects a top-level array. It never sets a status, and its ResultMsg is returned
	 * even after an exception.
	 */
	public static ResultMsg<List<CropsPhotoType>> getCropsType() {
		ResultMsg<List<CropsPhotoType>> resultMsg = new ResultMsg<List<CropsPhotoType>>();
		FarmBaseDataApi farmApi = getInstance();
		try {
			JSONArray jsonArray = farmApi.postForJsonArrayResult(BasePathManager.server("http://www.farm-weather.example:8888/farm-web/data/fdata/j/nqType.json"));
			// An empty array leaves result unset. Otherwise the array is serialized back to text
			// and parsed again, so fastjson maps each element to CropsPhotoType.
			if (!jsonArray.isEmpty()) {
				List<CropsPhotoType> cropsPhotoTypes = JSON.parseArray(jsonArray.toJSONString(), CropsPhotoType.class);
				resultMsg.setResult(cropsPhotoTypes);
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		return resultMsg;
	}

}

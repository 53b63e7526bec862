/*
 * Holds the server root URLs, fixed data file URLs built from API_ROOT, and helpers that append a
 * URL-encoded file name to a folder under API_ROOT. Each root is passed through server() once when
 * the class loads, and the constants below concatenate from that result. Each helper encodes with
 * UTF-8 form encoding, so a space becomes '+' and '/' becomes %2F; for example "a b.png" becomes
 * "a+b.png". If encoding throws, as with a null name, the trace is printed and only the folder URL
 * is returned.
 */
package com.melrenia.android.hznq.common;

import com.melrenia.android.core.common.BasePathManager;

import java.net.URLEncoder;

public class PathManager extends BasePathManager {
	
	/**
	 * This root ends with '/', so the paths appended below start without one.
	 */
	public static final String API_ROOT = server("http://www.farmweather.example:8888/melrenia-web/");
	public static final String TEST_ROOT = server("http://192.168.1.163:8888/melrenia-web/");
	
	/** 预警图片*/
	public static final String Warning_PIC = API_ROOT+"data/warnings/"; 
	/** farm.json 农场数据*/
	public static final String FARMS_INFO = API_ROOT + "data/fdata/j/farm.json";
	/** crop.json 作物类型的信息 */
	public static final String CROPS_INFO = API_ROOT + "data/fdata/j/crop.json";
	/**nqType.json 农情所有的类型**/
	public static final String CROPS_PHOTP_TYPE = API_ROOT + "data/fdata/j/nqType.json";
	
	public static final String APK_ROOT = API_ROOT+"data/fdata/package/";

    //远程服务器
    public static final String GI_API_ROOT = server("http://203.0.113.10:8083");

    public static final String PDF_ROOT = server("http://www.farmweather.example/newnyqx/pd/at/");

    /** 预报图标 */
    public static String getImgIconUrl(String iconName){
		StringBuffer sb = new StringBuffer();
		sb.append(API_ROOT).append("data/daymap/");
		try {
			sb.append(URLEncoder.encode(iconName, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	public static String getImageUrl(String iconName){
		StringBuffer sb = new StringBuffer();
		sb.append(API_ROOT).append("data/appWeather/");
		try {
			sb.append(URLEncoder.encode(iconName, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/** 农作物图片*/
	public static String getCropImageUrl(String iconName){
		StringBuffer sb = new StringBuffer();
		sb.append(API_ROOT).append("data/fdata/g/images/crop/");
		try {
			sb.append(URLEncoder.encode(iconName, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	/** 农情首页图片*/
	public static String getIndexImageUrl(String iconName){
		StringBuffer sb = new StringBuffer();
		sb.append(API_ROOT).append("data/fdata/g/images/findex/");
		try {
			sb.append(URLEncoder.encode(iconName, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**获取农田照片路径*/
	public static String getFarmPhotoUrl(String photoName){
		StringBuffer sb = new StringBuffer();
		// Concatenating here gives the same prefix as chained appends, so the helpers behave
		// alike.
		sb.append(API_ROOT+"data/amsps1/upload/acp/");
		try {
			sb.append(URLEncoder.encode(photoName, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}

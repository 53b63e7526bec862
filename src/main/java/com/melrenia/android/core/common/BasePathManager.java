package com.melrenia.android.core.common;

import com.melrenia.android.core.tools.FileUtil;

/**
 * 
 * 路径管理，所有地址配置统一由当前类统一管理
 * 
 */
public class BasePathManager {
	/**
	 * The setting hznq.server (a Java system property, for example http://127.0.0.1:8900)
	 * replaces the scheme://host:port part of a server url; unset, the url stands.
	 */
	public static String server(String url) {
		String server = System.getProperty("hznq.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	/**
	 * 线上静态资源服务器地址
	 */
	public static final String API_ROOT = server("http://203.0.113.10:81/");

	/**
	 * 静态资源---接口地址
	 */
	 public static final String JAVA_API_ROOT_STRING =
	 server("http://203.0.113.10:8088/weather-web/");
	
	/**
	 * 接口地址
	 */
	 public static final String JAVA_WEBAPI_ROOT = JAVA_API_ROOT_STRING
	 + "api/";

	/**
	 * 快速连接地址
	 */
	public static final String ZJMB_GOV_ROOT = server("http://www.weather-portal.example");
	
	/**
	 * 文件下载地址
	 */
	public static final String PLUGIN_DOWNLOAD_URL_STRING = server("http://203.0.113.10:8088/weather-web/upload/");

	/**
	 * 根据链接获取本地文件路径。
	 * 
	 * @param url
	 *            连接地址
	 * @return 返回本地文件路径
	 */
	public static String getLocalPathByUrl(String url) {
		return FileUtil.getAppRootPath() + url.substring(url.lastIndexOf(":") + 1).replace("?", "").replace("=", "");
	}

	/**
	 * 更新
	 */
	public static final String UPDATE_APK_URL =server("http://203.0.113.10:81/APKupdate/update.txt");

	/**
	 * 获取我的天气菜单 /menu/menu20160701.xml
	 * 
	 * @return
	 */
	public static String getMyWeatherMenu() {

		return JAVA_API_ROOT_STRING + "menu/menu20160701.xml";
	}
	
	public static final String PLUGIN_URL=server("http://203.0.113.10:81/apkupdate/plugin/");
}

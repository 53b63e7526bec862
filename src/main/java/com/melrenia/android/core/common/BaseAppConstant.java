/*
 * Shared string constants: preference keys, a package name, a storage folder, a file suffix, a
 * share name and a debug flag set to false.
 */
package com.melrenia.android.core.common;

public class BaseAppConstant {

	public static final String IS_LOC = "isLoc";
	public static final String DEFALUT_LOC = "loc";
	public static final String OWN_DATAPATH = "com.melrenia.android.main";


	public static final String APP_SRC = "examplesoft/WeatherForcast";
	public static final String LAST_NAME = ".examplesoft";
	public static final String ZIP_PWD = "ZIP_PASSWORD_PLACEHOLDER";
	public static final String STORE_AREA_KEY = "store_area_key";
	public final static Boolean isDebug = false;

	public final static String SHARE_STRING = "WeatherForcast";

	public static final String SELECT_BINARY = "select_binary";


}

/*
 * Collects shared constants with no logic: a root directory path and a suffix, a debug flag, a
 * database file name, and string values used as keys and type codes.
 */
package com.melrenia.android.hznq.common;

public class BaseAppConstant {
	/*本系统根目录名称*/
	public static final String APP_SRC="melrenia/XiaoShanForm";
	
	/**
	 * A fixed suffix string, kept next to the root directory name.
	 */
	public static final String LAST_NAME=".melrenia";
	
	/*是否开启调试模式*/
	public static final Boolean isDebug=true;
	
	/*数据库文件名称*/
	public static final String DATABASE_NAME="observation_point_db";
	
	/*设备主键*/
	public static final String DEVICE_ID="device_id";
	
	
	/*农业区域key*/
	public static final String STORE_AREA_KEY="store_area_key";
	
	/*地点类型*/
	public static final String DEFALUT_LOC="loc";
	public static final String FARM_LOCATION="farmlocation";
	public static final String FARM_NAME="farmName";
	public static final String AQUATICPRODUCTS="aquaticproduct";//水产品
	public static final String GRAIN="grain";//粮油产品
	public static final String GREENHOUSE="greenhouse";//温室
    /**
     * The Java name is mixed case, but the value is the same literal.
     */
    public static final String Suitablecrops="Suitablecrops";//适宜定植作物
    public static final String FARM_ID="farmId";//所属农场id
    public static final String SELECTED_CROP="select_crop";
    /*用户Id*/
    public static final String USER_ID = "userId";
	//存储的预报的农业区的数据
	public static final String FARM_FORECAST_WEATHER="farm_forecast_weather";

	public static final String SELECT_BINARY ="select_binary";
	public static final String SELECT_LOC ="select_loc";

	/**
	 * The curve types are the strings "1" and "2", not ints, so compare them with equals.
	 */
	public static final String HISTORYCURVE = "1";
	public static final String FUTURECURVE = "2";//未来几日
	public static final String PDFTYPE = "PDFTYPE";//pdf

	/**
	 * Like the other keys, this is matched only by its exact string value, so changing it breaks
	 * any lookups that use the old value.
	 */
	public static final String  IS_LOC = "isLoc" ;

	/*
	 * 主题
	 */
	public static final String APPTHEME = "appTheme";

	/*
	 * 主题类型
	 */
	public static final String APPTHEMETYPE = "AppThemeType";
}

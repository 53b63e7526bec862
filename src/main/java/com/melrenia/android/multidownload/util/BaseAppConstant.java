/*
 * Holds app-wide constant strings: preference and intent keys, action names, path fragments, a
 * server path built through BasePathManager.server, and the isDebug switch that AppMothod.Log
 * checks before writing.
 */
package com.melrenia.android.multidownload.util;

import com.melrenia.android.core.common.BasePathManager;

public class BaseAppConstant {
	
	public final static String APP_SRC = "melrenia/QingTian";
	public static final String LAST_NAME=".melrenia";//图片的后缀名称
	/**
	 * Boxed Boolean that AppMothod.Log unboxes; true enables its logging.
	 */
	public final  static Boolean isDebug = true;
	public static final String ACTION_REGISTER_SUCCESS="com.jiashan.Intent_Action_REGISTER_SUCCESS";//注册成功后立即发送
	public static final String LOGIN_FLAG="login_flag";//登陆标志
	public static final String UDID = "UDID";//用户udid
	public static final String FARM_LOC = "farm_location";//农场地址
	/**
	 * Same value as FARM_LOC, so both names address the same stored entry.
	 */
	public static final String FARM_LOCATION = "farm_location";//农场地址
	public static final String DEFALUT_LOC =	"loc";//默认农场的key
	public static final String SHARE_STRING = "QingTian";		//分享
	
	public static final String FRAGMENTTYPE = "com.jiashan.FRAGMENTTYPE";//区分 Fragment Action
	public static final String SELECT_LOC = "select_loc";//区分 Fragment 
	public static final String SELECT_BINARY = "select_binary";//区分 Fragment 
	public static final String IS_LOC = "isLoc";//是否是查看位置
	public static final String ZIP_PWD = "ZIP_PASSWORD_PLACEHOLDER";//压缩文件的密码
	
	public static final String WARNING_ID = "warning_id";//预警模块
	
	public static final String WARNING_TIME = "warning_time";//预警模块
	
	public static final String COMMUNION_PIC = BasePathManager.server("http://203.0.113.10:8090/suggestImg/"); 	//公开信息上传的照片路径
	public static final String FARMID = "FARMID";//农场ID

	public static final String OWN_DATAPATH = "cn.melrenia.android.qtqx";
	
	public static final String STORE_AREA_KEY = "store_area_key";//省市县保存
}

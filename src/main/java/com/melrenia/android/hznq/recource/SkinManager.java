/*
 * Keeps the chosen season skin as text under "season" in AppConfig. changeSkin stores the enum
 * name, and getSkinSeason and get read it back. Both fall back to SUMMER when nothing is stored or
 * the text is not an enum name. get builds a new Skin instance for the season on each call.
 */
package com.melrenia.android.hznq.recource;

import android.content.Context;

import com.melrenia.android.core.common.AppConfig;

/**
 * 资源管理器
 *
 */
public class SkinManager {
	public static final String SEASON_KEY_STRING = "season";//AppConfig 中season的属性

	/**
	 * 皮肤资源类型
	 *
	 */
	public enum SkinResource {
		ICON, TITLE_BG
	}
	
	/**
	 * 设置皮肤类别
	 */
	public enum SkinSeason {
		/**
		 * 春
		 */
		SPRING , 
		/**
		 * 夏
		 */
		SUMMER , 
		/**
		 * 秋
		 */
		AUTUMN , 
		/**
		 * 冬
		 */
		WINTER 
	}
	
	
	public static SkinSeason getSkinSeason(Context context){
		String skinSeason = AppConfig.getInistance(context).getStoreValue(SEASON_KEY_STRING);
		SkinSeason season = SkinSeason.SUMMER;
		if(skinSeason!=null){
			try{
				// valueOf is case-sensitive: "autumn" throws and SUMMER stays. changeSkin writes
				// the exact name, such as "AUTUMN", so stored values round-trip.
				season = SkinSeason.valueOf(skinSeason);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return season;
	}

	public static Skin get(Context context) {
		String skinSeason = AppConfig.getInistance(context).getStoreValue(SEASON_KEY_STRING);
		SkinSeason season = SkinSeason.SUMMER;
		if(skinSeason!=null){
			try{
				season = SkinSeason.valueOf(skinSeason);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		Skin skinRecourceInterface =null;
		switch (season) {
		case SPRING:
            skinRecourceInterface = new SpringSkin();
			break;
		case SUMMER:
            skinRecourceInterface = new SummerSkin();
			break;
		case AUTUMN:
            skinRecourceInterface = new AutumnSkin();
			break;
		case WINTER:
            skinRecourceInterface = new WinterSkin();
			break;
		default:
			break;
		}
		return skinRecourceInterface;
	}

	public static void changeSkin(Context context, SkinSeason season) {
		AppConfig.getInistance(context).saveStr(SEASON_KEY_STRING, String.valueOf(season));
	}
}

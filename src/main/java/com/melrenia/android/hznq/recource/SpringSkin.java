/*
 * Spring skin: it returns 0 both for the color and for every resource lookup.
 */
package com.melrenia.android.hznq.recource;

public class SpringSkin implements Skin {

	@Override
	public int getRecourceIdBySkinRecource(SkinManager.SkinResource skinResource) {
		// TODO 调整获取
		return 0;
	}

	@Override
	public int getSkinColor() {
		// TODO 调整获取
		return 0;
	}

}

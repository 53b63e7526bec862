/*
 * Summer skin, the season used when none is stored. Every resource kind maps to
 * R.drawable.ic_launcher, because ICON keeps the initial id and TITLE_BG sets the same one. The
 * color is R.color.title_summer_color.
 */
package com.melrenia.android.hznq.recource;

import com.melrenia.android.hznq.R;

public class SummerSkin implements Skin {


	@Override
	public int getRecourceIdBySkinRecource(SkinManager.SkinResource skinResource) {
		int id = R.drawable.ic_launcher;
		switch (skinResource) {
		case TITLE_BG:
			id = R.drawable.ic_launcher;
			break;
		
		case ICON:
			break;

		default:
			break;
		}
		return id;
	}

	@Override
	public int getSkinColor() {
		return R.color.title_summer_color;
	}
}

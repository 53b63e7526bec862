/*
 * Supplies a skin's color and a resource id for each SkinResource kind.
 */
package com.melrenia.android.hznq.recource;

public interface Skin {
	int getSkinColor();
	int getRecourceIdBySkinRecource(SkinManager.SkinResource skinResource);
}

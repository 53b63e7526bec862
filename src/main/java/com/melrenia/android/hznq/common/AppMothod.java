package com.melrenia.android.hznq.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's helpers: those of multidownload's AppMothod, plus the grid height by column count and
 * the all-fields-null check.
 */
public class AppMothod extends com.melrenia.android.multidownload.util.AppMothod {

	/**
	 * Sizes the grid to show every row: the first cell of each row of numColumns is measured.
	 */
	public static void setGridListViewHeight(GridView gridView, int numColumns) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i += numColumns) {
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * True when every instance field of the object is null.
	 */
	public static boolean checkFieldValueNull(Object bean) {
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				try {
					if (field.get(bean) != null) {
						return false;
					}
				} catch (IllegalAccessException e) {
					return false;
				}
			}
		}
		return true;
	}
}

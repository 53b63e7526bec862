package com.melrenia.android.core.view.photo;

import android.content.Context;
import android.widget.ImageView;

/**
 * A page image of the photo pager: the whole picture, fitted into the view.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}

package com.melrenia.android.multidownload.view.pla.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Base of the waterfall list: a list whose items are shown in columns (see XListView) and whose
 * item clicks reach an {@link OnItemClickListener}.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ListView {

	public interface OnItemClickListener {
		/** position counts the list's header rows; id is the adapter's item id. */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

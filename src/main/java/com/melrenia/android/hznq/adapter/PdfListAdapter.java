/*
 * ListView adapter over a list of PdfFile; rows are inflated once and then reused through
 * convertView, and each shows the title and the first ten characters of the update time. The list
 * must be non-null, since getCount reads its size.
 */
package com.melrenia.android.hznq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.PdfFile;

import java.util.List;

/**
 * List of an area's weekly / monthly PDFs, each showing its title and the date part of its update time.
 */
public class PdfListAdapter extends BaseAdapter {

	private List<PdfFile> pdfFiles;
	private LayoutInflater mInflater;

	public PdfListAdapter(Activity activity, List<PdfFile> pdfFiles) {
		this.pdfFiles = pdfFiles;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return pdfFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return pdfFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the list's layout params are not applied from the row
			// layout's root.
			convertView = mInflater.inflate(R.layout.crop_pdflidy_layout, null);
		}
		PdfFile pdfFile = pdfFiles.get(position);
		((TextView) convertView.findViewById(R.id.title_tv)).setText(pdfFile.getTitle());
		// A null time, or one shorter than ten characters, is shown unchanged instead of being
		// cut.
		String time = pdfFile.getUpdateTime();
		// the yyyy-MM-dd part of the timestamp
		((TextView) convertView.findViewById(R.id.time_tv)).setText(time != null && time.length() >= 10 ? time.substring(0, 10) : time);
		return convertView;
	}
}

/*
 * Shows a list of ConversationDomain entries, putting each one's title and answer time into the
 * two text fields of the shared pdflist_layout row. getView inflates a fresh row on each call
 * instead of reusing convertView, and getItem returns the entry itself.
 */
package com.melrenia.android.hznq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.ConversationDomain;

import java.util.List;

public class ConversationAdapter extends BaseAdapter {
	private List<ConversationDomain> conversationDomains;
	private Activity activity;
	private LayoutInflater layoutInflater;

	/**
	 * The list must be non-null, since getCount and getView read it without a check.
	 */
	public ConversationAdapter(List<ConversationDomain> list, Activity activity) {
		this.conversationDomains = list;
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return conversationDomains.size();
	}

	@Override
	public Object getItem(int position) {
		return conversationDomains.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = layoutInflater.inflate(R.layout.pdflist_layout, null);
		if (convertView != null) {
			holder.title = (TextView) convertView
					.findViewById(R.id.pdf_title_tv);
			// The layout's pdf_orgName_tv field is used here to show the answer time.
			holder.answerTime = (TextView) convertView
					.findViewById(R.id.pdf_orgName_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(conversationDomains.get(position).getTitle());
		holder.answerTime.setText(conversationDomains.get(position)
				.getAnswerTime());

		return convertView;
	}

	public class ViewHolder {
		private TextView title;
		private TextView answerTime;
	}

}

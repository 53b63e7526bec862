/*
 * List adapter for warning messages that works like an accordion: each row shows a title, a time
 * and a read label, and at most one row at a time reveals its content. Tapping a row marks that
 * message as read and toggles it as the expanded row through the shared index field, then redraws.
 * The read label and the visible content therefore both update in the same pass. When a message
 * has a non-null comment, it is appended to the content after a reason label.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.WarningSigns;

import java.util.List;

public class MessageDataAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<WarningSigns> list;
	/**
	 * Position of the expanded row; -1 means every row is collapsed.
	 */
	private int index = -1;

	public MessageDataAdapter(Context context, List<WarningSigns> list) {
		this.list = list;
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_item_layout, null);
			holderView = new HolderView();
			holderView.title = (TextView) convertView.findViewById(R.id.title);
			holderView.time = (TextView) convertView.findViewById(R.id.time);
			holderView.content = (TextView) convertView.findViewById(R.id.content);
			holderView.isRead = (TextView) convertView.findViewById(R.id.is_read);
			holderView.linearLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		WarningSigns signs = list.get(position);
		holderView.title.setText(signs.getTitle());
		holderView.time.setText(signs.getDateTime());
		if (signs.getComment() != null) {
			holderView.content.setText(signs.getContent() + "\n" + "原因：" + signs.getComment());
		} else {
			holderView.content.setText(signs.getContent());
		}
		// Only an isRead value of exactly 1 counts as read; any other value shows the unread label
		// in the is_read colour.
		if (signs.getIsRead() == 1) {
			holderView.isRead.setText("已读");
			holderView.isRead.setTextColor(Color.BLACK);
		} else {
			holderView.isRead.setText("未读");
			holderView.isRead.setTextColor(mContext
					.getResources().getColor(R.color.is_read));
		}
		// only the expanded item shows its content
		if (position == index) {
			holderView.content.setVisibility(View.VISIBLE);
		} else {
			holderView.content.setVisibility(View.GONE);
		}
		// Each bind attaches a new listener that carries this row's position.
		holderView.linearLayout.setOnClickListener(new MessageListener(position));
		return convertView;
	}

	private class HolderView {
		TextView title;
		TextView time;
		TextView content;
		TextView isRead;
		LinearLayout linearLayout;
	}

	private class MessageListener implements View.OnClickListener {
		/**
		 * Shadows the adapter's own index; this one is the row position the listener was created
		 * for.
		 */
		int index;
		public MessageListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Marks the message read on the shared list before the redraw, so the label changes in
			// the same refresh.
			list.get(index).setIsRead(1);
			// Tapping the expanded row collapses it, while tapping any other row expands that row
			// and collapses the old one. With index at 2, tapping row 2 gives -1 and tapping row 5
			// gives 5.
			if (index == MessageDataAdapter.this.index) {
				MessageDataAdapter.this.index = -1;
			} else {
				MessageDataAdapter.this.index = index;
			}
			MessageDataAdapter.this.notifyDataSetChanged();
		}

	}
}

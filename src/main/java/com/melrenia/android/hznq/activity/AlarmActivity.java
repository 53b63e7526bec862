/*
 * Lists warning messages passed in by the caller: the serialized "MessageDatas" extra is wrapped
 * in a MessageDataAdapter and shown in the list. The progress bar is hidden at once, since nothing
 * is fetched.
 */
package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.MessageDataAdapter;
import com.melrenia.android.hznq.domain.MessageData;
import com.melrenia.android.hznq.domain.WarningSigns;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends ParentActivity {

	private ListView listView;
	private MessageDataAdapter adapter;
	private ProgressBar progressBar;
	private List<MessageData> datas = new ArrayList<MessageData>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_pdflist_layout);
		bindTitle();
		setTitle("预警信息");
		initView();
		initData();
		initListener();
	}

	private void initListener() {
	}

	private void initData() {

		// Without the extra this is null, so the adapter stays null and setAdapter(null) leaves
		// the list empty. The progress bar is still hidden.
		datas = (ArrayList<MessageData>) getIntent().getSerializableExtra("MessageDatas");
		if (datas != null) {
			adapter = new MessageDataAdapter(this, new ArrayList<WarningSigns>(datas));
		}
		listView.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.pdf_list);
		progressBar = (ProgressBar) findViewById(R.id.pdf_progressBar);
	}
}

/*
 * Shows the warning signs for the user's place as a list. onCreateView inflates the layout and
 * sets up the title bar, then wires the list to an adapter over the shared data list. Only after
 * that does it request the warnings, so the reply always finds an adapter to notify. Each reply
 * replaces the list's contents in place and tells the adapter to redraw.
 */
package com.melrenia.android.hznq.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.MessageDataAdapter;
import com.melrenia.android.hznq.domain.WarningSigns;
import com.melrenia.android.hznq.service.HomeService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MessageFragment
 * @Description: 主页面消息：所在地的预警信号
 */
public class MessageFragment extends BaseFragment {
	private Activity context;
	private ListView listView;
	private MessageDataAdapter adapter;
	/**
	 * The adapter is given this same list object, so it must be changed in place with clear and
	 * addAll, never replaced.
	 */
	private List<WarningSigns> data = new ArrayList<WarningSigns>();
	private AppConfig appConfig;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.fragment_message_layout, container, false);
		bindTitle(view);
		setTitle("消息");
		leftBt.setVisibility(View.INVISIBLE);
		rightBt.setVisibility(View.GONE);
		// Read before initData, which takes the location from it.
		appConfig = AppConfig.getInistance(context);
		initView();
		initData();
		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.message_list);
		adapter = new MessageDataAdapter(context, data);
		listView.setAdapter(adapter);
	}

	/**
	 * The warnings of the chosen place ("selectLocation"), else of the located one ("loc"), else
	 * all of them, as the badge counts them.
	 */
	private void initData() {
		String lat = null;
		String lon = null;
		Location loc = appConfig.getLocation("selectLocation");
		if (loc == null) {
			loc = appConfig.getLocation("loc");
		}
		// With neither location stored, lat and lon stay null and go to the request as null.
		if (loc != null) {
			lat = loc.getLatitude() + "";
			lon = loc.getLongitude() + "";
		}
		showProgressBar(view);
		HomeService.requestWarningSigns(lat, lon, new BaseService.BaseServiceListener<List<WarningSigns>>() {
			@Override
			public void onNetSuccess(ResultMsg<List<WarningSigns>> resultMsg) {
				hiddenProgressBar();
				// Cleared before the null check, so an empty or null reply empties the list
				// instead of leaving old warnings on screen.
				data.clear();
				if (resultMsg != null && resultMsg.getResult() != null) {
					data.addAll(resultMsg.getResult());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}

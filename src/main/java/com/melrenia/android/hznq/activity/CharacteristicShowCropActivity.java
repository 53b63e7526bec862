/*
 * Works out the user's city from a stored location string and finds that city's id in the city
 * list from HomeService. It then loads the city's characteristic crops and lists those whose first
 * product has a PDF file. The two requests are nested, so the crop request starts only after a
 * city with an equal name is found, and the list, adapter and progress bar change only in the
 * inner callback. cropNames and map are filled together, and a row tap looks up the crop by the
 * name at that position and passes it to BrowseCropPdfListActivity under "CharacteristicCrop".
 */
package com.melrenia.android.hznq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.CharacteristicCropAdapter;
import com.melrenia.android.hznq.domain.CharacteristicCrop;
import com.melrenia.android.hznq.domain.HZcity;
import com.melrenia.android.hznq.service.HomeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacteristicShowCropActivity extends ParentActivity {
	private ListView listView;
	private ProgressBar progressBar;
	private CharacteristicCropAdapter adapter;
	private String city;
	private AppConfig appConfig;
	private String orgId;
	private List<String> cropNames;
	/**
	 * Crop name mapped to its crop; a name repeated in the result appears twice in cropNames, but
	 * both rows open the crop stored last.
	 */
	private Map<String, CharacteristicCrop> map = new HashMap<String, CharacteristicCrop>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_pdflist_layout);
		bindTitle();
		setTitle("特色农业");
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.pdf_list);
		progressBar = (ProgressBar) findViewById(R.id.pdf_progressBar);
	}

	private void initData() {
		// 获取用户定位
		appConfig = AppConfig.getInistance(this);
		try {
			city = appConfig.getStoreValue("addressLocation");
			// Keeps the characters at indexes 3 and 4. If the stored value is null, the exception
			// is caught and city stays null. If the value is shorter than five characters, city
			// keeps the whole stored string.
			city = city.substring(3, 5);
			// These six district names are all treated as 杭州.
			if (city.equals("西湖") || city.equals("上城") || city.equals("滨江")
					|| city.equals("拱墅") || city.equals("下城")
					|| city.equals("江干")) {
				city = "杭州";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a null or empty city falls back to 杭州.
		if (city == null || "".equals(city)) {
			city = "杭州";
		}
		HomeService.requestHZcity(new BaseService.BaseServiceListener<List<HZcity>>() {
			@Override
			public void onNetSuccess(ResultMsg<List<HZcity>> sMsg) {
				if (sMsg != null && sMsg.getResult() != null) {
					List<HZcity> list = sMsg.getResult();
					for (int i = 0; i < list.size(); i++) {
						// Because of the break, only the first exact name match starts the crop
						// request. With no match nothing loads and the progress bar stays visible.
						if (city.equals(list.get(i).getName())) {
							orgId = list.get(i).getId();
							HomeService.requestCharacteristicCrop(orgId,
									new BaseService.BaseServiceListener<List<CharacteristicCrop>>() {
										@Override
										public void onNetSuccess(
												ResultMsg<List<CharacteristicCrop>> sMsg) {
											if (sMsg != null
													&& sMsg.getResult() != null) {
												List<CharacteristicCrop> list = sMsg
														.getResult();
												cropNames = new ArrayList<String>();
												List<String> flags = new ArrayList<String>();
												List<String> times = new ArrayList<String>();
												for (int i = 0; i < list
														.size(); i++) {
													String name = list.get(i)
															.getName();
													String flag = list.get(i)
															.getFlag();
													String time = list.get(i)
															.getLastTime();
													// A crop is kept only if it has at least one product
													// and the first product's PDF file is non-null.
													// flags and times are added in the same branch, so
													// they stay aligned with cropNames.
													if (list.get(i)
															.getCropProducts()
															.size() > 0
															&& list.get(i)
																	.getCropProducts()
																	.get(0)
																	.getPdf_file() != null) {
														cropNames.add(name);
														flags.add(flag);
														times.add(time);
														map.put(name,
																list.get(i));
													}
												}
												adapter = new CharacteristicCropAdapter(
														CharacteristicShowCropActivity.this,
														cropNames, flags, times);
												listView.setAdapter(adapter);
												progressBar
														.setVisibility(View.GONE);
											}
										}
									});
							break;
						}
					}
				}
			}
		});
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						CharacteristicShowCropActivity.this,
						BrowseCropPdfListActivity.class);
				Bundle bundle = new Bundle();
				// position indexes cropNames, which is in the same order as the adapter's rows.
				bundle.putSerializable("CharacteristicCrop",
						map.get(cropNames.get(position)));
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}
}

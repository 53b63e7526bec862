/*
 * Builds a two-level area picker for the city from a GBK-encoded JSON raw resource. loadAreas
 * reads and decodes the file, and parseJson turns each top-level entry into a group name plus a
 * list of CityData children. initData then hands both lists to CityAdapter, so loadAreas must run
 * before the adapter is built. Tapping a child saves its coordinates under "selectLocation" and a
 * composed address under "addressLocation", then returns result code 2 with the name. The
 * title-bar button instead removes both keys and returns RESULT_OK.
 */
package com.melrenia.android.hznq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.CityAdapter;
import com.melrenia.android.hznq.domain.CityData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 杭州市区县查询
 */
public class SelectCityActivity extends ParentActivity{
	private ExpandableListView elv;
	//一级分组
	List<String> group;
	//二级列表
	List<List<CityData>> child;
	CityAdapter adapter;
	AppConfig  appConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_select_city_view);
		this.bindTitle();
		this.titleTv.setText("城市选择");
		initView();
		initData();
	}
	private void initView(){
		appConfig = AppConfig.getInistance(this);
		elv = (ExpandableListView)this.findViewById(R.id.select_city_elv);
		rightBt.setVisibility(View.VISIBLE);
		rightBt.setText("自动定位");
		rightBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				appConfig.removeStoreValue("selectLocation");
				appConfig.removeStoreValue("addressLocation");
				Intent in = new Intent();
				setResult(RESULT_OK,in);
				finish();

			}
		});
	}
	private void initData(){
		loadAreas();
		adapter=new CityAdapter(elv,this,group, child,new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The tapped row's CityData comes from the tag on its city_id TextView, so the
				// adapter has to set that tag for every row.
				TextView textView = (TextView)v.findViewById(R.id.city_id);
				CityData cityData = (CityData)textView.getTag();
				Location location = new Location("");
				// Double.valueOf throws NumberFormatException if the stored coordinate text is not
				// numeric.
				location.setLatitude(Double.valueOf(cityData.getLat()));
				location.setLongitude(Double.valueOf(cityData.getLon()));
				appConfig.saveLocation("selectLocation", location);
				String streetString = "";
				// When the picked name equals the stored "areaName", it is used alone; otherwise
				// the area name goes in front of it. Example: areaName "A" and child "B" give
				// "杭州市AB", while child "A" gives "杭州市A".
				if(cityData.getCity().equals(appConfig.getStoreValue("areaName"))){
					streetString = "杭州市"+cityData.getCity();
				}else{
					streetString = "杭州市"+appConfig.getStoreValue("areaName")+cityData.getCity();
				}
				appConfig.saveStr("addressLocation", streetString);
				Intent in = new Intent();
				in.putExtra("cityname", cityData.getCity());
				// Code 2 lets the caller tell a manual pick apart from the RESULT_OK sent by the
				// auto-locate button.
				setResult(2,in);
				finish();
			}
		});
		//为区域选择列表设置Adapter
		elv.setAdapter(adapter);
		elv.setCacheColorHint(Color.TRANSPARENT);
		 
	}
	public void loadAreas(){
		InputStream is = null;
	    try {
	    	is = getResources().openRawResource(R.raw.area);
		    // The buffer is sized from available() and treated as the whole resource.
		    byte[] buffer = new byte[is.available()];
		    while (is.read(buffer) != -1);
		   // The bytes are decoded as GBK, so the raw file must use that encoding or the Chinese
		   // names come out garbled.
		   String json = new String(buffer, "GBK");
		   parseJson(json);
		}catch(Exception e){
			
		}finally{
			// Any exception above is swallowed; in every case the stream is closed here if it was
			// opened.
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void parseJson(String jsonData){
		try{
			group = new ArrayList<String>();
			child = new ArrayList<List<CityData>>();
			JSONObject js = new JSONObject(jsonData);
            String jsonCity = js.getString("Area");
			JSONArray arr = new JSONArray(jsonCity);
			// Each top-level entry becomes one group, with its "Area" array holding the sub-areas.
			for(int i=0;i<arr.length();i++){
				JSONObject temp =(JSONObject) arr.get(i);
				String name =temp.getString("Name");
				ArrayList<CityData> citys =new ArrayList<CityData>();
				String area = temp.getString("Area");//再将areas里的数组取出
				JSONArray arr_area = new JSONArray(area);
				for(int j=0;j<arr_area.length();j++){
					// On the first sub-area, the group's own entry (Name, Y as latitude, X as
					// longitude) is added first. A group with three sub-areas therefore gets four
					// children, and a group with an empty "Area" array gets none, not even itself.
					if(j==0){
						CityData cityData = new CityData();
						cityData.setCity(temp.getString("Name"));
						cityData.setLat(temp.getString("Y"));
						cityData.setLon(temp.getString("X"));
						citys.add(cityData);
					}
					
					JSONObject temp_area = (JSONObject) arr_area.get(j);
					String name_area = temp_area.getString("Name");
					CityData cityData = new CityData();
					cityData.setCity(name_area);
					cityData.setLat(temp_area.getString("Y"));
					cityData.setLon(temp_area.getString("X"));
					citys.add(cityData);
				}
				addInfo(name,citys);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends the group name and a copy of its entries, which keeps the group and child indexes
	 * aligned.
	 */
	private void addInfo(String groupName,List<CityData> citys){
		
		group.add(groupName);
		List<CityData>childitem=new ArrayList<CityData>();
		for(int i=0;i<citys.size();i++){
			childitem.add(citys.get(i));
		}
		child.add(childitem);
		
	}
}

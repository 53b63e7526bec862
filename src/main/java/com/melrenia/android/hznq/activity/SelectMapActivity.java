/*
 * Lets the user choose a point on an AMap map and shows the address for it. The starting point is
 * the stored "farmlocation", or "loc" if that is absent. Long-pressing the map, a text search
 * through LocationService.requestLocationByAddress, or a location fix while nothing is selected
 * all end in selectMarker. selectMarker redraws the single marker, centres the camera and starts a
 * reverse lookup that fills the marker snippet and the input box. Leaving through the back, left
 * or right button puts the chosen Location into AppCache under "latlng". Lifecycle calls are
 * forwarded to MapView, as the map SDK requires.
 */
package com.melrenia.android.hznq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.BaiduAddress;
import com.melrenia.android.hznq.service.LocationService;
import com.melrenia.android.hznq.util.DialogUtil;

public class SelectMapActivity extends ParentActivity implements
		LocationSource, AMapLocationListener {

	private AppConfig appConfig;
	private Button submitBt;
	private EditText submitEt;
	private MapView mapView;
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	// 当前正在显示的地址
	private Location selectLocation;
	/**
	 * At most one marker exists, because selectMarker removes the old one before adding the next.
	 */
	private Marker amMarker = null;
	private Dialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_map);
		// 此方法必须重写
		mapView = (MapView) findViewById(R.id.mapview);
		// The MapView must receive onCreate with the saved state before init calls getMap on it.
		mapView.onCreate(savedInstanceState);
		this.bindTitle();
		initView();
		// init runs after initView because it reads appConfig, which initView assigns.
		init();
		initListener();
	}

	private void initView() {

		submitBt = (Button) findViewById(R.id.submit_id);
		submitEt = (EditText) findViewById(R.id.addr_et);
		submitEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		rightBt.setVisibility(View.VISIBLE);
		rightBt.setText("确定");
		titleTv.setText("选择位置");
		appConfig = AppConfig.getInistance(this);
	}

	private void initListener() {
		leftBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectLocation != null) {
					AppCache.put("latlng", selectLocation);
				}
				finish();
			}
		});
		submitBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitAddress(submitEt.getText().toString());
			}
		});
		rightBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if (selectLocation != null) {
					AppCache.put("latlng", selectLocation);
				}
				// This replaces the activity's own intent and sets no result, so the caller gets
				// the point only through AppCache.
				SelectMapActivity.this.setIntent(intent);
				finish();
			}
		});
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		selectLocation = appConfig.getLocation("farmlocation");
		// Both stored values may be missing; selectLocation then stays null until the first
		// location fix fills it.
		if(selectLocation == null){
			selectLocation = appConfig.getLocation("loc");
		}
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.color.transparent));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Enabling the layer makes the map call activate() on this LocationSource.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng latLng) {
				Location location = new Location("");
				location.setLatitude(latLng.latitude);
				location.setLongitude(latLng.longitude);
				selectLocation = location;
				selectMarker(location);
				showLocationByAddress(selectLocation);
			}
		});
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop on every pause; deactivate also drops the manager, so the next
		// activate creates a new one.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * These empty overrides satisfy the listener interface; only the AMapLocation overload does
	 * any work.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			// Only the first fix is adopted. After that, every fix re-shows the existing
			// selection, and because selectMarker runs each time, each fix also starts a new
			// address lookup.
			if (selectLocation == null) {
				mListener.onLocationChanged(amapLocation);
				selectMarker(amapLocation);
				selectLocation = amapLocation;
			} else {
				mListener.onLocationChanged(selectLocation);
				selectMarker(selectLocation);
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// Updates are requested only when no manager exists, so repeated activation does not
		// register twice.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", -1, 10, this);
		}
		// selectLocation can be null here; in that case selectMarker shows the prompt and keeps it
		// null.
		mListener.onLocationChanged(selectLocation); // 显示系统小蓝点
		selectMarker(selectLocation);
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 查询位置对应的地址并显示在标记和输入框中
	 */
	private void showLocationByAddress(Location location) {
		// One progress dialog is created lazily and reused for every lookup.
		if (proDialog == null) {
			proDialog = DialogUtil.progressDialog(this, "正在获取位置...");
		}
		proDialog.show();
		LocationService.requestLocationAddress(location,
				new LocationService.BaiduAddressListener() {
					@Override
					public void onSuccess(BaiduAddress baiduAddress) {
						
						// The result is cached even when it is null; the marker and input box
						// change only for a non-null address.
						AppCache.put("address", baiduAddress);
						if (amMarker != null) {
							if (baiduAddress != null) {
								amMarker.setSnippet(baiduAddress
										.getFullAddress());
								submitEt.setText(
										baiduAddress
												.getFullAddress());
								
							}
							amMarker.showInfoWindow();
						}
						if (proDialog != null)
							proDialog.dismiss();
						// After the first lookup answers, the my-location layer is switched off.
						aMap.setMyLocationEnabled(false);
					}
				});
	}

	private void selectMarker(Location location) {
		// A null location shows a prompt, closes any progress dialog and clears the selection.
		if(location == null){
			Toast.makeText(this, "您请填写详细地址！", Toast.LENGTH_SHORT).show();
			if (proDialog != null)
				proDialog.dismiss();
			selectLocation = null;
		}else{
			if (amMarker != null) {
				amMarker.remove();
			}
			this.selectLocation = location;
			LatLng latlng = new LatLng(location.getLatitude(),
					location.getLongitude());
			amMarker = aMap.addMarker(new MarkerOptions().position(latlng)
					.title("选中位置").icon(BitmapDescriptorFactory.defaultMarker(240)));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
			showLocationByAddress(location);
		}
	}
	private void submitAddress(String address){
		
		// Input shorter than two characters sends no request and clears the current selection.
		if(address!=null&&address.length()>=2){
		  if(proDialog == null){
				proDialog = DialogUtil.progressDialog(this, "正在获取位置...");
			}
		  proDialog.show();
		  LocationService.requestLocationByAddress(address, new LocationService.AddressLocationListener() {
			
			@Override
			public void onSelection(Location location) {
				selectMarker(location);

			}
		});
		}else{
			Toast.makeText(getApplicationContext(),"请输入详细地址\t", Toast.LENGTH_LONG).show();
			selectLocation = null;
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the cache write after it still runs.
		super.onBackPressed();
		if (selectLocation != null) {
			AppCache.put("latlng", selectLocation);
		}
		finish();
	}
}

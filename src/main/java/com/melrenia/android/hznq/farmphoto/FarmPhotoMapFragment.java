/*
 * Shows farm photos on an AMap map as markers whose icons are rendered views holding a thumbnail
 * and a title, and opens the detail screen when a marker is tapped. onCreateView creates the
 * MapView and configures the map. onResume redraws from dataList, which setData fills without
 * drawing and initData(list) fills and draws at once. Each draw removes the old markers, then gets
 * each photo's bitmap from the memory cache, a local file or a download, and counts pending
 * downloads so the progress bar hides after the last one answers. Tapped markers are matched back
 * to photos by their coordinates.
 */
package com.melrenia.android.hznq.farmphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.PhotoDetailActivity;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.fragment.BaseFragment;
import com.melrenia.android.hznq.util.BitmapCatchByFile;
import com.melrenia.android.photowallfalls.ImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FarmPhotoMapFragment extends BaseFragment implements AMap.OnMarkerClickListener, AMapLocationListener, LocationSource {

	/**
	 * The map's lifecycle calls reach it only through this fragment's onCreateView, onResume,
	 * onPause, onDestroy and onSaveInstanceState.
	 */
	private MapView mapView;
	private AMap aMap;
	private View contentView;
	private ViewGroup view;
	/**
	 * The photos to draw. Markers are added only for photos still in it, and marker clicks are
	 * matched against it.
	 */
	private List<FarmPhoto> dataList = new ArrayList<FarmPhoto>();
	/** The marker of each photo on the map, so a redraw shows every photo once. */
	private Map<FarmPhoto, Marker> markers = new HashMap<FarmPhoto, Marker>();
	/**
	 * Gates marker drawing in initData. 0 means draw; both initData methods leave it at 0, so
	 * every resume and every new list redraws.
	 */
	private int index =0;
	/** Downloads not yet answered; the progress bar is hidden when none is left. */
	private int loadingCount = 0;
	private Activity activity;

	/**
	 * With this constructor, activity stays null until onCreateView sets it.
	 */
	public FarmPhotoMapFragment(){

	}

	/**
	 * activity is set by this constructor and again when the view is made, as init and initData
	 * both dereference it.
	 */
	public FarmPhotoMapFragment(Activity activity) {
		this.activity = activity;
		index=0;
	}


	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Each map view's map is configured once, but the camera move below runs on every init.
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// If a location is stored under "loc", the camera centres there at zoom 11.9; otherwise it
		// stays where it is.
		AppConfig config = AppConfig.getInistance(activity);
		Location location = config.getLocation("loc");
		if(location!=null) {
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 11.9F);
			aMap.moveCamera(update);
		}
	}

	public AMap getAMap(){
		return this.aMap;
	}


	/**
	 * 设置amap属性
	 */
	private void setUpMap() {
		// The my-location layer gets a black 1-pixel outline and a blue fill at alpha 100 of 255.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0F);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		CameraUpdateFactory.zoomTo(100.0F);
		// Starting zoom, which init replaces with 11.9 when a stored location exists.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(6.6F));
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setCompassEnabled(false);
		aMap.setOnMarkerClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		activity = getActivity();
		contentView = inflater.inflate(R.layout.photo_map_layout, null);
		mapView = (MapView) contentView.findViewById(R.id.map);
		// MapView needs its onCreate called with the saved state before the map is used.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init needs both mapView and activity, which are set just above.
		init();
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// index stays 0, so every resume redraws all markers from the current dataList.
		initData();
	}

	/**
	 * A null or empty list is ignored and the previous photos are kept. Nothing is drawn until
	 * initData runs.
	 */
	public void setData(List<FarmPhoto> list){

		if(list==null||list.size()==0) {
			return;
		}else{
			dataList.clear();
			dataList.addAll(list);
		}

	}

	public void initData(){
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int deviceWidth = dm.widthPixels;// 屏幕宽
		int deviceHeight = dm.heightPixels;// 屏幕高
		if (index == 0) {
			showProgressBar(contentView);
			// Clearing the old markers makes photos dropped from dataList disappear, and empties
			// the markers map so setImgOnMap skips no photo.
			removeMarkers();
			for (int i = 0; i < dataList.size(); i++) {
				final FarmPhoto farmPhoto = dataList.get(i);
				String url = PathManager.getFarmPhotoUrl(farmPhoto.getImg());
				// One path serves as both the memory-cache key and the file the download writes,
				// so later draws find downloaded images on disk.
				final String imagePath = ImageLoader.getImagePath(url);
				Bitmap bitmap = imageLoader.getBitmapFromMemoryCache(imagePath);
				// Uses the memory cache first. On a miss, the local file is shown if it exists;
				// otherwise the image is downloaded to imagePath and shown.
				if (bitmap != null) {
					setImgOnMap(bitmap, farmPhoto);
				} else {
					File file = new File(imagePath);
					if (file.exists()) {
						bitmap = BitmapCatchByFile.getInstance().getBitmapByFile(imagePath, 200, 200);
						if (bitmap != null) {
							setImgOnMap(bitmap, farmPhoto);
						}
					}
					// Still null here if the file is missing or could not be decoded; both cases
					// fall through to a download.
					if (bitmap == null) {
					// Each download started adds one, and its callback removes one through
					// downloadAnswered. Downloads still pending from an earlier draw stay in the
					// count.
					loadingCount++;
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.download(PathManager.getFarmPhotoUrl(farmPhoto.getImg()), imagePath,
							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									File downloaded = responseInfo.result;
									Bitmap bitmap = BitmapCatchByFile.getInstance().getBitmapByFile(downloaded.getAbsolutePath(),200,200);
									// setImgOnMap ignores photos that already have a marker or
									// have left dataList, so a late answer from an older draw adds
									// no duplicate or stale marker.
									if(bitmap!=null)
										setImgOnMap(bitmap,farmPhoto);
									downloadAnswered();
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.e("HttpException",msg);
									downloadAnswered();
								}
							});
					}
				}
			}
			// If every bitmap came from memory or disk, no callback will hide the bar, so it is
			// hidden here. With three photos, one cached and two downloaded, the count goes 2,
			// then 1, then 0 at the second answer, which hides the bar.
			if (loadingCount == 0)
				hiddenProgressBar();
			index = 0;
		}
	}

	/**
	 * Replaces dataList with the list and draws it.
	 */
	public void initData(List<FarmPhoto> list) {
		// A null or empty list leaves dataList and the current markers unchanged.
		if (list == null || list.size() < 1) {
			return;
		} else {
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int deviceWidth = dm.widthPixels;// 屏幕宽
			int deviceHeight = dm.heightPixels;// 屏幕高
			// The list is replaced before drawing, so setImgOnMap's dataList check accepts these
			// photos.
			dataList.clear();
			dataList.addAll(list);
			if (index == 0) {
				showProgressBar(contentView);
				removeMarkers();
				for (int i = 0; i < dataList.size(); i++) {
					final FarmPhoto farmPhoto = dataList.get(i);
					String url = PathManager.getFarmPhotoUrl(farmPhoto.getImg());
					final String imagePath = ImageLoader.getImagePath(url);
					Bitmap bitmap = imageLoader.getBitmapFromMemoryCache(imagePath);
					if (bitmap != null) {
						setImgOnMap(bitmap, farmPhoto);
					} else {
						File file = new File(imagePath);
						if (file.exists()) {
							bitmap = BitmapCatchByFile.getInstance().getBitmapByFile(imagePath, 200, 200);
							if (bitmap != null) {
								setImgOnMap(bitmap, farmPhoto);
							}
						}
						if (bitmap == null) {
						loadingCount++;
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.download(PathManager.getFarmPhotoUrl(farmPhoto.getImg()), imagePath,
								new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										File downloaded = responseInfo.result;
										Bitmap bitmap = BitmapCatchByFile.getInstance().getBitmapByFile(downloaded.getAbsolutePath(), 200, 200);
										if (bitmap != null)
											setImgOnMap(bitmap, farmPhoto);
										downloadAnswered();
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										Log.e("HttpException", msg);
										downloadAnswered();
									}
								});
						}
					}
				}
				if (loadingCount == 0)
					hiddenProgressBar();
			}
		}
	}
	/** One download has answered; the progress bar hides when it was the last. */
	private void downloadAnswered() {
		// Decrements first, then hides the bar only when the count reaches exactly zero.
		if (--loadingCount == 0)
			hiddenProgressBar();
	}

	private void removeMarkers() {
		// Each marker is taken off the map before the map of markers is cleared, so none is left
		// on screen without being tracked.
		for (Marker marker : markers.values()) {
			marker.remove();
		}
		markers.clear();
	}

	/**
	 * The marker icon is rendered from photo_map_item with the bitmap and title. No object is
	 * attached, so clicks are resolved by position. A photo that has a marker, or that is no longer
	 * shown, gets none.
	 */
	private void setImgOnMap(Bitmap bitmap,FarmPhoto farmPhoto){
		// Both checks use FarmPhoto's equals and hashCode, through the HashMap key lookup and
		// List.contains.
		if (markers.containsKey(farmPhoto) || !dataList.contains(farmPhoto)) {
			return;
		}
		View customView = LayoutInflater.from(activity).inflate(R.layout.photo_map_item,null);
		ImageView img_label = (ImageView) customView.findViewById(R.id.img_label);
		TextView textLableTextView = (TextView) customView.findViewById(R.id.text_label);
		img_label.setImageBitmap(bitmap);
		textLableTextView.setText(farmPhoto.getTitle());
		MarkerOptions markerOptions = new MarkerOptions();
		// onMarkerClick later matches on these same coordinates to find the photo.
		markerOptions.position( new LatLng(farmPhoto.getLat(),farmPhoto.getLon()));
		markerOptions.icon(BitmapDescriptorFactory.fromView(customView));
		Marker marker = aMap.addMarker(markerOptions);
		markers.put(farmPhoto, marker);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		// The first dataList photo whose coordinates match is used. If none matches, a new empty
		// FarmPhoto is sent to the detail screen.
		LatLng position = marker.getPosition();
		Log.e("LatLng",position.latitude+"  "+position.longitude);
		FarmPhoto farmPhoto = new FarmPhoto();
		for(int i=0;i<dataList.size();i++){
			FarmPhoto candidate = dataList.get(i);
			if(isDoubleEqual(position,candidate)){
				farmPhoto = candidate;
				break;
			}
		}

		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		intent.putExtra("photoData", farmPhoto);
		getActivity().startActivity(intent);

		// Returning false leaves the tap unconsumed, so the map also runs its default marker-click
		// behaviour.
		return false;
	}

	private boolean isDoubleEqual(LatLng latLng,FarmPhoto farmPhoto){
		// Both values are rounded to six decimals, and the difference must lie strictly between
		// -0.00005 and 0.00005. For example, 30.1234561 rounds to 30.123456, and against 30.12349
		// the difference is -0.000034, so the coordinates match.
		boolean isEqualLat = formatDouble(latLng.latitude)-formatDouble(farmPhoto.getLat())<0.00005&&formatDouble(latLng.latitude)-formatDouble(farmPhoto.getLat())>-0.00005;
		boolean isEqualLon = formatDouble(latLng.longitude)-formatDouble(farmPhoto.getLon())<0.00005&&formatDouble(latLng.longitude)-formatDouble(farmPhoto.getLon())>-0.00005;
		return isEqualLat && isEqualLon;
	}

	private double formatDouble(Double doubleValue){
		// new BigDecimal(double) keeps the exact binary value, and HALF_DOWN rounds an exact tie
		// toward zero at the sixth decimal; 120.12345649 becomes 120.123456.
		BigDecimal bigDecimal = new BigDecimal(doubleValue);
		bigDecimal = bigDecimal.setScale(6,BigDecimal.ROUND_HALF_DOWN);
		return bigDecimal.doubleValue();
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {

	}

	@Override
	public void deactivate() {

	}
}

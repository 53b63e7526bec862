/*
 * Gets a location fix from the Baidu location client and hands it back through a callback.
 * loadLocation creates a Handler on the calling thread and sets the client to high accuracy, gcj02
 * coordinates, a 1500 ms scan span and address lookup. It then registers the listener, starts the
 * client and requests a fix. The listener posts each non-null fix as message 0 and stops the
 * client, so a single result normally arrives. The handler then passes that result to the callback
 * on the caller's thread. The result comes only through the callback.
 */
package com.melrenia.android.hznq.common;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位
 */
public class AsyncLocationLoader {

	LocationManagerProxy locationManager;
	AMapLocation location;
	private Handler handler;

    private int distance = 0;
	private int time = 0;
	private boolean isRemove = true;

	/**
	 * This listener uses the handler field, which loadLocation assigns before it starts the
	 * client. Stopping the client here ends the repeating 1500 ms scans after the first result.
	 */
	private BDLocationListener bdLocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation result) {
			if (null != result) {
				Log.w("location",result.toString());
				handler.sendMessage(handler.obtainMessage(0, result));
				if (null != mLocationClient) {
					mLocationClient.stop();
				}
			}
		}
	};
	private LocationClient mLocationClient;

	/**
	 * 默认定位
	 */
	public AsyncLocationLoader(){
		
	}

	public AsyncLocationLoader(int distance, int time, boolean isRemove) {
		this.distance = distance;
		this.time = time;
		this.isRemove = isRemove;
	}

	/**
	 * Lets a caller supply its own client. Otherwise loadLocation builds one from the context.
	 */
	public AsyncLocationLoader(LocationClient locationClient){
		this.mLocationClient = locationClient;
	}

	/**
	 * 开始定位，结果通过回调返回
	 * @param locationCallback
	 *            回调
	 * @return Location
	 */
	public Location loadLocation(final Context context,
			final LocationCallback locationCallback) {

		// The no-argument Handler binds to the current thread's Looper, so loadLocation must be
		// called on a thread that has one, such as the main thread. Each call replaces the handler
		// that the shared listener posts to.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				BDLocation location = (BDLocation) msg.obj;
				if (null != location) {
					locationCallback.locationLoaded(location);
				}
			}
		};
		if (null == mLocationClient) {
			Log.e("loadLocation", "context是空指针");
			mLocationClient = new LocationClient(context);
		}

			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("gcj02");
			int span=1500;
			option.setScanSpan(span);
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(bdLocationListener);//注册定位监听


			mLocationClient.start();
			// The request code is only logged, and the outcome still arrives through the listener.
			int isHas = mLocationClient.requestLocation();
			Log.w("location", "-"+isHas);

		return location;
	}

	/**
	 * set定位成功回调接口
	 */
	public interface LocationCallback {
		public void locationLoaded(BDLocation location);
	}

}

/*
 * Drives the home screen: it builds several weather panels over the inflated layout, resolves a
 * location, feeds it to every panel, then uploads device info and checks for a newer app build. A
 * saved selected location wins; otherwise one is loaded asynchronously, with a fixed fallback
 * coordinate when that yields null, and pull-to-refresh reruns the same path. Each data load also
 * starts an update check whose reply chooses between an optional and a forced dialog. Accepting
 * downloads the package, and a broadcast receiver installs it only when its package name and
 * signatures match the running app. The lon, lat, memberID and memberType fields are shared by the
 * upload, the check and the download query.
 */
package com.melrenia.android.hznq.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService.BaseServiceListener;
import com.melrenia.android.core.tools.FileUtil;
import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.MainActivity;
import com.melrenia.android.hznq.common.AsyncLocationLoader;
import com.melrenia.android.hznq.common.AsyncLocationLoader.LocationCallback;
import com.melrenia.android.hznq.common.GIDownloadManager;
import com.melrenia.android.hznq.domain.District;
import com.melrenia.android.hznq.domain.UpdateApk;
import com.melrenia.android.hznq.farm.FarmCharacteristicIndexView;
import com.melrenia.android.hznq.home.HomeCurrentView;
import com.melrenia.android.hznq.home.HomeCurrentView.HomeCurrentViewListener;
import com.melrenia.android.hznq.home.HomeForcastDayView;
import com.melrenia.android.hznq.home.HomeForcastDayView.HomeForcastDayViewListener;
import com.melrenia.android.hznq.home.HomeHoursWeatherView;
import com.melrenia.android.hznq.home.SunRiseView;
import com.melrenia.android.hznq.home.TodayAdView;
import com.melrenia.android.hznq.home.WeatherPrognosisView;
import com.melrenia.android.hznq.service.HomeService;
import com.melrenia.android.hznq.service.HomeService.DistrictAsyncTask;
import com.melrenia.android.hznq.service.SettingService;
import com.melrenia.android.hznq.service.SettingService.SettingServiceListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment {
	private LocationClient locationClient;
	private ScrollView scrollView;
	private SwipeRefreshLayout swipeRefreshLayout;

	private Context context;
	private HomeCurrentView homeCurrentView;
	private TodayAdView todayAdView;
	private HomeForcastDayView forcastDayView;
	private SunRiseView sunRiseView;
	private HomeHoursWeatherView homeHoursWeatherView;
	private FarmCharacteristicIndexView characteristicIndexView;
	private View focus_view;
	private WeatherPrognosisView prognosisView;
	/**
	 * Receives goMyFarm from the characteristic panel; filled from the host context in
	 * onCreateView only when nothing was set earlier through setHomeFragmentListener.
	 */
	private HomeFragmentListener homeFragmentListener;
	/** 最新版本名称 */
	private String dialogVersion;
	/** 现在版本名称 */
	private String version;
	private Activity activity;

	/**
	 * Base download address, reset each time an update dialog is shown and extended with query
	 * parameters when the user accepts.
	 */
	private String downUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_layout, container, false);
		context = getActivity();
		// the hosting activity (MainActivity) is the listener unless one was set
		if (homeFragmentListener == null && context instanceof HomeFragmentListener) {
			homeFragmentListener = (HomeFragmentListener) context;
		}
		bindTitle(view);
		setTitle("首页");
		// initView must run before initGps, because initGps toggles swipeRefreshLayout and
		// initData uses the panel objects created there.
		initView(view);
		initGps(locationClient);
		initListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FragmentManager fragmentManager = this.getFragmentManager();
		if (this != null && fragmentManager != null
				&& !fragmentManager.isDestroyed()) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (transaction != null) {
				transaction.remove(this).commit();
			}
		}
		Log.e("HomeFragment", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered by downloadApk, if any, on the same context it was
		// registered with.
		if (onCompleteReceiver != null) {
			context.unregisterReceiver(onCompleteReceiver);
		}
	}

	private void initView(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.scroll_id);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_id);
		homeCurrentView = new HomeCurrentView(context,
				view.findViewById(R.id.home_current_inf_id), scrollView,
				swipeRefreshLayout);
		todayAdView = new TodayAdView(context,
				view.findViewById(R.id.today_ad_id));

		forcastDayView = new HomeForcastDayView(context,
				view.findViewById(R.id.forcast_id));
		sunRiseView = new SunRiseView(context,
				view.findViewById(R.id.home_sun_rise_id));
		homeHoursWeatherView = new HomeHoursWeatherView(context,
				view.findViewById(R.id.day_hour_id));
		characteristicIndexView = new FarmCharacteristicIndexView(context,
				view.findViewById(R.id.home_characteristic_id));
		prognosisView = new WeatherPrognosisView(context,
				view.findViewById(R.id.home_prognosis_id));
		// Pulling down reruns the whole location and data load; initGps stops the spinner once a
		// location is in hand.
		swipeRefreshLayout
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {
						initGps(locationClient);
					}
				});

		focus_view = view.findViewById(R.id.focus_view);
		focus_view.requestFocus();
		leftBt.setVisibility(View.GONE);
		rightBt.setVisibility(View.GONE);
	}

	private void initListener() {
		homeCurrentView
				.setHomeCurrentViewListener(new HomeCurrentViewListener() {

					@Override
					public void onScrollView() {
						// After 100 ms, nudges the page down by 70 dp only if it is scrolled less
						// than 100 dp; at scrollY 0 it moves to 70 dp, at 150 dp it stays.
						scrollView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (scrollView.getScrollY() < UnitChange
										.dipToPx(100, context)) {
									scrollView
											.smoothScrollBy(
													0,
													UnitChange.dipToPx(70,
															context));
								}
							}
						}, 100);
					}

					@Override
					public void goMyFarm() {
						// Casts the context to MainActivity directly, unlike the characteristic
						// panel below, which goes through homeFragmentListener.
						if (context != null) {
							((MainActivity) context).goMyFarm();
						}
					}
				});
		characteristicIndexView
				.setHomeCurrentViewListener(new HomeCurrentViewListener() {

					@Override
					public void onScrollView() {
						// Queued on the view so the jump to the top runs on the UI thread after
						// pending work.
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.smoothScrollTo(0, 0);
							}
						});
					}

					@Override
					public void goMyFarm() {
						if (homeFragmentListener != null) {
							homeFragmentListener.goMyFarm();
						}
					}
				});
		forcastDayView
				.setHomeForcastDayListener(new HomeForcastDayViewListener() {

					@Override
					public void extand(int y) {
						if (scrollView != null && scrollView.getScrollY() < UnitChange.dipToPx(400, context)) {
							scrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							}, 100);
						}
					}
				});

	}

	/**
	 * Coordinates as strings, set by initData and read later by submitUserinfo and the download
	 * query; null until the first load.
	 */
	String lon = null;
	String lat = null;

	/**
	 * Shows the refresh spinner, then resolves a location in one of three ways and hands it to
	 * initData; each branch saves it under "loc" and stops the spinner. The parameter is not read.
	 */
	public void initGps(LocationClient locationClient) {
		swipeRefreshLayout.setRefreshing(true);
		// A location saved under selectLocation takes priority and skips the asynchronous lookup
		// entirely.
		Location loc = AppConfig.getInistance(getActivity()).getLocation("selectLocation");
		if (loc != null) {
			BDLocation location = new BDLocation();
			location.setLatitude(loc.getLatitude());
			location.setLongitude(loc.getLongitude());
			AppConfig.getInistance(context).saveLocation("loc", loc);
			initData(location);
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			swipeRefreshLayout.setRefreshing(false);
		} else {
			new AsyncLocationLoader().loadLocation(context, new LocationCallback() {
				@Override
				public void locationLoaded(BDLocation location) {
					if (location != null) {
						Location loc = new Location("");
						loc.setLatitude(location.getLatitude());
						loc.setLongitude(location.getLongitude());
						AppConfig.getInistance(context).saveLocation("loc", loc);
						// Concatenates city, district and street with no separators; a null part
						// appends the text "null". The result is saved and matched against
						// district names in bindCode.
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append(location.getCity()).append(location.getDistrict()).append(location.getStreet());
						AppConfig.getInistance(context).saveStr("addressLocation", stringBuffer.toString());
						initData(location);
						titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
						swipeRefreshLayout.setRefreshing(false);
						// Push tags are bound only in this branch, never for a selected or
						// fallback location.
						bindCode(stringBuffer.toString());
					} else {
						// A null result falls back to a fixed coordinate so the panels still load;
						// no address is saved and no push tag is set.
						Location loc = new Location("");
						BDLocation defaultLocation = new BDLocation();
						defaultLocation.setLatitude(30.324);
						defaultLocation.setLongitude(120.151);
						loc.setLatitude(defaultLocation.getLatitude());
						loc.setLongitude(defaultLocation.getLongitude());
						AppConfig.getInistance(context).saveLocation("loc", loc);
						initData(defaultLocation);
						titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			});
		}
	}

	/**
	 * Feeds one location to every panel, then records coordinates and the device id before
	 * uploading them and checking for updates; these fields must be set first because
	 * submitUserinfo and the download query read them. Every refresh repeats the upload and the
	 * update check.
	 */
	private void initData(BDLocation location) {
		homeCurrentView.loadingData(location, null);
		todayAdView.initData();
		forcastDayView.setLocation(location);
		sunRiseView.setBdLocation(location);
		homeHoursWeatherView.initData(location, null);
		characteristicIndexView.initData(location, null);
		prognosisView.initData(location);
		if (location != null) {
			lon = String.valueOf(location.getLongitude());
			lat = String.valueOf(location.getLatitude());
		}
		// 获取用户信息并上传
		TelephonyManager mTelephonyMgr=(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device id needs the phone-state permission; the value becomes memberID in
		// the upload and the download query.
		memberID = mTelephonyMgr.getDeviceId();
		memberType = "Android";
		submitUserinfo(location); //调用上传方法
		getUpdataApk(); //查看更新
	}

	//用户信息上传方法
	private void submitUserinfo(BDLocation location) {
		// The success callback ignores the reply.
		HomeService.submitUserinfo(lat, lon, memberType, memberID, new BaseServiceListener<String>() {
			@Override
			public void onNetSuccess(ResultMsg<String> sMsg) {
			}
		});

	}

	//获取Apk版本名称并请求最新版本信息
	private void getUpdataApk() {
		// 获取版本信息
		try {
			// If this lookup fails, version keeps its previous value (null on first run), and
			// splitting it in onApkSuccess then throws and is swallowed, so no dialog appears.
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply arrives in settingServiceListener.onApkSuccess.
		SettingService.requestUpdate(settingServiceListener);
	}

	//版本更新监听器
	private SettingServiceListener settingServiceListener = new SettingServiceListener() {
		@Override
		public void onApkSuccess(UpdateApk msg) {
			// Any exception, such as a non-numeric version part or a null version field, is caught
			// silently and no dialog is shown.
			try {

				// 获取到一个最新版本的apk版本
				if (msg != null) {
					dialogVersion = msg.getVersion();

					String[] splitsServer = dialogVersion.split("\\.");
					String[] splitsClient = version.split("\\.");

					// 逐位比较最新版本和当前版本（缺的位按0），最新版本更高时才进行更新
					int compare = 0;
					// Stops at the first differing part: server 1.10 against client 1.9 compares 1
					// with 1, then 10 with 9, giving 1; 1.2 against 1.2.0 ends at 0.
					for (int i = 0; compare == 0 && i < Math.max(splitsServer.length, splitsClient.length); i++) {
						compare = Integer.compare(i < splitsServer.length ? Integer.parseInt(splitsServer[i]) : 0,
								i < splitsClient.length ? Integer.parseInt(splitsClient[i]) : 0);
					}
					// The dialog appears only when the server version is strictly higher;
					// equal versions show nothing.
					if (compare > 0) {
						// 最新版本是强制更新时，不可以隐藏
						if (msg.getIsForceUpdate().equals("1")) {
							// Reached only when isForceUpdate equals "1"; a null flag throws above
							// and is swallowed by the catch.
							showForcedUpdateDilog(msg.getUpdateComment());
						} else {
							showUpdateDilog(msg.getUpdateComment());
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Set in initData before use; memberType is always the literal Android.
	 */
	String memberID;
	String memberType;

	public void setHomeFragmentListener(
			HomeFragmentListener homeFragmentListener) {
		this.homeFragmentListener = homeFragmentListener;
	}

	/**
	 * Callback for opening the farm screen, implemented by the host activity or supplied through
	 * setHomeFragmentListener.
	 */
	public interface HomeFragmentListener {
		public void goMyFarm();
	}

	/**
	 * Fetches the district list and, for the first district whose name occurs in the address
	 * string, registers one push tag "A_" plus its id; id 12 gives tag A_12. With no match or an
	 * empty reply, no tag is set.
	 */
	private void bindCode(final String name) {
		if (name != null) {
			DistrictAsyncTask districtAsyncTask = new DistrictAsyncTask(
					new BaseServiceListener<List<District>>() {

						@Override
						public void onNetSuccess(
								ResultMsg<List<District>> sMsg) {
							if (sMsg != null && sMsg.getResult() != null
									&& sMsg.getResult().size() > 0) {
								List<District> districts = sMsg.getResult();
								List<String> strings = new ArrayList<String>();
								for (int i = 0; i < districts.size(); i++) {
									if (name.contains(districts.get(i)
											.getName())) {
										strings.add("A_"
												+ districts.get(i).getId());
										// setTags gets a one-element list and the loop returns, so
										// later matches are ignored.
										PushManager.setTags(context, strings);
										return;
									}
								}
							} else {
								return;
							}
						}
					});
			districtAsyncTask.execute();
		}

	}

	/**
	 * 提醒用户下载最新版本的APK
	 */
	private void showUpdateDilog(String content) {
		if (this != null) {
			// With setCancelable false, back does not close it; Cancel closes it without
			// downloading.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			StringBuffer title = new StringBuffer();
			title.append("更新:杭州农气(");
			title.append(dialogVersion);
			title.append(")");
			builder.setTitle(title.toString());
			if (content != null) {
				builder.setMessage(content);
			}

			// Reset on every showing, so the query string appended on confirm lands on a fresh
			// base.
			downUrl = BasePathManager.server("http://www.weather-service.example:8888/melrenia-web/app_package!appDown.action");

			builder.setPositiveButton("更新", onClickListener);
			builder.setNegativeButton("取消", null);
			builder.setCancelable(false);
			builder.create().setCanceledOnTouchOutside(false);
			builder.show();
		}
	}

	/**
	 * 确认更新
	 */
	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Shared by both dialogs; appends coordinates, device fields and the offered version
			// as query parameters, then starts the download.
			downUrl = downUrl + "?lon=" + lon + "&lat=" + lat + "&memberID=" + memberID + "&memberType=" + memberType + "&appVersion=" + dialogVersion;
			downloadApk(downUrl);
		}
	};

	/**
	 * 强制更新时提醒用户下载最新版本的APK
	 */
	private void showForcedUpdateDilog(String content) {
		if (this != null) {
			// Same content as the optional dialog, but the negative button ends the app, so the
			// user must either update or quit.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			StringBuffer title = new StringBuffer();
			title.append("更新:杭州农气(");
			title.append(dialogVersion);
			title.append(")");
			builder.setTitle(title.toString());

			downUrl = BasePathManager.server("http://www.weather-service.example:8888/melrenia-web/app_package!appDown.action");

			if (content != null) {
				builder.setMessage(content);
			}

			builder.setPositiveButton("更新", onClickListener);
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//退出程序
					getActivity().finish();
					// Finishing the activity alone leaves the process alive; killProcess ends it
					// at once.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			builder.setCancelable(false);
			builder.create().setCanceledOnTouchOutside(false);
			builder.show();
		}
	}

	/**
	 * 通过URL下载Apk，并监听下载完成
	 */
	public void downloadApk(String url) {
		// Starts the download, then swaps in a fresh completion receiver so at most one is
		// registered; onDestroy unregisters the last one.
		GIDownloadManager downloadManager = new GIDownloadManager(context);

		downloadManager.downloadManager(url);
		if (onCompleteReceiver != null) {
			context.unregisterReceiver(onCompleteReceiver);
		}
		onCompleteReceiver = new DownloadCompleteReceiver();
		context.registerReceiver(onCompleteReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	GIDownloadManager downloadManager;
	/**
	 * Null until the first download; checked before unregistering in downloadApk and onDestroy.
	 */
	DownloadCompleteReceiver onCompleteReceiver;

	/**
	 * Handles every download-complete broadcast and installs the path stored under downloadUrl,
	 * but only if it names an .apk whose package and signatures match this app.
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// 安装
				String downloadpathString = AppConfig.getInistance(
						getActivity()).getStoreValue("downloadUrl");
				// Both checks must pass; the signature check parses the stored value as a Uri and
				// uses its path part.
				if (downloadpathString.contains(".apk")
						&& isSignedLikeInstalledApp(context, downloadpathString)) {
					FileUtil.installApk(downloadpathString, getActivity());
				}
			}
		}
	}

	/**
	 * 校验下载的APK与当前应用包名及签名一致
	 */
	private boolean isSignedLikeInstalledApp(Context ctx, String apkPath) {
		// Reads the archive's signatures without installing it; a missing or unsigned archive, a
		// different package name or any exception yields false.
		try {
			PackageManager pm = ctx.getPackageManager();
			String path = Uri.parse(apkPath).getPath();
			PackageInfo archive = pm.getPackageArchiveInfo(path,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element in order, so the
			// count and each signature must match.
			return ctx.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
}

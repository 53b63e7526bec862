/*
 * Builds the settings screen: it shows the installed version name, asks SettingService for the
 * latest release and compares the two to label the update row. Tapping that row opens a confirm
 * dialog. Its positive button adds location, device ID and version to the download URL and starts
 * the download through GIDownloadManager. A broadcast receiver then installs the file only if it
 * carries this app's package name and signatures. Login state comes from the stored "farmId"
 * value, which sets the login/logout button label; logging out removes the stored user keys.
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
import android.content.pm.Signature;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.tools.FileUtil;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.AboutUsActivity;
import com.melrenia.android.hznq.activity.FeedBackActivity;
import com.melrenia.android.hznq.activity.HelpActivity;
import com.melrenia.android.hznq.activity.LoginActivity;
import com.melrenia.android.hznq.activity.MySettingActivity;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.common.GIDownloadManager;
import com.melrenia.android.hznq.domain.UpdateApk;
import com.melrenia.android.hznq.service.SettingService;

import java.util.Arrays;

/**
 * @Title: SettingFragment
 * @Description: 主页面设置
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Set by the constructor, but onCreateView always replaces it with getActivity(); used for
	 * intents, dialogs, the package manager and receiver registration.
	 */
	private Activity context;
	private ImageView iconView;
	private TextView versionText;
	private RelativeLayout vesionUpdate;
	private RelativeLayout feedbackLayout;
	private RelativeLayout helpLayout;
	private TextView settingBt;
	private TextView versionNew;
	private AppConfig appConfig;
	private TextView aboutUs;
	/**
	 * Installed versionName filled in by initData; it stays "" if that lookup fails.
	 */
	private String version = "";
	private String apkUrl = "";
	/**
	 * Newest version reported by the server; used in the update dialog title and sent as
	 * appVersion.
	 */
	private String dialogVersion;
	private TextView logOutBt;
	GIDownloadManager downloadManager;
	
	private DownloadCompleteReceiver onCompleteReceiver;

    /**
     * Reset to the base download URL each time showUpdateDilog runs, so repeated dialogs do not
     * pile up query parameters.
     */
    private String downUrl="";
    private DialogInterface.OnClickListener onClickListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String lon = null;
			String lat = null;
			// Prefers the user-selected location, then "loc"; if that is missing too, the
			// exception is swallowed and lon/lat stay null, which is appended as the text "null".
			Location loc = appConfig.getLocation("selectLocation");
            if (loc != null) {
                lon = loc.getLongitude()+"";
                lat = loc.getLatitude()+"";
            } else {
                try {
                	loc = appConfig.getLocation("loc");
                	lon = loc.getLongitude()+"";
                    lat = loc.getLatitude()+"";
                } catch (Exception e) {
                }
            }
            TelephonyManager mTelephonyMgr = (TelephonyManager) getActivity().
                    getSystemService(Context.TELEPHONY_SERVICE);
            String memberID = mTelephonyMgr.getDeviceId();
            String memberType="Android";
            // Example: base "…appDown.action" becomes
            // "…appDown.action?lon=120.1&lat=30.2&memberID=<device
            // id>&memberType=Android&appVersion=2.0".
            downUrl=downUrl+"?lon="+lon+"&lat="+lat+"&memberID="+memberID+"&memberType="+memberType+"&appVersion="+dialogVersion;
            downloadApk(downUrl);
        }
	};
    
	public SettingFragment(){
		
	}
	
	public SettingFragment(Activity context){
		this.context=context;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned here so an instance made with the no-argument constructor also has a context;
		// initView runs before initData because initData writes to versionText.
		context=getActivity();
		view = inflater.inflate(R.layout.fragment_setting_layout, container,false);
		bindTitle(view);
		setTitle("设置");
		leftBt.setVisibility(View.INVISIBLE);
		appConfig=AppConfig.getInistance(context);
		initView();
		initData();
		return view;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (this != null) {
            // Removes this fragment from its manager once its view is gone, but only while the
            // manager exists and is not destroyed.
            FragmentManager f = getFragmentManager();
            if (f != null && !f.isDestroyed()) {
                FragmentTransaction ft = f.beginTransaction();
                if (ft != null)
                    ft.remove(this).commit();
            }
        }
		Log.e("SettingFragment", "onDestroyView");
	}

	private void initData(){
		try {
			// If the lookup fails, the screen shows "V1.0" but version stays "", so the later
			// comparison parses "" and throws, leaving the update label unchanged.
			PackageManager manager = context.getPackageManager();  
		    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		    version = info.versionName;
		    versionText.setText("V"+version);
		} catch (Exception e) {
			versionText.setText("V1.0");
			e.printStackTrace();
		}
		// The answer arrives in settingServiceListener.onApkSuccess, which sets the update label.
		SettingService.requestUpdate(settingServiceListener);
	}
	
	
	private void initView(){
		appConfig=AppConfig.getInistance(context);
		iconView=(ImageView) view.findViewById(R.id.icon_view);
		versionText=(TextView) view.findViewById(R.id.app_version);
		vesionUpdate=(RelativeLayout) view.findViewById(R.id.version_update_layout);
		feedbackLayout=(RelativeLayout) view.findViewById(R.id.feed_back_layout);
		helpLayout=(RelativeLayout) view.findViewById(R.id.helep_layout);
		settingBt=(TextView) view.findViewById(R.id.setting);
		versionNew=(TextView) view.findViewById(R.id.version_new);
		aboutUs=(TextView) view.findViewById(R.id.about_us);
		logOutBt=(TextView) view.findViewById(R.id.login_out);
		
		logOutBt.setOnClickListener(this);
		vesionUpdate.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		settingBt.setOnClickListener(this);
		iconView.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		logOutBt.setOnClickListener(this);
		
		// An empty farmId means no one is logged in, so the button offers login instead of logout.
		if(AppMothod.isEmpty(appConfig.getStoreValue("farmId"))){
			logOutBt.setText("登 录");
		}
		leftBt.setVisibility(View.GONE);
		rightBt.setVisibility(View.GONE);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_view:
			Intent intent=new Intent(context,LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.version_update_layout:
			// Depends on the label written by onApkSuccess: any other text, including the layout's
			// text before the server answers, opens the update dialog.
			if("最新版本".equals(versionNew.getText().toString().trim())){
				Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_LONG).show();
			}else{
				showUpdateDilog();
			}
			break;
		case R.id.about_us:
			Intent about=new Intent(context,AboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.feed_back_layout:
			Intent feed=new Intent(context,FeedBackActivity.class);
			startActivity(feed);
			break;
		case R.id.setting:
			Intent mysetting=new Intent(context,MySettingActivity.class);
			startActivity(mysetting);
			break;
		case R.id.helep_layout:
			Intent helpActivity=new Intent(context,HelpActivity.class);
			startActivity(helpActivity);
			break;
		case R.id.login_out:
			// The same button logs in or out: with a farmId it asks to confirm logout, otherwise
			// it opens LoginActivity with request code 101.
			if(!AppMothod.isEmpty(appConfig.getStoreValue("farmId"))){
				showLogOutDilog();
			}else{
				Intent intent_login=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent_login, 101);
			}
			break;
		}
		
	}
    
    private SettingService.SettingServiceListener settingServiceListener = new SettingService.SettingServiceListener() {

		@Override
		public void onApkSuccess(UpdateApk updateApk) {
			try {
				if (updateApk == null) {
					return;
				}
				String newVersion = updateApk.getVersion();
				// Stored before parsing, so the dialog title has the server version even when the
				// comparison fails.
				dialogVersion=newVersion;
				// The dot-separated parts are compared as numbers from the left, a missing part
				// counting as 0: "2.0" is newer than "1.9.9", and "1.10.0" newer than "1.9".
				String[] newStrs = newVersion.split("\\.");
				String[] oldStrs = version.split("\\.");
				
				int newV = 0;
				int oldV = 0;
				// Stops at the first differing part; "2.1" against "2.1.0" compares 2=2, 1=1, then
				// 0=0, so it counts as the latest version.
				for (int i = 0; newV == oldV && i < Math.max(newStrs.length, oldStrs.length); i++) {
					newV = i < newStrs.length ? Integer.parseInt(newStrs[i]) : 0;
					oldV = i < oldStrs.length ? Integer.parseInt(oldStrs[i]) : 0;
				}
				if (newV > oldV) {
					versionNew.setText("有更新 V"+updateApk.getVersion());
				}else{
					versionNew.setText("最新版本");
				}

			} catch (Exception e) {
				// A non-numeric part such as "2.0-beta" throws NumberFormatException, and the
				// label keeps its previous text.
				return;
			}
		}
	};
	/**询问更新
	 */
	private void showUpdateDilog() {
		if (this == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("更新:杭州农气(");
		stringBuffer.append(dialogVersion);
		stringBuffer.append(")");
		builder.setTitle(stringBuffer.toString());
		// BasePathManager.server turns the fixed endpoint into the base download URL; the dialog
		// listener adds the query string.
		downUrl=BasePathManager.server("http://appserver.example:8888/web/app_package!appDown.action");
		builder.setPositiveButton("更新", onClickListener);
		builder.setNegativeButton("取消", null);
		builder.create();
		builder.show();
	}
	
	//调用系统下载功能
    public void downloadApk( String url){
    	// A new manager for each download; the install step runs in DownloadCompleteReceiver, not
    	// here.
    	GIDownloadManager downloadManager=new GIDownloadManager(context);
		// start download
    	downloadManager.downloadManager(url);

		// receiving message
		if (onCompleteReceiver != null) {
			context.unregisterReceiver(onCompleteReceiver);
		}
		onCompleteReceiver = new DownloadCompleteReceiver();
		// One receiver at a time: the previous one is unregistered above, this one in onDestroy.
		context.registerReceiver(onCompleteReceiver,
		        new IntentFilter(
		        		DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    
    
    class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// Reacts to any download-complete broadcast and reads the path stored under
				// "downloadUrl", without checking which download finished.
				String downloadpathString=AppConfig.getInistance(SettingFragment.this.context).getStoreValue("downloadUrl");
				if(downloadpathString.contains(".apk") && isSignedAsThisApp(downloadpathString)){
					FileUtil.installApk(downloadpathString, SettingFragment.this.context);
				}
			}
		}

	}

	/**
	 * Converts a file: URI to a plain path, then requires the archive's package name to match this
	 * app and its signature array to equal the installed one in count and order; any exception or
	 * missing signature returns false, so nothing is installed.
	 */
	private boolean isSignedAsThisApp(String apkPath) {
		try {
			String path = apkPath.startsWith("file:") ? Uri.parse(apkPath).getPath() : apkPath;
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			Signature[] archiveSigs = archive.signatures;
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archiveSigs, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the last receiver added by downloadApk; if nothing was downloaded, the field
		// is null and this is skipped.
		if (onCompleteReceiver != null) {
			context.unregisterReceiver(onCompleteReceiver);
		}
	}
	
    
    /**注销
     * 
     */
    private void showLogOutDilog() {
		if (this == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("是否确定注销");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logOut();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create();
		builder.show();
	}
    
    /**
     * Clears the four stored user keys and relabels the button; after this, farmId is empty, so
     * the next tap opens the login screen.
     */
    public void logOut() {
    	logOutBt.setText("登 录");
		appConfig.removeStoreValue("farmId");
		appConfig.removeStoreValue("userId");
		appConfig.removeStoreValue("farmName");
		appConfig.removeStoreValue("farmlocation");
	}
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
		// Refreshes the label when the fragment is shown or hidden, so a login done on another
		// screen is reflected when the user returns.
		if(!AppMothod.isEmpty(appConfig.getStoreValue("farmId"))){
			logOutBt.setText("注 销");
		}else{
			logOutBt.setText("登 录");
		}
    }
	
	 
}

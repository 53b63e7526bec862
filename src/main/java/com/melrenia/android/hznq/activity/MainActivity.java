/*
 * Hosts the app's main screen. A row of radio buttons swaps fragments inside content_frame.
 * Startup steps record the device ID, cache the last known location, fetch a warning count for the
 * message badge and register push tags. On the first launch only, they also install a launcher
 * shortcut and open the help screen. Fragments are added once under a tag taken from FragmentType
 * and afterwards only hidden and shown, with currentFragment tracking the visible one. Fragment
 * listeners, activity results and a one-time "GOFARM" store flag read in onResume all route back
 * into the same navigation methods.
 */
package com.melrenia.android.hznq.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.common.AsyncLocationLoader;
import com.melrenia.android.hznq.domain.WarningSigns;
import com.melrenia.android.hznq.fragment.FarmPhotoFragment;
import com.melrenia.android.hznq.fragment.HomeFragment;
import com.melrenia.android.hznq.fragment.MessageFragment;
import com.melrenia.android.hznq.fragment.NewMyFarmFragment;
import com.melrenia.android.hznq.fragment.SettingFragment;
import com.melrenia.android.hznq.receiver.Utils;
import com.melrenia.android.hznq.service.HomeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the home and farm fragment listener interfaces itself, so the activity can serve as
 * the target for goMyFarm and goBack.
 */
public class MainActivity extends ParentActivity implements View.OnClickListener, HomeFragment.HomeFragmentListener,
		NewMyFarmFragment.MyFarmFragmentListener {
	private AppConfig appConfig;
	private RadioButton myFarmBt;
	private RadioButton farmPhotoBt;
	private RadioButton messageBt;
	private RadioButton settingBt;
	private TextView messageNumber;
	/**
	 * Whichever fragment was shown last in content_frame; each switch hides it before showing the
	 * next, and it stays null until the first switch.
	 */
	private Fragment currentFragment;// 现在的Fragment
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means no press
	 * yet, so the first press always only shows the toast.
	 */
	private long exitTime = 0;
	/**
	 * Standalone listener objects that route to the same navigation as the activity's own goMyFarm
	 * and goBack.
	 */
	private HomeFragment.HomeFragmentListener homeFragmentListener = new HomeFragment.HomeFragmentListener() {
		@Override
		public void goMyFarm() {
			goFarmFragment();
		}
	};
	private NewMyFarmFragment.MyFarmFragmentListener myFarmFragmentListener = new NewMyFarmFragment.MyFarmFragmentListener() {
		@Override
		public void goBack() {
			goHomeFragment();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation with saved state, relaunches the package's launch intent with CLEAR_TOP
		// and kills the current process instead of continuing with the restored state.
		if (savedInstanceState != null) {
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		setContentView(R.layout.activity_main);
		// initView must run first: it sets appConfig, which initShortcut and initData read, and it
		// looks up the buttons that initClickListener wires.
		initView();
		initShortcut();
		initData();
		initGps();
		initClickListener();
		initWithApiKey();
		goHomeFragment();
	}

	private void initGps() {
		AsyncLocationLoader loader = new AsyncLocationLoader();
		loader.loadLocation(this, new AsyncLocationLoader.LocationCallback() {
			@Override
			public void locationLoaded(BDLocation location) {
				// The callback may deliver null. Only a non-null fix is copied into a plain
				// Location with an empty provider name and stored under "loc".
				if (location != null) {
					Location loc = new Location("");
					loc.setLatitude(location.getLatitude());
					loc.setLongitude(location.getLongitude());
					AppConfig.getInistance(MainActivity.this).saveLocation("loc", loc);
				}
			}
		});
	}

	private void initData() {
		TelephonyManager telephonyManager = (TelephonyManager) MainActivity.this
				.getSystemService(TELEPHONY_SERVICE);
		String deviceID = telephonyManager.getDeviceId();
		appConfig.saveStr("device_id", deviceID);
		// The warning count drives the badge on the message tab; a null message or null result
		// leaves the badge unchanged.
		HomeService.requestWarningSigns(null, null, new BaseService.BaseServiceListener<List<WarningSigns>>() {
			@Override
			public void onNetSuccess(ResultMsg<List<WarningSigns>> sMsg) {
				if (sMsg != null) {
					if (sMsg.getResult() != null) {
						List<WarningSigns> result = sMsg.getResult();
						// Example: three warnings show the badge with text "3"; an empty list
						// hides it.
						if (result.size() > 0) {
							messageNumber.setVisibility(View.VISIBLE);
							messageNumber.setText(result.size() + "");
						} else {
							messageNumber.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onStop", "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
	}

	private void initView() {
		appConfig = AppConfig.getInistance(this);
		myFarmBt = (RadioButton) findViewById(R.id.my_farm_id);
		farmPhotoBt = (RadioButton) findViewById(R.id.fram_photo_id);
		messageBt = (RadioButton) findViewById(R.id.message_id);
		settingBt = (RadioButton) findViewById(R.id.setting_id);
		myFarmBt.setChecked(true);
		messageNumber = (TextView) findViewById(R.id.message_number_tv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String tip = new String();
		try {
			// GOFARM is a one-shot flag: it is removed as soon as it is read, so the farm rebuild
			// happens at most once each time it is set. An exception from the read leaves tip
			// empty, which skips the rebuild.
			tip = appConfig.getStoreValue("GOFARM");
			appConfig.removeStoreValue("GOFARM");
		} catch (Exception e) {
		}
		if ("success".equals(tip)) {
			reGoFarmFragment();
		}
		
	}

	private void initWithApiKey() {
		PushManager.startWork(getApplicationContext(), 0,
				Utils.getMetaValue(this, "api_key"));
		List<String> strings = new ArrayList<String>();
		String memberId = AppConfig.getInistance(this).getStoreValue("userId");
		String farmId = AppConfig.getInistance(this).getStoreValue("farmId");
		// Tags are built only from non-empty IDs. For example, userId 42 and farmId 7 give
		// ["M_42", "F_7"]; with neither stored, the tag list is empty.
		if (!AppMothod.isEmpty(memberId)) {
			strings.add("M_"+memberId);
		}
		if (!AppMothod.isEmpty(farmId)) {
			strings.add("F_"+farmId);
		}
		PushManager.setTags(MainActivity.this, strings);
	}

	private void initClickListener() {
		farmPhotoBt.setOnClickListener(this);
		myFarmBt.setOnClickListener(this);
		settingBt.setOnClickListener(this);
		messageBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		getSupportFragmentManager().findFragmentById(R.id.content_frame);
		switch (v.getId()) {
			// The my-farm button opens the HOME fragment, not MYFARM; MYFARM is reached through
			// goFarmFragment and the listener callbacks.
			case R.id.my_farm_id:
				myFarmBt.setChecked(true);
				setFragment(FragmentType.HOME);
				break;
			case R.id.fram_photo_id:
				farmPhotoBt.setChecked(true);
				setFragment(FragmentType.FARMPHOTO);
				break;
			case R.id.message_id:
				messageBt.setChecked(true);
				// Opening the message tab hides the unread badge until initData runs again.
				messageNumber.setVisibility(View.GONE);
				setFragment(FragmentType.MESSAGE);
				break;
			case R.id.setting_id:
				settingBt.setChecked(true);
				setFragment(FragmentType.SETTING);
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the current fragment, then either reuses the fragment already added under the type's
	 * tag or creates and adds one, and shows it, all in one transaction. Fragments are never
	 * removed here, so each tab keeps its state while hidden.
	 */
	public void setFragment(FragmentType fragmentType) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		switch (fragmentType) {
			case MYFARM:
				// Tags are the enum constant names, e.g. "MYFARM", and must match those looked up
				// in reGoFarmFragment and reGoHomeFragment.
				currentFragment = fm.findFragmentByTag(FragmentType.MYFARM.toString());
				if (currentFragment == null) {
					currentFragment = new NewMyFarmFragment();
					transaction.add(R.id.content_frame, currentFragment, FragmentType.MYFARM.toString());
				}
				break;
			case FARMPHOTO:
				currentFragment = fm.findFragmentByTag(FragmentType.FARMPHOTO.toString());
				if (currentFragment == null) {
					currentFragment = new FarmPhotoFragment();
					transaction.add(R.id.content_frame, currentFragment, FragmentType.FARMPHOTO.toString());
				}
				break;
			case MESSAGE:
				currentFragment = fm.findFragmentByTag(FragmentType.MESSAGE.toString());
				if (currentFragment == null) {
					currentFragment = new MessageFragment();
					transaction.add(R.id.content_frame, currentFragment, FragmentType.MESSAGE.toString());
				}
				break;
			case SETTING:
				currentFragment = fm.findFragmentByTag(FragmentType.SETTING.toString());
				if (currentFragment == null) {
					currentFragment = new SettingFragment(this);
					transaction.add(R.id.content_frame, currentFragment, FragmentType.SETTING.toString());
				}
				break;
			case HOME:
				Log.e("HOME", "HomeFragment");
				currentFragment = fm.findFragmentByTag(FragmentType.HOME.toString());
				if (currentFragment == null) {
					currentFragment = new HomeFragment();
					transaction.add(R.id.content_frame, currentFragment, FragmentType.HOME.toString());
				}
				break;

			default:
				break;
		}
		// Shown even when the fragment was found rather than created, since an earlier switch may
		// have hidden it.
		transaction.show(currentFragment);
		transaction.commit();
	}

	/**
	 * 替换为指定的fragment；如果该fragment已存在于管理器中，则先把回退栈中同名的项弹出
	 * 
	 * @param fragment
	 */
	private void startFragmentAdd(Fragment fragment) {

		// The fragment's class name serves both as its tag and as the back stack entry name
		// matched in the loop below.
		String framentName = fragment.getClass().getName();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment to_fragment = fragmentManager.findFragmentByTag(framentName);

		// Only when a fragment with this tag is already managed does it pop the matching back
		// stack entry together with everything above it.
		if (to_fragment != null) {// 存在于管理器中

			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
				if (framentName.equals(entry.getName())) {// 如果存在于回退栈中

					fragmentManager.popBackStack(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

			}

		}

		// commitAllowingStateLoss lets the replace go through even after state has been saved, at
		// the cost of the change being lost if the activity is restored.
		fragmentTransaction.replace(R.id.content_frame, fragment, framentName).commitAllowingStateLoss();

	}

	/**
	 * Both HOME and MYFARM belong to the my-farm tab, so each of these checks myFarmBt.
	 */
	public void goFarmFragment() {
		myFarmBt.setChecked(true);
		setFragment(FragmentType.MYFARM);
	}

	public void goHomeFragment() {
		myFarmBt.setChecked(true);
		setFragment(FragmentType.HOME);
	}

	/**
	 * Always adds a new NewMyFarmFragment under the MYFARM tag, removing any that exists, so the
	 * farm view is rebuilt instead of reused.
	 */
	private void reGoFarmFragment() {
		myFarmBt.setChecked(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		Fragment oldFarm = fm.findFragmentByTag(FragmentType.MYFARM.toString());
		if (oldFarm != null) {
			// Removing the old farm fragment before adding under the same tag keeps a single
			// MYFARM fragment in the manager.
			transaction.remove(oldFarm);
		}
		currentFragment = new NewMyFarmFragment();
		transaction.add(R.id.content_frame, currentFragment, FragmentType.MYFARM.toString());
		transaction.show(currentFragment);
		transaction.commit();
	}
	
	/**
	 * Shows the existing HOME fragment and asks it to reload location via initGps. It relies on a
	 * HOME fragment having already been added, as onCreate's goHomeFragment does.
	 */
	public void reGoHomeFragment() {
		myFarmBt.setChecked(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		currentFragment = fm.findFragmentByTag(FragmentType.HOME.toString());
		((HomeFragment)currentFragment).initGps(null);
		transaction.show(currentFragment);
		transaction.commit();
	}

	public void goFarmPhotoFragment() {
		farmPhotoBt.setChecked(true);
		setFragment(FragmentType.FARMPHOTO);
	}

	public void goSettingFragment() {
		settingBt.setChecked(true);
		setFragment(FragmentType.SETTING);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK (-1) and result code 2 both refresh the home fragment, and code 2 also shows a
		// toast. Code 1 switches to the farm fragment. Any other code, such as RESULT_CANCELED,
		// changes nothing.
		if(resultCode == RESULT_OK){
			reGoHomeFragment();
		}else if(resultCode == 1){
			myFarmBt.setChecked(true);
			goFarmFragment();
		}else if(resultCode == 2){
			Toast.makeText(getApplicationContext(), "城市选择", Toast.LENGTH_LONG).show();
			reGoHomeFragment();
		}
	}

	private void initShortcut() {

		/** 设置快捷方式 */
		String isRead = appConfig.getStoreValue("isRead");
		// A null isRead marks the first launch; storing "1" makes the shortcut and help screen
		// appear only once per stored config.
		if (isRead == null) {
			appConfig.saveStr("isRead", "1");
			ComponentName comp = new ComponentName(this.getPackageName(),
					"com.melrenia.android.hznq.activity.MainActivity");
			createShortcut(R.string.app_name, R.drawable.ic_launcher,
					new Intent(Intent.ACTION_MAIN).setComponent(comp));
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 创建快捷方式
	 * 
	 * @param name
	 *            快捷方式名称
	 * @param icon
	 *            图标id
	 * @param startIntent
	 *            意图
	 */
	private void createShortcut(int name, int icon, Intent startIntent) {
		/* 创建快捷方式的Intent */
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		/* 快捷方式名称 */
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(name));
		// The launcher category is added to the caller's intent object itself, and "duplicate"
		// false asks the launcher not to add a second copy of the shortcut.
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		/* 不允许重复创建 */
		shortcut.putExtra("duplicate", false);
		/* 快捷方式启动的Intent */
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);
		/* 设置快捷方式的图标 */
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		/* 发送广播 */
		sendBroadcast(shortcut);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back must be pressed twice within 2000 ms to exit. For example, presses at 10000 and
			// 11500 ms differ by 1500, so the second finishes the activity and exits the process.
			// A second press at 12500 ms only shows the toast again and restarts the window. Back
			// is always consumed here.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public enum FragmentType {
		MYFARM, FARMPHOTO, MESSAGE, SETTING, HOME,
	}

	/**
	 * Listener callbacks: goMyFarm opens the farm fragment and goBack returns to home.
	 */
	@Override
	public void goMyFarm() {
		goFarmFragment();
	}

	@Override
	public void goBack() {
		goHomeFragment();
	}
}

/*
 * Lets a user register a new farm or view, modify and cancel an existing one, choosing its
 * location on an AMap map, its type with three checkboxes and its crops with a grid. The stored
 * farmId decides the mode: a value other than null or "0" loads the farm through FarmService and
 * later sends a modify request, otherwise a register request is sent. Farm type flags, ids and
 * locations live under AppConfig store keys. Crop selections and picked map points pass through
 * AppCache keys that this class reads and then removes. The grid's last cell is an empty
 * placeholder that opens crop selection, and onRestart merges the returned crops back into the
 * grid.
 */
package com.melrenia.android.hznq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.ImageAdapter;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.common.AsyncLocationLoader;
import com.melrenia.android.hznq.domain.BaiduAddress;
import com.melrenia.android.hznq.domain.CropsListData;
import com.melrenia.android.hznq.domain.GetFarmInfoData;
import com.melrenia.android.hznq.service.FarmService;
import com.melrenia.android.hznq.service.LocationService;
import com.melrenia.android.hznq.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建，修改，注销我的农场
 */
public class CreaterMyFarmActivity extends ParentActivity implements
		LocationSource, AMapLocationListener {

	private AppConfig appConfig;
	private MapView mMapView;
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private DisplayMetrics displayMetrics;
	private Context context;
	private Button save_submit;
	private EditText farmName;
	private String userId;
	private String farmId;
	/**
	 * Request code for the map picker started on a map tap and handled in onActivityResult.
	 */
	private static final int SELECT_RESULT = 256;
	private static final int CAPTURE_RESULT = 257;
	private Location location;
	private Dialog progressDialog;
	private TextView myframAddress;
	private CheckBox grain_CheBox, aquaticproduct_CheckBox,
			greenhouse_CheckBox;
	private boolean isRegister = true;;// 注册或修改farm
	private String icon = "";
	/**
	 * Crops shown in the grid minus the placeholder, kept across the trip to crop selection and
	 * merged back in onRestart.
	 */
	private List<CropsListData> cropsList = new ArrayList<CropsListData>(); 
    private String getFarmName="";
	/**
	 * Location sent with save requests. initView makes it the same object as location, so setter
	 * changes to one show in the other until either is reassigned.
	 */
	private Location framlocation;
	private String registerFarmname;
	private ImageAdapter adapter = null;
	private GridView gridview;
	/**
	 * The farm marker; initMapListener removes it before adding a new one, so at most one farm
	 * marker is on the map.
	 */
	private Marker amMarker = null;
	/**
	 * Set when the placeholder cell opens crop selection, so only that return through onRestart
	 * rebuilds the grid.
	 */
	private boolean isCropsSelect=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; initData puts it in the name field, and a farm loaded from
		// the server overwrites it.
		registerFarmname=getIntent().getStringExtra("FARMNAME");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creater_myfram_layout);
		context = this;
		bindTitle();
		mMapView = (MapView) findViewById(R.id.mapview);
		// The MapView must receive the activity's lifecycle calls, starting here and continuing in
		// onResume, onPause and onDestroy below.
		mMapView.onCreate(savedInstanceState);
		// initView must run before initMap, which sizes the map from displayMetrics set there.
		// Listeners are attached last, so the setChecked calls in checkFarmType don't write back
		// to the store.
		initView();
		initMap();
		initListener();
	}

	private void initView() {
		appConfig = AppConfig.getInistance(context);
		grain_CheBox = (CheckBox) findViewById(R.id.grain_chekbox);
		aquaticproduct_CheckBox = (CheckBox) findViewById(R.id.aquaticproduct_checkbox);
		greenhouse_CheckBox = (CheckBox) findViewById(R.id.greenhouse_chekbox);
		checkFarmType();
		displayMetrics = context.getResources().getDisplayMetrics();
		gridview = (GridView) findViewById(R.id.gridview_myfarm);
		save_submit = (Button) findViewById(R.id.imgbtn_creat_farm);
		farmName = (EditText) findViewById(R.id.farm_ed_name);
		myframAddress = (TextView) findViewById(R.id.farm_address);
		progressDialog = DialogUtil.progressDialog(this,
				"正在加载...");
		// The last stored fix; when there is none, a Baidu fix is requested and fills it
		// asynchronously.
		location = appConfig.getLocation("loc");
		if (location == null) {
			initGps();
		}
		userId = appConfig.getStoreValue("userId");
		farmId = appConfig.getStoreValue("farmId");
		framlocation = location;
		// An existing farm is any stored farmId other than "0"; the same test picks between
		// loading and saving paths later.
		if (farmId != null && !farmId.equals("0")) {
			titleTv.setText("农场信息");
		} else {
			titleTv.setText("注册农场");
		}
		// Dismissed when createGridView builds the grid, either directly from initData or after
		// the farm info arrives.
		progressDialog.show();
		initData();
	}

	/**
	 * Each type is stored as a signed code: "1", "2" or "3" when checked and the negated code when
	 * unchecked. A missing or other value leaves the checkbox as the layout set it.
	 */
	private void checkFarmType() {
		if ("1".equals(appConfig
				.getStoreValue("grain"))) {
			grain_CheBox.setChecked(true);
		} else if ("-1".equals(appConfig
				.getStoreValue("grain"))) {
			grain_CheBox.setChecked(false);
		}

		if ("2".equals(appConfig
				.getStoreValue(("greenhouse")))) {
			greenhouse_CheckBox.setChecked(true);
		} else if ("-2".equals(appConfig
				.getStoreValue(("greenhouse")))) {
			greenhouse_CheckBox.setChecked(false);
		}
		if ("3".equals(appConfig
				.getStoreValue(("aquaticproduct")))) {
			aquaticproduct_CheckBox.setChecked(true);
		} else if ("-3".equals(appConfig
				.getStoreValue(("aquaticproduct")))) {
			aquaticproduct_CheckBox.setChecked(false);
		}
	}

	private void initMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		// Alpha is 0, so the accuracy circle's fill is invisible, like its zero-width transparent
		// stroke.
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));
		myLocationStyle.strokeWidth(0.0f);
		// Map height is a third of the screen, e.g. 640 px on a display 1920 px tall.
		mMapView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, displayMetrics.heightPixels / 3));
		mMapView.setFocusableInTouchMode(true);
		mMapView.requestFocus();
		// Map setup runs once; later calls from onActivityResult only move the marker and camera
		// through initMapListener.
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.setLocationSource(this);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.setMyLocationEnabled(true);
			// 设置地图定位
			aMap.setMyLocationStyle(myLocationStyle);
		}
		initMapListener();

	}

	private void initMapListener() {
		if (amMarker != null) {
			amMarker.remove();
		}
		LatLng latlng = null;

		// Uses the known farm location, or a fixed fallback coordinate when there is none yet.
		if (framlocation != null) {

			latlng = new LatLng(framlocation.getLatitude(),
					framlocation.getLongitude());
		} else {
			latlng = new LatLng(30.275946, 120.12528);
		}

		amMarker = aMap
				.addMarker(new MarkerOptions()
						.position(latlng)
						.title("选中位置")
						.icon(BitmapDescriptorFactory
								.defaultMarker(240.0f)));
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
		// Any tap opens the full picker, whose result returns through onActivityResult with
		// SELECT_RESULT; the tapped point itself is not used.
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				Intent intent = new Intent(context, SelectMapActivity.class);
				startActivityForResult(intent, SELECT_RESULT);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}
		});

	}

	private void initListener() {

		grain_CheBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Removing and then saving replaces the flag, leaving one code per type
						// for checkFarmType and the save button to read.
						appConfig.removeStoreValue("grain");
						if (isChecked) {
							appConfig.saveStr("grain",
									"1");
						} else {
							appConfig.saveStr("grain",
									"-1");
						}
					}

				});
		greenhouse_CheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						appConfig.removeStoreValue("greenhouse");
						if (isChecked) {
							appConfig.saveStr("greenhouse",
									"2");
						} else {
							appConfig.saveStr("greenhouse",
									"-2");
						}
					}
				});
		aquaticproduct_CheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						appConfig.removeStoreValue("aquaticproduct");
						if (isChecked) {
							appConfig.saveStr("aquaticproduct",
									"3");
						} else {
							appConfig.saveStr("aquaticproduct",
									"-3");
						}
					}

				});
		// Cancel button: clears the stored farm id, user id, name, location and cached crops, then
		// returns RESULT_OK to the caller. getFarmInfoListener shows and labels it when the loaded
		// farm has coordinates.
		rightBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appConfig.removeStoreValue("farmId");
				appConfig.removeStoreValue("userId");
				appConfig.removeStoreValue("farmName");
				appConfig.removeStoreValue("farmlocation");
				AppCache.remove("cropsListDatas");
				Intent in = new Intent();
				CreaterMyFarmActivity.this.setResult(Activity.RESULT_OK, in);
			    finish();
				
			}
		});

		save_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the farm type from codes joined by commas in fixed order: grain and
				// aquatic checked give "1,3," and then "1,3". With none checked, substring(0, -1)
				// throws and the catch leaves the type empty.
				String type = new String();
				getFarmName=farmName.getText().toString();
				try {
					if ("1".equals(appConfig
							.getStoreValue("grain"))) {
						type += "1" + ",";
					}
					if ("2".equals(appConfig
							.getStoreValue(("greenhouse")))) {
						type += "2" + ",";
					}
					if ("3".equals(appConfig
							.getStoreValue(("aquaticproduct")))) {
						type += "3" + ",";
					}
					type = type.substring(0, type.length() - 1);
				} catch (Exception e) {

				}
				String farmType = type;// 农场类型
                farmName.getText().toString();
		       // An empty name stops the save with a toast; no request is sent.
		       if(getFarmName != null && getFarmName.equals("")){
					Toast.makeText(context, "请填写您的农场名！", Toast.LENGTH_LONG)
							.show();
			  }
				else {
					progressDialog.show();
					// Sends the ids of every grid item except the last one, the placeholder: items
					// A, B and the placeholder give "A,B,", trimmed to "A,B". With only the
					// placeholder, or on any other exception, crops stays empty.
					String crops = ""; // 作物
					try {

						if (adapter.cropsListDatas != null) {
							for (int i = 0; i < adapter.cropsListDatas.size() - 1; i++) {
								crops += adapter.cropsListDatas.get(i).getId()
										+ ",";
							}
							crops = crops.substring(0, crops.length() - 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Falls back to the device fix when no picked or loaded farm location exists.
					if (framlocation == null) {

						framlocation = location;
					}
					// Both requests answer through registerMyFramListener, in onModifyMyFarm or
					// onRegisterMyFarm.
					if (farmId != null && !farmId.equals("0")) {
						FarmService.requestModify(framlocation, getFarmName, crops,
								farmId,farmType,
								registerMyFramListener);
					} else {
						FarmService.requestRegister(framlocation, getFarmName, userId,
								crops, farmType,
								registerMyFramListener);
					}
				}

			}
		});
	}

	// 初始化，加载数据
	private void initData() {
		try {
			// registerFarmname is null when the intent lacks the extra; TextView shows null as
			// empty text.
			farmName.setText(registerFarmname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An existing farm loads asynchronously and builds its grid in getFarmInfoListener; a new
		// farm gets a grid holding only the placeholder.
		if (farmId != null && !farmId.equals("0")) {
			FarmService
					.getFarmInfoService(farmId, getFarmInfoListener);
		} else {
			List<CropsListData> cropsList_select = new ArrayList<CropsListData>();
			createGridView(cropsList_select);
		}
	}

	/**
	 * Appends the crops cached under cropsListDatas to the given list in place, drops repeats by
	 * id keeping first occurrences, then rebuilds the grid. Kept A, B plus cached B, C shows A, B,
	 * C and the placeholder.
	 */
	private void initData(List<CropsListData> getCropsListDatas) {

		List<CropsListData> cropsList_select = (List<CropsListData>) AppCache
				.get("cropsListDatas");
		if (cropsList_select != null && cropsList_select.size() > 0) {
			for (int i = 0; i < cropsList_select.size(); i++) {
				getCropsListDatas.add(cropsList_select.get(i));

			}
		}
		getCropsListDatas = removeDuplicateWithOrder(getCropsListDatas);
		createGridView(getCropsListDatas);
	}

	/**
	 * Null input leaves the grid and progress dialog untouched. Otherwise the crop cache is
	 * cleared, an empty CropsListData is appended as the add cell, and AppMothod.setListViewHeight
	 * is applied to the grid.
	 */
	private void createGridView(final List<CropsListData> getCropsListDatas) {
		if (getCropsListDatas != null) {
			progressDialog.dismiss();
			AppCache.remove("cropsListDatas");
			final CropsListData cropsListData = new CropsListData();
		
			getCropsListDatas.add(cropsListData);
			adapter = new ImageAdapter(context, getCropsListDatas);
			// 设置适配器
			gridview.setAdapter(adapter);
			AppMothod.setListViewHeight(gridview);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The last position is the placeholder. It is removed from the adapter's list
					// before crop selection starts, so it isn't merged back as a crop in
					// onRestart.
					if (position == getCropsListDatas.size() - 1) {
						isCropsSelect=true;
						cropsList = adapter.cropsListDatas;
						cropsList.remove(cropsList.size()-1);
						Intent intent_crops = new Intent(context,
								CropsSelectActivity.class);
			
						startActivity(intent_crops);
						overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

					} else {
						// Any other cell toggles its delete overlay between visible and gone.
						if (view.findViewById(R.id.function_view_delete)
								.getVisibility() == View.VISIBLE) {
							// 判断ItemView的VISIBLE，且为VISIBLE时候变为GONE
							view.findViewById(R.id.function_view_delete)
									.setVisibility(View.GONE);
						} else {
							view.findViewById(R.id.function_view_delete)
									.setVisibility(View.VISIBLE);
						}

					}

				}

			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Clears the picked location saved in onActivityResult, so it doesn't carry over to a
		// later visit.
		appConfig.removeStoreValue("select_loc");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a return from crop selection rebuilds the grid; other restarts keep the current
		// grid.
		if(isCropsSelect){
			if (cropsList != null) {
				initData(cropsList);
			} else {
				List<CropsListData> cropsList_select = new ArrayList<CropsListData>();
				createGridView(cropsList_select);
			}
			isCropsSelect=false;
		}
	}

	//获取农场基本信息的监听事件
	private FarmService.GetFarmInfoListener getFarmInfoListener = new FarmService.GetFarmInfoListener() {
		public void getFarmInfo(ResultMsg<GetFarmInfoData> result) {
			// A null result or null body is ignored.
			if (result != null && result.getResult() != null) {
				isRegister = false;
				GetFarmInfoData getFarmInfoData = result.getResult();
				if (!AppMothod.isEmpty(getFarmInfoData.getName())) {
					getFarmName = getFarmInfoData.getName();
					farmName.setText(getFarmName);
					appConfig.saveStr("farmName",
							getFarmName);
				}
				// With coordinates, the farm is shown as editable: the title changes and the
				// cancel button appears. If framlocation is the shared location object, the device
				// fix moves too.
				if (getFarmInfoData.getLon() != null
						&& getFarmInfoData.getLat() != null) {
					titleTv.setText("修改农场");
					rightBt.setVisibility(View.VISIBLE);
					rightBt.setText("注销");
					if (framlocation == null) {
						framlocation = new Location("farm");
					}
					framlocation.setLongitude(getFarmInfoData 
							.getLon());
					framlocation.setLatitude(getFarmInfoData
							.getLat());
				}
	
				// Server crops are merged with any cached selection; an empty or missing list
				// gives only the placeholder.
				List<CropsListData> getCropsWeb = getFarmInfoData.getCropsListDatas();
				if (getCropsWeb != null
						&& getCropsWeb.size() > 0) {
					initData(getCropsWeb);
				} else {
					List<CropsListData> cropsList_select = new ArrayList<CropsListData>();
					createGridView(cropsList_select);
				}
				// Moves the marker and camera to the farm, stores its location under farmlocation,
				// then asks LocationService for an address to display.
				initMapListener();
				appConfig.saveLocation(
						"farmlocation", framlocation);
				LocationService.requestLocationAddress(framlocation,
						new LocationService.BaiduAddressListener() {

							@Override
							public void onSuccess(BaiduAddress baiduAddress) {
								if (baiduAddress != null) {
									myframAddress.setText("农场地址："
											+ baiduAddress.getFullAddress());
								}
								aMap.setMyLocationEnabled(true);
							}
						});
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
		};
		
		//修改或者注册农场的监听事件
	private FarmService.RegisterFarmListener registerMyFramListener = new FarmService.RegisterFarmListener() {
			// Register reply: the name and the returned farmId are stored whatever the outcome.
			// Two known server messages are shown with other wording and the rest as sent. A
			// result of "1" sets GOFARM and opens MainActivity.
			public void onRegisterMyFarm(Map<String, String> mapString) {
				if (mapString != null) {
					isRegister = true;
					appConfig.saveStr("farmName",
							farmName.getText().toString());
					appConfig.saveStr("farmId", mapString.get("farmId"));
					progressDialog.dismiss();
					if (mapString.get("msg").equals("参数不正确")) {
						Toast.makeText(context, "没有选择作物", Toast.LENGTH_LONG)
								.show();
					} else if (mapString.get("msg").equals("参数非法")) {
						Toast.makeText(context, "农场名称有误,含非法字符",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, mapString.get("msg"),
								Toast.LENGTH_LONG).show();
					}
					if (mapString.get("result").equals("1")) {
						Intent intent = new Intent(CreaterMyFarmActivity.this,
								MainActivity.class);
						AppConfig.getInistance(context).saveStr(
								"GOFARM",
								"success");
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.cancle_in,
								R.anim.cancle_out);

					}
				}

			}

			// Modify reply: the message is shown as sent, and only a result of "1" stores the
			// edited name, sets GOFARM and opens MainActivity.
			public void onModifyMyFarm(Map<String, String> mapString) {
				if (mapString != null) {
					isRegister = false;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(context, mapString.get("msg"),
							Toast.LENGTH_LONG).show();
					if (mapString.get("result").equals("1")) {
						appConfig.saveStr("farmName",
								farmName.getText().toString());
						Intent intent = new Intent(CreaterMyFarmActivity.this,
								MainActivity.class);
						AppConfig.getInistance(context).saveStr(
								"GOFARM",
								"success");
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.cancle_in,
								R.anim.cancle_out);
					}
				}
				;
			};
		};

	/**
	 * Keeps the first item for each id, in order; items with a null id are never matched, so each
	 * is kept. Ids a, b, a, null, null give a, b, null, null. The first item is always added, and
	 * an empty list gives an empty one.
	 */
	public static List<CropsListData> removeDuplicateWithOrder(
			List<CropsListData> list) {
		List<String> idList = new ArrayList<String>();
		List<CropsListData> newList = new ArrayList<CropsListData>();
		for (int i = 0; i < list.size(); i++) {

			String idString = list.get(i).getId();

			boolean isadd = true;
			if (idList.size() != 0) {
				for (int t = 0; t < idList.size(); t++) {
                         String id = idList.get(t);
					if (idString != null
							&& (idString == id
									|| idString.equals(id))) {
						isadd = false;
					}
				}
				if (isadd) {
					idList.add(idString);
					newList.add(list.get(i));
				}
			} else {
				idList.add(idString);
				newList.add(list.get(0));
			}
		}
		return newList;
	}

	/**
	 * Requests one Baidu fix asynchronously; the callback may arrive after the farm info, so it
	 * only creates objects that are still null.
	 */
	private void initGps() {
		// 开始定位
		new AsyncLocationLoader().loadLocation(this,
				new AsyncLocationLoader.LocationCallback() {
					@Override
					public void locationLoaded(BDLocation loc) {
						// Without a stored "loc" the fix fills a new one, which the farm also takes.
						if (location == null) {
							location = new Location("baidu");
							if (framlocation == null) {
								framlocation = location;
							}
						}
						if (location != null) {
							location.setLatitude(loc.getLatitude());
							location.setLongitude(loc.getLongitude());
							// Stores the fix under "loc" for later launches and titles the
							// activity with the city, district and street joined.
							appConfig.saveLocation("loc",
									location);
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append(loc.getCity())
									.append(loc.getDistrict())
									.append(loc.getStreet());
							setTitle(stringBuffer.toString());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_RESULT:
			// This local hides the device-fix field. The picker's point replaces framlocation, is
			// saved as select_loc, and initMap moves the marker there.
			Location location = (Location) AppCache.get("latlng");
			AppCache.remove("latlng");
			if (location != null) {
				AppCache.remove("latlng");
				framlocation = location;
				appConfig.saveLocation("select_loc",
						framlocation);
				BaiduAddress baiduAddress = (BaiduAddress) AppCache
						.get("address");
				if (baiduAddress != null) {

					myframAddress.setText(baiduAddress.getFullAddress());
				}
				AppCache.remove("address");
				initMap();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Forwards each AMap fix to the map so it can draw the my-location dot; calls after
		// deactivate are dropped because mListener is null.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			}
		}

	}

	/**
	 * AMap calls this once my-location is enabled. The listener is kept for onLocationChanged, and
	 * the proxy is created only if absent.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
	}

	@Override
	public void deactivate() {
		// Stops updates, destroys the proxy and clears the field, so a later activate creates a
		// fresh one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;

	}

	/**
	 * The remaining listener callbacks have empty bodies; only the AMapLocation overload above
	 * forwards fixes.
	 */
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

}

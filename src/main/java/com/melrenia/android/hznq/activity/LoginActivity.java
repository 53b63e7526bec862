/*
 * Logs a user in by mobile number, registering a farm name and map location when the number is
 * new. Typing exactly 11 characters that pass isMobileNO sends a lookup with no farm data
 * (isClickLogin false). That lookup sets hasRegister and fills in the farm name for known numbers.
 * Pressing login clears the stored ids and sends the number, farm name and the location picked in
 * SelectMapActivity (isClickLogin true). On status 1 the ids are stored and the farm is fetched,
 * and getFarmInfoListener saves the farm's name and location and opens MainActivity. A single
 * userServiceListener handles both requests, and isClickLogin tells it which one answered.
 */
package com.melrenia.android.hznq.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.domain.BaiduAddress;
import com.melrenia.android.hznq.domain.GetFarmInfoData;
import com.melrenia.android.hznq.domain.User;
import com.melrenia.android.hznq.receiver.Utils;
import com.melrenia.android.hznq.service.FarmService;
import com.melrenia.android.hznq.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 * @description
 * LoginActivity.java
 */
public class LoginActivity extends ParentActivity {

	/**
	 * Request code for the map picker; onActivityResult reads the chosen location and address back
	 * from AppCache under this code.
	 */
	private static final int SELECT_RESULT = 1;

	private AppConfig appConfig;

	private EditText ed_name;

	private EditText ed_password;

	private EditText ed_farmname;

	private Button btn_location;

	private TextView tv_location;

	private ImageView img_password;

	private ImageView img_name;

	private LinearLayout ll_name;

	private LinearLayout ll_register;

	private LinearLayout ll_password;

	private Button login_btn;

	private InputMethodManager manager;

	private Context context;

	// 纬度
	private Double lat = null;

	// 经度
	private Double lon = null;

	// 百度返回地址
	private String address = null;
	
	/**
	 * Set true by the login button and false by the automatic lookup, just before each request, so
	 * onSuccess knows which request answered.
	 */
	private boolean isClickLogin = false;
	
	/**
	 * True once the automatic lookup has found the number registered. Login then skips the farm
	 * name and location check.
	 */
	private boolean hasRegister = false;

	// 限制手机号输入
	private int MAX_LENGTH = 11;

	private int CUR_LENGTH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		this.bindTitle();
		setTitle("登 录");
		initView();
		initListener();
	}

	/**
	 * 初始化控件
	 * @description
	 * initView()
	 */
	private void initView() {
		ed_name = (EditText) this.findViewById(R.id.login_ed_name);
		ed_farmname = (EditText) this.findViewById(R.id.farmname_et);
		tv_location = (TextView) this.findViewById(R.id.location_tv);
		btn_location = (Button) this.findViewById(R.id.location_btn);
		ll_name = (LinearLayout) this.findViewById(R.id.ll_name);
		img_name = (ImageView) this.findViewById(R.id.login_name_img);
		img_password = (ImageView) this.findViewById(R.id.login_password_img);
		login_btn = (Button) this.findViewById(R.id.imgbtn_login);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		appConfig = AppConfig.getInistance(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK passes RESULT_OK back to this activity's caller and finishes it. The
		// switch below still runs.
		if (resultCode == RESULT_OK) {
			Intent in = new Intent();
			setResult(RESULT_OK, in);
			finish();
		}
		switch (requestCode) {
		case SELECT_RESULT:
			// Any exception while reading the cached pick is swallowed, and fields assigned before
			// it are kept.
			try {
				Location location = (Location) AppCache.get("latlng");
				lat = location.getLatitude();
				lon = location.getLongitude();
				AppCache.remove("latlng");
				if (location != null) {
					AppCache.remove("latlng");
					BaiduAddress baiduAddress = (BaiduAddress) AppCache
							.get("address");
					address = baiduAddress.getFullAddress();
					if (baiduAddress != null) {
						tv_location.setText(baiduAddress.getFullAddress());
						
					}
					AppCache.remove("address");
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * 初始化监听
	 * @description
	 * initListener()
	 */
	private void initListener() {
		login_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isClickLogin = true;

				// The button stays disabled until a response, a failure toast or the
				// invalid-number branch enables it again.
				login_btn.setClickable(false);
				// Stored ids are cleared before validation, so an invalid or failed attempt also
				// leaves them removed.
				appConfig.removeStoreValue("farmId");
				appConfig.removeStoreValue("userId");
				appConfig.removeStoreValue("farmName");
				appConfig.removeStoreValue("farmlocation");
				// Spaces are removed before the check, so "138 1234 5678" is tested as
				// "13812345678".
				String phoneNum = ed_name.getText().toString()
						.replaceAll(" ", "");
				String farmName = ed_farmname.getText().toString();
				if (isMobileNO(phoneNum)) {
					UserService.loginService(phoneNum,farmName,  lon,lat,address,
							userServiceListener);
				} else {
					Toast.makeText(LoginActivity.this, "输入不是手机号",500)
							.show();
					login_btn.setClickable(true);
				}
			}
		});

		ed_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				CUR_LENGTH = ed_name.getText().toString().length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 手机号11位判断合法性
				if (CUR_LENGTH == MAX_LENGTH) {
					// 简单判断手机号是否合法

					if (isMobileNO(ed_name.getText().toString())) {
						isClickLogin = false;
						login_btn.setClickable(false);
						UserService.loginService(ed_name.getText().toString(), null,
								null,null,null,userServiceListener);
					} else {
						Toast.makeText(LoginActivity.this, "请正确填写手机号",500)
								.show();
					}

				} else {
					// Below or above 11 characters the farm name field is enabled and cleared, and
					// the location button becomes usable again.
					ed_farmname.setEnabled(true);
					ed_farmname.setText("");
					btn_location.setClickable(true);
				}
			}
		});
		btn_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectMapActivity.class);
				startActivityForResult(intent, SELECT_RESULT);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private UserService.UserServiceListener userServiceListener = new UserService.UserServiceListener() {

		@Override
		public void onSuccess(ResultMsg<User> userResult) {
			login_btn.setClickable(true);
			// A missing result is handled like a network failure.
			if (userResult.getResult() == null) {
				onFail();
			} else if (isClickLogin) {
				// A new number must have a non-blank farm name and a picked location before the
				// login result is acted on.
				if(!hasRegister && (ed_farmname.getText().toString()==null || lat == null || lon == null||ed_farmname.getText().toString().replaceAll(" ", "").equals("")))
				{
					Toast.makeText(LoginActivity.this, "请填写完整",500).show();
					login_btn.setClickable(true);
				}else{
				if (userResult.getResult().getMsg()
						.equals("参数不正确"))
					Toast.makeText(getApplicationContext(),
							"账号密码有误", 5).show();
				else if(userResult.getResult().getMsg().contains("登录成功"))
					Toast.makeText(getApplicationContext(), "登录成功", 5).show();
				else if(userResult.getResult().getMsg().contains("没有用户"))
					Toast.makeText(getApplicationContext(), "该手机没有注册，请填写完整注册", 1000).show();
				else
					Toast.makeText(getApplicationContext(),
								userResult.getResult()
										.getMsg(), 5)
							.show();

					// Status 1 stores the ids and name. A farm id that is empty or "0" stops here,
					// so MainActivity opens only when a real farm id leads to getFarmInfo.
					if (userResult.getStatus() == 1) {
						// 跳转主界面
						String farmId = userResult
								.getResult().getFarmId();
						String userId = userResult
								.getResult().getUserId();
						appConfig.saveStr("userId",
								userResult.getResult()
										.getUserId());
						appConfig.saveStr("farmId",
								userResult.getResult()
										.getFarmId());
						appConfig.saveStr("farmName",
								userResult.getResult()
										.getFarmName());
						if (AppMothod.isEmpty(farmId)
								|| farmId.equals("0"))
							;
						else {
							FarmService
									.getFarmInfoService(
											farmId,
											getFarmInfoListener);
							appConfig.saveStr("farmId",
									farmId);
							initWithApiKey();
						}
					}
				}
			}else {
				// Automatic lookup branch: status 1 marks the number registered and fills in its
				// farm name. Any other status requires full registration details at login.
				login_btn.setClickable(true);
				if(userResult.getStatus()==1)
				{
					hasRegister = true;
					String farmId = userResult.getResult()
							.getFarmId();
					if (AppMothod.isEmpty(farmId)
							|| farmId.equals("0"))
						;
					else {
						
						ed_farmname.setText(userResult.getResult()
								.getFarmName());
						Toast.makeText(LoginActivity.this, "已注册直接登录", 500).show();
						// The push tags come from the stored ids, and this branch does not store
						// them, so they reflect whatever AppConfig already holds.
						initWithApiKey();
					}
				}
				else {
					hasRegister = false;
					Toast.makeText(getApplicationContext(), "该手机没有注册，请填写完整注册", 500).show();
				}
			}

		}

		@Override
		public void onFail() {
			login_btn.setClickable(true);
			Toast.makeText(getApplicationContext(), "请检查网络连接", 5).show();
		}
	};

	private FarmService.GetFarmInfoListener getFarmInfoListener = new FarmService.GetFarmInfoListener() {

		@Override
		public void getFarmInfo(ResultMsg<GetFarmInfoData> result) {
			// A null result only re-enables the button, and the user stays on this screen.
			login_btn.setClickable(true);
			if(result != null)
			{
				GetFarmInfoData getFarmInfoData = result.getResult();
				String getFarmName = getFarmInfoData.getName();
		
				Intent intent = new Intent();
				// The farm's coordinates are wrapped in a Location with an empty provider name so
				// that saveLocation can store them.
				Location loc =new Location("");
				loc.setLatitude(getFarmInfoData.getLat());
				loc.setLongitude(getFarmInfoData.getLon());
				
				appConfig.saveLocation("farmlocation", loc );
				
				appConfig.saveStr("farmName", getFarmName);
				intent = new Intent(LoginActivity.this, MainActivity.class);
				// "success" under "GOFARM" records the login. The feedback screen writes "setting"
				// to the same key.
				AppConfig.getInistance(context).saveStr("GOFARM", "success");
				startActivity(intent);
				finish();
			}
		}
	};

	/**
	 * 开启百度推送服务
	 * @description
	 * initWithApiKey()
	 */
	private void initWithApiKey() {
		// Starts the push service with the value read for "api_key", then tags this device by
		// member and farm. For example, user 42 on farm 7 gets "M_42" and "F_7"; an empty id adds
		// no tag.
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		List<String> strings = new ArrayList<String>();
		String memberId = AppConfig.getInistance(this).getStoreValue("userId");
		String farmId = AppConfig.getInistance(this).getStoreValue("farmId");
		if (!AppMothod.isEmpty(memberId))
			strings.add("M_" + memberId);
		if (!AppMothod.isEmpty(farmId))
			strings.add("F_" + farmId);
		PushManager.setTags(this, strings);
	}

	/**
	 * 手机号输入验证
	 * @description
	 * isMobileNO()
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits. The first is 1, the second is 3 to 9, and the third is
		// limited per prefix (for example 15 and 19 exclude 4, and 16 allows 2 and 5 to 7). So
		// "13812345678" matches and "15412345678" does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[5-9])|(15[^4,\\D])|(16[2,5-7])|(17[0-8])|(18[0-9])|(19[^4,\\D]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}

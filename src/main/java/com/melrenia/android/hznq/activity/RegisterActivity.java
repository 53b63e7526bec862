/*
 * Registration screen that submits a phone number through UserService.registerService and takes
 * the reply through the UserServiceListener callbacks. Each of the three input rows swaps its
 * background and icon when it gains or loses focus. Only the number field is read on submit.
 * onSuccess stores the returned IDs and, when a farm ID comes back, opens RelevanceFarmActivity. A
 * touch that reaches the activity hides the keyboard through the InputMethodManager obtained in
 * initView.
 */
package com.melrenia.android.hznq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.User;
import com.melrenia.android.hznq.service.UserService;

/**
 * Registers a user by phone number and then stores the user ID and, when the reply has one, the
 * farm ID.
 */
public class RegisterActivity extends ParentActivity implements UserService.UserServiceListener {

	/**
	 * The activity itself, kept for toasts, AppConfig and intents created inside listeners.
	 */
	private Context context;
	private EditText ed_name, ed_password, ed_password2;
	private Button register_sub;
	private AppConfig appConfig;
	private ImageView img_name, img_password, img_password2;
	private LinearLayout ll_name, ll_password, ll_password2;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		bindTitle();
		initView();
		initListener();

	}

	private void initView() {
		findViewById(R.id.right_id).setVisibility(View.GONE);
		ed_name = (EditText) findViewById(R.id.register_ed_name);
		ed_password = (EditText) findViewById(R.id.register_ed_password);
		ed_password2 = (EditText) findViewById(R.id.register_ed_password2);
		ll_name = (LinearLayout) findViewById(R.id.ll_name_register);
		ll_password = (LinearLayout) findViewById(R.id.ll_password_register);
		ll_password2 = (LinearLayout) findViewById(R.id.ll_password2_register);
		img_name = (ImageView) findViewById(R.id.register_name_img);
		img_password = (ImageView) findViewById(R.id.register_password_img);
		img_password2 = (ImageView) findViewById(R.id.register_password2_img);
		register_sub = (Button) findViewById(R.id.imgbtn_register);
		titleTv.setText("用户注册");
		appConfig = AppConfig.getInistance(context);
		// Used only by onTouchEvent to hide the keyboard.
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	}

	private void initListener() {
		// The three focus listeners use the same pattern: the "bg"/plain icon drawables while
		// focused and the "bg2"/"2" variants otherwise.
		ed_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_name.setBackgroundResource(R.drawable.edittext_bg);
					img_name.setImageResource(R.drawable.account_img);
				} else {
					ll_name.setBackgroundResource(R.drawable.edittext_bg2);
					img_name.setImageResource(R.drawable.account_img2);
				}
			}
		});
		ed_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_password.setBackgroundResource(R.drawable.edittext_bg);
					img_password.setImageResource(R.drawable.password_img);
				} else {
					ll_password.setBackgroundResource(R.drawable.edittext_bg2);
					img_password.setImageResource(R.drawable.password_img2);
				}
			}
		});
		ed_password2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_password2.setBackgroundResource(R.drawable.edittext_bg);
					img_password2.setImageResource(R.drawable.password_img);
				} else {
					ll_password2.setBackgroundResource(R.drawable.edittext_bg2);
					img_password2.setImageResource(R.drawable.password_img2);
				}
			}
		});
		register_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = ed_name.getText().toString();
				// An empty number shows a toast and sends nothing. Whitespace is not trimmed, so "
				// " counts as filled.
				if (name.isEmpty()) {
					Toast.makeText(context, "手机号不能为空", 5).show();
				} else {
					// Only the number is passed. The password fields are not read, and the other
					// two arguments are null.
					UserService.registerService(name, null, null, RegisterActivity.this);
					// Clears the stored farm and user keys on every submission, whatever the reply
					// turns out to be.
					appConfig.removeStoreValue("farmId");
					appConfig.removeStoreValue("userId");
					appConfig.removeStoreValue("farmName");
					appConfig.removeStoreValue("farmlocation");
				}
			}
		});
	}

	@Override
	public void onSuccess(ResultMsg<User> result) {
		// A null reply or a null payload is ignored silently, with no toast.
		if (result != null) {
			if (result.getResult() != null) {
				// The server message is shown for any status. Only status 1 goes on to store IDs.
				Toast.makeText(context, result.getResult().getMsg().toString(), 5).show();
				if (result.getStatus() == 1) {
					// The user ID is saved; with no farm ID this screen stays open. With a farm ID,
					// it is saved too and the farm-linking screen is opened.
					if (result.getResult().getFarmId() == null) {
						appConfig.saveStr("userId", result.getResult().getUserId());
					} else {
						if (result.getResult().getFarmId() != null) {
							appConfig.saveStr("userId", result.getResult().getUserId());
							appConfig.saveStr("farmId", result.getResult().getFarmId());
							startActivity(new Intent(context, RelevanceFarmActivity.class));
						}

					}
				}
			}
		}

	}

	@Override
	public void onFail() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && (getCurrentFocus().getWindowToken() != null)) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}

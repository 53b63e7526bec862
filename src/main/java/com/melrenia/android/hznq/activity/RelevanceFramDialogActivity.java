/*
 * Shows a two-button confirmation layout for the farm name passed in the "FARMNAME" extra. The
 * confirm button opens CreaterMyFarmActivity and forwards that same name, and the cancel button
 * closes this screen. onCreate reads the extra and sets the context before initListener runs,
 * because the click handlers use both.
 */
package com.melrenia.android.hznq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrenia.android.hznq.R;

public class RelevanceFramDialogActivity extends Activity {
	
	private Button btn_true;
	private Button btn_false;
	/**
	 * May be null when the launching intent carries no "FARMNAME" extra; it is forwarded unchanged
	 * either way.
	 */
	private String farmName;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_relevance_farm);
		farmName = getIntent().getStringExtra("FARMNAME");
		context = this;
		initView();
		initListener();
	}
	
	private void initView(){
		btn_true = (Button)this.findViewById(R.id.dialog_farm_true);
		btn_false = (Button)this.findViewById(R.id.dialog_farm_false);
	}
	
	private void initListener(){
		btn_true.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm does not call finish(), so this dialog stays on the back stack under the
				// new screen.
				Intent intent = new Intent(context,CreaterMyFarmActivity.class);
				intent.putExtra("FARMNAME", farmName);
				startActivity(intent);
			}
		});
		btn_false.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

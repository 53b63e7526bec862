/*
 * Collects a consultation from five text fields and an expert-category spinner, and sends it as a
 * JSON object through HomeService.submitConsult when the title-bar right button is pressed.
 * onCreate sets the layout, then initView binds the views, initData fills the spinner and keeps
 * expertTypesString in step with the chosen item, and initListener builds and sends the request. A
 * result of exactly "SUCCESS" clears the text fields and shows a dialog whose button closes the
 * screen; any other non-null result shows a toast.
 */
package com.melrenia.android.hznq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.service.HomeService;

import java.util.HashMap;
import java.util.Map;

/**
 * 专家咨询
 * 
 */
public class SubmitConsultActivity extends ParentActivity {

	// 标题
	private EditText title;

	// 内容
	private EditText content;

	// 咨询人 NAME
	private EditText name;

	// 电话
	private EditText phone;

	// 邮箱
	private EditText email;

	// 专家类别
	private Spinner expertType;

	// 专家类型
	private String[] expertTypes = { "渔业水产", "花卉林果", "种子植保土肥", "畜禽兽医", "桑蚕茶", "蔬菜瓜果园艺", "粮棉麻油作物",
			"农业气象", "农机", "科技管理" };

	// 专家类型 对应提交的编号
	private String[] expertTypeNumbers = { "188100", "188101", "188102",
			"188103", "188104", "188105", "188106", "188107", "188108", "188109" };

	// 最后提交专家字符串
	private String expertTypesString = "188100";

	// 类型 适配器
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_consult_layout);
		bindTitle();
		setTitle("专家咨询");
		// initView must follow setContentView because its findViewById calls look in that layout,
		// and initData and initListener both use the views it binds.
		initView();
		initData();
		initListener();

	}

	private void initView() {
		title = (EditText) findViewById(R.id.title_et);
		content = (EditText) findViewById(R.id.content_et);
		name = (EditText) findViewById(R.id.name_et);
		phone = (EditText) findViewById(R.id.phone_et);
		email = (EditText) findViewById(R.id.email_et);
		expertType = (Spinner) findViewById(R.id.expert_type_tv);
		rightBt.setText("提交");
		rightBt.setVisibility(View.VISIBLE);
	}

	private void initData() {
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, expertTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		expertType.setAdapter(adapter);
		expertType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// position indexes expertTypeNumbers directly, which holds only while the
						// adapter is built from expertTypes.
						expertTypesString = expertTypeNumbers[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		expertType.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		rightBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String,String>();
				String titlesString = title.getText().toString();
				String contentsString = content.getText().toString();
				String namesString = name.getText().toString();
				String phonesString = phone.getText().toString();
				String emailsString = email.getText().toString();

				// A blank field is left out of the map, so the JSON carries only keys that have
				// text. An incomplete form is not stopped here: it is sent, and only a
				// non-"SUCCESS" reply leads to the toast below.
				if (!AppMothod.isEmpty(titlesString)) {
					map.put("ZXBT",titlesString);
				}
				
				if (!AppMothod.isEmpty(contentsString)) {
					map.put("WTNR",contentsString);
				}
				
				if (!AppMothod.isEmpty(namesString)) {
					map.put("ZXR",namesString);
				}
				
				if (!AppMothod.isEmpty(phonesString)) {
					map.put("DH",phonesString);
				}
				
				if (!AppMothod.isEmpty(emailsString)) {
					map.put("EMAIL",emailsString);
				}
				
				if (!AppMothod.isEmpty(expertTypesString)) {
					map.put("ZJLB",expertTypesString);
				}
				
				String json = JSON.toJSONString(map);
				HomeService.submitConsult(json, new BaseService.BaseServiceListener<String>() {
					@Override
					public void onNetSuccess(ResultMsg<String> sMsg) {
						// A null message or a null result gives no feedback at all, and the fields
						// keep their text.
						if (sMsg !=null && sMsg.getResult() !=null) {
							if (sMsg.getResult().equals("SUCCESS")) {
								// Only the text fields are cleared; the spinner and
								// expertTypesString keep the last chosen category.
								title.setText("");
								content.setText("");
								name.setText("");
								phone.setText("");
								email.setText("");
								AlertDialog.Builder builder = new AlertDialog.Builder(SubmitConsultActivity.this);
								builder.setTitle("提交成功");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Closing the dialog with its button ends the activity, so
										// a successful submit always leaves this screen.
										SubmitConsultActivity.this.finish();
									}
								});
								builder.show();
							}else {
								Toast.makeText(SubmitConsultActivity.this, "请填写完整", 500).show();
							}
						}
						
					}
				});
			}
		});
	}

}

/*
 * Links the stored user to a farm. On setup it requests the farm list, filters it by the typed
 * name, shows the matches in a grid, and binds the chosen farm ID to the stored userId. The farmId
 * field holds the current choice: the first match after a search, or the tapped grid item. It is
 * null when nothing matches and is reloaded from storage in onStart. A stored non-zero farmId
 * closes the screen on start. A successful bind stores farmId, sets "GOFARM" to "success" and
 * opens MainActivity.
 */
package com.melrenia.android.hznq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.FarmResultAdapter;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.domain.FarmsInfo;
import com.melrenia.android.hznq.service.FarmService;

import java.util.ArrayList;

public class RelevanceFarmActivity extends ParentActivity implements FarmService.FarmsServiceListener {

	private EditText search_et;
	private Context context;
	private InputMethodManager manager;
	private GridView gridview_s, gridview_r;
	private Button btn_farm;
	/**
	 * Filled only by onSuccess, so a search made before the list arrives matches nothing.
	 */
	private ArrayList<FarmsInfo> farmsInfos = new ArrayList<FarmsInfo>();
	/**
	 * Both null and "0" mean that no farm is chosen.
	 */
	private String farmId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_relevance_farm);
		context = this;
		bindTitle();
		initView();
		initListener();
	}

	private void initView() {
		titleTv.setText("关联农场");
		gridview_s = (GridView) findViewById(R.id.gridview_search);
		gridview_r = (GridView) findViewById(R.id.gridview_recommend);
		search_et = (EditText) findViewById(R.id.search_ed_txt);
		btn_farm = (Button) findViewById(R.id.imgbtn_farm);
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	}

	private void initListener() {
		// Starts the asynchronous farm list request. Results arrive in onSuccess.
		FarmService.getFarmsService(this);
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches on the next, done or unspecified IME actions. Returning false leaves
				// the event unconsumed, so default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					searchResult();
				}
				return false;
			}
		});
		btn_farm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no choice, the button runs a search instead of binding.
				if (farmId == null || "0".equals(farmId)) {
					searchResult();
				} else {
					// userId is the value RegisterActivity stores on a successful registration.
					String userId = AppConfig.getInistance(context).getStoreValue("userId");
					FarmService.bindFarmsService(userId, farmId, RelevanceFarmActivity.this);
				}
			}
		});
	}

	/**
	 * Fills gridview_s with the matches. Tapping an item highlights it through the adapter and
	 * makes it the choice.
	 */
	private void setRecommendGridview(final ArrayList<FarmsInfo> lstImageItem)// 显示匹配到的农场列表
	{

		final FarmResultAdapter gridviewAdapter;

		gridviewAdapter = new FarmResultAdapter(this, lstImageItem);

		gridview_s.setAdapter(gridviewAdapter);
		gridview_s.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridview_s.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				gridviewAdapter.setSelect(position);
				// A tapped item overrides the first-match default set by searchResult.
				farmId = lstImageItem.get(position).getFarmId();
			}

		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the keyboard on a touch that no child view consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && (getCurrentFocus().getWindowToken() != null)) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onSuccess(ArrayList<FarmsInfo> farms) {
		// An empty reply leaves the previous list in place; before the first non-empty reply it is
		// empty.
		if (farms.size() > 0) {
			farmsInfos = farms;
		}
	}

	@Override
	public void onBindSuccess(ResultMsg<Void> result) {
		if (result != null) {
			if (result.getStatus() == 1) {
				// On status 1 the screen finishes, the chosen farmId and the "success" marker are
				// stored, and MainActivity is opened. Other statuses only show the server message.
				finish();
				Intent intent = new Intent(RelevanceFarmActivity.this, MainActivity.class);
				AppConfig.getInistance(context).saveStr("farmId", farmId);
				AppConfig.getInistance(context).saveStr("GOFARM", "success");
				startActivity(intent);
				Toast.makeText(getApplicationContext(), result.getMsg(), 5).show();
			} else {
				Toast.makeText(getApplicationContext(), result.getMsg(), 5).show();
			}

		}
	}

	// 从农场列表中匹配值
	private void searchResult() {
		// Emptiness is tested on the trimmed text, but matching below uses the untrimmed text, so
		// any leading or trailing spaces must also appear in the farm name.
		String str = search_et.getText().toString().trim();
		ArrayList<FarmsInfo> farmsInfoItems = new ArrayList<FarmsInfo>();
		if (!str.isEmpty()) {
			for (int i = 0; i < farmsInfos.size(); i++) {
				String strFarmName = farmsInfos.get(i).getName();
				// Case-sensitive substring match. For example, "Green" matches "Greenfield" but
				// not "greenfield".
				if (strFarmName.contains(search_et.getText().toString())) {
					farmsInfoItems.add(farmsInfos.get(i));
				}
			}
			// With no match, the choice is cleared, the dialog activity is opened with the typed
			// name as "FARMNAME", and the grid is emptied.
			if (farmsInfoItems.size() == 0) {
				farmId = null;
				Intent intent = new Intent(context, RelevanceFramDialogActivity.class);
				intent.putExtra("FARMNAME", search_et.getText().toString());
				startActivity(intent);
				setRecommendGridview(farmsInfoItems);
			} else {
				setRecommendGridview(farmsInfoItems);
				if (farmsInfoItems.size() > 0) {
					// The first match becomes the choice without a tap, so the button can bind at
					// once.
					farmId = farmsInfoItems.get(0).getFarmId();
				}
				btn_farm.setText("绑定农场");
			}
		} else {
			// An empty search opens the dialog with no "FARMNAME" extra and empties the grid.
			farmId = null;
			startActivity(new Intent(context, RelevanceFramDialogActivity.class));
			setRecommendGridview(farmsInfoItems);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen starts, including on return from the dialog, and replaces any
		// in-memory choice with the stored value.
		farmId = AppConfig.getInistance(context).getStoreValue("farmId");
		// A stored farm ID other than "0" means a farm is already linked, so the screen closes.
		if (!AppMothod.isEmpty(farmId) && !farmId.equals("0")) {
			finish();
		}
	}
}

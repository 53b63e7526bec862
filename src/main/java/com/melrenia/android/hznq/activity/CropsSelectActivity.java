/*
 * Lets the user pick crops by type. A request returns farm crop types, and each type becomes a
 * radio button; clicking one fills the grid with that type's crops, and tapping a grid cell
 * toggles its selection. Selected ids go into cropsList, which is passed to each grid adapter, and
 * selected CropsListData objects go into cropsListDatas. The confirm button stores cropsListDatas
 * in AppCache under "cropsListDatas" and then finishes. The list is requested in onCreate and
 * again 500ms later, after the tab drawables have their bounds.
 */
package com.melrenia.android.hznq.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.ImageCropsAdapter;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.CropsListData;
import com.melrenia.android.hznq.domain.GetFarmTypeData;
import com.melrenia.android.hznq.service.CropService;

import java.util.ArrayList;
import java.util.List;

public class CropsSelectActivity extends ParentActivity implements
		android.view.View.OnClickListener {
	private GridView gridview;

	// 对应的作物ID
	private List<String> cropsList = new ArrayList<String>();

	private RadioGroup radiomenu;

	private Context context;

	/*
	 * radiobutton选项
	 */
	private List<RadioButton> radioButtons;

	private String type = "";

	private Button btn_select;

	/*
	 * 农场作物类型数据
	 */
	private List<GetFarmTypeData> farmTypeDatas;

	/**
	 * Bottom indicators for the selected and unselected type buttons. setCompoundDrawables only
	 * draws them after their bounds are set in the delayed task.
	 */
	private Drawable   selectDrawable ;
	private Drawable unSelectDrawable ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crops_select_activity);
		context = this;
		bindTitle();
		initView();
		initData();
	}

	/**
	 * 初始化UI
	 */
	public void initView() {
		titleTv.setText("作物筛选");
		gridview = (GridView) findViewById(R.id.select_gridview);
		radiomenu = (RadioGroup) findViewById(R.id.select_menu_id);
		btn_select = (Button) findViewById(R.id.imgbtn_select_crop);
		selectDrawable = getResources().getDrawable(R.drawable.crop_type_select);
		unSelectDrawable = getResources().getDrawable(R.drawable.crop_type_select_ahpa);
		
		// After 500ms the drawables get their full width and three quarters of their height as
		// bounds. The list is then requested again so the buttons are rebuilt with drawables that
		// have bounds, since the onCreate request may have built them before.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				selectDrawable.setBounds(0, 0, selectDrawable.getIntrinsicWidth(), selectDrawable.getIntrinsicHeight() * 3 / 4); 
				unSelectDrawable.setBounds(0, 0, unSelectDrawable.getIntrinsicWidth(), unSelectDrawable.getIntrinsicHeight()* 3 / 4); 
				initData();
			}
		}, 500);
		btn_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands over every crop picked across all types, then closes with the custom exit
				// animation.
				AppCache.put("cropsListDatas", cropsListDatas);
				CropsSelectActivity.this.finish();
				CropsSelectActivity.this.overridePendingTransition(
						R.anim.cancle_in, R.anim.cancle_out);
			}
		});
	}

	/**
	 * Every crop currently selected, across all types; cropsList holds their ids in parallel.
	 */
	private List<CropsListData> cropsListDatas = new ArrayList<CropsListData>();

	/**
	 * 初始化数据
	 */
	public void initData() {
		CropService.requestCropsList(cropsListMyFramListener);
	}

	CropService.CropsListMyFramListener cropsListMyFramListener = new CropService.CropsListMyFramListener() {
		
		@Override
		public void onCropsListMyFram(List<GetFarmTypeData> getFarmTypeDatas) {
		
			// A null or empty response leaves the existing buttons and grid unchanged.
			if (getFarmTypeDatas != null && getFarmTypeDatas.size() > 0) {
				createRadioButton(getFarmTypeDatas,0);
			} 
		}
	};


	public void createRadioButton(List<GetFarmTypeData> getFarmTypeDatas,Integer position) {
		// Rebuilds the type bar from scratch and shows the first type's crops in the grid. Each
		// button's id is its list index, which onClick uses to find its type; position is not
		// read.
		if (radiomenu != null) {
			radiomenu.removeAllViews();
		}
		farmTypeDatas = getFarmTypeDatas;
		initData(farmTypeDatas.get(0).getCropsListDatas());
		 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, UnitChange.dipToPx(50, context), 1f);
			int width = UnitChange.dipToPx(5, context);
			radioButtons = new ArrayList<RadioButton>();
			for (int i = 0; i < getFarmTypeDatas.size(); i++) {
				GetFarmTypeData menuGroup = getFarmTypeDatas.get(i);
				RadioButton rb = new RadioButton(context);
				rb.setText(menuGroup.getName());
				rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F);
				rb.setPadding(width*2, 0, width *2, 0);
				rb.setId(i);
				// Only the first button starts checked with the selected indicator, matching the
				// grid just shown.
				if (i == 0) {
					rb.setChecked(true);
					
					rb.setCompoundDrawables(null, null, null, selectDrawable);
				} else {
					rb.setChecked(false);
					rb.setCompoundDrawables(null, null, null, unSelectDrawable);
				}
				
				rb.setOnClickListener(this);
				rb.setGravity(Gravity.CENTER);
				rb.setButtonDrawable(R.color.transparent);
				rb.setLayoutParams(layoutParams);
				rb.setTag(menuGroup);

				// A black divider, 1px wide and 40px high, follows each button.
				View view = new View(context);
				view.setBackgroundColor(Color.BLACK);
				view.setLayoutParams(new LinearLayout.LayoutParams(1, 40));
				if (radiomenu != null) {
					radiomenu.addView(rb);
					radiomenu.addView(view);
				}
				radioButtons.add(rb);
		}

	}

	@Override
	public void onClick(View v) {
		// The id set in createRadioButton is the index into farmTypeDatas.
		int position = v.getId();
		initData(farmTypeDatas.get(position).getCropsListDatas());
		RadioButton rb = (RadioButton) v;
		// The indicators are swapped only if the click left the button checked.
		if (rb.isChecked()) {
			refreshBt(rb);
		}
	}
	
	public void initData(final List<CropsListData>  getCropsListDatas){
		// Replaces the grid with the given type's crops. cropsList is shared across types, so
		// earlier picks stay recorded when the type changes.
		gridview.setAdapter(new ImageCropsAdapter(context,getCropsListDatas, cropsList));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String cropsid = getCropsListDatas.get(position).getId();
				// The visibility of the cell's select_view_add view is its selection state.
				// Tapping a visible one hides it and removes the id and the object; tapping a
				// hidden one shows it and adds both.
				if (view.findViewById(R.id.select_view_add).getVisibility() == View.VISIBLE) {
					view.findViewById(R.id.select_view_add).setVisibility(View.GONE);
					cropsList.remove(cropsid);
					if (cropsid == getCropsListDatas.get(position).getId()) {
					cropsListDatas.remove(getCropsListDatas.get(position));
					}
				} else {
					view.findViewById(R.id.select_view_add).setVisibility(View.VISIBLE);
					cropsList.add(cropsid);
					cropsListDatas.add(getCropsListDatas.get(position));
				}
			}
		});
	}

	/**
	 * 刷新单选框
	 */
	private void refreshBt(RadioButton rd) {
		// Clears every button's indicator, then gives rd the selected one.
		if (radioButtons != null && radioButtons.size() > 0) {
			for (RadioButton button : radioButtons) {
                button.setCompoundDrawables(null, null, null, unSelectDrawable);
			}
		}
		rd.setCompoundDrawables(null, null, null, selectDrawable);
	}
}

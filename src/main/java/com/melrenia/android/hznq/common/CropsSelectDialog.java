/*
 * Shows crop types as a row of radio tabs and the crops of the chosen type in a grid. onCreate
 * sets the layout, then initView loads the two tab indicator drawables and finds the views.
 * createRadioButton then builds one tab per farm type and fills the grid with the first type's
 * crops. A tab click uses the button id as an index into the type list to reload the grid and move
 * the indicator. A crop tap passes the crop to the listener if one is set, or to the
 * FarmPhotoAddActivity host otherwise, and then closes the dialog.
 */
package com.melrenia.android.hznq.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.FarmPhotoAddActivity;
import com.melrenia.android.hznq.adapter.ImageCropsAdapter;
import com.melrenia.android.hznq.domain.CropsListData;
import com.melrenia.android.hznq.domain.GetFarmTypeData;
import com.melrenia.android.hznq.fragment.DevelopmentSituationFragment;

import java.util.ArrayList;
import java.util.List;

public class CropsSelectDialog extends Dialog implements View.OnClickListener{

    private GridView gridView;
    private Activity activity;
    private RadioGroup radiomenu;
    private Drawable selectDrawable;
    private Drawable unSelectDrawable;
    private List<RadioButton> radioButtons;
    private List<CropsListData> cropsListData= new ArrayList<CropsListData>();
    private List<GetFarmTypeData> getFarmTypeDatas = new ArrayList<GetFarmTypeData>();
    private DevelopmentSituationFragment.SelectCropListener selectCropListener = null;
    /**
     * The type list is kept by reference. Buttons are built from it only in onCreate, not here.
     */
    public CropsSelectDialog(Activity activity, List<GetFarmTypeData> getFarmTypeDatas) {
        super(activity);
        this.activity = activity;
        this.getFarmTypeDatas = getFarmTypeDatas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_crops_select);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // initView must run first, because createRadioButton and initData use the drawables,
        // radiomenu and gridView.
        initView();
        initData();
    }

    private void initData() {
        createRadioButton();
    }

    private void initView() {
        selectDrawable = activity.getResources().getDrawable(
                R.drawable.crop_type_select);
        unSelectDrawable = activity.getResources().getDrawable(
                R.drawable.crop_type_select_ahpa);
        // setCompoundDrawables draws with each drawable's own bounds, so without these bounds the
        // indicators would not appear.
        selectDrawable.setBounds(0, 0, selectDrawable.getIntrinsicWidth(), selectDrawable.getIntrinsicHeight());
        unSelectDrawable.setBounds(0, 0, unSelectDrawable.getIntrinsicWidth(), unSelectDrawable.getIntrinsicHeight());
        gridView = (GridView) findViewById(R.id.select_gridview);
        radiomenu = (RadioGroup) findViewById(R.id.select_menu_id);
    }

    @Override
    public void onClick(View view) {
        // The id is the list index that createRadioButton set with setId(i), so ids 0 to n-1 map
        // straight back to getFarmTypeDatas.
        int index = view.getId();
        initData(getFarmTypeDatas.get(index).getCropsListDatas());
        RadioButton radioBtn = (RadioButton) view;
        // The indicator moves only when the clicked button ends up checked.
        if (radioBtn.isChecked()) {
            refreshBt(radioBtn);
        }
    }


    private void refreshBt(RadioButton radioBtn) {
        // Clears every tab to the unselected drawable, then marks only the clicked one.
        if (radioButtons != null && radioButtons.size() > 0) {
            for (RadioButton btn : radioButtons) {
                btn.setCompoundDrawables(null, null, null, unSelectDrawable);
            }
        }
        radioBtn.setCompoundDrawables(null, null, null, selectDrawable);
    }


    public void createRadioButton() {
        if (radiomenu != null) {
            // Clearing first keeps repeated calls from adding a second set of tabs.
            radiomenu.removeAllViews();
        }
        // With no types, the grid gets no adapter and the old radioButtons list stays as it was.
        if (this.getFarmTypeDatas == null || this.getFarmTypeDatas.size() == 0) {
            return;
        }
        // The grid starts with type 0's crops, which matches button 0 being the checked tab.
        initData(getFarmTypeDatas.get(0).getCropsListDatas());
        // 按钮布局参数
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, UnitChange.dipToPx(50, activity), 1);

        // 内部边距
        int padding = UnitChange.dipToPx(5, activity);
        // The list is rebuilt on each call so refreshBt covers only the current tabs.
        radioButtons = new ArrayList<RadioButton>();
        for (int i = 0; i < this.getFarmTypeDatas.size(); i++) {
            final GetFarmTypeData menuItem = this.getFarmTypeDatas.get(i);
            RadioButton tempButton = new RadioButton(activity);
            tempButton.setText(menuItem.getName());
            tempButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tempButton.setPadding(padding * 2, 0, padding * 2, 0);
            tempButton.setId(i);
            if(i==0){
                tempButton.setChecked(true);
                tempButton.setCompoundDrawables(null, null, null, selectDrawable);
            }else{
                tempButton.setChecked(false);
                tempButton.setCompoundDrawables(null, null, null, unSelectDrawable);
            }
            tempButton.setOnClickListener(this);
            tempButton.setGravity(Gravity.CENTER);
            // A transparent color in place of the button drawable hides the radio circle, leaving
            // only the text and the bottom indicator.
            tempButton.setButtonDrawable(R.color.transparent);
            tempButton.setLayoutParams(buttonParams);
            tempButton.setTag(menuItem);
            // A 1 by 40 pixel black separator follows every button, including the last one. For
            // example, 3 types give the group 6 children: button, line, button, line, button,
            // line.
            View lineView = new View(activity);
            lineView.setBackgroundColor(Color.BLACK);
            lineView.setLayoutParams(new LinearLayout.LayoutParams(1, 40));
            if (radiomenu != null) {
                radiomenu.addView(tempButton);
                radiomenu.addView(lineView);
            }
            radioButtons.add(tempButton);
        }
    }

    public void setSelectCropListener(DevelopmentSituationFragment.SelectCropListener selectCropListener){
        this.selectCropListener = selectCropListener;
    }
    /**
     * Replaces both the adapter and the item listener, so position always indexes the list passed
     * in the most recent call.
     */
    public void initData(final List<CropsListData> getCropsListDatas) {
        gridView.setAdapter(new ImageCropsAdapter(activity,
                getCropsListDatas, null));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(selectCropListener != null){
                    CropsListData cropsListData = getCropsListDatas.get(position);
                    selectCropListener.onSelectSuccess(cropsListData);
                    CropsSelectDialog.this.dismiss();
                }else {
                    // Without a listener, the host activity must be a FarmPhotoAddActivity, or
                    // this cast throws.
                    CropsListData cropsListData = getCropsListDatas.get(position);
                    ((FarmPhotoAddActivity)activity).setSelectCrops(cropsListData);
                    CropsSelectDialog.this.dismiss();
                }
            }
        });
    }

}

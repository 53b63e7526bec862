/*
 * Lets the user view and edit the farm's alarm thresholds for each of four seasons and choose
 * which characteristic indexes to follow. initData asks SettingService for all thresholds, and the
 * shared listener sorts the answer into four season lists by season code, then fills the
 * temperature, rain and pressure rows for the season held in index. Every min and max field has a
 * TextWatcher that copies its text into the matching Threshold of the current season's list, and
 * the four step images beside each row change that text by one. Submitting, or picking a season,
 * sends all four lists as one JSON array and saves the chosen index names; an update answered with
 * status 1 closes the screen.
 */
package com.melrenia.android.hznq.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.CharacteristicSettingAdapter;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.domain.CharacteristicIndex;
import com.melrenia.android.hznq.domain.Threshold;
import com.melrenia.android.hznq.service.SettingService;
import com.melrenia.android.hznq.util.DataUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MySettingActivity extends ParentActivity implements View.OnClickListener {

    /**
     * 控件布局
     */
    private Button submitBt;
    /**
     * Only a click on one of these changes index and the saved theme; onResume just sets which one
     * is checked.
     */
    private RadioButton springBt;
    private RadioButton summerBt;
    private RadioButton autumnBt;
    private RadioButton winterBt;

    private GridView gridView;

    /**
     * Each of the three threshold rows has a container that is hidden until a threshold with its
     * unit arrives, two unit labels, a min (left) and max (right) field, and four images: 1 and 2
     * step the min down and up, 3 and 4 step the max down and up.
     */
    private RelativeLayout tempLayout;
    private TextView tempUnitLef;
    private TextView tempUnitRight;
    private EditText tempLeft;
    private EditText tempRight;
    private ImageView tempBt1;
    private ImageView tempBt2;
    private ImageView tempBt3;
    private ImageView tempBt4;

    private RelativeLayout rainLayout;
    private TextView rainUnitLef;
    private TextView rainUnitRight;
    private EditText rainLeft;
    private EditText rainRight;
    private ImageView rainBt1;
    private ImageView rainBt2;
    private ImageView rainBt3;
    private ImageView rainBt4;

    private RelativeLayout pressureLayout;
    private TextView pressureUnitLef;
    private TextView pressureUnitRight;
    private EditText pressureLeft;
    private EditText pressureRight;
    private ImageView pressureBt1;
    private ImageView pressureBt2;
    private ImageView pressureBt3;
    private ImageView pressureBt4;

    private AppConfig appConfig;
    /**
     * Read from the stored "farmId" in initView, so initView must run before initData sends it.
     */
    private String farmId;

    /**
     * Refilled on every successful fetch. The edit watchers change these Threshold objects in
     * place, and submitThreshold joins the lists in spring, summer, autumn, winter order.
     */
    private List<Threshold> springList = new ArrayList<Threshold>();
    private List<Threshold> summerList = new ArrayList<Threshold>();
    private List<Threshold> autumnList = new ArrayList<Threshold>();
    private List<Threshold> winterList = new ArrayList<Threshold>();

    private boolean isIndexSelect = false;

    /**
     * Current season, 1 for spring to 4 for winter; it chooses the list that showThresholdView
     * shows and upDateData edits. Any other value shows no rows and ignores edits.
     */
    private int index = 1;

    /**
     * Names of the selected characteristic indexes. The grid adapter is given this list, and
     * submitThreshold saves it under "select_characteristics"; initGridView replaces it with the
     * saved list when one exists.
     */
    private List<String> indexList = new ArrayList<String>();

    private List<CharacteristicIndex> characteristics = new ArrayList<CharacteristicIndex>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting);
        bindTitle();
        appConfig = AppConfig.getInistance(this);
        // Leaving through the title's left button records "setting" under "GOFARM" before
        // finishing, as onBackPressed does for the back key.
        leftBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                appConfig.saveStr("GOFARM", "setting");
                finish();
            }
        });
        // The season index is restored from the value the season buttons save (1 to 4); before
        // any is saved it is the calendar season, the one onResume checks.
        index = (int) appConfig.getLong("AppThemeType");
        if (index < 1) {
            // The list position plus one maps spring to 1 and winter to 4; a name not in the list
            // gives -1 + 1 = 0, so no thresholds are shown or edited.
            index = java.util.Arrays.asList("春季", "夏季", "秋季", "冬季")
                    .indexOf(DataUtil.getSeason(DataUtil.getMonth())) + 1;
        }
        setTitle("农场设置");
        // Order matters: initListener binds the views found by initView, and initData sends the
        // farmId that initView reads.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The answer is delivered to thresholdServiceListener.onSuccess, which fills the season
        // lists and the rows.
        SettingService.requestThreshold(farmId, thresholdServiceListener);
        // The grid is built only from indexes already held in AppCache under
        // "characteristicIndexs"; if that entry is null or empty, the grid gets no adapter.
        List<CharacteristicIndex> lstImage = (List<CharacteristicIndex>) AppCache
                .get("characteristicIndexs");
        if (lstImage != null && lstImage.size() > 0) {
            initGridView(lstImage);
        }
    }

    private void initView() {
        submitBt = (Button) findViewById(R.id.submit_bt);
        springBt = (RadioButton) findViewById(R.id.radio_spring);
        summerBt = (RadioButton) findViewById(R.id.radio_summer);
        autumnBt = (RadioButton) findViewById(R.id.radio_autumn);
        winterBt = (RadioButton) findViewById(R.id.radio_winter);

        tempLayout = (RelativeLayout) findViewById(R.id.threshold_temp);
        tempUnitLef = (TextView) findViewById(R.id.temp_unit_left);
        tempUnitRight = (TextView) findViewById(R.id.temp_unit_right);
        tempLeft = (EditText) findViewById(R.id.temp_left);
        tempRight = (EditText) findViewById(R.id.temp_right);
        tempBt1 = (ImageView) findViewById(R.id.temp_left_left);
        tempBt2 = (ImageView) findViewById(R.id.temp_left_right);
        tempBt3 = (ImageView) findViewById(R.id.temp_right_left);
        tempBt4 = (ImageView) findViewById(R.id.temp_right_right);

        rainLayout = (RelativeLayout) findViewById(R.id.threshold_rain);
        rainUnitLef = (TextView) findViewById(R.id.rain_unit_left);
        rainUnitRight = (TextView) findViewById(R.id.rain_unit_right);
        rainLeft = (EditText) findViewById(R.id.rain_left);
        rainRight = (EditText) findViewById(R.id.rain_right);
        rainBt1 = (ImageView) findViewById(R.id.rain_left_left);
        rainBt2 = (ImageView) findViewById(R.id.rain_left_right);
        rainBt3 = (ImageView) findViewById(R.id.rain_right_left);
        rainBt4 = (ImageView) findViewById(R.id.rain_right_right);

        pressureLayout = (RelativeLayout) findViewById(R.id.threshold_pressure);
        pressureUnitLef = (TextView) findViewById(R.id.pressure_unit_left);
        pressureUnitRight = (TextView) findViewById(R.id.pressure_unit_right);
        pressureLeft = (EditText) findViewById(R.id.pressure_left);
        pressureRight = (EditText) findViewById(R.id.pressure_right);
        pressureBt1 = (ImageView) findViewById(R.id.pressure_left_left);
        pressureBt2 = (ImageView) findViewById(R.id.pressure_left_right);
        pressureBt3 = (ImageView) findViewById(R.id.pressure_right_left);
        pressureBt4 = (ImageView) findViewById(R.id.pressure_right_right);

        gridView = (GridView) findViewById(R.id.characteristic_index);

        farmId = appConfig.getStoreValue("farmId");
    }

    private void initListener() {
        submitBt.setOnClickListener(this);
        springBt.setOnClickListener(this);
        summerBt.setOnClickListener(this);
        autumnBt.setOnClickListener(this);
        winterBt.setOnClickListener(this);

        tempBt1.setOnClickListener(this);
        tempBt2.setOnClickListener(this);
        tempBt3.setOnClickListener(this);
        tempBt4.setOnClickListener(this);

        rainBt1.setOnClickListener(this);
        rainBt2.setOnClickListener(this);
        rainBt3.setOnClickListener(this);
        rainBt4.setOnClickListener(this);

        pressureBt1.setOnClickListener(this);
        pressureBt2.setOnClickListener(this);
        pressureBt3.setOnClickListener(this);
        pressureBt4.setOnClickListener(this);

        // Each field gets its own watcher holding its unit and whether it is the max. Every
        // change, whether typed, made by a step image or set by showThresholdView, is therefore
        // written back to the current season's thresholds with that unit.
        tempLeft.addTextChangedListener(new EditTexTListener(tempLeft, "℃",
                false));
        tempRight.addTextChangedListener(new EditTexTListener(tempRight, "℃",
                true));

        rainLeft.addTextChangedListener(new EditTexTListener(rainLeft, "mm",
                false));
        rainRight.addTextChangedListener(new EditTexTListener(rainRight, "mm",
                true));

        pressureLeft.addTextChangedListener(new EditTexTListener(pressureLeft,
                "KPa", false));
        pressureRight.addTextChangedListener(new EditTexTListener(
                pressureRight, "KPa", true));
    }

    /**
     * Builds the characteristic grid and marks the indexes whose names were saved on an earlier
     * submit. For each saved name, every index with that name is added to characteristics, so
     * repeated names add repeated entries. Clicking an item toggles its mark and adds or removes
     * its name.
     */
    public void initGridView(
            final List<CharacteristicIndex> characteristicIndexs) {
        List<String> lstName = appConfig.getArrayList("select_characteristics");
        if (lstName != null && lstName.size() > 0) {
            indexList = lstName;
            for (int i = 0; i < lstName.size(); i++) {
                for (int j = 0; j < characteristicIndexs.size(); j++) {
                    if (lstName.get(i).equals(characteristicIndexs.get(j).getName())) {
                        characteristics.add(characteristicIndexs.get(j));
                    }
                }
            }
        }
        // An empty list sets up nothing, leaving the grid with no adapter and no click handling.
        if (characteristicIndexs != null && characteristicIndexs.size() > 0) {
            CharacteristicSettingAdapter gridviewAdapter = new CharacteristicSettingAdapter(
                    this, characteristicIndexs, indexList);
            gridView.setAdapter(gridviewAdapter);
            LayoutParams layoutParams = gridView
                    .getLayoutParams();
            // The height is 115dp per row with two items per row: 6 items give 3 × 115 = 345dp,
            // and 5 items also 3 rows.
            layoutParams.height = UnitChange.dipToPx(115, this)
                    * ((characteristicIndexs.size() + 1) / 2);
            // A transparent selector removes the default press highlight, because each item's
            // remove mark shows its selection instead.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    final String cropsName = characteristicIndexs.get(position)
                            .getName();
                    // The item's index_remove view is the selection state: GONE means unselected,
                    // so this click selects the item and records its name and object.
                    if (view.findViewById(R.id.index_remove).getVisibility() == View.GONE) {
                        view.findViewById(R.id.index_remove).setVisibility(
                                View.VISIBLE);
                        indexList.add(cropsName);
                        characteristics.add(characteristicIndexs.get(position));
                    } else {
                        view.findViewById(R.id.index_remove).setVisibility(
                                View.GONE);
                        // remove(Object) drops only the first equal name, so a name that was added
                        // twice stays once.
                        indexList.remove(cropsName);
                        if (cropsName == characteristicIndexs.get(position)
                                .getName()) {
                            characteristics
                                    .remove(characteristicIndexs.get(position));
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every button, chosen by view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.submit_bt:
                submitThreshold();
                break;
            case R.id.radio_spring:
                // Each season button checks itself, saves its theme style id and its season number
                // from 1 to 4, moves index to that season, submits all thresholds and the
                // selection, then calls reload. onCreate restores index from the saved
                // "AppThemeType".
                springBt.setChecked(true);
                appConfig.saveStr("appTheme", String.valueOf(R.style.AppTheme_Spring));
                appConfig.saveLong("AppThemeType", 1L);
                index = 1;
                submitThreshold();
                
				reload();
                break;
            case R.id.radio_summer:
                summerBt.setChecked(true);
                appConfig.saveStr("appTheme", String.valueOf(R.style.AppTheme_Summer));
                appConfig.saveLong("AppThemeType", 2L);
                index = 2;
                submitThreshold();
				reload();
                break;
            case R.id.radio_autumn:
                autumnBt.setChecked(true);
                appConfig.saveStr("appTheme" ,String.valueOf( R.style.AppTheme_Autumn));
                appConfig.saveLong("AppThemeType", 3L);
                index = 3;
                submitThreshold();
				reload();
                break;
            case R.id.radio_winter:
                winterBt.setChecked(true);
                appConfig.saveStr("appTheme", String.valueOf(R.style.AppTheme_Winter));
                appConfig.saveLong("AppThemeType", 4L);
                index = 4;
                submitThreshold();
				reload();
                break;
            // The step images change the field's text by one, and that field's watcher then copies
            // the new text into the threshold.
            case R.id.temp_left_left:
                editDuce(tempLeft);
                break;
            case R.id.temp_left_right:
                editAdd(tempLeft);
                break;
            case R.id.temp_right_left:
                editDuce(tempRight);
                break;
            case R.id.temp_right_right:
                editAdd(tempRight);
                break;
            case R.id.rain_left_left:
                editDuce(rainLeft);
                break;
            case R.id.rain_left_right:
                editAdd(rainLeft);
                break;
            case R.id.rain_right_left:
                editDuce(rainRight);
                break;
            case R.id.rain_right_right:
                editAdd(rainRight);
                break;
            case R.id.pressure_left_left:
                editDuce(pressureLeft);
                break;
            case R.id.pressure_left_right:
                editAdd(pressureLeft);
                break;
            case R.id.pressure_right_left:
                editDuce(pressureRight);
                break;
            case R.id.pressure_right_right:
                editAdd(pressureRight);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the three rows from the list of the season in index. All rows are hidden first, and
     * only a row whose unit matches "℃", "mm" or "KPa" exactly is shown; other units are ignored.
     * If two thresholds share a unit, the later one's values remain, and a null entry stops the
     * loop.
     */
    private void showThresholdView() {
        List<Threshold> list = new ArrayList<Threshold>();
        switch (index) {
            case 1:
                list = springList;
                break;
            case 2:
                list = summerList;
                break;
            case 3:
                list = autumnList;
                break;
            case 4:
                list = winterList;
                break;
            default:
                break;
        }
        tempLayout.setVisibility(View.GONE);
        rainLayout.setVisibility(View.GONE);
        pressureLayout.setVisibility(View.GONE);
        for (int i = 0; i < list.size(); i++) {
            Threshold threshold = list.get(i);
            if (threshold == null) {
                break;
            }
            if ("℃".equals(threshold.getUnit())) {
                tempLayout.setVisibility(View.VISIBLE);
                tempLeft.setText(threshold.getMinValue());
                tempUnitLef.setText(threshold.getUnit());
                tempUnitRight.setText(threshold.getUnit());
                tempRight.setText(threshold.getMaxValue());
            } else if ("mm".equals(threshold.getUnit())) {
                rainLayout.setVisibility(View.VISIBLE);
                rainLeft.setText(threshold.getMinValue());
                rainRight.setText(threshold.getMaxValue());
                rainUnitLef.setText(threshold.getUnit());
                rainUnitRight.setText(threshold.getUnit());
            } else if ("KPa".equals(threshold.getUnit())) {
                pressureLayout.setVisibility(View.VISIBLE);
                pressureLeft.setText(threshold.getMinValue());
                pressureRight.setText(threshold.getMaxValue());
                pressureUnitLef.setText(threshold.getUnit());
                pressureUnitRight.setText(threshold.getUnit());
            }
        }
    }

    /**
     * Shared by the fetch in initData and by every update sent from submitThreshold, so both
     * answers arrive here.
     */
    private SettingService.ThresholdServiceListener thresholdServiceListener = new SettingService.ThresholdServiceListener() {

        @Override
        public void onUpdateSuccess(ResultMsg<String> result) {
            if (result != null) {
                Toast.makeText(getApplicationContext(), result.getResult(), 10)
                        .show();
                if (result.getStatus() == 1) {
                    finish();
                }
            }
        }

        @Override
        public void onSuccess(ResultMsg<List<Threshold>> result) {
            springList.clear();
            summerList.clear();
            autumnList.clear();
            winterList.clear();
            if (result != null) {
                List<Threshold> list = result.getResult();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Threshold threshold = list.get(i);
                        if (threshold == null) {
                            return;
                        }
                        if ("1".equals(threshold.getSeason())) {
                            springList.add(threshold);
                        } else if ("2".equals(threshold.getSeason())) {
                            summerList.add(threshold);
                        } else if ("3".equals(threshold.getSeason())) {
                            autumnList.add(threshold);
                        } else if ("4".equals(threshold.getSeason())) {
                            winterList.add(threshold);
                        }
                    }
                    showThresholdView();
                }
            }
        }

    };

    /**
     * Holds one field, its unit and whether it is the max bound. Only afterTextChanged acts,
     * copying the whole new text once per edit.
     */
    private class EditTexTListener implements TextWatcher {
        EditText editText;
        String flag;
        boolean isMax;

        public EditTexTListener(EditText editText, String flag, boolean isMax) {
            this.editText = editText;
            this.flag = flag;
            this.isMax = isMax;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            upDateData(editText, flag, isMax);
        }
    }

    /**
     * Text that is not a number, such as "" or "-", is left unchanged; "7" becomes "8" and "12.5"
     * becomes "13.5".
     */
    private void editAdd(EditText edt) {
        if (edt.getText().toString().matches("-?\\d+(\\.\\d+)?")) {
            // BigDecimal keeps the input's scale and avoids binary rounding, so "12.50" becomes
            // "13.50".
            edt.setText(new BigDecimal(edt.getText().toString()).add(BigDecimal.ONE) + "");
        }
    }

    /**
     * Works like editAdd but subtracts one: "0.5" becomes "-0.5" and "-3" becomes "-4". Text that
     * is not a number, such as "" or ".5", stays as it is.
     */
    private void editDuce(EditText edt) {
        if (edt.getText().toString().matches("-?\\d+(\\.\\d+)?")) {
            edt.setText(new BigDecimal(edt.getText().toString()).subtract(BigDecimal.ONE) + "");
        }
    }

    /**
     * Writes the field's text, unchecked, into the min or max of every threshold in the current
     * season's list whose unit equals the given one. For example, with index 2 and the rain max
     * field reading "30", every summer threshold with unit "mm" gets max "30". Empty or
     * non-numeric text is stored as it is.
     */
    private void upDateData(EditText editText, String string, boolean isMax) {
        switch (index) {
            case 1:
                for (int i = 0; i < springList.size(); i++) {
                    if (string.equals(springList.get(i).getUnit())) {
                        if (isMax) {
                            springList.get(i).setMaxValue(
                                    editText.getText().toString());
                        } else {
                            springList.get(i).setMinValue(
                                    editText.getText().toString());
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < summerList.size(); i++) {
                    if (string.equals(summerList.get(i).getUnit())) {
                        if (isMax) {
                            summerList.get(i).setMaxValue(
                                    editText.getText().toString());
                        } else {
                            summerList.get(i).setMinValue(
                                    editText.getText().toString());
                        }
                    }
                }
                break;
            case 3:
                for (int i = 0; i < autumnList.size(); i++) {
                    if (string.equals(autumnList.get(i).getUnit())) {
                        if (isMax) {
                            autumnList.get(i).setMaxValue(
                                    editText.getText().toString());
                        } else {
                            autumnList.get(i).setMinValue(
                                    editText.getText().toString());
                        }
                    }
                }
                break;
            case 4:
                for (int i = 0; i < winterList.size(); i++) {
                    if (string.equals(winterList.get(i).getUnit())) {
                        if (isMax) {
                            winterList.get(i).setMaxValue(
                                    editText.getText().toString());
                        } else {
                            winterList.get(i).setMinValue(
                                    editText.getText().toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the thresholds of all four seasons, not only the current one, as a single JSON array
     * in spring-to-winter order; empty lists add nothing. The selected index names are saved
     * locally before the request, whatever its outcome.
     */
    private void submitThreshold() {
        List<Threshold> data = new ArrayList<Threshold>();
        if (springList != null && springList.size() > 0) {
            data.addAll(springList);
        }
        if (summerList != null && summerList.size() > 0) {
            data.addAll(summerList);
        }
        if (autumnList != null && autumnList.size() > 0) {
            data.addAll(autumnList);
        }
        if (winterList != null && winterList.size() > 0) {
            data.addAll(winterList);
        }
        appConfig.saveArrayList("select_characteristics", indexList);
        SettingService.updateThreshold(farmId, JSON.toJSONString(data),
                thresholdServiceListener);
    }

    @Override
    protected void onResume() {
        // Checks the button for the calendar season first. If a theme style id was saved, it then
        // checks that theme's button instead, so a saved season choice wins. Setting checked state
        // from code fires no click listener, so nothing is submitted or reloaded here, and index
        // stays as onCreate set it.
        super.onResume();
        String Quarter = DataUtil.getSeason(DataUtil.getMonth());
        DataUtil.getMonth();
        if (Quarter.equals("春季")) {
            springBt.setChecked(true);
        } else if (Quarter.equals("夏季")) {
            summerBt.setChecked(true);
        } else if (Quarter.equals("秋季")) {
            autumnBt.setChecked(true);
        } else if (Quarter.equals("冬季")) {
            winterBt.setChecked(true);
        }
        String apptheme = appConfig.getStoreValue("appTheme");
        if (!AppMothod.isEmpty(apptheme)) {
			// The stored value is the style resource id saved by a season click, compared here
			// with the same R.style ids.
			int themeId = Integer.valueOf(apptheme);
            switch (themeId) {
                case R.style.AppTheme_Spring:
                    springBt.setChecked(true);
                    break;
                case R.style.AppTheme_Summer:
                    summerBt.setChecked(true);
                    break;
                case R.style.AppTheme_Autumn:
                    autumnBt.setChecked(true);
                    break;
                case R.style.AppTheme_Winter:
                    winterBt.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records "setting" under "GOFARM", as the title's left button does.
        appConfig.saveStr("GOFARM", "setting");
        finish();
    }
}

/*
 * Collects one crop development observation: a photo, crop, growth period, a 1–5 growth level and
 * several text fields. It checks the form, asks for confirmation, and uploads everything as one
 * field map through FarmPhotoService. After a successful upload it saves the crop id in the app's
 * key-value store and writes the record to a local database keyed by that id, so the next time the
 * form opens with the same crop it can be prefilled. Lifecycle order matters: onCreate opens the
 * database, then onCreateView binds views, attaches listeners, and only then loads data. The crop
 * id and a one-shot flag are shared by the crop selector, the crop-name text watcher, the
 * growth-period picker and the submit path.
 */
package com.melrenia.android.hznq.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.domain.UploadFile;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.core.tools.FileUtil;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.common.CropsSelectDialog;
import com.melrenia.android.hznq.domain.CropsListData;
import com.melrenia.android.hznq.domain.CropsPhotoType;
import com.melrenia.android.hznq.domain.DevelopmentSituationInfo;
import com.melrenia.android.hznq.domain.GetFarmTypeData;
import com.melrenia.android.hznq.service.CropService;
import com.melrenia.android.hznq.service.FarmPhotoService;
import com.melrenia.android.hznq.util.GridViewDialog;
import com.melrenia.android.hznq.view.CircleImageView;
import com.melrenia.android.sqlite.DataBaseDao;
import com.melrenia.android.sqlite.DataBaseHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles four clickable views, chosen by view id; initListener registers this
 * fragment as their listener.
 */
public class DevelopmentSituationFragment extends Fragment implements View.OnClickListener {
    /**
     * 调用照相机返回图片文件
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * Created in onCreate and queried with an integer crop id in initData, setSelectCrops and the
     * upload success callback.
     */
    private DataBaseDao dao;
    /**
     * 调用本地照片返回图片文件
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final String KEY_PHOTO_PATH = "photo_path";
    private File mPhotoFile;
    /**
     * Stays null until a photo path is set; isTextOk refuses to submit while it is null, and
     * doSubmit wraps it in the uploaded file.
     */
    private String picPath = null;
    private CircleImageView photoImg;
    private EditText photoTitleEt;
    private EditText cropNameEt;
    private TextView selectCropTv;
    private EditText growthPeriodEt;
    private TextView selectGrowthPeriodTv;
    private EditText baseNameEt;
    private EditText greenhouseNumberEt;
    private EditText breedNameEt;
    private EditText yieldEt;
    private EditText percentageEt;
    private EditText farmingEt;
    private EditText leafAgeEt;
    private Spinner growthConditionSp;
    private ArrayAdapter<String> adapter;
    private EditText observerEt;
    private EditText auditPersonEt;
    private Button submitBtn;
    private View view;
    private AppConfig appConfig;
    private Bitmap photo;
    private AlertDialog photoCheckDialog;
    /**
     * Filled from the crop list response by cropsListMyFramListener.
     */
    private List<CropsListData> cropsListData = new ArrayList<CropsListData>();
    /**
     * Growth-period options from the server, filtered per crop by showCropsTypeDialog.
     */
    private List<CropsPhotoType> cropsTypeListData = new ArrayList<CropsPhotoType>();
    /**
     * Farm-type groups; this list object is given to CropsSelectDialog when the dialog is first
     * created.
     */
    private List<GetFarmTypeData> getFarmTypeDatas = new ArrayList<GetFarmTypeData>();
    private CropsSelectDialog cropsSelectDialog;//选择作物弹出的对话框
    /**
     * String form of the current crop id. It is null when nothing is chosen or the stored id has
     * no local record, and "999" after a manual name edit. It is parsed as an int for database
     * access.
     */
    private String cropId;

    /**
     * One instance reused for every submission; doSubmit only writes fields whose input is
     * non-empty and never clears any, so an emptied field keeps the value an earlier submission in
     * this fragment gave it.
     */
    private DevelopmentSituationInfo submitInfo = new DevelopmentSituationInfo();

    /**
     * Parallel to growthPeriods by index: cropNames[i] names the crop whose stages are
     * growthPeriods[i]; both have twelve entries.
     */
    String[] cropNames = new String[]{"青菜", "小白菜", "大白菜", "甘蓝", "花椰菜", "莴苣", "芹菜", "菠菜", "番茄", "茄子", "辣椒", "黄瓜"};
    /**
     * Row i lists the stage names for cropNames[i], for example row 0 has five stages and row 8
     * has eight.
     */
    private String[][] growthPeriods = new String[][]{{"播种", "出苗", "基生叶展开", "定植（苗）", "成熟采收"},
            {"播种", "出苗", "基生叶展开", "定植（苗）", "团棵", "成熟采收"},
            {"播种", "出苗", "基生叶展开", "定植（苗）", "团棵", "卷心", "叶球形成", "成熟采收"},
            {"播种", "出苗", "基生叶展开", "定植（苗）", "团棵", "卷心", "叶球形成", "成熟采收"},
            {"播种", "出苗", "基生叶展开", "定植（苗）", "团棵", "花球形成", "成熟采收"},
            {"播种", "出苗", "定植", "开始膨大", "可收成熟期"},
            {"播种", "出苗", "一真叶", "三真叶", "五真叶", "定植", "成熟采收"},
            {"播种", "出苗", "一真叶", "三真叶", "五真叶", "定植", "成熟采收"},
            {"播种", "出苗", "三真叶", "现蕾", "定植", "开花", "坐果", "成熟采收"},
            {"播种", "出苗", "四真叶", "现蕾", "定植", "开花", "坐果", "成熟采收"},
            {"播种", "出苗", "定植", "开花", "坐果", "成熟采收"},
            {"播种", "出苗", "五真叶", "现蕾", "抽蔓", "开花", "坐果", "成熟采收"}};

    /**
     * Index into cropNames and growthPeriods; -1 means no crop matched, and showGrowthPeriodDialog
     * then shows a prompt instead of the grid.
     */
    private int curCropNo = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建数据库对象
        DataBaseHelp db = new DataBaseHelp(getActivity(),"observation_point_db",null,5);
        dao = new DataBaseDao(db);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout_ attributes on the layout's root are not
        // resolved against the container. The three init calls must keep this order because the
        // listener and data steps use the views that initView binds.
        view = inflater.inflate(R.layout.development_situation_layout, null);
        initView();
        initListener();
        initData();
        return view;
    }

    private void initData() {
        // Stored here for later use by doSubmit and its callback, so submission depends on
        // onCreateView having run.
        appConfig = AppConfig.getInistance(getActivity());
        // Prefills the base name from the store; fillData below may overwrite it with the saved
        // record's base name.
        if(!AppMothod.isEmpty(appConfig.getStoreValue("farmName"))){
            baseNameEt.setText(appConfig.getStoreValue("farmName"));
        }
        //从SP取作物Id，找到在数据库存在的获取已经填好的数据
        if (appConfig.getStoreValue("select_crop") != null) {
            cropId = appConfig.getStoreValue("select_crop");
            DevelopmentSituationInfo developmentSituationInfo = dao.query(Integer.parseInt(cropId));
            //作物在数据库不存在了，直接将id设为空
            if (developmentSituationInfo == null) {
                cropId = null;
            } else {
                fillData(developmentSituationInfo);
            }
        }
        // Both requests are asynchronous; until their listeners run, the crop selector and the
        // growth-period list have nothing to offer.
        CropService.requestCropsList(cropsListMyFramListener);
        FarmPhotoService.getCropsTypeList(farmPhotoListener);
    }

    private BaseService.BaseServiceListener<List<CropsPhotoType>> farmPhotoListener = new BaseService.BaseServiceListener<List<CropsPhotoType>>() {
        @Override
        public void onNetSuccess(ResultMsg<List<CropsPhotoType>> sMsg) {
            // A missing response or null result leaves the current list untouched.
            if (sMsg == null || sMsg.getResult() == null)
                return;
            List<CropsPhotoType> data = sMsg.getResult();
            // An empty result keeps the previous list.
            if (data != null && data.size() > 0) {
                cropsTypeListData.clear();
                cropsTypeListData.addAll(data);
            }
        }

    };

    /**
     * 从数据库里取数据填到界面上
     * @param developmentSituationInfo
     */
    private void fillData(DevelopmentSituationInfo developmentSituationInfo) {
        if (developmentSituationInfo.getPhotoTitle() != null) {
            photoTitleEt.setText(developmentSituationInfo.getPhotoTitle());
        }
        if (developmentSituationInfo.getCropNameStr() != null) {
            isSelectCrop = true;
            cropNameEt.setText(developmentSituationInfo.getCropNameStr());
        }
        if (developmentSituationInfo.getBaseName() != null) {
            baseNameEt.setText(developmentSituationInfo.getBaseName());
        }
        if (developmentSituationInfo.getBreedName() != null) {
            breedNameEt.setText(developmentSituationInfo.getBreedName());
        }
        if (developmentSituationInfo.getGrowthPeriod() != null) {
            growthPeriodEt.setText(developmentSituationInfo.getGrowthPeriod());
        }
        if (developmentSituationInfo.getYield() != null) {
            yieldEt.setText(developmentSituationInfo.getYield());
        }
        if (developmentSituationInfo.getPercentage() != null) {
            percentageEt.setText(developmentSituationInfo.getPercentage());
        }
        if (developmentSituationInfo.getLeafAge() != null) {
            leafAgeEt.setText(developmentSituationInfo.getLeafAge());
        }
        if (developmentSituationInfo.getGrowthCondition() != null) {
            try{
                // Growth condition is stored one-based and the spinner is zero-based: "3" selects
                // position 2. A non-numeric or out-of-range value is caught and the selection is
                // left unchanged.
                growthConditionSp.setSelection(Integer.parseInt(developmentSituationInfo.getGrowthCondition())-1);
            }catch (Exception e){

            }
        }
        if (developmentSituationInfo.getFarming() != null) {
            farmingEt.setText(developmentSituationInfo.getFarming());
        }
        if (developmentSituationInfo.getGreenhouseNumber() != null) {
            greenhouseNumberEt.setText(developmentSituationInfo.getGreenhouseNumber());
        }
        if (developmentSituationInfo.getPest() != null) {
            percentageEt.setText(developmentSituationInfo.getPest());
        }
        if (developmentSituationInfo.getObserver() != null) {
            observerEt.setText(developmentSituationInfo.getObserver());
        }
        if (developmentSituationInfo.getAuditPerson() != null) {
            auditPersonEt.setText(developmentSituationInfo.getAuditPerson());
        }

    }

    /**
     * Flattens the crop lists of every returned farm type into cropsListData, after clearing it,
     * and appends the groups themselves to getFarmTypeDatas for the selection dialog.
     */
    CropService.CropsListMyFramListener cropsListMyFramListener = new CropService.CropsListMyFramListener() {

        @Override
        public void onCropsListMyFram(List<GetFarmTypeData> farmTypeDatas) {
            // A null or empty response is ignored, so both lists keep their earlier contents.
            if (!(farmTypeDatas != null && farmTypeDatas.size() > 0))
                return;

            cropsListData.clear();
            getFarmTypeDatas.addAll(farmTypeDatas);
            for (int i = 0; i < farmTypeDatas.size(); i++) {
                cropsListData.addAll(farmTypeDatas.get(i).getCropsListDatas());
            }
        }
    };

    /**
     * Binds every view field; everything else in this class assumes these are non-null, so it has
     * to run first.
     */
    private void initView() {
        photoImg = (CircleImageView) view.findViewById(R.id.img_add_bt);
        photoTitleEt = (EditText) view.findViewById(R.id.photo_title);
        cropNameEt = (EditText) view.findViewById(R.id.crop_name_et);
        selectCropTv = (TextView) view.findViewById(R.id.select_crop_tv);
        growthPeriodEt = (EditText) view.findViewById(R.id.growth_period_et);
        selectGrowthPeriodTv = (TextView) view.findViewById(R.id.select_growth_period_tv);
        baseNameEt = (EditText) view.findViewById(R.id.base_name_et);
        greenhouseNumberEt = (EditText) view.findViewById(R.id.greenhouse_number_et);
        breedNameEt = (EditText) view.findViewById(R.id.breed_name_et);
        yieldEt = (EditText) view.findViewById(R.id.yield_et);
        percentageEt = (EditText) view.findViewById(R.id.percentage_et);
        farmingEt = (EditText) view.findViewById(R.id.farming_et);
        leafAgeEt = (EditText) view.findViewById(R.id.leaf_age_et);
        growthConditionSp = (Spinner) view.findViewById(R.id.growth_condition_sp);
        observerEt = (EditText) view.findViewById(R.id.observer_et);
        auditPersonEt = (EditText) view.findViewById(R.id.audit_person_et);
        submitBtn = (Button) view.findViewById(R.id.submit_bt);

    }

    private void initListener() {
        photoImg.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        selectCropTv.setOnClickListener(this);
        selectGrowthPeriodTv.setOnClickListener(this);
        // The adapter is set here, before initData, so fillData can select a stored growth level.
        setGrowthConditionSp();
        //手动修改作物名称时，作物Id设为"999"；通过选择对话框设置时保留所选作物Id
        cropNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag covers exactly one text change. setSelectCrops and fillData raise it
                // just before their setText, and this watcher clears it on that change. Any other
                // change to the crop name replaces cropId with "999".
                if (!isSelectCrop) {
                    cropId = "999";
                }
                isSelectCrop = false;
            }
        });
    }

    /**
     * Dispatches on the clicked view's id; the growth-period label opens the server-driven list in
     * showCropsTypeDialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add_bt:
                showPhotoDialog();
                break;
            case R.id.submit_bt:
                isTextOk();
                break;
            case R.id.select_crop_tv:
                // The dialog and its listener are created once, on first click, and reused
                // afterwards; a pick comes back through setSelectCrops.
                if (cropsSelectDialog == null) {
                    cropsSelectDialog = new CropsSelectDialog(getActivity(), getFarmTypeDatas);
                    cropsSelectDialog.setSelectCropListener(new SelectCropListener() {
                        @Override
                        public void onSelectSuccess(CropsListData data) {
                            setSelectCrops(data);
                        }
                    });
                    cropsSelectDialog.show();
                } else {
                    cropsSelectDialog.show();
                }
                break;
            case R.id.select_growth_period_tv:
                showCropsTypeDialog();
                break;
        }
    }

    /**
     * The only route to doSubmit; isTextOk opens it only after every required field passes, and
     * Cancel just closes it.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提交表单");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doSubmit();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so the previous photo and picPath stay as they
        // were; super still sees every result.
        if (resultCode == Activity.RESULT_OK) {
            // 取出照片路径
            doPhoto(requestCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Spinner positions 0–4 show levels 1–5; doSubmit sends position+1 and fillData selects stored
     * value−1. The item listener does nothing, and the selection is read directly at submit time.
     */
    private void setGrowthConditionSp() {
        String[] growthlevels = {"1级", "2级", "3级", "4级", "5级"};
        //步骤1：将数据装入数组适配器中，并指定样式

        adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                growthlevels);

        //步骤2：为适配器设置下拉列表样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //步骤3：将适配器添加到下拉列表中
        growthConditionSp.setAdapter(adapter);

        growthConditionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        growthConditionSp.setVisibility(View.VISIBLE);

    }

    /**
     * Produces the literal IMG, an underscore, date digits, an underscore, time digits and ".jpg".
     * The resolution is one second, so two photos saved within the same second get the same name
     * and the later one overwrites the earlier.
     */
    private String getPhotoFileName() {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * The loop stops at the first name that matches the crop text and sets curCropNo to -1 only
     * when the last name is reached without a match; a match leaves curCropNo unchanged. The grid
     * is shown only when curCropNo is not -1.
     */
    private void showGrowthPeriodDialog() {
        if (cropNameEt.getText().toString() != null) {
            for (int i = 0; i < cropNames.length; i++) {
                if (cropNameEt.getText().toString().equals(cropNames[i])) {
                    break;
                } else if (i == cropNames.length - 1) {
                    if (!cropNameEt.getText().toString().equals(cropNames[i])) {
                        curCropNo = -1;
                    }
                }
            }
        }
        if (curCropNo != -1) {
            // curCropNo is read again when a cell is tapped, and the chosen stage name is written
            // to the growth-period field.
            GridViewDialog gridViewDialog = new GridViewDialog(getActivity(), Arrays.asList(growthPeriods[curCropNo]), new GridViewDialog.CallBack() {
                @Override
                public void onSuccess(int position) {
                    growthPeriodEt.setText(growthPeriods[curCropNo][position]);
                }
            });
            gridViewDialog.showDialog();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("请选择作物")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.create();
            builder.show();
        }
    }

    /**
     * 处理照片
     *
     * @param data
     */
    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {  //如果是调用相机拍照时
            // Because takePhoto sets no output location, the camera returns a small bitmap in the
            // "data" extra rather than a full-size file.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
            // The return value is ignored; an existing directory is fine, and a failure shows up
            // when the stream is opened below.
            dir.mkdirs();
            String photoName = "/DCIM/Camera/" + getPhotoFileName();
            picPath = Environment.getExternalStorageDirectory() + photoName;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(picPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the stream opened; out stays null when the open failed, so
                // there is nothing to close.
                try {
                    //关闭流
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            photoImg.setImageBitmap(bitmap);
        } else if (data != null) {
            //相册
            Uri uri = data.getData();
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(colunm_index);

                    // The suffix check is case-sensitive, so "a.png" passes while "a.JPG" or
                    // "a.jpeg" gets the unsupported-format toast. Accepted images are always
                    // re-encoded as JPEG, PNG included.
                    if (path.endsWith("jpg") || path.endsWith("png")) {
                        picPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoFileName();
                    } else {

                        Toast.makeText(getActivity(), "格式不支持", Toast.LENGTH_LONG).show();
                        return;
                    }
                    photo = FileUtil.getBitmap(path);
                    mPhotoFile = new File(picPath);
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(mPhotoFile));//压缩原图片

                    photoImg.setImageBitmap(photo);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built once and reused; if it is already on screen it is not shown again. The dialog cannot
     * be cancelled by tapping outside, so one of the three items must be picked; index 0 opens the
     * camera, 1 the gallery, and 2 only closes the dialog.
     */
    private void showPhotoDialog() {
        if (photoCheckDialog == null) {
            CharSequence[] items = {"拍照", "相册", "取消"};

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("").setCancelable(false)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                takePhoto();
                            } else if (1 == which) {
                                pickPhoto();
                            }
                        }
                    });
            photoCheckDialog = builder.create();
            photoCheckDialog.show();
        } else {
            if (!photoCheckDialog.isShowing()) {
                photoCheckDialog.show();
            }
        }
    }

    /**
     * The captured image comes back in onActivityResult under SELECT_PIC_BY_TACK_PHOTO.
     */
    private void takePhoto() {
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(mIntent, DevelopmentSituationFragment.SELECT_PIC_BY_TACK_PHOTO);
    }

    /**
     * ACTION_PICK with an image MIME type returns the chosen item's URI through data.getData().
     */
    private void pickPhoto() {
        Intent mIntent = new Intent();
        mIntent.setType("image/*");
        mIntent.setAction(Intent.ACTION_PICK);

        startActivityForResult(mIntent, DevelopmentSituationFragment.SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported. Leaf age, farming and
     * growth level are not required.
     */
    private void isTextOk() {
        if (picPath == null) {
            Toast.makeText(getActivity(), "请选择照片", 500).show();
        } else if (AppMothod.isEmpty(photoTitleEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写标题", 500).show();
        } else if (AppMothod.isEmpty(cropNameEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写作物", 500).show();
        } else if (AppMothod.isEmpty(growthPeriodEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写生育期", 500).show();
        } else if (AppMothod.isEmpty(greenhouseNumberEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写棚号", 500).show();
        } else if (AppMothod.isEmpty(breedNameEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写品种名称", 500).show();
        } else if (AppMothod.isEmpty(yieldEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写产量", 500).show();
        } else if (AppMothod.isEmpty(percentageEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写百分比", 500).show();
        } else if (AppMothod.isEmpty(baseNameEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写基地名称", 500).show();
        } else if (AppMothod.isEmpty(observerEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写观测员", 500).show();
        } else if (AppMothod.isEmpty(auditPersonEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写校对人", 500).show();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Builds the upload map using the server's field names and mirrors each value into submitInfo.
     * Location and device id are added only when present, and the farm id goes separately to the
     * service.
     */
    private void doSubmit() {

        UploadFile uploadFile = new UploadFile("pic", new File(picPath));


        Map<String, Object> map = new HashMap<String, Object>();
        if (uploadFile != null) {
            map.put("pic", uploadFile);
        }
        // Spinner position 2 (level 3) becomes "3".
        if (!AppMothod.isEmpty(String.valueOf(growthConditionSp.getSelectedItemPosition() + 1))) {
            map.put("growStatus", String.valueOf(growthConditionSp.getSelectedItemPosition() + 1));
            submitInfo.setGrowthCondition(String.valueOf(growthConditionSp.getSelectedItemPosition() + 1));
        }
        if (!AppMothod.isEmpty(photoTitleEt.getText().toString())) {
            map.put("title", photoTitleEt.getText().toString());
            submitInfo.setPhotoTitle(photoTitleEt.getText().toString());
        }
        if (!AppMothod.isEmpty(baseNameEt.getText().toString())) {
            map.put("baseName", baseNameEt.getText().toString());
            submitInfo.setBaseName(baseNameEt.getText().toString());
        }
        if (!AppMothod.isEmpty(cropNameEt.getText().toString())) {
            // The server receives the crop name text, while the local record stores both the text
            // and the numeric id; after a manual edit the id stored is 999.
            map.put("cropName", cropNameEt.getText().toString());
            if (cropId == null) {
                cropId = "";
            }
            submitInfo.setCropName(Integer.parseInt(cropId));
            submitInfo.setCropNameStr(cropNameEt.getText().toString());
        }
        if (!AppMothod.isEmpty(breedNameEt.getText().toString())) {
            map.put("cropType", breedNameEt.getText().toString());
            submitInfo.setBreedName(breedNameEt.getText().toString());
        }
        if (!AppMothod.isEmpty(growthPeriodEt.getText().toString())) {
            map.put("fyqCode", growthPeriodEt.getText().toString());
            submitInfo.setGrowthPeriod(growthPeriodEt.getText().toString());
        }
        if (!AppMothod.isEmpty(yieldEt.getText().toString())) {
            map.put("yield", yieldEt.getText().toString());
            submitInfo.setYield(yieldEt.getText().toString());
        }
        if (!AppMothod.isEmpty(percentageEt.getText().toString())) {
            map.put("percentage", percentageEt.getText().toString());
            submitInfo.setPercentage(percentageEt.getText().toString());
        }
        if (!AppMothod.isEmpty(leafAgeEt.getText().toString())) {
            map.put("avgLeafAge", leafAgeEt.getText().toString());
            submitInfo.setLeafAge(leafAgeEt.getText().toString());
        }
        if (!AppMothod.isEmpty(farmingEt.getText().toString())) {
            map.put("farming", farmingEt.getText().toString());
            submitInfo.setFarming(farmingEt.getText().toString());
        }
        if (!AppMothod.isEmpty(greenhouseNumberEt.getText().toString())) {
            map.put("greenhouseNumber", greenhouseNumberEt.getText().toString());
            submitInfo.setGreenhouseNumber(greenhouseNumberEt.getText().toString());
        }
        if (!AppMothod.isEmpty(observerEt.getText().toString())) {
            map.put("observer", observerEt.getText().toString());
            submitInfo.setObserver(observerEt.getText().toString());
        }
        if (!AppMothod.isEmpty(auditPersonEt.getText().toString())) {
            map.put("auditPerson", auditPersonEt.getText().toString());
            submitInfo.setAuditPerson(auditPersonEt.getText().toString());
        }
        // Coordinates are sent as decimal strings and omitted if no location has been stored under
        // "loc".
        Location location = appConfig.getLocation("loc");
        if (location != null) {
            map.put("memeberLon", location.getLongitude() + "");
            map.put("memeberLat", location.getLatitude() + "");
        }
        String deviceID = appConfig.getStoreValue("device_id");

        if (deviceID != null) {
            map.put("memeberID", deviceID + "");
        }

        // Success requires a response, a non-null message and status 1; anything else shows the
        // failure dialog and leaves the store and database unchanged.
        FarmPhotoService.upLoadDevelopmentSituationPhoto(map, appConfig.getStoreValue("farmId"), new BaseService.BaseServiceListener<List<String>>() {
            @Override
            public void onNetSuccess(ResultMsg<List<String>> sMsg) {
                if (sMsg != null && sMsg.getMsg() != null && sMsg.getStatus() == 1) {
                    //将此次记录的作物号存入到SP中
                    if (appConfig.getStoreValue("select_crop") != null) {
                        appConfig.removeStoreValue("select_crop");
                        if (cropId != null) {
                            appConfig.saveStr("select_crop", cropId);
                        }
                    } else if (cropId != null) {
                        appConfig.saveStr("select_crop", cropId);
                    }
                    //如果该作物号存在修改数据库数据，否则插入一条
                    if (cropId != null) {
                        // Upsert keyed by crop id: an existing row is modified and a new one
                        // inserted, which is the row initData and setSelectCrops read back later.
                        if (dao.query(Integer.parseInt(cropId)) != null) {
                            dao.modify(submitInfo, Integer.parseInt(cropId));
                        } else {
                            dao.insert(submitInfo);
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("上传成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("上传失败")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            }

        });

    }

    //弹出的dialog
    private void showCropsTypeDialog() {
        if (!AppMothod.isEmpty(cropId)) {
            List<String> listItem = new ArrayList<String>();
            for (int i = 0; i < cropsTypeListData.size(); i++) {
                final CropsPhotoType obj = cropsTypeListData.get(i);
                if ("1".equals(obj.getId()) && cropId.equals(obj.getCropId())) {
                    listItem.add(obj.getName());
                }
            }
            final CharSequence[] items = listItem.toArray(new CharSequence[listItem.size()]);
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
            dlgBuilder.setTitle("").setCancelable(false).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    growthPeriodEt.setText(items[which].toString());
                }
            });
            AlertDialog dlg = dlgBuilder.create();
            Window dialogWindow = dlg.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialog_bottom_style); // 添加动画
            lp.alpha = 0.88f;
            WindowManager m = getActivity().getWindowManager();
            Display d = m.getDefaultDisplay();
            lp.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            // Calling this on the created dialog overrides the builder's setCancelable(false), so
            // Back dismisses it.
            dlg.setCancelable(true);
            // With no matching entries, any old growth period is cleared so it cannot mismatch the
            // crop, and the dialog is not shown.
            if (listItem.size() > 0) {
                dlg.show();
            } else {
                growthPeriodEt.setText("");
                Toast.makeText(getActivity(), "暂无选项", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(getActivity(), "请先选择作物", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Callback that CropsSelectDialog uses to deliver the picked crop; this fragment forwards it
     * to setSelectCrops.
     */
    public interface SelectCropListener {
        void onSelectSuccess(CropsListData data);
    }

    private boolean isSelectCrop;

    /**
     * Order matters: cropId is set and the flag raised before setText, so the watcher keeps the
     * id; then any saved record for that crop prefills the form. Crop ids must be numeric strings,
     * or parseInt throws.
     */
    private void setSelectCrops(CropsListData data) {
        if (data != null) {
            cropId = data.getId();
            isSelectCrop = true;
            cropNameEt.setText(data.getName());
            //取作物ID，在数据库表里查询有没有已经添加了相同作物的属性，有就在界面填写。
            DevelopmentSituationInfo info = dao.query(Integer.parseInt(cropId));
            if (info != null) {
                fillData(info);
            }
        }
    }
}

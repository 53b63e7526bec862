/*
 * A form for reporting a weather disaster with one photo, sent through FarmPhotoService.
 * onCreateView inflates the layout, initView looks up the widgets, and initListener wires the
 * clicks and fills the damage-degree spinner. Tapping the photo opens a dialog that starts the
 * camera or the gallery picker. onActivityResult passes the result to doPhoto, which writes a JPEG
 * copy under DCIM/Camera and records its path in picPath. Submit runs isTextOk, which needs
 * picPath and the required fields; then a confirm dialog calls doSubmit, which builds the
 * parameter map, uploads it and shows a success or failure dialog.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melrenia.android.hznq.service.FarmPhotoService;
import com.melrenia.android.hznq.util.GridViewDialog;
import com.melrenia.android.hznq.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisasterFragment extends Fragment implements View.OnClickListener {
    private View view;
    private CircleImageView photoImg;
    private Bitmap photo;
    private EditText disasterTypeeEt;

    private TextView disasterTypeTv;
    private Spinner damagedDegreesSp;
    private EditText measuresEt;
    private EditText effectEt;
    private EditText observerEt;
    private EditText auditPersonEt;
    private EditText disasterAreaEt;
    private EditText disasterPercentageEt;
    private Button submitBtn;
    private EditText disasterDescriptionEt;
    /*拍照*/
    private AlertDialog photoCheckDialog;
    /**
     * Full path of the JPEG copy that doPhoto names. It stays null until a photo result arrives,
     * and isTextOk refuses to go on while it is null. doSubmit uploads the file at this path.
     */
    private String picPath;
    //拍照
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    //相册
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * Target file for the gallery copy, written only in the gallery branch of doPhoto.
     */
    private File mPhotoFile;
    /**
     * Choices shown by showDisasterType; the chosen entry's text goes into disasterTypeeEt, which
     * doSubmit sends as disasterName.
     */
    private String[] disasterTypes = new String[]{"冻害", "低温阴雨", "连阴雨", "高温", "干旱", "冰雹", "暴雨", "台风", "大风"};
    /**
     * Spinner entries for the damage degree. doSubmit sends the selected index plus one, so the
     * first entry "1级" is sent as "1".
     */
    private String[] growthlevels = new String[]{"1级", "2级", "3级", "4级", "5级"};
    private ArrayAdapter<String> adapter;
    private AppConfig appConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initListener, because the listeners are set on the fields that
        // initView fills.
        view = inflater.inflate(R.layout.disaster_layout, null);
        initView();
        initListener();
        return view;
    }

    private void initView() {
        // Kept for doSubmit, which reads the stored location and device id from it.
        appConfig = AppConfig.getInistance(getActivity());
        photoImg = (CircleImageView) view.findViewById(R.id.img_add_bt);
        disasterTypeeEt = (EditText) view.findViewById(R.id.disaster_type_et);
        disasterTypeTv = (TextView) view.findViewById(R.id.disaster_type_tv);
        damagedDegreesSp = (Spinner) view.findViewById(R.id.damaged_degrees_sp);
        disasterAreaEt = (EditText) view.findViewById(R.id.disaster_area_et);
        disasterPercentageEt = (EditText) view.findViewById(R.id.disaster_percentage_et);
        disasterDescriptionEt = (EditText) view.findViewById(R.id.disaster_description_et);
        measuresEt = (EditText) view.findViewById(R.id.measures_et);
        effectEt = (EditText) view.findViewById(R.id.effect_et);
        observerEt = (EditText) view.findViewById(R.id.observer_et);
        auditPersonEt = (EditText) view.findViewById(R.id.audit_person_et);
        submitBtn = (Button) view.findViewById(R.id.submit_bt);
    }

    private void initListener() {
        photoImg.setOnClickListener(this);
        disasterTypeTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // The spinner is filled here, so it has entries before the form is first shown.
        setGrowthConditionSp();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked widget's id. The disaster_type_tv case has no break and runs
        // on into default, which only breaks.
        switch (v.getId()) {
            case R.id.img_add_bt:
                showPhotoDialog();
                break;
            case R.id.submit_bt:
                isTextOk();
                break;
            case R.id.disaster_type_tv:
                showDisasterType();
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled camera or picker leaves picPath and the
        // preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the positive button starts the upload; the negative one just closes the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提交表单");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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

    /**
     * The selection listener does nothing, because doSubmit reads getSelectedItemPosition directly
     * when it builds the map.
     */
    private void setGrowthConditionSp() {
        //将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, growthlevels);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        damagedDegreesSp.setAdapter(adapter);
        //添加事件Spinner事件监听
        damagedDegreesSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //设置View为可见的
        damagedDegreesSp.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog's callback returns a position in the list built from disasterTypes, so indexing
     * the same array maps it back to the text.
     */
    private void showDisasterType() {
        GridViewDialog gridViewDialog = new GridViewDialog(getActivity(), Arrays.asList(disasterTypes), new GridViewDialog.CallBack() {
            @Override
            public void onSuccess(int position) {
                disasterTypeeEt.setText(disasterTypes[position]);
            }
        });
        gridViewDialog.showDialog();
    }

    /**
     * Turns a camera or gallery result into a saved JPEG, picPath and a preview. The camera branch
     * encodes at quality 80; the gallery branch re-encodes at quality 75. Errors are only printed.
     */
    private void doPhoto(int requestCode, Intent data) {
        FileOutputStream out = null;
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
            // The capture intent was started without an output Uri, so the result carries a Bitmap
            // under the "data" extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // mkdirs returns false when the folder already exists; the result is ignored because
            // either case leaves the folder in place.
            File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
            dir.mkdirs();// 创建文件夹
            // The name starts with "/", so prefixing the storage root below gives a full path
            // under DCIM/Camera.
            String fileName = "/DCIM/Camera/" + getPhotoFileName();
            picPath = Environment.getExternalStorageDirectory() + fileName;
            try {
                out = new FileOutputStream(picPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The preview is set from the in-memory bitmap, whether or not the file write
            // succeeded.
            photoImg.setImageBitmap(bitmap);
        } else {

            // Gallery branch: the result's Uri must be turned into a file path before the image
            // can be read.
            if (data == null) {
                return;
            }
            Uri originalUri = data.getData();
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                // Asks the media provider for only the DATA column, which holds the file path of
                // the picked image.
                Cursor cursor = getActivity().getContentResolver().query(originalUri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // The picked Uri refers to a single image, so only the first row is read.
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    // The check uses the path's ending: ".../a.png" is accepted but saved as JPEG,
                    // while ".../a.gif" shows a toast and leaves picPath unchanged.
                    if (path.endsWith("jpg") || path.endsWith("png")) {
                        picPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoFileName();
                        this.photo = FileUtil.getBitmap(path);
                        this.mPhotoFile = new File(picPath);
                        out = new FileOutputStream(mPhotoFile);
                        this.photo.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        out.close();
                        photoImg.setImageBitmap(this.photo);
                    } else {
                        Toast.makeText(getActivity(), "格式不支持", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * The dialog is built once and reused. It cannot be cancelled, so the user must tap an item.
     * Index 2 ("取消") matches neither branch and only closes the list.
     */
    private void showPhotoDialog() {
        if (photoCheckDialog == null) {
            final CharSequence[] items = {"拍照", "相册", "取消"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("").setCancelable(false).setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) { // 拍照
                        takePhoto();/*从摄像头获取*/
                    } else if (1 == which) {/*相册*/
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
     * Builds names of the form IMG_yyyyMMdd_HHmmss.jpg; the quotes make IMG literal text.
     * java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera returns its image in the result extras, which
     * doPhoto reads.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
    }

    /**
     * 相册获取图片
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent,
                SELECT_PIC_BY_PICK_PHOTO);

    }

    /**
     * Checks each field in order; the first failure shows a toast and stops there. effectEt is
     * never checked, so the effect field is optional. Only when every check passes does the
     * confirm dialog appear.
     */
    private void isTextOk() {
        if (picPath == null) {
            Toast.makeText(getActivity(), "请选择照片", 500).show();
        } else if (AppMothod.isEmpty(disasterTypeeEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写气象灾害", 500).show();
        } else if (AppMothod.isEmpty(disasterAreaEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写受灾面积", 500).show();
        } else if (AppMothod.isEmpty(disasterPercentageEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写受灾百分比", 500).show();
        } else if (AppMothod.isEmpty(disasterDescriptionEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写受害部位及症状", 500).show();
        } else if (AppMothod.isEmpty(measuresEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写采取措施", 500).show();
        } else if (AppMothod.isEmpty(measuresEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写采取措施", 500).show();
        } else if (AppMothod.isEmpty(observerEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写观测员", 500).show();
        } else if (AppMothod.isEmpty(auditPersonEt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写校对人", 500).show();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Builds the request map from picPath and the form fields. Each text field is added only when
     * it is not empty, under the key the upload expects.
     */
    private void doSubmit() {
        Map<String, Object> map = new HashMap<>();
        UploadFile uploadFile = new UploadFile("pic", new File(picPath));
        if (uploadFile != null) {
            map.put("pic", uploadFile);
        }
        if (!AppMothod.isEmpty(disasterTypeeEt.getText().toString())){
            map.put("disasterName", disasterTypeeEt.getText().toString());
        }
        if (!AppMothod.isEmpty(disasterDescriptionEt.getText().toString())){
            map.put("injurySiteAndSymptom", disasterDescriptionEt.getText().toString());
        }
        // The index plus one is never an empty string, so injuredDegree is always sent; a selected
        // position of 2 sends "3".
        if (!AppMothod.isEmpty(String.valueOf(damagedDegreesSp.getSelectedItemPosition()+1))){
            map.put("injuredDegree",String.valueOf(damagedDegreesSp.getSelectedItemPosition()+1));
        }
        if (!AppMothod.isEmpty(disasterAreaEt.getText().toString())){
            map.put("disasterArea", disasterAreaEt.getText().toString());
        }
        if (!AppMothod.isEmpty(disasterPercentageEt.getText().toString())){
            map.put("disasterPercentage", disasterPercentageEt.getText().toString());
        }
        if (!AppMothod.isEmpty(measuresEt.getText().toString())){
            map.put("measure",measuresEt.getText().toString());
        }
        if (!AppMothod.isEmpty(effectEt.getText().toString())){
            map.put("effect", effectEt.getText().toString());
        }
        if (!AppMothod.isEmpty(observerEt.getText().toString())){
            map.put("observer", observerEt.getText().toString());
        }
        if (!AppMothod.isEmpty(auditPersonEt.getText().toString())){
            map.put("auditPerson",auditPersonEt.getText().toString());
        }

        // Location and device id are optional: their keys are left out when nothing is stored.
        // Adding "" turns the doubles into strings.
        Location location = appConfig.getLocation("loc");
        if (location != null) {
            map.put("memeberLon", location.getLongitude() + "");
            map.put("memeberLat", location.getLatitude() + "");
        }
        String deviceID = appConfig.getStoreValue("device_id");
        if (deviceID != null) {
            map.put("memeberID", deviceID + "");
        }
        // The stored farmId is passed apart from the map; only the success callback of the
        // listener is handled.
        FarmPhotoService.upLoadDisasterPhoto(map,AppConfig.getInistance(getActivity()).getStoreValue("farmId"), new BaseService.BaseServiceListener<List<String>>() {
            @Override
            public void onNetSuccess(ResultMsg<List<String>> msg) {
                // Status 1 shows the success dialog and any other status shows the failure dialog;
                // both only dismiss when tapped.
                if (msg.getStatus() == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("上传成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("上传失败")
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
}

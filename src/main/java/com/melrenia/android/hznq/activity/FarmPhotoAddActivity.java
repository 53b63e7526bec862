/*
 * Builds one farm-photo upload from user choices and sends it. onCreate wires the views, starts
 * two asynchronous list loads (crops grouped by farm type, and photo subtypes) and seeds the
 * coordinates from stored locations before a live fix replaces them. Every handler writes into the
 * shared upLoadData: the radio buttons set the category, the crop and subtype dialogs set ids, and
 * createTitle rebuilds the title from those choices. The camera or album result leaves a JPEG path
 * in picPath, and submit checks it and the text fields before calling FarmPhotoService.
 */
package com.melrenia.android.hznq.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.domain.UploadFile;
import com.melrenia.android.core.service.BaseService.BaseServiceListener;
import com.melrenia.android.core.tools.FileUtil;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.common.AsyncLocationLoader;
import com.melrenia.android.hznq.common.AsyncLocationLoader.LocationCallback;
import com.melrenia.android.hznq.common.CropsSelectDialog;
import com.melrenia.android.hznq.domain.CropsListData;
import com.melrenia.android.hznq.domain.CropsPhotoType;
import com.melrenia.android.hznq.domain.FarmPhotoUpLoad;
import com.melrenia.android.hznq.domain.GetFarmInfoData;
import com.melrenia.android.hznq.domain.GetFarmTypeData;
import com.melrenia.android.hznq.service.CropService;
import com.melrenia.android.hznq.service.CropService.CropsListMyFramListener;
import com.melrenia.android.hznq.service.FarmPhotoService;
import com.melrenia.android.hznq.service.FarmService.GetFarmInfoListener;
import com.melrenia.android.hznq.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加照片
 * 
 */
public class FarmPhotoAddActivity extends ParentActivity implements
		OnClickListener {
	private Button submitBt;// 提交按钮
	private LinearLayout moreLayout;
	private CircleImageView imgAddBt;// 添加图片按钮
	private RadioButton radioCropsName, radioCropsTime;
	/**
	 * These set the upload type to "1", "2" or "3" and a matching category label used in the
	 * generated title.
	 */
	private RadioButton radio1, radio2, radio3;// 作物发育期，农事活动，病虫害
	private EditText photoTitle;
	private TextView photoDescription;
	private AppConfig appConfig;
	private TextView locationText;

	public final static String KEY_PHOTO_PATH = "photo_path";
	private String picPath;// 图片路径
	private Bitmap photo;// 照片
	private File mPhotoFile;// 图片
	/**
	 * Request codes passed to startActivityForResult. doPhoto treats any code other than 1 as the
	 * album path.
	 */
	public final static int SELECT_PIC_BY_TACK_PHOTO = 1;// 拍照
	public final static int SELECT_PIC_BY_PICK_PHOTO = 2;// 相册
	
	
	/**
	 * Filled by flattening every farm-type group in cropsListMyFramListener. Its emptiness gates
	 * the crop dialog, although the dialog itself is given getFarmTypeDatas.
	 */
	private List<CropsListData> cropsListData=new ArrayList<CropsListData>();
	/**
	 * Every photo subtype; showCropsTypeDialog filters it by the current type and crop each time
	 * it opens.
	 */
	private List<CropsPhotoType> cropsTypeListData=new ArrayList<CropsPhotoType>();
	
	/**
	 * Appended to on each crop-list callback and never cleared here.
	 */
	private List<GetFarmTypeData>  getFarmTypeDatas=new ArrayList<GetFarmTypeData>();
	
	private String farmId;//地块编号
	/**
	 * Name of the last picked subtype; only the radio_crops_time case reads it.
	 */
	private String cropsTime;//作物时期

	/**
	 * Shared upload record that all handlers fill in; it is sent as-is on submit.
	 */
	private FarmPhotoUpLoad upLoadData=new FarmPhotoUpLoad();

	private CropsSelectDialog cropsSelectDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farm_photo_add);
		bindTitle();
		setTitle("添加照片");
		appConfig=AppConfig.getInistance(this);

		// 给返回按钮绑定返回事件
		leftBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "GOFARM" flag is stored before leaving, the same as in onBackPressed, so
				// both exits leave the same value.
				appConfig.saveStr("GOFARM", "farmPhoto");
				finish();
			}
		});
		
		initView();
		initListener();
		initData();
		initGps();
	}
	
	private void initData(){
//		初始化数据，获取当前选择农场的编号，创建上传数据数据实体类
		farmId=appConfig.getStoreValue("farmId");
		// The category defaults to "1", the first radio option, before the user picks any.
		upLoadData.setType("1");
		upLoadData.setUserId(appConfig.getStoreValue("userId"));
		upLoadData.setFarmId(farmId);

		CropService.requestCropsList(cropsListMyFramListener);
		FarmPhotoService.getCropsTypeList(farmPhotoListener);
	}
	
	private void initGps(){//初始化gps定位
		// Fallback order: a location stored under "selectLocation", then one under "loc". The
		// asynchronous fix below overwrites either if it arrives.
		Location loc=appConfig.getLocation("selectLocation");//先从农田属性获取location对象
		if(loc==null){
			loc=appConfig.getLocation("loc");//若没有则从app获取location对象
		}
		
		if(loc!=null){
			upLoadData.setLat(loc.getLatitude());
			upLoadData.setLon(loc.getLongitude());
		}
		
		AsyncLocationLoader loader=new AsyncLocationLoader();
		loader.loadLocation(this, new LocationCallback() {
			
			@Override
			public void locationLoaded(BDLocation location) {
				if(location!=null){
					upLoadData.setLat(location.getLatitude());
					upLoadData.setLon(location.getLongitude());
					
					StringBuffer stringBuffer = new StringBuffer();
					// City, district and street are joined with no separator to form the shown
					// address.
					stringBuffer.append(location.getCity()).append(location.getDistrict()).append(location.getStreet());
					locationText.setText(stringBuffer.toString());
					
				}
				
			}
		});
	}
	

	private void initView() {
		moreLayout = (LinearLayout) findViewById(R.id.more_layout);
		imgAddBt = (CircleImageView) findViewById(R.id.img_add_bt);
		submitBt = (Button) findViewById(R.id.submit_bt);
		radioCropsName = (RadioButton) findViewById(R.id.crops_name);
		radioCropsTime = (RadioButton) findViewById(R.id.crops_time);

		radio1 = (RadioButton) findViewById(R.id.radio_crops_time);
		radio2 = (RadioButton) findViewById(R.id.radio_crops_event);
		radio3 = (RadioButton) findViewById(R.id.radio_crops_pestis);

		photoTitle = (EditText) findViewById(R.id.photo_title);
		photoDescription=(TextView) findViewById(R.id.phote_description);
		locationText = (TextView) findViewById(R.id.photo_address);// 当前位置
		
	}

	private void initListener() {
		rightBt.setOnClickListener(this);
		imgAddBt.setOnClickListener(this);
		submitBt.setOnClickListener(this);
		radioCropsName.setOnClickListener(this);
		radioCropsTime.setOnClickListener(this);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();
			if (v != null) {
				v.getWindowToken();
			}

		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add_bt:
			showPhotoDialog();
			break;

		case R.id.crops_name:
			//作物名称选择
			if (cropsListData==null||cropsListData.size()<1) {
				Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_LONG).show();
			}else {
				if (cropsSelectDialog==null) {
					cropsSelectDialog=new CropsSelectDialog(this,getFarmTypeDatas);
					cropsSelectDialog.show();
				}else {
					cropsSelectDialog.show();
				}
				
			}
			
			break;
		case R.id.crops_time:
			//作物时间选择
			showCropsTypeDialog();
			
			break;
			
		// Each category change clears the subtype and its label, because subtypes are filtered by
		// category, then regenerates the title. This case clears the label only once a subtype has
		// been picked.
		case R.id.radio_crops_time:
			upLoadData.setType("1");
			upLoadData.setSubtypeName("作物发育期");
			upLoadData.setSubtype(null);
			if (cropsTime!=null) {
			radioCropsTime.setText("");
			}
			createTitle();
			
			break;
		case R.id.radio_crops_event:
			
			upLoadData.setType("2");
			upLoadData.setSubtypeName("农事活动");
			upLoadData.setSubtype(null);
			 radioCropsTime.setText("");
			createTitle();
			break;
			
		case R.id.radio_crops_pestis:
			upLoadData.setType("3");
			 upLoadData.setSubtypeName("农业病虫害");
			 upLoadData.setSubtype(null);
			radioCropsTime.setText("");
			createTitle();
			break;
		case R.id.submit_bt://提交
			// The camera path sets only picPath, so the file is rebuilt from it here. The album
			// path sets both fields.
			if (picPath!=null) {
			mPhotoFile = new File(picPath);
			}
			if (mPhotoFile==null) {
				Toast.makeText(getApplicationContext(), "请先选择要提交的照片", Toast.LENGTH_LONG).show();
				return;
			}
			UploadFile uploadFile=new UploadFile("pic",mPhotoFile );
			// Checks run in order: photo first, then a non-empty title and description.
			if("".equals(photoTitle.getText().toString())||
					"".equals(photoDescription.getText().toString())||
					photoTitle.getText().toString()==null||
					photoDescription.getText().toString()==null){
				Toast.makeText(getApplication(), "请完善信息", 200).show();
				return;
			}
			upLoadData.setTitle(photoTitle.getText().toString());
			upLoadData.setDesc(photoDescription.getText().toString());
			upLoadData.setPic(uploadFile);
			showProgressBar();
			FarmPhotoService.upLoadFarmPhotoList(upLoadData, farmId, new BaseServiceListener<List<String>>() {
				@Override
				public void onNetSuccess(ResultMsg<List<String>> sMsg) {
					hiddenProgressBar();
					if(sMsg!=null){
						if(sMsg.getStatus()==1){
							AlertDialog.Builder builder = new AlertDialog.Builder(FarmPhotoAddActivity.this).setTitle("上传成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							builder.create();
							builder.show();
							Toast.makeText(getApplicationContext(), sMsg.getMsg(), Toast.LENGTH_LONG).show();

						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(FarmPhotoAddActivity.this).setTitle("上传失败").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							builder.create();
							builder.show();
							Toast.makeText(getApplicationContext(), sMsg.getMsg(), Toast.LENGTH_LONG).show();
						}

					}

				}
			});

			break;
		case R.id.right_id:
			// 显示图片描述
			if (moreLayout.getVisibility() == View.GONE) {
				moreLayout.setVisibility(View.VISIBLE);
				photoDescription.requestFocus();
			} else {
				moreLayout.setVisibility(View.GONE);
			}

			break;
		}
	}
	
	/*
	 * 显示作物类型
	 */	
	private List<String> listItem;
	private List<CropsPhotoType> listData;
	
	/**
	 * The same crop id is stored as both cropsId and productId. Any chosen subtype is dropped
	 * because subtypes depend on the crop, and the title is regenerated.
	 */
	public void setSelectCrops(CropsListData selectCrops) {
		if (selectCrops!=null) {
			upLoadData.setCropsId(selectCrops.getId());
			upLoadData.setProductId(selectCrops.getId());
			radioCropsName.setText(selectCrops.getName());
			upLoadData.setSubtype(null);
			radioCropsTime.setText("");
			createTitle();
		}
		
	}

	/**
	 * Needs a crop first. It keeps the subtype entries whose id equals the current type string and
	 * whose crop id equals the chosen crop, and shows their names. The click handler reads the
	 * listData and items built in this call.
	 */
	private void showCropsTypeDialog() {
		
		if (AppMothod.isEmpty(upLoadData.getCropsId())) {
			Toast.makeText(getApplicationContext(), "请先选择作物", Toast.LENGTH_LONG).show();
			return ;
		}
		
		listItem=new ArrayList<String>();
		listData=new ArrayList<CropsPhotoType>();


		CropsPhotoType cropsPhotoType=null;
		
		
		for (int i = 0; i < cropsTypeListData.size(); i++) {
			cropsPhotoType=cropsTypeListData.get(i);
			if (upLoadData.getType().equals(cropsPhotoType.getId())&&upLoadData.getCropsId().equals(cropsPhotoType.getCropId())) {
				listData.add(cropsPhotoType);
				listItem.add(cropsPhotoType.getName());
			}
		}
		
		final CharSequence[] items =listItem.toArray(new CharSequence[listItem.size()]);
		final Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("").setCancelable(false);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String ids=listData.get(item).getId();
				upLoadData.setSubtype(listData.get(item).getId());
				cropsTime=items[item].toString();//更新选择之后的值
				radioCropsTime.setText(cropsTime);
				createTitle();
				
			}
		});
		AlertDialog dlg = builder.create();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.dialog_bottom_style);
		lp.alpha = 0.88f;
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// The dialog takes 75% of the display height; on a 1920-pixel-high display that is 1440
		// pixels.
		lp.height = (int) (d.getHeight() * 0.75);
		lp.width = LayoutParams.FILL_PARENT;
		dialogWindow.setAttributes(lp);
		dlg.setCancelable(true);
		
		
		// An empty filtered list gives a toast instead of an empty dialog.
		if (listItem.size()>0) {
			
			dlg.show();
		}else {
			Toast.makeText(getApplicationContext(), "暂无选项", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * The title is "【category】" followed by the crop text, the subtype text and "问题". For example,
	 * category 农事活动, crop 水稻 and subtype 播种 give "【农事活动】水稻播种问题". With no crop chosen, the title is
	 * left unchanged.
	 */
	private void createTitle(){
		if(AppMothod.isEmpty(upLoadData.getCropsId())){
			Toast.makeText(getApplicationContext(), "请先选择作物", 500).show();
		}else{
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("【");
			stringBuffer.append(upLoadData.getSubtypeName()).append("】");
			stringBuffer.append(radioCropsName.getText().toString());
			stringBuffer.append(radioCropsTime.getText().toString()).append("问题");
			photoTitle.setText(stringBuffer.toString());
		}
		
	}

	/**
	 * 显示照片选项
	 */
	private AlertDialog photoCheckDialog;

	/**
	 * Built once and cached. Item 0 opens the camera, item 1 the album, and item 2 only closes the
	 * list. Because it is not cancelable, only an item closes it.
	 */
	private void showPhotoDialog() {
		if (photoCheckDialog == null) {
			final CharSequence[] items = {"拍照", "相册", "取消"};
			final Builder builder = new AlertDialog.Builder(FarmPhotoAddActivity.this);
			builder.setTitle("");
			builder.setCancelable(false);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						// 点击拍照
						takePhoto();
					} else if (1 == item) {
						// 点击相册
						pickPhoto();
					}

				}
			});
			photoCheckDialog = builder.create();
			photoCheckDialog.show();
		}else{
			if(!photoCheckDialog.isShowing()){
				photoCheckDialog.show();
			}
		}
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}

	/**
	 * 从相册中取图片
	 */
	private void pickPhoto() {
		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_PICK);
		startActivityForResult(i, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 正常返回
			doPhoto(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		// The quoted 'IMG' is literal, giving "IMG_" plus an 8-digit date, "_", a 6-digit time and
		// ".jpg". Names have one-second resolution, so two photos in the same second share a file
		// name. java.sql.Date extends java.util.Date, so format accepts it.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * 处理拍照和相册的图片
	 */
	private void doPhoto(int requestCode, Intent data) {
		// With no output URI in the capture intent, the camera returns only a small bitmap in the
		// "data" extra. That bitmap is saved as JPEG at quality 80.
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
			// 拍照，将拍到的照片存到SD卡中,然后显示
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");// 获取Bundle中的图片
			File fileDir = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera/");
			// The directory is created first so opening the output stream does not fail on a
			// missing folder.
			fileDir.mkdirs();
			String filename = "/DCIM/Camera/" + getPhotoFileName();
			picPath = Environment.getExternalStorageDirectory() + filename;

			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(picPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fout != null) {
					try {
						fout.flush();
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			// The preview is set even if writing the file failed.
			imgAddBt.setImageBitmap(bitmap);
		} else {
			// 相册选图片
			if (data != null) {
				Uri uri = data.getData();

				try {
					String[] proj={MediaStore.Images.Media.DATA};
					//查询所选图片的文件路径
					Cursor cursor=getContentResolver().query(uri, proj, null, null, null);
					if (cursor!=null) {
						int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						//将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						//最后根据索引值获取图片路径
						String path=cursor.getString(column_index);



						// Only paths ending in "jpg" or "png" are accepted; the check is
						// case-sensitive, so "JPG" is refused.
						if (!path.endsWith("jpg") && !path.endsWith("png")) {
							Toast.makeText(this, "格式不支持", Toast.LENGTH_LONG).show();
							return;
						}

						// The picked image is re-encoded as a JPEG at quality 75 into a new
						// timestamped file, and that copy is what gets uploaded. Any exception is
						// printed and swallowed.
						picPath = Environment.getExternalStorageDirectory()
								+ "/DCIM/Camera/" + getPhotoFileName();
						photo = FileUtil.getBitmap(path);

						mPhotoFile = new File(picPath);
						photo.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(mPhotoFile));
						imgAddBt.setImageBitmap(photo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}


	/*
	 * 获取农场信息回调
	 */
	private GetFarmInfoListener getFarmInfoListener=new GetFarmInfoListener() {

		@Override
		public void getFarmInfo(ResultMsg<GetFarmInfoData> result) {
			if (result==null||result.getResult()==null) {
				return;
			}
			GetFarmInfoData getFarmInfoData=result.getResult();
			List<CropsListData> list=getFarmInfoData.getCropsListDatas();//作物类型列表
			if (list!=null&&list.size()>0) {
				cropsListData.clear();
				cropsListData.addAll(list);
			}
		}
	};

	//作物发育期
	private BaseServiceListener<List<CropsPhotoType>>farmPhotoListener=new BaseServiceListener<List<CropsPhotoType>>() {

		@Override
		public void onNetSuccess(ResultMsg<List<CropsPhotoType>> sMsg) {
			if (sMsg==null||sMsg.getResult()==null) {
				return;
			}
		  List<CropsPhotoType> result=sMsg.getResult();
		  // An empty or missing reply keeps the previously loaded subtypes.
		  if (result!=null&result.size()>0) {
			  cropsTypeListData.clear();
			  cropsTypeListData.addAll(result);
		  }
			
		}
	};

	//作物列表回调
	CropsListMyFramListener cropsListMyFramListener=new CropsListMyFramListener() {

		@Override
		public void onCropsListMyFram(List<GetFarmTypeData> result) {
			// The crop list is cleared and rebuilt by concatenating each farm type's crops. An
			// empty result keeps the old list.
			if (result!=null&&result.size()>0) {
				cropsListData.clear();//清空数据
				List<CropsListData>  list;
				getFarmTypeDatas.addAll(result);
				for (int i = 0; i < result.size(); i++) {
					list=result.get(i).getCropsListDatas();
					cropsListData.addAll(list);
				}
				
			}		
		}
	};


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stores the same "GOFARM" value as the title back button.
		AppConfig.getInistance(FarmPhotoAddActivity.this).saveStr("GOFARM", "farmPhoto");
		finish();
	}

}

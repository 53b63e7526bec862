/*
 * Drives the climate forecast block on the home screen. This covers a title that folds the
 * forecast panels open or shut, monthly and seasonal temperature and rainfall figures, and a link
 * that downloads the monthly forecast PDF and opens it in a MuPDF viewer. The constructor only
 * finds views and attaches listeners. Data arrives when initData is called with a location; it
 * starts two HomeService requests, one for the predict-type ad and one for the climate figures.
 * The climate reply fills the four text blocks and hides the progress bar. The PDF link asks
 * HomeService for a file descriptor, checks that the file name stays inside the app's files
 * directory, downloads the file there with xUtils HttpUtils, and then starts the viewer.
 */
package com.melrenia.android.hznq.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.Ad;
import com.melrenia.android.hznq.domain.ClimateForcast;
import com.melrenia.android.hznq.domain.PdfFile;
import com.melrenia.android.hznq.service.HomeService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

/**
 * 气候预测类
 */
public class WeatherPrognosisView{
	private Context context;
	private View view;
	private TextView monthForecastDoc;
	private TextView seaonsRainTv, seaonTempTv, seasonTitleTv;
	private TextView monthRainTv, monthTempTv, monthTitleTv;
	private AppConfig appConfig;

	private Ad monthForecast;
	private HomeCurrentView.HomeCurrentViewListener homeCurrentViewListener;
	private ListView listView;
	private TextView tvPrognosis;
	private FrameLayout flPrognosis,flPrognosis2;
	private ProgressBar	pbViewBar;

	public HomeCurrentView.HomeCurrentViewListener getHomeCurrentViewListener() {
		return homeCurrentViewListener;
	}

	public void setHomeCurrentViewListener(
			HomeCurrentView.HomeCurrentViewListener homeCurrentViewListener) {
		this.homeCurrentViewListener = homeCurrentViewListener;
	}

	public WeatherPrognosisView(Context context, View view) {
		super();
		this.context = context;
		this.view = view;
		initView();
		initListener();
	}

	private void initView() {
		// AppConfig is fetched here because initData later reads the stored farmId from it, so
		// initView must run before initData.
		appConfig = AppConfig.getInistance(context);
		monthForecastDoc = (TextView) view.findViewById(R.id.month_doc_tv);
		seaonsRainTv = (TextView) view.findViewById(R.id.season_rain_id);
		seaonTempTv = (TextView) view.findViewById(R.id.season_temp_id);
		seasonTitleTv = (TextView) view.findViewById(R.id.season_title_id);

		monthRainTv = (TextView) view.findViewById(R.id.month_rain_id);
		monthTempTv = (TextView) view.findViewById(R.id.month_temp_id);
		monthTitleTv = (TextView) view.findViewById(R.id.month_txt);
		
		//页面未打开之前显示的内容
		tvPrognosis=(TextView)view.findViewById(R.id.tv_prognosis);
		// The two panels and the PDF link start with the visibility the layout gives them, and the
		// title toggles all three together.
		flPrognosis=(FrameLayout)view.findViewById(R.id.fl_prognosis_view);
		flPrognosis2=(FrameLayout)view.findViewById(R.id.fl_prognosis_view2);
		pbViewBar=(ProgressBar)view.findViewById(R.id.progressBar);
	}

	private void initListener() {
		monthForecastDoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh file descriptor is requested on every tap. A null reply or null result
				// shows a toast instead of downloading.
				HomeService.requestForcastPDF(new BaseService.BaseServiceListener<PdfFile>() {
					@Override
					public void onNetSuccess(ResultMsg<PdfFile> sMsg) {
						if (sMsg != null&&sMsg.getResult()!=null) {
							PdfFile pdfFile=sMsg.getResult();
							 Log.e("pdfFile", String.valueOf(pdfFile.getFileName()));
							openPDF(pdfFile);
						} else {
							Toast.makeText(context, "未能获取到数据", 500).show();
						}
					}
				});
			}
		});
		//点开气候预测标题出现内容
		tvPrognosis.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Only flPrognosis is checked, and all three views are set to the opposite of its
				// state, so they stay in step.
				if (flPrognosis.getVisibility()==View.VISIBLE) {
					flPrognosis.setVisibility(View.GONE);
					flPrognosis2.setVisibility(View.GONE);
					monthForecastDoc.setVisibility(View.GONE);
				}else{
					flPrognosis.setVisibility(View.VISIBLE);
					flPrognosis2.setVisibility(View.VISIBLE);
					monthForecastDoc.setVisibility(View.VISIBLE);
				}
			
			}
		});
	}

	public void initData(BDLocation location) {
		// Without a location, lon and lat stay null and are still passed to the climate request.
		String lon = null, lat = null;
		if (location != null) {
			lon = String.valueOf(location.getLongitude());
			lat = String.valueOf(location.getLatitude());
		}

		String farmId = appConfig.getStoreValue("farmId");
		HomeService.requestTodayAd(Ad.AdType.predict,
				new BaseService.BaseServiceListener<Ad>() {
					@Override
					public void onNetSuccess(ResultMsg<Ad> sMsg) {
						if (sMsg != null) {
							initMonthForecast(sMsg.getResult());
						}

					}
				});
		HomeService.requestClimateForcast(lon, lat, farmId,
				new BaseService.BaseServiceListener<ClimateForcast>() {
					@Override
					public void onNetSuccess(ResultMsg<ClimateForcast> sMsg) {
						if (sMsg != null) {
							showClimate(sMsg.getResult());
						}
						// Hidden on every reply, including a null one, so a failed lookup still
						// clears the spinner.
						pbViewBar.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * 初始化广告
	 * 
	 * @param monthForecast
	 */
	protected void initMonthForecast(Ad monthForecast) {
		this.monthForecast = monthForecast;
	}

	/**
	 * 显示气候预测
	 * 
	 * @param climateForcast
	 */
	private void showClimate(ClimateForcast climateForcast) {
		// Each block shows the historical mean, a newline, and then the forecast, each with its
		// unit. For example, a month mean of 18 and a forecast of 20 appear as 历史均值, 18℃, 本月预测 and
		// 20℃ on separate lines.
		if (climateForcast != null) {
			monthTitleTv.setText(climateForcast.getMonth());
			seasonTitleTv.setText(climateForcast.getSeason());
			StringBuffer monthTempBuf = new StringBuffer();
			monthTempBuf.append("历史均值\n").append(climateForcast.getMonthTemp()).append("℃");
			monthTempBuf.append("\n");
			monthTempBuf.append("本月预测\n").append(climateForcast.getMonthForecastTemp())
					.append("℃");
			monthTempTv.setText(monthTempBuf.toString());

			StringBuffer monthRainBuf = new StringBuffer();
			monthRainBuf.append("历史均值\n").append(climateForcast.getMonthRain()).append("mm");
			monthRainBuf.append("\n");
			monthRainBuf.append("本月预测\n").append(climateForcast.getMonthForecastRain())
					.append("mm");
			monthRainTv.setText(monthRainBuf.toString());

			StringBuffer seasonTempBuf = new StringBuffer();
			seasonTempBuf.append("历史均值\n").append(climateForcast.getSeasonTemp()).append("℃");
			seasonTempBuf.append("\n");
			seasonTempBuf.append("本季预测\n").append(climateForcast.getSeasonForecastTemp())
					.append("℃");
			seaonTempTv.setText(seasonTempBuf.toString());
			StringBuffer seasonRainBuf = new StringBuffer();
			seasonRainBuf.append("历史均值\n").append(climateForcast.getSeasonRain()).append("mm");
			seasonRainBuf.append("\n");
			seasonRainBuf.append("本季预测\n").append(climateForcast.getSeasonForecastRain())
					.append("mm");
			seaonsRainTv.setText(seasonRainBuf.toString());
		}

	}

	/**
	 * 下载并打开PDF
	 * 
	 * @param pdfFile
	 */
	private void openPDF(PdfFile pdfFile) {
		String fileName = pdfFile.getFileName();
		// Rejects a missing name, or one that resolves outside the files directory, before any
		// network call, so the name cannot direct the download elsewhere on the device.
		if (fileName == null || !isInFilesDir(context.getFilesDir(), fileName)) {
			Toast.makeText(context, "下载失败", 2000).show();
			return;
		}
		final String url = BasePathManager.server("http://files.example/newnyqx/pd/at/") + fileName;
		// The local file keeps the server-side name under the files directory, which is the same
		// path isInFilesDir approved.
		final String path = context.getFilesDir().getAbsolutePath() + "/"
				+ fileName;
		HttpUtils http = new HttpUtils();
		// 下载获取到文件的本地地址
		http.download(url, path, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Toast.makeText(context, "下载成功", 2000).show();
				File file = new File(path);
				// The Uri is a bare absolute path with no scheme, and MuPDFActivity receives it as
				// the ACTION_VIEW data.
				Uri uri = Uri.parse(file.getAbsolutePath());
				Intent intent = new Intent(context, MuPDFActivity.class);/* 新建一个Intent对象 */
				intent.setAction(Intent.ACTION_VIEW);/* 指定Action */
				intent.setData(uri);/* 设置Uri */
				context.startActivity(intent);
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("下载失败", error.toString());
				System.out.println(error.toString());
				error.printStackTrace();
				Toast.makeText(context, "下载失败", 2000).show();

			}
		});
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links, and requires the target to
	 * start with the base path plus a separator. Example: with base /data/files, a.pdf becomes
	 * /data/files/a.pdf and passes, while ../a.pdf becomes /data/a.pdf and fails. Any IOException
	 * also counts as outside.
	 */
	private boolean isInFilesDir(File base, String fileName) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = new File(base, fileName).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}

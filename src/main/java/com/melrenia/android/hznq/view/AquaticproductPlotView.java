/*
 * Builds an AndroidPlot chart view of hourly readings: the constructor inflates the layout, looks
 * up the plot, six scale TextViews, scroll view, title and progress bar, then applies fixed
 * styling. showCurve draws a line series and initRainPlot a bar series from an
 * AquaticproductCurveDomain. Both clear the plot, store the items and suitable-range info in
 * fields, draw a translucent suitable band through showSuitableCurve, compute fixed Y bounds,
 * write the six scale labels and hide the progress bar. showSuitableCurve reads mFarmplotItems, so
 * it must run after one of those two methods has stored them. The color field holds a resource id
 * that setLineColor picks per curve type and getColor resolves.
 */
package com.melrenia.android.hznq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.RectRegion;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYRegionFormatter;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.AquaticproductCurveDomain;
import com.melrenia.android.hznq.domain.FarmplotItem;
import com.melrenia.android.hznq.domain.GreenhouseSuitableInfo;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AquaticproductPlotView extends BaseView {
	// 图表基地
	private XYPlot mySimpleXYPlot;
	/**
	 * Holds a color resource id, not an ARGB value; getColor resolves it through the plot's
	 * resources, so setColor must also be given a resource id.
	 */
	private int color=R.color.title_summer_color;
	private HorizontalScrollView horizon_scrollview;
	// 文本
	private TextView _plotTitle;
	/**
	 * Set by showCurve and initRainPlot; showSuitableCurve uses its size to decide how many band
	 * points to add.
	 */
	private List<FarmplotItem> mFarmplotItems;
	private GreenhouseSuitableInfo mGreenhouseSuitableInfo;
	/**
	 * Last type passed to showCurve, where "1" marks history data.
	 */
	private String type;

	/**
	 * 定义用于显示Y轴刻度数的TextView
	 */
	private TextView tv1;
	/**
	 * tv1 receives the highest scale value (the top bound) and tv6 the lowest (minY), with tv5 to
	 * tv2 placed every second step between them.
	 */
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;

	private ProgressBar progressBar;
	private Context context;
	/**
	 * Range-axis label format: appends the value's text unless the object equals "", and once the
	 * buffer holds more than five characters it sets the graph's left margin to zero to make room.
	 * parseObject returns the string unchanged.
	 */
	private Format ranngeFormat = new Format() {
		@Override
		public StringBuffer format(Object object, StringBuffer buffer,
				FieldPosition field) {
			if (!object.equals("")) {
				buffer.append(object.toString());
				int len = buffer.length();
				if (len > 5) {
					mySimpleXYPlot.getGraphWidget().setMarginLeft(0.0f);
				}
			}
			return buffer;

		}

		@Override
		public Object parseObject(String string, ParsePosition position) {
			return string;
		}
	};

	private View view;

	/**
	 * Order matters: the layout must be inflated before initView looks views up, and initView must
	 * run before initPlotView styles the plot.
	 */
	public AquaticproductPlotView(Context context) {

		this.context = context;
		view = (LayoutInflater.from(context)).inflate(
				R.layout.aquaticproduct_plot_layout, null);
		initView();

		initPlotView();

	}

	private void initView() {
		mySimpleXYPlot = (XYPlot) view.findViewById(R.id.aquaticproduct_plot_id);
		tv1 = (TextView) view.findViewById(R.id.plot_view_tv1);
		tv2 = (TextView) view.findViewById(R.id.plot_view_tv2);
		tv3 = (TextView) view.findViewById(R.id.plot_view_tv3);
		tv4 = (TextView) view.findViewById(R.id.plot_view_tv4);
		tv5 = (TextView) view.findViewById(R.id.plot_view_tv5);
		tv6 = (TextView) view.findViewById(R.id.plot_view_tv6);

		horizon_scrollview = (HorizontalScrollView) view
				.findViewById(R.id.horizon_scrollview);
		_plotTitle = (TextView) view.findViewById(R.id.plot_title);
		progressBar = (ProgressBar) view
				.findViewById(R.id.aquaticproduct_progressbar);

	}

	
	/**
	 * 初始化 画布
	 */
	public void initPlotView() {

		// Range labels fall on every second tick, and domain labels on every tick (set a few lines
		// below).
		mySimpleXYPlot.getGraphWidget().setTicksPerRangeLabel(2);
		mySimpleXYPlot.getDomainLabelWidget().setVisible(false);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint()
				.setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint()
				.setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().setTicksPerDomainLabel(1);

		mySimpleXYPlot.getTitleWidget().setAnchor(AnchorPosition.LEFT_TOP);

		float padding = PixelUtils.dpToPix(10);

		mySimpleXYPlot.getGraphWidget().setDomainLabelWidth(
				PixelUtils.dpToPix(25));
		// Grid padding is given as left 18dp, top 12dp, right 10dp, bottom 0.
		mySimpleXYPlot.getGraphWidget().setGridPadding(
				PixelUtils.dpToPix(18),
				PixelUtils.dpToPix(12),
				padding, 0);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().setPadding(10, 10, 10, 10);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);// 设置网格的背景色
		// Vertical grid lines are hidden by painting them transparent; horizontal lines stay light
		// gray and are dashed 3dp on, 3dp off.
		mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint()
				.setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint()
				.setColor(Color.LTGRAY);
		DashPathEffect dashFx = new DashPathEffect(new float[] {
				PixelUtils.dpToPix(3), PixelUtils.dpToPix(3) }, 0);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint()
				.setPathEffect(dashFx);
		// Integer range labels until showCurve or initRainPlot replace this with ranngeFormat.
		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(
				new DecimalFormat("#####"));

		mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);

		mySimpleXYPlot.redraw();
	}

	/**
	 * 画适宜范围区域
	 */
	public void showSuitableCurve(float suitableMax,float suitabletMin){
		// The band is carried by an invisible series: line, vertex and fill colors all have zero
		// alpha, so only the region attached below shows.
		SimpleXYSeries series2 = new SimpleXYSeries("");
		LineAndPointFormatter series2Format = new LineAndPointFormatter(
				Color.argb(0,255,255,255), 0, Color.argb(0,255,255, 255),
				null);
		// mFarmplotItems must already be set; one point at suitableMax is added per stored item.
		for (int i = 0; i < mFarmplotItems.size(); i++) { 
			series2.addLast(i, suitableMax);
		}
		// The region spans every X and the Y strip from suitabletMin to suitableMax, filled green
		// at alpha 50 of 255; for example, min 5 and max 8 shade the strip between 5 and 8 across
		// the whole width.
		XYRegionFormatter doubleFormatter = new XYRegionFormatter(Color.GREEN);
		doubleFormatter.getPaint().setAlpha(50);
		RectRegion rectRegion = new RectRegion(Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, suitabletMin, suitableMax, "");
		series2Format.addRegion(rectRegion, doubleFormatter);
		mySimpleXYPlot.addSeries(series2, series2Format);
	    mySimpleXYPlot.redraw();
	}
	public void getFocus() {
		// Posting defers the scroll until after the current message, so the scroll view moves to
		// its right end once layout has caught up. new Handler() binds to the calling thread's
		// Looper, so this must be called from a thread that has one, such as the UI thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
	}

	/**
	 * 显示曲线
	 * 
	 * @param pc
	 *            : 曲线数据
	 * @param AquaticproductCurveType
	 *            : 曲线类型
	 * @param type
	 *            : 历史/预报 时次 1:历史
	 */

	public void showCurve(AquaticproductCurveDomain pc,
			AquaticproductCurveDomain.AquaticproductCurveType AquaticproductCurveType,
			String type) {
		// Clearing first removes the series and band of any earlier call, so repeated calls don't
		// stack.
		mySimpleXYPlot.clear();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// Missing or empty data stops here after the clear, leaving an empty plot and the progress
		// bar in whatever state it was.
		if (pc == null
				|| (null == pc.getFarmplotItems() || pc
						.getFarmplotItems().isEmpty()))
			return;
		if (type.equals("1")) {
			pc.getAquaticproductHistoryCurves();
		} else {
			pc.getAquaticproductFutureCurves();
		}
		final List<FarmplotItem> farmplotItems=pc.getFarmplotItems();
		mFarmplotItems = pc.getFarmplotItems();
		mGreenhouseSuitableInfo = pc.getGreenhouseSuitableInfo();
		this.type=type;
		//底边底板
		
		final DateFormat dateFormat=new SimpleDateFormat("yyyyMMddHH");
		SimpleXYSeries maxCurveSeries = new SimpleXYSeries("");
		setLineColor(AquaticproductCurveType);	
		LineAndPointFormatter maxCurveFormat = new LineAndPointFormatter(
				this.getColor(), this.getColor(), Color.argb(0, 255, 255, 255),
				null);

		// maxY starts at 0, so it never ends below 0 even when every value is negative; minY
		// starts at the first value, with null read as 0.
		Float maxY = 0f;
		Float minY = 0f;
			minY = farmplotItems.get(0).getValue();// 取第一个值
			minY = minY==null?0:minY;
		// 筛选出最大值、最小值
		FarmplotItem mFarmplotItem=null;
		for (int i = 0; i < farmplotItems.size();i++) {
				mFarmplotItem=farmplotItems.get(i);
				Float temp;
				try {
					temp = farmplotItems.get(i).getValue();
					// At index 23 a null or zero value ends the scan, so that item and every later
					// one are left out of the series, while the domain bounds below still span
					// every item.
					if(i==23){
						if(temp==null||temp==0.00f)
							break;
					}
					// Other null values are plotted as 0 and take part in the min/max.
					if(temp==null)
						temp=0f;
					if (temp > maxY)
						maxY = temp;
					else if (temp < minY)
						minY = temp;  
					maxCurveSeries.addLast(i, temp);
				} catch (Exception e) {
				}
				
		}
		try{
			float maxMap=0;
			float minMap=0f;
			// Each curve type reads its own key from the suitable-info maps. A missing key makes
			// parseFloat throw, which is caught below, so no band is drawn. Types without a case,
			// such as Precipitation, keep 0 and 0 and still call showSuitableCurve with a
			// zero-height band.
			switch (AquaticproductCurveType) {
			case DO1:
				maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("DO1"));
				minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("DO1"));
				break;
			case FaceTemp:
				maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("Ta_w_1_Avg"));
				minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("Ta_w_1_Avg"));
				break;
			case PH1:
				maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("PH1"));
				minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("PH1"));
				break;
			case StationPress:
				maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("StationPress"));
				minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("StationPress"));
				break;
			case DryBulTemp:
				maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("DryBulTemp"));
				minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("DryBulTemp"));
				break;
			case MaxWindV:
				maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("MaxWindV"));
				minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("MaxWindV"));
				break;
			case RelHumidity:
				maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("RelHumidity"));
				minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("RelHumidity"));
				break;
			default:
				break;
			}
			showSuitableCurve(maxMap,minMap);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The step is one tenth of the data span, rounded half-up to three decimals.
		float distance=(float) ((maxY -minY ) / 10.0);
		BigDecimal big=new BigDecimal(distance); 

		distance=big.setScale(3,  BigDecimal.ROUND_HALF_UP).floatValue();
		
        if(AquaticproductCurveType==AquaticproductCurveType.PH1||AquaticproductCurveType==AquaticproductCurveType.DO1){  //PH值  DO 保留两位小数
        	// The top bound is minY plus 12 steps, leaving 20% headroom above the data max, and a
        	// positive minimum is then lowered by two steps. Worked example: data 6..8 gives step
        	// 0.2, maxY 8.4 and minY 5.6; the step is recomputed as 0.28, and the labels read 5.6,
        	// 6.16, 6.72, 7.28, 7.84 and 8.4.
        	maxY=minY+12*distance;
        	if (minY > 0)
        		minY = minY-2 * distance;
    		// PH and DO bounds never go below zero.
    		if (minY <= 0)
    			minY = 0f;
    		// A flat series would give a zero-height range, so the bottom drops to half the top.
    		// For example, all values 7 give step 0 and bounds 7 and 7, so minY becomes 3.5.
    		if (minY < maxY + 0.000001 && minY > maxY - 0.000001)
    			minY = maxY / 2;
    		// The step is recomputed over the final bounds, so the six labels, two steps apart,
    		// run exactly from minY to maxY.
    		distance = (float) ((maxY - minY) / 10.0);
    		big = new BigDecimal(distance);
    		distance = big.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    		big = new BigDecimal(minY);
    		tv6.setText(getString(String.valueOf(big.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY + 2 * distance);
    		tv5.setText(getString(String.valueOf(big.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+4 * distance);
    		tv4.setText(getString(String.valueOf(big.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+6 * distance);
    		tv3.setText(getString(String.valueOf(big.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+8 * distance);
    		tv2.setText(getString(String.valueOf(big.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+10 * distance);
    		tv1.setText(getString(String.valueOf(big.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		mySimpleXYPlot.setRangeBoundaries(minY, maxY ,
    				BoundaryMode.FIXED);
    		
        }else{  //其他的保留一位小数
        	maxY= minY+12*distance;
    		// Relative humidity is capped at 100 at the top; the bottom is not clamped at zero in
    		// this branch.
    		if(AquaticproductCurveType==AquaticproductCurveDomain.AquaticproductCurveType.RelHumidity){
    			if(maxY>100)
    				maxY=100f;
    		}
        	if (minY > 0)
        		minY = minY-2 * distance;
    		// This uses an exact float comparison, unlike the 1e-6 tolerance used for PH and DO.
    		if (maxY.floatValue() == minY.floatValue())
    			minY = maxY / 2;
    		distance = (float) ((maxY - minY) / 10.0);
    		big = new BigDecimal(distance);
    		distance = big.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    		big = new BigDecimal(minY);
    		tv6.setText(getString(String.valueOf(big.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY + 2 * distance);
    		tv5.setText(getString(String.valueOf(big.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+4 * distance);
    		tv4.setText(getString(String.valueOf(big.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+6 * distance);
    		tv3.setText(getString(String.valueOf(big.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+8 * distance);
    		tv2.setText(getString(String.valueOf(big.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		big = new BigDecimal(minY+10 * distance);
    		tv1.setText(getString(String.valueOf(big.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		
    	    mySimpleXYPlot.setRangeBoundaries(minY, maxY,
    				BoundaryMode.FIXED);
        }
        
		mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
		// X runs from item index 0 to the last index.
		mySimpleXYPlot.setDomainBoundaries(0, farmplotItems.size() - 1,
				BoundaryMode.FIXED);

		//设置刻度步长
		mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, distance);
		// Both branches use a step of 1, one tick per item.
		if(type.equals("1")){
			mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		}else{
			mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		}

		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);
		// The label for tick N is built from item N's observTimes, parsed as yyyyMMddHH. The last
		// item shows day and hour, other items at hour 0 show only the day, and all others show
		// only the hour; for example, hour 14 on day 5 shows 14时, midnight shows 5日, and the last
		// item shows 5日14时. Strings of three characters or fewer are shown as they are with 时
		// appended, and a parse failure leaves the label empty.
		mySimpleXYPlot.getGraphWidget().setDomainValueFormat(
				new NumberFormat() {

					@Override
					public StringBuffer format(double value,
							StringBuffer buffer, FieldPosition field) {
						StringBuffer sb = new StringBuffer();
						int index = (int) value;
						if(farmplotItems.get(index).getObservTimes()!=null&&farmplotItems.get(index).getObservTimes().length()>3){
							try {
								Date date=dateFormat.parse(farmplotItems.get(index).getObservTimes());
								if(index==farmplotItems.size()-1){
									sb.append(date.getDate()).append("日");
									sb.append(date.getHours()).append("时");;
								}else{
									if(date.getHours()==0){
										sb.append(date.getDate()).append("日");
									}else{
										sb.append(date.getHours()).append("时");
									}
								}
							} catch (ParseException e) {
							}
						}else{
							sb.append(farmplotItems.get(index).getObservTimes()).append("时");;
						}
						return sb;
					}

					@Override
					public StringBuffer format(long value, StringBuffer buffer,
							FieldPosition field) {
						return null;
					}

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}
				});

		// Point value labels in the crimson resource color are added for every type except
		// StationPress.
		if(AquaticproductCurveType!=AquaticproductCurveType.StationPress){//气压时没有小红点的显示
			PointLabelFormatter pointLabelFormatter=new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
			maxCurveFormat.setPointLabelFormatter(pointLabelFormatter);
		}
		mySimpleXYPlot.addSeries(maxCurveSeries, maxCurveFormat);

		mySimpleXYPlot.redraw();
		// Reached only when data was present, so the progress bar is hidden only after a real
		// draw.
		hiddenProgressBar();

	}

	/**
	 * Draws the same data as bars with the Precipitation suitable band. It differs from showCurve
	 * in how the step is rounded, in the domain step for history data and in clearing an all-zero
	 * chart.
	 */
	public void initRainPlot(AquaticproductCurveDomain pc,
			AquaticproductCurveDomain.AquaticproductCurveType AquaticproductCurveType,
			String type) {
		mySimpleXYPlot.clear();

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
		if (pc == null
				|| (null == pc.getFarmplotItems() || pc
						.getFarmplotItems().isEmpty()))
			return;
		final List<FarmplotItem> farmplotItems=pc.getFarmplotItems();
		
		mFarmplotItems = pc.getFarmplotItems();
		mGreenhouseSuitableInfo= pc.getGreenhouseSuitableInfo();
		
		//底边底板
		final DateFormat dateFormat=new SimpleDateFormat("yyyyMMddHH");
		SimpleXYSeries maxCurveSeries = new SimpleXYSeries("");
		setLineColor(AquaticproductCurveType);
		// MyBarFormatter routes rendering to MyBarRenderer; bars are filled with the curve color
		// and get a light gray border.
		MyBarFormatter maxCurveFormat = new MyBarFormatter(
				this.getColor(), Color.LTGRAY);

		Float maxY = 0f;
		Float minY = 0f;
		//筛选出 曲线类型的最大值 和 最小值
		minY = farmplotItems.get(0).getValue();// 取第一个值
		minY = minY==null?0:minY;
		
		FarmplotItem mFarmplotItem=null;
		for (int i = 0; i < farmplotItems.size();i++) {
			mFarmplotItem=farmplotItems.get(i);	
				Float temp;
				try {
					temp = farmplotItems.get(i).getValue();
					if(i==23){
						if(temp==null||temp==0.00f)
							break;
					}
					if(temp==null)
						temp=0f;
					if (temp > maxY)
						maxY = temp;
					else if (temp < minY)
						minY = temp;
					maxCurveSeries.addLast(i, temp);
				} catch (Exception e) {
				}
				
		}
		
		try{
			// Always uses the Precipitation keys, whatever the curve type; a missing key throws,
			// is caught, and leaves no band.
			float maxMap=Float.parseFloat(mGreenhouseSuitableInfo.getMaxValueMap().get("Precipitation"));
			float minMap=Float.parseFloat(mGreenhouseSuitableInfo.getMinValueMap().get("Precipitation"));
		    showSuitableCurve(maxMap,minMap);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		float distance=(float) ((maxY -minY ) / 10.0);
		BigDecimal bd=new BigDecimal(distance);
		// The step is first rounded to two decimals, then re-rounded from the same unrounded
		// value: to two decimals for PH and DO, or one for other types.
		distance=bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if(AquaticproductCurveType==AquaticproductCurveDomain.AquaticproductCurveType.PH1||AquaticproductCurveType==AquaticproductCurveDomain.AquaticproductCurveType.DO1){
        	distance=bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }else{
        	distance=bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        //根据最大值，最小值赋值
        
        if(AquaticproductCurveType==AquaticproductCurveDomain.AquaticproductCurveType.PH1||AquaticproductCurveType==AquaticproductCurveDomain.AquaticproductCurveType.DO1){
        	// For PH and DO the top is 14 steps above the minimum, and tv1 shows maxY itself. With
        	// the recomputed step, minY plus 10 steps also equals maxY: the span is 16 old steps
        	// (or 14 when minY stays put), and the new step is a tenth of that.
        	maxY=minY+14*distance;
        	if (minY > 0)
        		minY = minY-2 * distance;
    		if (minY < maxY + 0.000001 && minY > maxY - 0.000001)
    			minY = maxY / 2;
    		distance = (float) ((maxY - minY) / 10.0);
    		bd = new BigDecimal(distance);
    		distance = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    		bd = new BigDecimal(minY);
    		tv6.setText(getString(String.valueOf(bd.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY + 2 * distance);
    		tv5.setText(getString(String.valueOf(bd.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY+4 * distance);
    		tv4.setText(getString(String.valueOf(bd.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY+6 * distance);
    		tv3.setText(getString(String.valueOf(bd.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY+8 * distance);
    		tv2.setText(getString(String.valueOf(bd.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(maxY);
    		tv1.setText(getString(String.valueOf(bd.setScale(2,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		mySimpleXYPlot.setRangeBoundaries(minY, maxY,
    				BoundaryMode.FIXED);
    		
        }else{
        	// There is no zero clamp here. Example: rainfall 0..5 gives step 0.5, maxY 6 and minY
        	// 0; the final step is 0.6, and the labels read 0.0, 1.2, 2.4, 3.6, 4.8 and 6.0.
        	maxY=minY+12*distance;
        	if (minY > 0)
        		minY = minY-2 * distance;
    		if (minY < maxY + 0.000001 && minY > maxY - 0.000001)
    			minY = maxY / 2;
    		distance = (float) ((maxY - minY) / 10.0);
    		bd = new BigDecimal(distance);
    		distance = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    		bd = new BigDecimal(minY);
    		tv6.setText(getString(String.valueOf(bd.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY + 2 * distance);
    		tv5.setText(getString(String.valueOf(bd.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY+4 * distance);
    		tv4.setText(getString(String.valueOf(bd.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY+6 * distance);
    		tv3.setText(getString(String.valueOf(bd.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY+8 * distance);
    		tv2.setText(getString(String.valueOf(bd.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    		bd = new BigDecimal(minY+10 * distance);
    		tv1.setText(getString(String.valueOf(bd.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue()),AquaticproductCurveType));
    	    mySimpleXYPlot.setRangeBoundaries(minY, maxY,
    				BoundaryMode.FIXED);
        }
        
		mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.setRangeBoundaries(minY, maxY,
				BoundaryMode.FIXED);
		mySimpleXYPlot.setDomainBoundaries(0, farmplotItems.size() - 1,
				BoundaryMode.FIXED);

		//根据 降水最大值对 rang 区间赋值
		mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, distance);
		// History ("1") puts a tick on every second item; other data puts one on every item.
		if(type.equals("1")){
			mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 2);
		}else{
			mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		}

		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);
		mySimpleXYPlot.getGraphWidget().setDomainValueFormat(
				new NumberFormat() {

					@Override
					public StringBuffer format(double value,
							StringBuffer buffer, FieldPosition field) {
						StringBuffer sb = new StringBuffer();
						
						
						int index = (int) value;
						if(farmplotItems.get(index).getObservTimes()!=null&&farmplotItems.get(index).getObservTimes().length()>3){
							try {
								Date date=dateFormat.parse(farmplotItems.get(index).getObservTimes());
								if(index==farmplotItems.size()-1){
									sb.append(date.getDate()).append("日");
									sb.append(date.getHours()).append("时");;
								}else{
									if(date.getHours()==0){
										sb.append(date.getDate()).append("日");
									}else{
										sb.append(date.getHours()).append("时");
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}else{
							sb.append(farmplotItems.get(index).getObservTimes()).append("时");;
						}
						return sb;
					}

					@Override
					public StringBuffer format(long value, StringBuffer buffer,
							FieldPosition field) {
						return null;
					}

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}
				});

		if(AquaticproductCurveType!=AquaticproductCurveType.StationPress){//气压时没有小红点的显示
			PointLabelFormatter pointLabelFormatter=new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
			maxCurveFormat.setPointLabelFormatter(pointLabelFormatter);
		}
		mySimpleXYPlot.addSeries(maxCurveSeries, maxCurveFormat);

		mySimpleXYPlot.redraw();
		// The renderer is fetched after the bar series has been added, and its bar width is set to
		// 10dp; the null check skips this when no MyBarRenderer is found.
		MyBarRenderer renderer= (MyBarRenderer) mySimpleXYPlot.getRenderer(MyBarRenderer.class);
		
		 if(renderer != null){
	            renderer.setBarWidth(PixelUtils.dpToPix(10));
	        }
		hiddenProgressBar();
		// All-zero data ends with maxY 0 (step 0, bounds 0 and 0), so the plot is cleared and no
		// bars or band remain.
		if(maxY==0f){
			mySimpleXYPlot.clear();
		}

	}

	/**
	 * Its renderer class and renderer instance are both MyBarRenderer, which is how initRainPlot's
	 * series gets drawn by that renderer.
	 */
	class MyBarFormatter extends BarFormatter {

		public MyBarFormatter(int fillColor, int borderColor) {
			super(fillColor, borderColor);
		}

		// 重写此方法来自定义
		public Class<? extends SeriesRenderer> getRendererClass() {
			return MyBarRenderer.class;
		}

		public SeriesRenderer getRendererInstance(XYPlot plot) {
			return new MyBarRenderer(plot);
		}

	}

	class MyBarRenderer extends BarRenderer<MyBarFormatter> {

		public MyBarRenderer(XYPlot plot) {
			super(plot);
		}

		/**
		 * Returns the series' single formatter for every bar index, after logging the index at
		 * warn level, so all bars of a series share one style.
		 */
		public MyBarFormatter getFormatter(int index, XYSeries series) {
			Log.w("index_r", index + "---");
			return getFormatter(series);
		}
	}

	/**
	 * 设置曲线默认颜色
	 * 
	 * @param AquaticproductCurveType
	 */
	private void setLineColor(
			AquaticproductCurveDomain.AquaticproductCurveType AquaticproductCurveType) {
		// There is no default case, so a type without a case keeps the previous color.
		switch (AquaticproductCurveType) {
		case DO1:
			color=R.color.green;
			break;
		case FaceTemp:
			color=R.color.red;
			break;
		case PH1:
			color=R.color.purple;
			break;
		case StationPress:
			color=R.color.blue;
			break;
		case DryBulTemp:
			color=R.color.red;
			break;
		case MaxWindV:
			color=R.color.blue;
			break;
		case Precipitation:
			color=R.color.green;
			break;
		case RelHumidity:
			color=R.color.purple;
			break;
		}
	}

	/**
	 * 判断是什么曲线 并拼接字符串 曲线刻度显示的文字
	 * 
	 * @param value 刻度值
	 * @param AquaticproductCurveType 曲线类型
	 * @return 返回拼接后的字符串
	 */
	private String getString(
			String value,
			AquaticproductCurveDomain.AquaticproductCurveType AquaticproductCurveType) {

		StringBuffer sb = new StringBuffer();
		// Appends the unit for the curve type; PH gets no unit, and a type without a case yields
		// an empty string.
		switch (AquaticproductCurveType) {
		case DO1:
			sb.append(value).append("mg/l");
			break;
		case FaceTemp:
			sb.append(value).append("℃");
			break;
		case PH1:
			sb.append(value).append("");
			break;
		case StationPress:
			sb.append(value).append("hpa");
			break;
		case DryBulTemp:
			sb.append(value).append("℃");
			break;
		case MaxWindV:
			sb.append(value).append("m/s");
			break;
		case Precipitation:
			sb.append(value).append("mm");
			break;
		case RelHumidity:
			sb.append(value).append("%");
			break;	
		}
		return sb.toString();
	}

	public View getView() {

		return view;
	}

	public int getColor() {
		return mySimpleXYPlot.getResources().getColor(color);
	}

	/**
	 * Rounds a value up to its leading digit times its power of ten: 347 gives log10 2.54, r 2,
	 * tmp 100 and ceil(3.47) 4, so the result is 400.
	 */
	private static int mahtLog(float numer) {
		int r = (int) Math.log10(numer);
		int tmp = (int) Math.pow(10, r);
		return (int) (Math.ceil(numer / tmp)) * tmp;
	}

	public void showProgressBar() {
		progressBar.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	public void hiddenProgressBar() {
		progressBar.setVisibility(ProgressBar.GONE);
	}

	public void setColor(int color) {
		this.color = color;
	}
}

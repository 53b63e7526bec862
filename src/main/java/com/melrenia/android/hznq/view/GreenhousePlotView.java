/*
 * Builds a scrollable greenhouse chart from an inflated layout that holds an androidplot XYPlot,
 * six text views used as the value scale, a horizontal scroll view and a progress bar. A caller
 * draws a temperature or humidity line with showCurve(domain, code), or precipitation bars with
 * initRainPlot. Both cache the domain, its items and its suitable-range info in fields, fix the
 * axis bounds, write the scale labels with units and then call showSuitableCurve. That method
 * clears the plot, redraws the data from the cached fields through reShowCurve or reInitRainPlot,
 * and adds a shaded band between the crop's minimum and maximum suitable values.
 * showCurve(plotType) does the same for a chosen growth stage. Both band methods do nothing until
 * a draw has cached non-null suitable info.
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
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.FarmplotItem;
import com.melrenia.android.hznq.domain.GreenhousePlotDomain;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Not a View itself: getView hands out the inflated layout, and every draw works on the plot and
 * text views looked up from it once in the constructor.
 */
public class GreenhousePlotView {
	private Context context;
	private XYPlot mySimpleXYPlot;
	private TextView tv1,tv2,tv3,tv4,tv5,tv6;
	private View view;
	private HorizontalScrollView horizon_scrollview;
	private ProgressBar progressBar;//进度条
	/**
	 * Last domain passed to showCurve(domain, code), initRainPlot or reInitRainPlot; the band
	 * methods redraw the data from it after clearing the plot.
	 */
	private GreenhousePlotDomain tempGreenhousePlotDomain;
	/**
	 * Items of that domain; the band series gets one point per item, so its x range matches the
	 * data.
	 */
	private List<FarmplotItem> tempFarmplotItems;
	/**
	 * When null, showSuitableCurve and showCurve(plotType) return without touching the plot.
	 */
	private GreenhouseSuitableInfo tempSuitableInfo;//数据的适宜度指标
	/**
	 * Set only by showCurve(domain, code); reShowCurve reads it for the unit suffix and the
	 * humidity cap of 100.
	 */
	private String mysCode;//要显示指标的天气代码
	/**
	 * Holds a color resource id, not a color value; getColor resolves it, and setLineColor
	 * replaces it for the three known codes.
	 */
	private int color = R.color.title_summer_color;
	/**
	 * Range-axis label format that each draw method installs in place of the initial "#####"
	 * format.
	 */
	private Format ranngeFormat = new Format(){
		/**
		 * 纵坐标文字长度超过5位时，去掉左边距
		 * **/
		@Override
		public StringBuffer format(Object object, StringBuffer buffer,
				FieldPosition field) {
			// An empty-string object appends nothing; otherwise the length test covers the whole
			// buffer, including any text that was already in it.
			if(!object.equals("")){
				buffer.append(object.toString());
				if(buffer.length()>5){
					// Nothing in this class sets the margin back, so it stays at zero for every
					// later draw.
					mySimpleXYPlot.getGraphWidget().setMarginLeft(0);
				}
			}
			return buffer;
		}
		@Override
		public Object parseObject(String string, ParsePosition position) {
			// Parsing hands back the text unchanged and does not advance the position.
			return string;
		}
	};
	/**
	 * Inflates with no parent, so the caller must add getView() to a container; initView runs
	 * first because initPlotView styles the plot that initView looks up.
	 */
	public GreenhousePlotView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.aquaticproduct_plot_layout,
						null);
		initView();
		initPlotView();
	}
	private void initView() {
		// Every other method reads these widget fields, so the lookups have to happen before any
		// styling or drawing.
		mySimpleXYPlot = (XYPlot) view.findViewById(R.id.aquaticproduct_plot_id);
		tv1 = (TextView) view.findViewById(R.id.plot_view_tv1);
		tv2 = (TextView) view.findViewById(R.id.plot_view_tv2);
		tv3 = (TextView) view.findViewById(R.id.plot_view_tv3);
		tv4 = (TextView) view.findViewById(R.id.plot_view_tv4);
		tv5 = (TextView) view.findViewById(R.id.plot_view_tv5);
		tv6 = (TextView) view.findViewById(R.id.plot_view_tv6);
		
		horizon_scrollview =(HorizontalScrollView)view.findViewById(R.id.horizon_scrollview);
		progressBar = (ProgressBar) view.findViewById(R.id.aquaticproduct_progressbar);
	}
	/** 初始化视图   **/
	public void initPlotView(){
		// 每两条刻度显示一个纵轴标签
		int lines = 10;
		// With 10 lines over 5 labels, a range label is drawn every 2 ticks, and every domain tick
		// gets a label.
		mySimpleXYPlot.getGraphWidget().setTicksPerRangeLabel(lines / 5);
		mySimpleXYPlot.getDomainLabelWidget().setVisible(true);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(true);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().setTicksPerDomainLabel(1);
		// 设置标题位置
		mySimpleXYPlot.getTitleWidget().setAnchor(AnchorPosition.LEFT_TOP);
		float paddingbutton = PixelUtils.dpToPix(10f);
		mySimpleXYPlot.getGraphWidget().setDomainLabelWidth(PixelUtils.dpToPix(25));
		mySimpleXYPlot.getGraphWidget().setGridPadding(PixelUtils.dpToPix(18f),PixelUtils.dpToPix(12f),paddingbutton, 0);//网格内边距：左18dp 上12dp 右10dp
		// This overrides the setVisible(true) call above, so the range title stays hidden and the
		// text views show the scale values.
		mySimpleXYPlot.getRangeLabelWidget().setVisible(false);//是否显示Y值
		// The background is fully transparent, and so is the domain grid color below, which hides
		// vertical grid lines.
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().setPadding(10, 10, 10, 10);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setColor(Color.LTGRAY);
		// Dashes are 3dp on and 3dp off, starting at phase 0.
		DashPathEffect dashFx = new DashPathEffect(new float[] {PixelUtils.dpToPix(3),PixelUtils.dpToPix(3) }, 0);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(dashFx);
		// Whole-number labels apply only until a draw method swaps in ranngeFormat.
		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(new DecimalFormat("#####"));

		// With NONE, no border or background paints are needed, hence the two nulls.
		mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);

		mySimpleXYPlot.redraw();
	}
	/** 滚到最右端 **/
	public void getFocus() {
		// The scroll is posted instead of run at once, so it happens later on the calling thread's
		// looper, after work already queued there such as layout of new content; new Handler()
		// needs that thread to have a looper.
		final Handler handler=new Handler();
		handler.post(new Runnable(){
			public void run(){
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
	}
	/**
	 * 按生育期展示适宜度区间
	 * */
	public void showCurve(GreenhousePlotDomain.SuitablePlotType plotType) {
		// Clearing first removes both the data series and any earlier band, and the data is then
		// redrawn from the cached domain, so bands from different stages do not stack.
		if(tempSuitableInfo!=null){
			mySimpleXYPlot.clear();//先清空  保证不会重复绘图
			SimpleXYSeries simpleXYSeries = null;
			float maxValue = 0,miniValue = 0 ;
			// Temperature and humidity codes redraw as a line; any other code is drawn as
			// precipitation bars with the rounded-up scale of reInitRainPlot.
			if(tempSuitableInfo.getYsCode().equals("DryBulTemp") ||   tempSuitableInfo.getYsCode().equals("RelHumidity")){
				reShowCurve(tempGreenhousePlotDomain);
			}else{
				reInitRainPlot(tempGreenhousePlotDomain);
			}
			if(tempSuitableInfo!=null){
				simpleXYSeries = new SimpleXYSeries("");
				 // Each stage reads the map entry whose key equals the constant's name. A null
				 // entry or non-numeric text throws inside the try and leaves the bound at 0; if
				 // only the minimum fails, the maximum keeps its parsed value.
				 switch (plotType) {
	                case SMQ:
	                    try{
	                    	maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("SMQ"));
	                    	miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("SMQ"));
	                    }catch (Exception e) {
						}
	                	
	                    break;
	                case ZGQ:
	                    try{
	                    	maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("ZGQ"));
	                    	miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("ZGQ"));
	                    }catch (Exception e) {
						}
	                    break;
	                case KHQ:
	                    try{
	                    	maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("KHQ"));
	                    	miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("KHQ"));
	                    }catch (Exception e) {
						}
	                    break;
	                case YMQ:
	                	 try{
	                		maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("YMQ"));
	                		miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("YMQ"));
		                  }catch (Exception e) {
						} 	
	                    break;
	                case FYQ:
	                    try{
                    		maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("FYQ"));
    						miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("FYQ"));
	                    }catch (Exception e) {
						}
	                    break;
	                case MQ:
	                    try{
	                    	maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("MQ"));
	                    	miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("MQ"));
	                    }catch (Exception e) {
						}
	                    break;
	                case JGQ:
	                	try{
                    		maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("JGQ"));
    						miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("JGQ"));
	                    }catch (Exception e) {
						}
	                    break;
	                case PDQ:
	                	try{
	                		maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("PDQ"));
	                		miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("PDQ"));
		                  }catch (Exception e) {
						}
	                	break;
	                case KHJGQ:
						try {
							maxValue = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("KHJGQ"));
							miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("KHJGQ"));
						} catch (Exception e) {
						}
						break;
	                // Any other stage leaves both bounds at 0, which gives an empty band.
	                default:
	                    break;
	            }
				// Line, points and fill are all fully transparent (alpha 0), so only the region
				// attached below shows.
				LineAndPointFormatter maxSeries1Format = new LineAndPointFormatter(Color.argb(0, 255, 255, 255), 0,
							Color.argb(0, 255, 255, 255), null);
				
				// One point per cached item, all at the maximum, so the invisible series spans the
				// same x range as the data.
				for (int i = 0; i < this.tempFarmplotItems.size(); i++) {
					simpleXYSeries.addLast(i, maxValue);
				}
				XYRegionFormatter maxRegionFormatter = new XYRegionFormatter(Color.GREEN);// 区域颜色
				// An alpha of 50 out of 255 keeps the data line visible through the green band.
				maxRegionFormatter.getPaint().setAlpha(50);// 透明度
				// The region is unbounded in x and runs from the minimum to the maximum in y;
				// bounds of 18 and 28, for example, shade that strip across the whole chart.
				RectRegion rect = new RectRegion(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, miniValue,maxValue, "");
				maxSeries1Format.addRegion(rect, maxRegionFormatter);
				mySimpleXYPlot.addSeries(simpleXYSeries, maxSeries1Format);
				mySimpleXYPlot.redraw();
			}
		}
	}
	/** 绘制温度或湿度数据曲线 **/
	public void showCurve(GreenhousePlotDomain greenhousePlotDomain, String sCode) {
		// Entry point for a temperature or humidity line. It clears the plot and queues the scroll
		// to the right end before checking input, and on null or empty items it stops there,
		// leaving the cached fields and the progress bar unchanged.
		mySimpleXYPlot.clear();
		final Handler handler=new Handler();
		handler.post(new Runnable(){
			public void run(){
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
		if (greenhousePlotDomain == null
				|| greenhousePlotDomain.getFarmplotItems() == null
				|| greenhousePlotDomain.getFarmplotItems().isEmpty()) {
		} else {
			final List<FarmplotItem> farmplotItems = greenhousePlotDomain.getFarmplotItems();
			// Cached for the redraw that showSuitableCurve does at the end of this method, and for
			// later band changes.
			tempGreenhousePlotDomain = greenhousePlotDomain;
			tempSuitableInfo = greenhousePlotDomain.getGreenhouseSuitableInfo();
			tempFarmplotItems = farmplotItems;
			mysCode = sCode;
			final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
			SimpleXYSeries simpleXYSeries = null;
			BigDecimal bDecimal = null;
			float step = 0;
			simpleXYSeries = new SimpleXYSeries("");
			PointLabelFormatter pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.black));
			// Sets the color resource before the formatter below reads it through getColor.
			setLineColor(sCode);
			// 声明正常线的样式，参数依次为线的颜色，数据点的颜色，填充颜色
			LineAndPointFormatter maxSeries1Format = new LineAndPointFormatter(getColor(),getColor(), Color.argb(0, 255, 255, 255), null);
			Float maxValue = 0f;
			Float miniValue = 0f;// 记录最小值
			int indexIgnoreMinValue = 0;// 记录最小值的索引
			// The minimum starts at the first value (0 if null) and the maximum at 0. Because of
			// the else-if, a value that raises the maximum is not also tested against the minimum.
			miniValue = farmplotItems.get(indexIgnoreMinValue).getValue();
			miniValue = miniValue==null?0:miniValue;
			for (int i = 0; i < farmplotItems.size(); i++) {
				Float value = farmplotItems.get(i).getValue();
				value = value==null?0:value;
				if (value > maxValue) {// 大于
					maxValue = value;
				} else if (value < miniValue) {
					miniValue = value;
				}
				// If the 24th item's value is null, the loop stops before plotting it, so no later
				// item gets a point; that null has already been counted as 0 in the scan above.
				if(i==23){
					if(farmplotItems.get(23).getValue()==null){
						break;
					}
				}
				// Whole values are added as int and fractional ones as float; for example, 20.0
				// goes in as 20 and 20.5 stays 20.5.
				if(((value-value.intValue())==0)){
					simpleXYSeries.addLast(i, value.intValue());
				}else{
					simpleXYSeries.addLast(i, value);
				}
			}
		
			// The step is a tenth of the span, rounded half-up to three decimals. The top is set
			// 12 steps above the minimum, a positive minimum drops 2 steps, and the step is then
			// recomputed for labels at 0, 2, 4, 6, 8 and 10 steps. For values 20, 10 and 30: step
			// 2, top 34, bottom 6, new step 2.8, labels 6.0, 11.6, 17.2, 22.8, 28.4 and 34.0.
			step = (float) ((maxValue - miniValue) / 10.0);
			bDecimal = new BigDecimal(step);
			step = (bDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
			maxValue = miniValue + 12*step;
			// Humidity is capped at 100. Values 80 and 98 give a top of 101.6, which is cut to
			// 100, a bottom of 76.4, and labels 76.4, 81.1, 85.8, 90.6, 95.3 and 100.0.
			if(maxValue>100&& sCode.equals("RelHumidity") ){
				maxValue = 100f;
			}
			if(miniValue>0){
				miniValue = miniValue - 2*step;
			}
			// A zero span would put both bounds on one value, so the bottom becomes half the top.
			// If every value is 20, the bounds become 10 and 20 and the labels run from 10.0 to
			// 20.0 in steps of 2.
			if((miniValue > (maxValue-0.000001)) && (miniValue < (maxValue+0.000001))){
				miniValue = maxValue/2;
			}
			step = (float) ((maxValue - miniValue) / 10.0);
			bDecimal = new BigDecimal(step);
			step = (bDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
			bDecimal = new BigDecimal(miniValue);
			// tv6 is the bottom label and tv1 the top one; each value is rounded half-up to one
			// decimal and given the unit for sCode.
			tv6.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), sCode));
			bDecimal = new BigDecimal(miniValue + 2*step);
			tv5.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), sCode));
			bDecimal = new BigDecimal(miniValue + 4*step);
			tv4.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), sCode));
			bDecimal = new BigDecimal(miniValue + 6*step);
			tv3.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), sCode));
			bDecimal = new BigDecimal(miniValue + 8*step);
			tv2.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), sCode));
			bDecimal = new BigDecimal(miniValue + 10*step);
			tv1.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), sCode));
			
			mySimpleXYPlot.setRangeBoundaries(miniValue, maxValue, BoundaryMode.FIXED);
			mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
			// One x unit per item, from index 0 to the last index, with no padding on either side.
			mySimpleXYPlot.setDomainBoundaries(0, greenhousePlotDomain.getFarmplotItems().size() - 1,BoundaryMode.FIXED);
			mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);//竖坐标值设置 
			// Turns an x position into a time label from the item's observTimes, read as
			// yyyyMMddHH. The last point shows day and hour, a point at hour 0 shows only the day
			// with 日, and any other point shows the hour with 时. A position past the list or a
			// time that fails to parse gives an empty label.
			mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {
						@Override
						public StringBuffer format(double value,
								StringBuffer buffer, FieldPosition field) {
							StringBuffer outputText = new StringBuffer();
							int index = (int) value;
							FarmplotItem it = null;
							if (index < farmplotItems.size()) {
								it = farmplotItems.get(index);
								Calendar calendar = Calendar.getInstance();
								Date date = null;
								try {
									date = dateFormat.parse(it.getObservTimes());
									calendar.setTime(date);
									if (index == farmplotItems.size() - 1) {
										outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
										outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
									} else {
										if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
											outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
										} else {
											outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
										}
								 }
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							return outputText;
						}
						@Override
						public StringBuffer format(long value,
								StringBuffer buffer, FieldPosition field) {
							return null;
						}

						@Override
						public Number parse(String string, ParsePosition position) {
							return null;
						}
					});

			// Replaces the black label formatter made earlier, so point values are drawn in
			// crimson.
			pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.crimson));//数据标记标签
			maxSeries1Format.setPointLabelFormatter(pointLabelFormatter);
			mySimpleXYPlot.addSeries(simpleXYSeries, maxSeries1Format);
			mySimpleXYPlot.redraw();
			// When suitable info is present, this clears the series just added and redraws it
			// through reShowCurve under the band; without suitable info, the series stays as drawn
			// here.
			showSuitableCurve();
			//隐藏进度条
			hiddenProgressBar();
		}
	}
	/**
	 *  绘制降水数据曲线  
	 * */
	public void initRainPlot(final GreenhousePlotDomain greenhousePlotDomain) {
		// Entry point for precipitation bars. Like showCurve(domain, code), it clears the plot and
		// queues the scroll before the empty check; unlike it, it leaves mysCode unchanged.
		mySimpleXYPlot.clear(); //清除列表
		//滚到最右端
		final Handler handler=new Handler();
		handler.post(new Runnable(){
			public void run(){
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
		if (greenhousePlotDomain == null || greenhousePlotDomain.getFarmplotItems() == null || greenhousePlotDomain.getFarmplotItems().isEmpty()) {
			return;
		} else {
			final List<FarmplotItem> farmplotItems = greenhousePlotDomain.getFarmplotItems();
			tempGreenhousePlotDomain = greenhousePlotDomain;
			tempSuitableInfo = greenhousePlotDomain.getGreenhouseSuitableInfo();
			tempFarmplotItems = farmplotItems;
			final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
			SimpleXYSeries simpleXYSeries = null;
			BigDecimal bDecimal = null;
			float step = 0;
			simpleXYSeries = new SimpleXYSeries("");
			PointLabelFormatter pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.black));
			setLineColor("Precipitation");
			MyBarFormatter barFormatter = new MyBarFormatter(getColor(),Color.LTGRAY);
			Float maxValue = 0f;
			Float miniValue = 0f;// 记录最小值
			for (int i = 0; i < farmplotItems.size(); i++) {
				FarmplotItem infoItem = farmplotItems.get(i);
				Float value = infoItem.getValue();
				value = value==null?0:value;
				// Null and negative readings become 0, and the minimum starts at 0 and only moves
				// down, so the bottom of the scale stays at 0.
				value = value<0 ?0:value;
				if (value > maxValue) {// 大于
					maxValue = value;
				} else if (value < miniValue) {
					miniValue = value;
				}
				if(i==23){
					if(farmplotItems.get(23).getValue()==null){
						break;
					}
				}
				simpleXYSeries.addLast(i, value);
			}
			// 最大值与最小值相同时，最小值取最大值的一半
			if(miniValue > (maxValue-0.000001)  && miniValue < (maxValue+0.000001)){
				miniValue = maxValue/2;
			}
			// With the bottom at 0, a peak of 5.0 gives step 0.5 and a top of 6.0; the recomputed
			// step of 0.6 labels 0.0, 1.2, 2.4, 3.6, 4.8 and 6.0 mm.
			step = (float) ((maxValue - miniValue) / 10.0);
			bDecimal = new BigDecimal(step);
			step = (bDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
			maxValue = miniValue + 12*step;
			if(miniValue>0){
				miniValue = miniValue - 2*step;
				//降水值出现负数时 强制把显示值变为0
				miniValue = miniValue<0?0:miniValue;
			}
			step = (float) ((maxValue - miniValue) / 10.0);
			bDecimal = new BigDecimal(step);
			step = (bDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
			bDecimal = new BigDecimal(miniValue);
			tv6.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), "Precipitation"));
			bDecimal = new BigDecimal(miniValue + 2*step);
			tv5.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), "Precipitation"));
			bDecimal = new BigDecimal(miniValue + 4*step);
			tv4.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), "Precipitation"));
			bDecimal = new BigDecimal(miniValue + 6*step);
			tv3.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), "Precipitation"));
			bDecimal = new BigDecimal(miniValue + 8*step);
			tv2.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), "Precipitation"));
			bDecimal = new BigDecimal(miniValue + 10*step);
			tv1.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), "Precipitation"));
			
			mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
			mySimpleXYPlot.setRangeBoundaries(miniValue, maxValue, BoundaryMode.FIXED);
			mySimpleXYPlot.setDomainBoundaries(0, greenhousePlotDomain.getFarmplotItems().size() - 1,BoundaryMode.FIXED);
			mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);
			mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {
						@Override
						public StringBuffer format(double value,
								StringBuffer buffer, FieldPosition field) {
							StringBuffer outputText = new StringBuffer();
							int index = (int) value;
							FarmplotItem it = null;
							if (index < farmplotItems.size()) {
								it = farmplotItems.get(index);
								Calendar calendar = null;
								Date date = null;
								try {
									date = dateFormat.parse(it.getObservTimes());
									calendar = Calendar.getInstance();
									calendar.setTime(date);
									if (index == farmplotItems.size() - 1) {
										outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
										outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
									} else {
										if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
											outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
										} else {
											outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
										}
								 }
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							return outputText;
						}
						@Override
						public StringBuffer format(long value,
								StringBuffer buffer, FieldPosition field) {
							return null;
						}

						@Override
						public Number parse(String string, ParsePosition position) {
							return null;
						}
					});

			pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
			barFormatter.setPointLabelFormatter(pointLabelFormatter);

			mySimpleXYPlot.addSeries(simpleXYSeries, barFormatter);
			mySimpleXYPlot.redraw();
			// 宽度
			MyBarRenderer r = (MyBarRenderer) mySimpleXYPlot
					.getRenderer(MyBarRenderer.class);
			if (r != null) {
				r.setBarWidth(PixelUtils.dpToPix(10));
			}
			// A top of 0 means every reading was 0 or missing, and the bars just drawn are removed
			// again.
			if(maxValue == 0){
				mySimpleXYPlot.clear();
			}
			// When suitable info is present, the bars are cleared and redrawn by reInitRainPlot,
			// whose integer scale replaces the one computed here.
			showSuitableCurve();
			//隐藏进度条
			hiddenProgressBar();
		}
	}
	/**
	 *  切换降水纵轴坐标 
	 * */
	public void reInitRainPlot(final GreenhousePlotDomain greenhousePlotDomain) {
		// Draws precipitation bars on an integer scale. It adds to the plot without clearing it,
		// so callers clear first, as both band methods do; it neither scrolls nor adds the band.
		if (greenhousePlotDomain == null
				|| greenhousePlotDomain.getFarmplotItems() == null
				|| greenhousePlotDomain.getFarmplotItems().isEmpty()) {
			return;
		} else {
			final List<FarmplotItem> farmplotItems = greenhousePlotDomain.getFarmplotItems();
			tempGreenhousePlotDomain = greenhousePlotDomain;
			tempSuitableInfo = greenhousePlotDomain.getGreenhouseSuitableInfo();
			tempFarmplotItems = farmplotItems;
			final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
			SimpleXYSeries simpleXYSeries = null;
			simpleXYSeries = new SimpleXYSeries("");
			PointLabelFormatter pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.black));
			setLineColor("Precipitation");
			MyBarFormatter barFormatter = new MyBarFormatter(getColor(), Color.LTGRAY);
			Float maxValue = 0f;
			Float miniValue = 0f;// 记录最小值
			for (int i = 0; i < farmplotItems.size(); i++) {
				FarmplotItem infoItem = farmplotItems.get(i);
				Float value = infoItem.getValue();
				value = value==null?0:value;
				value = value<0 ?0:value;
				if (value > maxValue) {// 大于
					maxValue = value;
				} else if (value < miniValue) {
					miniValue = value;
				}
				if(i==23){
					if(farmplotItems.get(23).getValue()==null){
						break;
					}
				}
				simpleXYSeries.addLast(i, value);
			}
			// 最大值与最小值相同时，最小值取最大值的一半
			if(miniValue > (maxValue-0.000001)  && miniValue < (maxValue+0.000001)){
				miniValue = maxValue/2;
			}
			// For a peak of 37, the zero-bottom branch applies: mahtLog(3.7) gives a step of 4, a
			// top of 40, and labels of 0, 8.0, 16.0, 24.0, 32.0 and 40.0.
			float step = (float) Math.ceil((maxValue-miniValue)/10.0);
			if(miniValue<0){
				miniValue = miniValue - step;
			}else{
				miniValue = 0f;
				step = mahtLog((maxValue - miniValue) / 10.0f);
			}
		
			// The top is exactly 10 steps above the integer bottom; a peak of 250 gives
			// mahtLog(25) = 30 and a top of 300.
			maxValue = miniValue.intValue()+10*step;
			// With no rain, mahtLog(0) is 0, so the top is 0; the plot is cleared and the method
			// returns before bounds or labels change, leaving the progress bar as it was.
			if(maxValue==0){
				mySimpleXYPlot.clear();
				return ; 
			}
			
			mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
			mySimpleXYPlot.setRangeBoundaries(miniValue.intValue(), maxValue.intValue(), BoundaryMode.FIXED);
			mySimpleXYPlot.setDomainBoundaries(0, greenhousePlotDomain.getFarmplotItems().size() - 1,BoundaryMode.FIXED);
			// The bottom label is built from an int, and the others add a float step, so they read
			// as "0mm", "8.0mm" and so on.
			tv6.setText(getString(String.valueOf(miniValue.intValue()), "Precipitation"));
			tv5.setText(getString(String.valueOf(miniValue.intValue()+2*step), "Precipitation"));
			tv4.setText(getString(String.valueOf(miniValue.intValue()+4*step), "Precipitation"));
			tv3.setText(getString(String.valueOf(miniValue.intValue()+6*step), "Precipitation"));
			tv2.setText(getString(String.valueOf(miniValue.intValue()+8*step), "Precipitation"));
			tv1.setText(getString(String.valueOf(miniValue.intValue()+10*step), "Precipitation"));
			mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);
			mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {
				@Override
				public StringBuffer format(double value, StringBuffer buffer,
						FieldPosition field) {
					StringBuffer outputText = new StringBuffer();
					int index = (int) value;
					FarmplotItem it = null;
					if (index < farmplotItems.size()) {
						it = farmplotItems.get(index);
						Calendar calendar = null;
						Date date = null;
						try {
							date = dateFormat.parse(it.getObservTimes());
							calendar = Calendar.getInstance();
							calendar.setTime(date);
							if (index == farmplotItems.size() - 1) {
								outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
								outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
							} else {
								if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
									outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
								} else {
									outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
								}
						 }
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					return outputText;
				}
				@Override
				public StringBuffer format(long value,
						StringBuffer buffer, FieldPosition field) {
					return null;
				}

				@Override
				public Number parse(String string, ParsePosition position) {
					return null;
				}
			});

			pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
			barFormatter.setPointLabelFormatter(pointLabelFormatter);

			mySimpleXYPlot.addSeries(simpleXYSeries, barFormatter);
			mySimpleXYPlot.redraw();
			// 宽度
			MyBarRenderer r = (MyBarRenderer) mySimpleXYPlot
					.getRenderer(MyBarRenderer.class);
			if (r != null) {
				r.setBarWidth(PixelUtils.dpToPix(10));
			}
			if(maxValue == 0){
				mySimpleXYPlot.clear();
			} 
			//隐藏进度条
			hiddenProgressBar();
		}
	}
	private void setLineColor(String sCode) {
		// Any other code keeps the previous color resource.
		if (sCode.equals("DryBulTemp")){
			color = R.color.red;
		}else if(sCode.equals("Precipitation")){
			color = R.color.green;
		}else if(sCode.equals("RelHumidity")){
			color = R.color.orange;
		}
	}
	/**
	 * 根据作物展示适宜度区间
	 * */
	public void showSuitableCurve() {
		// Band for the crop as a whole. The clear removes what the entry point just drew, and the
		// redraw through reShowCurve or reInitRainPlot restores the data before the band is added
		// on top.
		if(tempSuitableInfo!=null){
			mySimpleXYPlot.clear();//先清空  保证不会重复绘图
			SimpleXYSeries simpleXYSeries = null;
			float maxValue = 0,miniValue = 0 ;
			if(tempSuitableInfo.getYsCode().equals("DryBulTemp") ||   tempSuitableInfo.getYsCode().equals("RelHumidity")){
				reShowCurve(tempGreenhousePlotDomain);
			}else{
				reInitRainPlot(tempGreenhousePlotDomain);
			}
			if(tempSuitableInfo!=null){
				simpleXYSeries = new SimpleXYSeries("");
				// FQ and LJ take the FYQ stage bounds, and XG and CM take the MQ bounds. Any other
				// crop keeps 0 and 0, an empty band, and parse failures are swallowed as in
				// showCurve(plotType).
				if(tempSuitableInfo.getCropCode().equals("FQ")||tempSuitableInfo.getCropCode().equals("LJ")){
					try{
	                	maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("FYQ"));
						miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("FYQ"));
	                   }catch (Exception e) {
						}
				}else if(tempSuitableInfo.getCropCode().equals("XG")){
					try{
	                	maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("MQ"));
						miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("MQ"));
	                   }catch (Exception e) {
						}
				}else if(tempSuitableInfo.getCropCode().equals("CM")){
					try{
	                	maxValue  = Float.parseFloat(tempSuitableInfo.getMaxValueMap().get("MQ"));
						miniValue = Float.parseFloat(tempSuitableInfo.getMinValueMap().get("MQ"));
	                   }catch (Exception e) {
						}
				}
				// The same invisible carrier series as in showCurve(plotType), built for the band
				// region it holds.
				LineAndPointFormatter maxSeries1Format = new LineAndPointFormatter(Color.argb(0, 255, 255, 255), 0,Color.argb(0, 255, 255, 255), null);
				for (int i = 0; i < this.tempFarmplotItems.size(); i++) {
					simpleXYSeries.addLast(i, maxValue);
				}
				XYRegionFormatter maxRegionFormatter = new XYRegionFormatter(Color.GREEN);// 区域颜色
				maxRegionFormatter.getPaint().setAlpha(50);// 透明度
				RectRegion rect = new RectRegion(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, miniValue,maxValue, "");
				maxSeries1Format.addRegion(rect, maxRegionFormatter);
				mySimpleXYPlot.addSeries(simpleXYSeries, maxSeries1Format);
				mySimpleXYPlot.redraw();
			}
		}
	}/**
	 * 重新绘制温度或湿度数据曲线
	 * */
	public void reShowCurve(final GreenhousePlotDomain greenhousePlotDomain) {
		// Redraws the line without updating the cached fields or the line color. It relies on
		// showCurve(domain, code) having set mysCode and the color resource, and it neither clears
		// nor scrolls, so callers clear first.
		if (greenhousePlotDomain == null
				|| greenhousePlotDomain.getFarmplotItems() == null
				|| greenhousePlotDomain.getFarmplotItems().isEmpty()) {
			return;
		} else {
			final List<FarmplotItem> farmplotItems = greenhousePlotDomain.getFarmplotItems();
			final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
			SimpleXYSeries simpleXYSeries = null;
			BigDecimal bDecimal = null;
			float step = 0;
			simpleXYSeries = new SimpleXYSeries("");
			PointLabelFormatter pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.black));
			// 声明正常线的样式，参数依次为线的颜色，数据点的颜色，填充颜色
			LineAndPointFormatter maxSeries1Format = new LineAndPointFormatter(getColor(),getColor(), Color.argb(0, 255, 255, 255), null);
			Float maxValue = 0f;
			Float miniValue = 0f;// 记录最小值
			int indexIgnoreMinValue = 0;// 记录最小值的索引
			miniValue = farmplotItems.get(indexIgnoreMinValue).getValue();
			miniValue = miniValue==null?0:miniValue;
			for (int i = 0; i < farmplotItems.size(); i++) {
				Float value = farmplotItems.get(i).getValue();
				value = value==null?0:value;
				if (value > maxValue) {// 大于
					maxValue = value;
				} else if (value < miniValue) {
					miniValue = value;
				}
				if(i==23){
					if(farmplotItems.get(23).getValue()==null){
						break;
					}
				}
				if(((value-value.intValue())==0)){
					simpleXYSeries.addLast(i, value.intValue());
				}else{
					simpleXYSeries.addLast(i, value);
				}
			}
			// Same scale rule as showCurve(domain, code), with the humidity cap driven by the
			// cached mysCode.
			step = (float) ((maxValue - miniValue) / 10.0);
			bDecimal = new BigDecimal(step);
			step = (bDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
			maxValue = miniValue + 12*step;
			if(maxValue>100&& mysCode.equals("RelHumidity") ){
				maxValue = 100f;
			}
			if(miniValue>0){
				miniValue = miniValue - 2*step;
			}
			if((miniValue > (maxValue-0.000001)) && (miniValue < (maxValue+0.000001))){
				miniValue = maxValue/2;
			}
			step = (float) ((maxValue - miniValue) / 10.0);
			bDecimal = new BigDecimal(step);
			step = (bDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
			bDecimal = new BigDecimal(miniValue);
			tv6.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), mysCode));
			bDecimal = new BigDecimal(miniValue + 2*step);
			tv5.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), mysCode));
			bDecimal = new BigDecimal(miniValue + 4*step);
			tv4.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), mysCode));
			bDecimal = new BigDecimal(miniValue + 6*step);
			tv3.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), mysCode));
			bDecimal = new BigDecimal(miniValue + 8*step);
			tv2.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), mysCode));
			bDecimal = new BigDecimal(miniValue + 10*step);
			tv1.setText(getString(String.valueOf(bDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), mysCode));
			
			mySimpleXYPlot.setRangeBoundaries(miniValue, maxValue, BoundaryMode.FIXED);
			mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
			mySimpleXYPlot.setDomainBoundaries(0, greenhousePlotDomain.getFarmplotItems().size() - 1,BoundaryMode.FIXED);
			mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);//竖坐标值设置 
			mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {
				@Override
				public StringBuffer format(double value,
						StringBuffer buffer, FieldPosition field) {
					StringBuffer outputText = new StringBuffer();
					int index = (int) value;
					FarmplotItem it = null;
					if (index < farmplotItems.size()) {
						it = farmplotItems.get(index);
						Calendar calendar = null;
						Date date = null;
						try {
							date = dateFormat.parse(it.getObservTimes());
							calendar = Calendar.getInstance();
							calendar.setTime(date);
							if (index == farmplotItems.size() - 1) {
								outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
								outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
							} else {
								if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
									outputText.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
								} else {
									outputText.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时");
								}
								
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					return outputText;
				}
				@Override
				public StringBuffer format(long value,
						StringBuffer buffer, FieldPosition field) {
					return null;
				}

				@Override
				public Number parse(String string, ParsePosition position) {
					return null;
				}
			});

			pointLabelFormatter = new PointLabelFormatter(context.getResources().getColor(R.color.crimson));//数据标记标签
			maxSeries1Format.setPointLabelFormatter(pointLabelFormatter);
			mySimpleXYPlot.addSeries(simpleXYSeries, maxSeries1Format);
			mySimpleXYPlot.redraw();
			// An all-zero series is removed after being drawn.
			if(maxValue == 0){
				mySimpleXYPlot.clear();
			}
			//隐藏进度条
			hiddenProgressBar();

		}
	}
	// 根据天气代码给数值加上单位
	private String getString(String value, String sCode) {
		// Only the three known codes add a unit, so ("12.5", "DryBulTemp") gives "12.5℃", while an
		// unknown code returns an empty string and drops the value too.
		StringBuffer stringBuffer = new StringBuffer();
		if (sCode.equals("DryBulTemp")){
			stringBuffer.append(value).append("℃");
		}else if(sCode.equals("RelHumidity")){
			stringBuffer.append(value).append("%");
		}else if(sCode.equals("Precipitation")){
			stringBuffer.append(value).append("mm");
		}
		return stringBuffer.toString();
	}
	/**
	 * 返回View视图
	 * */
	public View getView(){
		// Returns the same view on every call; the constructor inflates it once.
		return  view ;
	}
	
	/**
	 * Expects a color resource id, because getColor passes the field to getResources().getColor.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return mySimpleXYPlot.getResources().getColor(color);
	}
	/**
	 * Ties bar series to MyBarRenderer, so the plot creates that renderer and
	 * getRenderer(MyBarRenderer.class) can find it to set the bar width.
	 */
	class MyBarFormatter extends BarFormatter {
		public MyBarFormatter(int fillColor, int borderColor) {
			super(fillColor, borderColor);
		}

		@Override
		public Class<? extends SeriesRenderer> getRendererClass() {
			return MyBarRenderer.class;
		}

		@Override
		public SeriesRenderer getRendererInstance(XYPlot plot) {
			return new MyBarRenderer(plot);
		}
	}
	
	/**
	 * Bar renderer whose formatter lookup ignores the bar index.
	 */
	class MyBarRenderer extends BarRenderer<MyBarFormatter> {
		
		public MyBarRenderer(XYPlot plot) {
			super(plot);
		}
		@Override
		public MyBarFormatter getFormatter(int index, XYSeries series) {
			// Logs each lookup at warning level and then returns the series' single formatter, so
			// every bar in a series is drawn alike.
			Log.w("index_r", index + "---");
			return super.getFormatter(series);
		}
	}
	
	// 把数值向上取整到其最高位的量级
	private static int mahtLog(float maxValue){
		// s is 10 raised to the integer part of log10, and never less than 1: 3.7 gives s = 1 and
		// a result of 4, 25 gives s = 10 and 30, and 0.37 gives s = 1 and 1. For 0, log10 is
		// negative infinity, which clamps to s = 1 and a result of 0.
		int s = (int) (Math.pow(10, Math.max(0, (int)Math.log10(maxValue))));
		return (int) (s*Math.ceil(maxValue/s));
	}
	/** 显示进度条   **/
	public void showProgressBar() {
		// Each draw that reaches data hides the bar again through hiddenProgressBar.
		progressBar.setVisibility(View.VISIBLE);
	}
	/** 隐藏进度条  **/
	public void hiddenProgressBar() {
		// GONE also frees the bar's layout space, which INVISIBLE would keep.
		progressBar.setVisibility(View.GONE);
	}
	;}

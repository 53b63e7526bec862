/*
 * Draws a chart of farm-plot readings over time with androidplot, inside a layout this class
 * inflates itself. The chart is a line chart from showCurve or a bar chart from initRainPlot, and
 * six side labels show the value scale with a unit for the curve type. Both entry points clear the
 * plot, resize it, store the domain, items and curve type in fields, compute range bounds, and add
 * a green translucent band followed by the data series. showSuitableCurve(GrainGrowth) reads those
 * stored fields: it clears the plot, rebuilds the chart through reShowCurve or reInitRainPlot, and
 * overlays the band for one growth stage. The methods that create a Handler need a thread with a
 * Looper, such as the main thread.
 */
package com.melrenia.android.hznq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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
import com.melrenia.android.hznq.domain.FarmplotItem;
import com.melrenia.android.hznq.domain.GrainCurve;
import com.melrenia.android.hznq.domain.GrainCurveDomain;
import com.melrenia.android.hznq.domain.GrainCurveDomain.GrainCurveType;
import com.melrenia.android.hznq.domain.GrainCurveDomain.GrainGrowth;
import com.melrenia.android.hznq.domain.GreenhouseSuitableInfo;
import com.melrenia.android.hznq.util.FileUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns one inflated view tree. The caller places it on screen through getView and
 * drives it through the public show methods.
 */
public class GrainPlotView {
	/**
	 * These are the scale labels beside the plot. tv6 shows the lower bound and tv1 shows the
	 * value ten steps above it. tv5 to tv2 sit at two-step intervals in between.
	 */
	private TextView tv1,tv2,tv3,tv4,tv5,tv6;
	private XYPlot mySimpleXYPlot;
	private TextView _plotTitle;

	/**
	 * Holds the last type passed in. "2" selects the narrow 380dp width. "1" selects
	 * getGrainCurves over getGrainFutureCurves.
	 */
	private String type;
	private Context context;
	private View view;
	/**
	 * Holds the type and domain of the last chart built by showCurve or initRainPlot.
	 * showSuitableCurve(GrainGrowth) reads them to rebuild that chart after it clears the plot.
	 */
	private GrainCurveType mgrainCurveType;
	private GrainCurveDomain mgrainCurveDomain;
	private Map<String, String> suitable;

	/**
	 * Holds a color resource id, not an ARGB value, and getColor resolves it. setLineColor
	 * overwrites it for the four known curve types.
	 */
	private int color = R.color.title_summer_color;

	private List<GrainCurve> mGrainCurves;
	/**
	 * Both showSuitableCurve overloads add one band point per entry in this list, so it must be
	 * set before either one is called.
	 */
	private List<FarmplotItem> mFarmplotItems;
	/**
	 * Supplies the per-stage max and min strings for the band. Until showCurve or initRainPlot
	 * sets it, showSuitableCurve(GrainGrowth) does nothing.
	 */
	private GreenhouseSuitableInfo mGreenhouseSuitableInfo;
	
	private HorizontalScrollView horizon_scrollview;
	private ProgressBar progressBar;
	
	/**
	 * The layout is inflated with a null parent, so the view has no layout params until the caller
	 * adds it to a container. initView must run before initPlotView, because initPlotView styles
	 * the plot that initView looks up.
	 */
	public GrainPlotView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.aquaticproduct_plot_layout, null);
		initView();
		initPlotView();
	}

	private void initView(){
		mySimpleXYPlot = (XYPlot) view.findViewById(R.id.aquaticproduct_plot_id);
		tv1=(TextView) view.findViewById(R.id.plot_view_tv1);
		tv2=(TextView) view.findViewById(R.id.plot_view_tv2);
		tv3=(TextView) view.findViewById(R.id.plot_view_tv3);
		tv4=(TextView) view.findViewById(R.id.plot_view_tv4);
		tv5=(TextView) view.findViewById(R.id.plot_view_tv5);
		tv6=(TextView) view.findViewById(R.id.plot_view_tv6);
		horizon_scrollview=(HorizontalScrollView) view.findViewById(R.id.horizon_scrollview);
		_plotTitle=(TextView) view.findViewById(R.id.plot_title);
		progressBar=(ProgressBar) view.findViewById(R.id.aquaticproduct_progressbar);
	}
	
	/**
	 * 初始化曲线
	 */
	public void initPlotView(){

		// One label is drawn for every second range tick, and one for every domain tick.
		mySimpleXYPlot.getGraphWidget().setTicksPerRangeLabel(2);
		mySimpleXYPlot.getDomainLabelWidget().setVisible(true);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(true);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().setTicksPerDomainLabel(1);
		mySimpleXYPlot.getTitleWidget().setAnchor(AnchorPosition.LEFT_TOP);

		// The grid padding is converted from dp to pixels: 18 left, 12 top, 10 right and 0 bottom.
		float paddingRight = PixelUtils.dpToPix(10);
		mySimpleXYPlot.getGraphWidget().setDomainLabelWidth(PixelUtils.dpToPix(25));
		mySimpleXYPlot.getGraphWidget().setGridPadding(PixelUtils.dpToPix(18), PixelUtils.dpToPix(12), paddingRight, 0);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(true);
		// The graph background, grid background and vertical grid
		// lines are hidden, so only the dashed horizontal grid lines show.
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().setPadding(10, 10, 10, 10);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setColor(Color.LTGRAY);

		// The dash is applied to the same Paint object that was just set to light gray. It gives
		// 3dp dashes separated by 3dp gaps.
		Paint paing = mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint();
		paing.setPathEffect(new DashPathEffect(new float[] { PixelUtils.dpToPix(3),
				PixelUtils.dpToPix(3) }, 0));
		// ranngeFormat replaces this five-digit integer format each time a chart is built.
		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(new DecimalFormat("#####"));

		mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
		mySimpleXYPlot.redraw();
	}

	/**
	 * 最隹合适标尺值
	 * @param grainGrowth
	 */
	@SuppressWarnings("unchecked")
	public void showSuitableCurve(final GrainGrowth grainGrowth){
		// Clearing removes every series, including the earlier band and the curve itself. The
		// curve must therefore be added back before the new band goes on.
		mySimpleXYPlot.clear();
		// A transparent color hides the plot title text.
		mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
		// Both bounds start at 0, so a stage with no matching case leaves a zero-height band at 0.
		// If the max parses but the min does not, the band runs from 0 up to the max.
		Float value;
		Float value2 = value=0f;
		// This acts only after showCurve or initRainPlot has stored data. The base curve is
		// redrawn first, as bars for precipitation and as a line otherwise, then the chosen
		// stage's band is added.
		if (mGreenhouseSuitableInfo!=null) {
			if (mgrainCurveType!=GrainCurveType.Precipitation) {
				reShowCurve(mgrainCurveDomain,mgrainCurveType);
			}else if (mgrainCurveType==GrainCurveType.Precipitation){
				reInitRainPlot(mgrainCurveDomain, mgrainCurveType);
			}
			// Each stage reads one key from both maps. For a missing key, get returns null and
			// Float.parseFloat(null) throws NullPointerException. The catch then leaves the bounds
			// as they were.
			try {
				switch (grainGrowth) {
				case BZQ:
					value=Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("bzymq"));
					value2=Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("bzymq"));
					break;
				case YZF:
					value=Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("yzfn"));
					value2=Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("yzfn"));
					break;
				case BJQ:
					value=Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("bjq"));
					value2=Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("bjq"));
					break;
				case CSQ:
					value=Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("csyh"));
					value2=Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("csyh"));
					break;
				case WSQ:
					value=Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("rsq"));
					value2=Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("rsq"));
					break;
				case SHQ:
					value=Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("shq"));
					value2=Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("shq"));
					break;
				default:
					break;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}


			SimpleXYSeries bandSeries = new SimpleXYSeries(""); 
			// The line, vertex and fill colors are all fully transparent, so only the attached
			// region shows. The series exists only to carry that region into the plot.
			LineAndPointFormatter formatter = new LineAndPointFormatter(Color.argb(0, 255, 255, 255), 0, Color.argb(0, 255, 255, 255), null);
			for (int i = 0; i < mFarmplotItems.size(); i++) {
				// Adds one point per item at the top value, spanning indexes 0 to size-1.
				bandSeries.addLast(i, value); 
			}
			XYRegionFormatter regionFormatter;
			int color = Color.GREEN;
			regionFormatter = new XYRegionFormatter(color);
			// An alpha of 50 out of 255 makes the green about 20 percent opaque.
			regionFormatter.getPaint().setAlpha(50);
			RectRegion region = null;
			Float topValue = value;
			Float bottomValue = value2;
			// The infinite x bounds stretch the band across the whole domain. In y it runs from
			// the min value up to the max value.
			region = new RectRegion(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, bottomValue, topValue, "");
			if (region!=null) {
				formatter.addRegion(region, regionFormatter);
				mySimpleXYPlot.addSeries(bandSeries, formatter);
			}
			mySimpleXYPlot.redraw();
		}
	}

	/**
	 * 最隹合适范围值
	 * @param top
	 * @param bottom
	 */
	public void showSuitableCurve(float top, float bottom){
		// Unlike the stage overload, this adds to whatever is already plotted without clearing.
		// showCurve and initRainPlot call it partway through a build, before their data series.
		SimpleXYSeries bandSeries = new SimpleXYSeries(""); 
		LineAndPointFormatter formatter = new LineAndPointFormatter(Color.argb(0, 255, 255, 255), 0, Color.argb(0, 255, 255, 255), null);
		mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
		for (int i = 0; i < mFarmplotItems.size(); i++) {
			bandSeries.addLast(i, top); 
		}
		XYRegionFormatter regionFormatter;
		int color = Color.GREEN;
		regionFormatter = new XYRegionFormatter(color);
		regionFormatter.getPaint().setAlpha(50);
		RectRegion region = null;
		Float topValue = Float.valueOf(top);
		Float bottomValue = Float.valueOf(bottom);
		region = new RectRegion(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, bottomValue, topValue, "");

		if (region!=null) {
			formatter.addRegion(region, regionFormatter);
			mySimpleXYPlot.addSeries(bandSeries, formatter);
		}
		mySimpleXYPlot.redraw();

	}

	/**
	 * Posting runs the scroll on a later pass of the message loop instead of during this call. new
	 * Handler() binds to the calling thread's Looper, so the caller must be on a thread that has
	 * one.
	 */
	public void getFocus(){
		Handler handler = new Handler();     
		handler.post(new Runnable() { 
			public void run() { 
				horizon_scrollview.fullScroll(ScrollView.FOCUS_RIGHT);
			} 
		}); 
	}
	/**
	 * Builds the line chart. Type "2" gives a 380dp-wide plot and any other value 1000dp. When the
	 * domain is null or has no items, the method only clears, scrolls and resizes.
	 */
	public void showCurve(GrainCurveDomain grainCurveDomain,final GrainCurveType grainCurveType,String type){
		mySimpleXYPlot.clear();

		// This is the same deferred scroll as getFocus, so the right end of the plot is in view
		// after the width change below.
		Handler handler = new Handler();     
		handler.post(new Runnable() { 
			public void run() { 
				horizon_scrollview.fullScroll(ScrollView.FOCUS_RIGHT);
			} 
		}); 

		if (type.equals("2")) {
			// The cast requires the plot's parent to be a LinearLayout; with any other parent it
			// throws ClassCastException.
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mySimpleXYPlot.getLayoutParams(); //取控件当前的布局参数
			linearParams.width = FileUtil.dip2px(context, 380);// 控件的宽强制设成380dp
			mySimpleXYPlot.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		}else {
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mySimpleXYPlot.getLayoutParams(); //取控件当前的布局参数
			linearParams.width = FileUtil.dip2px(context, 1000);// 控件的宽强制设成1000dp
			mySimpleXYPlot.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		}
		if (grainCurveDomain!=null) {

			if (grainCurveDomain.getFarmplotItems()!=null && !grainCurveDomain.getFarmplotItems().isEmpty()) {
				List<GrainCurve > mGrainCurves=null ;
				if (type.equals("1")) {
					mGrainCurves = grainCurveDomain.getGrainCurves();
					
				} else {
					mGrainCurves = grainCurveDomain.getGrainFutureCurves();
					
				}
				
				final List<FarmplotItem>  farmplotItems=grainCurveDomain.getFarmplotItems();
				
				// Only this method and initRainPlot write these fields.
				// showSuitableCurve(GrainGrowth) and the float overload depend on them.
				mFarmplotItems = grainCurveDomain.getFarmplotItems();
				mGreenhouseSuitableInfo = grainCurveDomain.getGreenhouseSuitableInfo();
				this.type = type;
				this.mGrainCurves = mGrainCurves;
				suitable = grainCurveDomain.getSuitable();
				mgrainCurveType=grainCurveType;
				mgrainCurveDomain =grainCurveDomain;
				// The domain label formatter below shares this one parser and calls it for each
				// labelled tick when the plot draws.
				final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHH");
				SimpleXYSeries series1 = new SimpleXYSeries("");
				// setLineColor must run before getColor so that the line takes this curve type's
				// color.
				setLineColor(grainCurveType);
				PointLabelFormatter pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.black));
				// The line and vertices share the type color and the fill is transparent. The null
				// leaves the series without point labels unless one is set further down.
				LineAndPointFormatter myLineFormatter = new LineAndPointFormatter(
						this.getColor(), this.getColor(), Color.argb(0, 255, 255, 255), null);
				Float minValue = 0f,maxValue=0f;
				minValue=farmplotItems.get(0).getValue();
				minValue=minValue==null?0:minValue;
				// minValue is seeded from the first item, or 0 when that item has no value.
				// maxValue starts at 0, so the computed maximum is never below 0.
				for (int i = 0; i < farmplotItems.size(); i++) {
					FarmplotItem item = farmplotItems.get(i);
					try {
						Float y = item.getValue();
						// An empty or zero reading at index 23 ends the loop, so no later item is
						// plotted. At any other index a null reading is skipped, leaving a gap,
						// while a zero reading is plotted.
						if (i==23 &&(y==null  ||  y==0f  ) ) {
							break;
						}
						if (y==null) {
							y=0f;
						}else	 {
							// Because of the else-if, a value that raises the maximum is never
							// compared with the minimum in the same pass.
							if (y > maxValue) {
								maxValue = y;  // maxValue 表示所有数值的最大值
							} else if (y < minValue) {
								minValue = y; // minValue 表示所有数值的最小值
							}
							// A whole value is stored as an Integer rather than a Float, so its
							// string form is 5 and not 5.0.
							if (y- y.intValue() == 0){
								series1.addLast(i, y.intValue());
							}else{
								series1.addLast(i, y);
							}
						}

					} catch (Exception e) {}
				}
				// Draws the bzymq band before the curve series is added. If there is no suitable
				// info or a key is missing, the exception is printed and the chart appears without
				// a band.
				try {
					Float value = Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("bzymq"));
					Float value2 = Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("bzymq"));
					showSuitableCurve(value,value2);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The first step is a tenth of the data span, rounded half-up to three decimals.
				// The top is set twelve steps above the minimum. For data from 10 to 30 the step
				// is 2.0 and the top is 10 + 12*2 = 34.
				float step = (float) ((maxValue - minValue) / 10);
				BigDecimal bgStep = new BigDecimal((((float) (maxValue - minValue)) / 10));  
				step=bgStep.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();  
				maxValue=minValue+step*12;
				// Humidity data from 60 to 95 would put the top at 102, so the top is held at 100.
				// The bottom then becomes 53 and the step 4.7, and the labels read 53.0, 62.4,
				// 71.8, 81.2, 90.6 and 100.0.
				if (maxValue > 100 && grainCurveType == GrainCurveType.RelHumidity) {
					maxValue = 100f;
				}

				// Only a positive minimum gets the two-step margin below it; a zero or negative
				// minimum stays as the lower bound. With 10 to 30 the bottom drops to 6.
				if (minValue>0) {
					minValue =minValue -step*2;
				}
				// Flat data gives a step of 0 and equal bounds, so halving the top opens a range.
				// Readings all at 20 give bounds 10 to 20 with step 1.0. Readings all at 0 stay at
				// 0 to 0.
				if (minValue < maxValue + 0.000001 && minValue > maxValue - 0.000001) {
					minValue = maxValue / 2;
				}

				// The step is recomputed because the bounds have moved, and both the labels and
				// the range step use this second value. For 10 to 30 it is (34-6)/10 = 2.8, so tv6
				// to tv1 read 6.0, 11.6, 17.2, 22.8, 28.4 and 34.0.
				step=(float) ((maxValue - minValue) / 10);
				BigDecimal bgStep2 = new BigDecimal(((float) (maxValue - minValue)) / 10);  
				step=bgStep2.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();  

				// Each label is rounded half-up to one decimal, and getString adds the unit.
				BigDecimal bigDecimal6 = new BigDecimal( minValue);
				tv6.setText(getString(bigDecimal6.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal5 = new BigDecimal( minValue+2*step);
				tv5.setText(getString(bigDecimal5.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal4 = new BigDecimal( minValue+4*step);
				tv4.setText(getString(bigDecimal4.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal3 = new BigDecimal( minValue+6*step);
				tv3.setText(getString(bigDecimal3.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal2 = new BigDecimal( minValue+8*step);
				tv2.setText(getString(bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal1 = new BigDecimal( minValue+10*step);
				tv1.setText(getString(bigDecimal1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));

				mySimpleXYPlot.setRangeBoundaries(minValue, maxValue, BoundaryMode.FIXED);
				mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
				mySimpleXYPlot.setRangeBoundaries(minValue, maxValue, BoundaryMode.FIXED);
				// The domain covers every item index, including items the loop skipped or cut off
				// at index 23.
				mySimpleXYPlot.setDomainBoundaries(0, farmplotItems.size()-1, BoundaryMode.FIXED);
				mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, step);
				mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);

				mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);
				// Turns an x index back into that item's observation time. The last index shows
				// day and hour. An hour of 00 shows the day only, and any other hour shows the
				// hour only. Each number is followed by 日 for the day or 时 for the hour.
				mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}

					@Override
					public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
						return null;
					}

					@Override
					public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
						StringBuffer sb=new StringBuffer();
						// The tick value is truncated to an index. With a domain step of 1 and
						// bounds 0 to size-1, every tick lands on a whole index.
						int farmplotItemDate=(int) value;
						// Strings longer than three characters are parsed with the yyyyMMddHH
						// pattern. Shorter ones are shown unchanged, followed by the hour suffix.
						if (farmplotItems.get(farmplotItemDate).getObservTimes() != null && 
								farmplotItems.get(farmplotItemDate).getObservTimes().length()>3) {
							try {
								Date date = simpleDateFormat.parse(farmplotItems.get(farmplotItemDate).getObservTimes());
								if (farmplotItemDate==farmplotItems.size()-1) {
									sb.append(date.getDate()).append("日");
									sb.append(date.getHours()).append("时");
								}else if (date.getHours()==0) {
									sb.append(date.getDate()).append("日");
								}else  {
									sb.append(date.getHours()).append("时");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}else {
							sb.append(farmplotItems.get(farmplotItemDate).getObservTimes()).append("时");
						}
						return sb;
					}
				});
				// Pressure curves keep the null point label formatter from construction and show
				// no value labels. Every other type labels each point in crimson.
				if (grainCurveType !=GrainCurveType.StationPress) {
					pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
					myLineFormatter.setPointLabelFormatter(pointLabelFormatter);
				}
				// The curve is added after the band, so it is the later of the two series in the
				// plot.
				mySimpleXYPlot.addSeries(series1, myLineFormatter);
				
				mySimpleXYPlot.redraw();
			}
		}
	}


	/***
	 * 选择显示其它曲线，并调整曲线
	 * @param grainCurveDomain
	 * @param grainCurveType
	 */
	public void reShowCurve(GrainCurveDomain grainCurveDomain,final GrainCurveType grainCurveType){

		// Rebuilds a line chart without clearing, resizing, scrolling or storing fields, so it
		// draws on top of whatever the caller left. showSuitableCurve(GrainGrowth) clears the plot
		// before calling it. Item 0 is read, so the list must not be empty. Unlike showCurve, it
		// adds no band.
		if (grainCurveDomain!=null) {

			if (grainCurveDomain.getFarmplotItems()!=null) {

				final List<FarmplotItem>  farmplotItems=grainCurveDomain.getFarmplotItems();
				final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHH");
				SimpleXYSeries series1 = new SimpleXYSeries("");
				setLineColor(grainCurveType);
				PointLabelFormatter pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.black));
				LineAndPointFormatter myLineFormatter = new LineAndPointFormatter(
						this.getColor(), this.getColor(), Color.argb(0, 255, 255, 255), null);
				Float minValue = 0f,maxValue=0f;
				minValue=farmplotItems.get(0).getValue();
				minValue=minValue==null?0:minValue;
				for (int i = 0; i < farmplotItems.size(); i++) {
					FarmplotItem item = farmplotItems.get(i);
					try {
						Float y = item.getValue();
						if (i==23 &&(y==null  ||  y==0f  ) ) {
							break;
						}
						if (y==null) {
							y=0f;
						}else	 {
							if (y > maxValue) {
								maxValue = y;  // maxValue 表示所有数值的最大值
							} else if (y < minValue) {
								minValue = y; // minValue 表示所有数值的最小值
							}
							if (y- y.intValue() == 0){
								series1.addLast(i, y.intValue());
							}else{
								series1.addLast(i, y);
							}
						}

					} catch (Exception e) {}
				}
				// This uses the same twelve-step scaling as showCurve, so the band added
				// afterwards sits against the same bounds the entry point produced.
				float step = (float) ((maxValue - minValue) / 10);
				BigDecimal bgStep = new BigDecimal((((float) (maxValue - minValue)) / 10));  
				step=bgStep.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();  
				maxValue=minValue+step*12;
				if (maxValue > 100 && grainCurveType == GrainCurveType.RelHumidity) {
					maxValue = 100f;
				}

				if (minValue>0) {
					minValue =minValue -step*2;
				}
				if (minValue < maxValue + 0.000001 && minValue > maxValue - 0.000001) {
					minValue = maxValue / 2;
				}

				step=(float) ((maxValue - minValue) / 10);
				BigDecimal bgStep2 = new BigDecimal(((float) (maxValue - minValue)) / 10);  
				step=bgStep2.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();  

				BigDecimal bigDecimal6 = new BigDecimal( minValue);
				tv6.setText(getString(bigDecimal6.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal5 = new BigDecimal( minValue+2*step);
				tv5.setText(getString(bigDecimal5.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal4 = new BigDecimal( minValue+4*step);
				tv4.setText(getString(bigDecimal4.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal3 = new BigDecimal( minValue+6*step);
				tv3.setText(getString(bigDecimal3.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal2 = new BigDecimal( minValue+8*step);
				tv2.setText(getString(bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal1 = new BigDecimal( minValue+10*step);
				tv1.setText(getString(bigDecimal1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));

				mySimpleXYPlot.setRangeBoundaries(minValue, maxValue, BoundaryMode.FIXED);
				mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
				mySimpleXYPlot.setDomainBoundaries(0, farmplotItems.size()-1, BoundaryMode.FIXED);
				mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, step);
				// A step of 2 puts a tick, and so a label, on every second item.
				mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 2);
				mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);

				mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}

					@Override
					public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
						return null;
					}

					@Override
					public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
						StringBuffer sb=new StringBuffer();
						int farmplotItemDate=(int) value;
						if (farmplotItems.get(farmplotItemDate).getObservTimes() != null && 
								farmplotItems.get(farmplotItemDate).getObservTimes().length()>3) {
							try {
								Date date = simpleDateFormat.parse(farmplotItems.get(farmplotItemDate).getObservTimes());
								if (farmplotItemDate==farmplotItems.size()-1) {
									sb.append(date.getDate()).append("日");
									sb.append(date.getHours()).append("时");
								}else if (date.getHours()==0) {
									sb.append(date.getDate()).append("日");
								}else  {
									sb.append(date.getHours()).append("时");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}else {
							sb.append(farmplotItems.get(farmplotItemDate).getObservTimes()).append("时");
						}
						return sb;
					}
				});
				if (grainCurveType !=GrainCurveType.StationPress) {
					pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
					myLineFormatter.setPointLabelFormatter(pointLabelFormatter);
				}
				mySimpleXYPlot.addSeries(series1, myLineFormatter);
				mySimpleXYPlot.redraw();
			}
		}
	}

	/**
	 * 显示 降雨量的柱形图
	 * @param grainCurveDomain
	 * @param grainCurveType
	 * @param type
	 */
	public void initRainPlot(GrainCurveDomain grainCurveDomain,final GrainCurveType grainCurveType,String type){
		// Builds the precipitation bar chart. The plot is 760dp wide unless type is "2", every
		// value is plotted as a Float, and flat data is detected by exact equality. Item 0 is read
		// without an emptiness check, so the list must hold at least one item.
		mySimpleXYPlot.clear();
		Handler handler = new Handler();     
		handler.post(new Runnable() { 
			public void run() { 
				horizon_scrollview.fullScroll(ScrollView.FOCUS_RIGHT);
			} 
		}); 
		if (type.equals("2")) {
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mySimpleXYPlot.getLayoutParams(); //取控件当前的布局参数
			linearParams.width = FileUtil.dip2px(context, 380);// 控件的宽强制设成380dp
			mySimpleXYPlot.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		}else {
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mySimpleXYPlot.getLayoutParams(); //取控件当前的布局参数
			linearParams.width = FileUtil.dip2px(context, 760);// 控件的宽强制设成760dp
			mySimpleXYPlot.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		}
		if (grainCurveDomain!=null) {
			if (grainCurveDomain.getFarmplotItems()!=null) {
				List<GrainCurve> mGrainCurves;
				if (type.equals("1")) {
					mGrainCurves = grainCurveDomain.getGrainCurves();
					
				} else {
					mGrainCurves = grainCurveDomain.getGrainFutureCurves();
					
				}
				final List<FarmplotItem>  farmplotItems=grainCurveDomain.getFarmplotItems();
				mFarmplotItems = grainCurveDomain.getFarmplotItems();
				mGreenhouseSuitableInfo = grainCurveDomain.getGreenhouseSuitableInfo();
				this.type = type;
				this.mGrainCurves = mGrainCurves;
				suitable = grainCurveDomain.getSuitable();
				mgrainCurveType=grainCurveType;
				mgrainCurveDomain =grainCurveDomain;
				final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHH");
				SimpleXYSeries series1 = new SimpleXYSeries("");
				setLineColor(grainCurveType);
				PointLabelFormatter pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.black));
				// MyBarFormatter makes the plot create a MyBarRenderer for this series. Bars are
				// filled with the type color and outlined in light gray.
				MyBarFormatter myLineFormatter = new MyBarFormatter(
						this.getColor(),Color.LTGRAY);
				Float minValue = 0f,maxValue=0f;
				minValue=farmplotItems.get(0).getValue();
				minValue=minValue==null?0:minValue;
				for (int i = 0; i < farmplotItems.size(); i++) {
					FarmplotItem item = farmplotItems.get(i);
					try {
						Float y = item.getValue();
						if (i==23 &&(y==null  ||  y==0f  ) ) {
							break;
						}
						if (y==null) {
							y=0f;
						}else	 {
							if (y > maxValue) {
								maxValue = y;  // maxValue 表示所有数值的最大值
							} else if (y < minValue) {
								minValue = y; // minValue 表示所有数值的最小值
							}
							series1.addLast(i, y);
						}

					} catch (Exception e) {}
				}
				try {
					Float value = Float.parseFloat( mGreenhouseSuitableInfo.getMaxValueMap().get("bzymq"));
					Float value2 = Float.parseFloat( mGreenhouseSuitableInfo.getMinValueMap().get("bzymq"));
					showSuitableCurve(value,value2);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				float step = (float) ((maxValue - minValue) / 10);
				BigDecimal bgStep = new BigDecimal((((float) (maxValue - minValue)) / 10));  
				step=bgStep.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();  
				maxValue=minValue+step*12;

				if (maxValue > 100 && grainCurveType == GrainCurveType.RelHumidity) {
					maxValue = 100f;
				}

				if (minValue>0) {
					minValue =minValue -step*2;
				}

				// With data all at 8, the step of 0 keeps both bounds at 8. This comparison then
				// sets the lower bound to 4, which makes the step 0.4.
				if ((minValue - (maxValue)==0)) {
					minValue = maxValue / 2;
				}


				step=(float) ((maxValue - minValue) / 10);
				BigDecimal bgStep2 = new BigDecimal(((float) (maxValue - minValue)) / 10);  
				step=bgStep2.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();  

				BigDecimal bigDecimal6 = new BigDecimal( minValue);
				tv6.setText(getString(bigDecimal6.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal5 = new BigDecimal( minValue+2*step);
				tv5.setText(getString(bigDecimal5.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal4 = new BigDecimal( minValue+4*step);
				tv4.setText(getString(bigDecimal4.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal3 = new BigDecimal( minValue+6*step);
				tv3.setText(getString(bigDecimal3.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal2 = new BigDecimal( minValue+8*step);
				tv2.setText(getString(bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));
				BigDecimal bigDecimal1 = new BigDecimal( minValue+10*step);
				tv1.setText(getString(bigDecimal1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"", grainCurveType));

				mySimpleXYPlot.setRangeBoundaries(minValue, maxValue, BoundaryMode.FIXED);
				mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
				mySimpleXYPlot.setDomainBoundaries(0, farmplotItems.size()-1, BoundaryMode.FIXED);
				mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, step);
				mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 2);
				mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);

				mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}

					@Override
					public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
						return null;
					}

					@Override
					public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
						StringBuffer sb=new StringBuffer();
						int farmplotItemDate=(int) value;
						if (farmplotItems.get(farmplotItemDate).getObservTimes() != null && 
								farmplotItems.get(farmplotItemDate).getObservTimes().length()>3) {
							try {
								Date date = simpleDateFormat.parse(farmplotItems.get(farmplotItemDate).getObservTimes());
								if (farmplotItemDate==farmplotItems.size()-1) {
									sb.append(date.getDate()).append("日");
									sb.append(date.getHours()).append("时");
								}else if (date.getHours()==0) {
									sb.append(date.getDate()).append("日");
								}else  {
									sb.append(date.getHours()).append("时");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}else {
							sb.append(farmplotItems.get(farmplotItemDate).getObservTimes()).append("时");
						}
						return sb;
					}
				});
				if (grainCurveType !=GrainCurveType.StationPress) {
					pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
					myLineFormatter.setPointLabelFormatter(pointLabelFormatter);
				}
				mySimpleXYPlot.addSeries(series1, myLineFormatter);
				mySimpleXYPlot.redraw();
				// The plot creates this renderer when a series with MyBarFormatter is added, which
				// is why the lookup comes after addSeries. It sets each bar to 10dp wide.
				MyBarRenderer myBarRenderer = (MyBarRenderer) mySimpleXYPlot.getRenderer(MyBarRenderer.class);
				if (myBarRenderer != null) {
					myBarRenderer.setBarWidth(PixelUtils.dpToPix(10));
				}
				// For all-zero rainfall the top stays at 0, so the plot is cleared. This removes
				// both the bars and the band and leaves an empty chart.
				if (maxValue==0) {
					mySimpleXYPlot.clear();
				}
			}
		}
	}
	/**
	 * Range tick labels print the Number's own toString, for example 6.0 or 2.8. Whenever the
	 * buffer ends up longer than five characters, formatting also sets the graph widget's left
	 * margin to 0. parseObject returns the string unchanged.
	 */
	private Format ranngeFormat=new Format() {

		@Override
		public Object parseObject(String string, ParsePosition position) {
			return string;
		}

		@Override
		public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
			if (!object.equals("")) {
				buffer.append(object.toString());
				if (buffer.length()>5) {
					mySimpleXYPlot.getGraphWidget().setMarginLeft(0f);
				}
			}
			return buffer;
		}
	};

	/**
	 * 切换显示不同图标的曲线
	 * 注意显示降雨的柱形图调用
	 * @param grainCurveDomain
	 * @param grainCurveType
	 */
	public void reInitRainPlot(GrainCurveDomain grainCurveDomain,final GrainCurveType grainCurveType){

		// Rescales the bars to whole-number bounds instead of the twelve-step scheme. Unlike
		// initRainPlot, it does not clear, resize, scroll or store fields.
		if (grainCurveDomain!=null) {
			if (grainCurveDomain.getFarmplotItems()!=null) {
				final List<FarmplotItem>  farmplotItems=grainCurveDomain.getFarmplotItems();
				final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHH");
				SimpleXYSeries series1 = new SimpleXYSeries("");
				setLineColor(grainCurveType);
				PointLabelFormatter pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.black));
				MyBarFormatter myLineFormatter = new MyBarFormatter(
						this.getColor(), Color.LTGRAY);
				Float minValue = 0f,maxValue=0f;
				minValue=farmplotItems.get(0).getValue();
				minValue=minValue==null?0:minValue;
				for (int i = 0; i < farmplotItems.size(); i++) {
					FarmplotItem item = farmplotItems.get(i);
					try {
						Float y = item.getValue();
						if (i==23 &&(y==null  ||  y==0f  ) ) {
							break;
						}
						if (y==null) {
							y=0f;
						}else	 {
							if (y > maxValue) {
								maxValue = y;
							} else if (y < minValue) {
								minValue = y;
							}
							series1.addLast(i, y);
						}

					} catch (Exception e) {}
				}



				// When all readings are equal, the lower bound starts at half their value before
				// the step is worked out.
				if ((maxValue - minValue == 0)) {
					minValue = maxValue / 2;
				}
				float rangeLength = 0;
				float step = 0;
				// rangeLength is a tenth of the span, rounded up. For data from 3 to 25 it is
				// ceil(2.2) = 3, the positive minimum drops one step to 0, and the top becomes 0 +
				// 10*3 = 30.
				rangeLength  = (float) Math.ceil((maxValue - minValue) / 10.0);
				if (minValue>0) {
					step = rangeLength;
					minValue =minValue -step;
				}else{
					minValue=0f;
					rangeLength = mahtLog((maxValue - minValue) / 10);
					step = rangeLength;
				}
				// The bounds are truncated to int.
				maxValue=minValue.intValue()+10*step;
				Number lowerRange = Integer.valueOf(minValue.intValue());
				Number upperRange = Integer.valueOf(maxValue.intValue());

				mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);
				mySimpleXYPlot.setRangeBoundaries(lowerRange, upperRange, BoundaryMode.FIXED);
				mySimpleXYPlot.setDomainBoundaries(0, farmplotItems.size()-1, BoundaryMode.FIXED);
				mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, step);
				mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 2);

				// This second call wins, so the domain step ends up at 1.
				mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);

				// The labels add a float step to an int. In the 0-to-40 case, tv6 reads 0mm and
				// tv5 reads 8.0mm.
				tv6.setText(getString(minValue.intValue()+"", grainCurveType));
				tv5.setText(getString((minValue.intValue()+2*step)+"", grainCurveType));
				tv4.setText(getString((minValue.intValue()+4*step)+"", grainCurveType));
				tv3.setText(getString((minValue.intValue()+6*step)+"", grainCurveType));
				tv2.setText(getString((minValue.intValue()+8*step)+"", grainCurveType));
				tv1.setText(getString((minValue.intValue()+10*step)+"", grainCurveType));


				mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);

				mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new NumberFormat() {

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}

					@Override
					public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
						return null;
					}

					@Override
					public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
						StringBuffer sb=new StringBuffer();
						int farmplotItemDate=(int) value;
						if (farmplotItems.get(farmplotItemDate).getObservTimes() != null && 
								farmplotItems.get(farmplotItemDate).getObservTimes().length()>3) {
							try {
								Date date = simpleDateFormat.parse(farmplotItems.get(farmplotItemDate).getObservTimes());
								if (farmplotItemDate==farmplotItems.size()-1) {
									sb.append(date.getDate()).append("日");
									sb.append(date.getHours()).append("时");
								}else if (date.getHours()==0) {
									sb.append(date.getDate()).append("日");
								}else  {
									sb.append(date.getHours()).append("时");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}else {
							sb.append(farmplotItems.get(farmplotItemDate).getObservTimes()).append("时");
						}
						return sb;
					}
				});
				if (grainCurveType !=GrainCurveType.StationPress) {
					pointLabelFormatter =new PointLabelFormatter(context.getResources().getColor(R.color.crimson));
					myLineFormatter.setPointLabelFormatter(pointLabelFormatter);
				}
				mySimpleXYPlot.addSeries(series1, myLineFormatter);
				mySimpleXYPlot.redraw();
				// Sets the same 10dp bar width as initRainPlot, and it too can only run once the
				// series has been added.
				MyBarRenderer myBarRenderer = (MyBarRenderer) mySimpleXYPlot.getRenderer(MyBarRenderer.class);
				if (myBarRenderer != null) {
					myBarRenderer.setBarWidth(PixelUtils.dpToPix(10));
				}
				// All-zero data gives a step of 0 and bounds of 0 to 0, so the plot is cleared.
				if (maxValue==0) {
					mySimpleXYPlot.clear();
				}
			}
		}
	}

	/**
	 * Appends the unit for the four known types: ℃, hpa, mm or %. The value is written only inside
	 * those cases, so any other type produces an empty string.
	 */
	private String  getString(String value,GrainCurveType grainCurveType){
		StringBuffer stringBuffer = new StringBuffer();
		switch (grainCurveType) {
		case DryBulTemp:
			stringBuffer.append(value).append("℃");
			break;
		case StationPress:
			stringBuffer.append(value).append("hpa");
			break;
		case Precipitation:
			stringBuffer.append(value).append("mm");
			break;
		case RelHumidity:
			stringBuffer.append(value).append("%");
			break;
		}

		return stringBuffer.toString();
	}

	public View getView() {
		return view;
	}

	/**
	 * Looks up the resource id held in color through the plot's resources, so the result reflects
	 * the last setLineColor or setColor call.
	 */
	public int getColor() {
		return mySimpleXYPlot.getResources().getColor(color);
	}

	/****
	 * 按数量级向上取整
	 * 返回 int
	 */
	private static int mahtLog(float value){
		// Rounds up to a multiple of the value's power of ten. For 37 the level is 10 and it
		// returns 40; for 2.3 the level is 1 and it returns 3; below 1 the level stays 1, so 0.5
		// and 0.05 return 1, and 0 itself returns 0.
		int level = (int) Math.pow( 10,Math.max(0, (int)Math.log10( value)));
		return (int)Math.ceil (value/level)*level;
	}
	/**
	 * Shows the progress indicator; hiddenProgressBar sets it to GONE, which also frees its space
	 * in the layout.
	 */
	public void showProgressBar(){
		progressBar.setVisibility(View.VISIBLE);
	}
	public void hiddenProgressBar(){
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Any type outside these four leaves color unchanged, so it keeps the previous curve's color
	 * or the default.
	 */
	private void setLineColor( GrainCurveType grainCurveType) {
		switch (grainCurveType) {
		case DryBulTemp:
			color = R.color.red;
			break;
		case StationPress:
			color = R.color.blue;
			break;
		case Precipitation:
			color = R.color.green;
			break;
		case RelHumidity:
			color = R.color.purple;
			break;
		}

	}
	/**
	 * Takes a color resource id, because getColor resolves it as one. The chart builders overwrite
	 * it through setLineColor for the four known types.
	 */
	public void setColor(int color) {
		this.color = color;
	}
	
	/**
	 * Ties bar series to MyBarRenderer, so the plot creates that renderer class. The bar builders
	 * then look it up by class to set the bar width.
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
	 * The plot creates this renderer for every series drawn with MyBarFormatter.
	 */
	class MyBarRenderer extends BarRenderer<MyBarFormatter> {
		public MyBarRenderer(XYPlot plot) {
			super(plot);
		}
		@Override
		public MyBarFormatter getFormatter(int index, XYSeries series) {
			// Logs at warning level on every call, then ignores the index and returns the
			// series-level formatter, so all bars in one series share one formatter.
			Log.w("index_r", index+"---");
			return super.getFormatter(series);
		}
		
	}
}

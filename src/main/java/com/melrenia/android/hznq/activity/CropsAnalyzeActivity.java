/*
 * Draws a crop-suitability chart. A single request made at start returns a CropPlotDomain; each of
 * its observed and forecast lists becomes a colored line on a zoomable plot, and its phases become
 * alternately shaded bands with name labels. Observed curves are drawn before forecast curves
 * because forecast curves are shifted right by currentSize, which only observed curves set.
 * totalPlotItems joins observed and forecast temperature points and serves as the shared x axis
 * for both the date labels and the phase band lookup. Range labels turn the growth levels -1.2,
 * -0.9 and -0.6 into suitability words.
 */
package com.melrenia.android.hznq.activity;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.os.Bundle;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.ui.YPositionMetric;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.RectRegion;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XValueMarker;
import com.androidplot.xy.XYRegionFormatter;
import com.androidplot.xy.XYStepMode;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.CropPlotDomain;
import com.melrenia.android.hznq.domain.Phase;
import com.melrenia.android.hznq.domain.PlotItem;
import com.melrenia.android.hznq.plot.GIXYPlotZoomPan;
import com.melrenia.android.hznq.service.HomeService;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CropsAnalyzeActivity extends ParentActivity implements
		GIXYPlotZoomPan.OnSelectListener {

	private int color;

	/**
	 * The plot.
	 */
	private GIXYPlotZoomPan mySimpleXYPlot;

	/**
	 * Point count of the last non-empty observed series that was drawn; forecast series are offset
	 * by this many slots. It stays 0 until an observed series is drawn.
	 */
	private int currentSize = 0;

	/**
	 * Kept so onDestroy can cancel the request.
	 */
	private HomeService.CropsAsyncTask cropsAsyncTask;

	private Format ranngeFormat = new Format() {

		@Override
		public Object parseObject(String string, ParsePosition position) {
			return string;
		}

		@Override
		public StringBuffer format(Object object, StringBuffer buffer,
				FieldPosition field) {
			// Empty labels are left blank; any other text must parse as a float, or Float.valueOf
			// throws.
			if (!object.equals("")) {
				Float number = Float.valueOf(object.toString());
				// Negative ticks stand for the growth levels that showCurve maps to. equals
				// compares exact float values, so only a tick that lands exactly on -0.6, -0.9 or
				// -1.2 gets a word, and any other negative tick is blank.
				if (number < 0) {
					number = number * 10 / 10;
					if (number.equals(-0.6f)) {
						buffer.append("不适宜");
					} else {
						if (number.equals(-0.9f)) {
							buffer.append("较适宜");
						} else {
							if (number.equals(-1.2f)) {
								buffer.append("适宜");
							} else {
								buffer.append("");
							}

						}
					}
				} else {
					// Precision depends on magnitude: 4200 gives "4k", 0.3 gives "0.30", 0.75
					// gives "0.8" and 12 gives "12".
					if (number > 1000) {
						buffer.append(String.format("%.0f", number / 1000))
								.append("k");
					} else if (number == 0f) {
						buffer.append("0");
					}  else if (Math.abs(number) < 0.5f){
						buffer.append(String.format("%.2f", number));
					}else if (Math.abs(number) < 1f) {
						buffer.append(String.format("%.1f", number));
					}  else {
						buffer.append(String.format("%.0f", number));
					}
					// Labels longer than five characters widen the left margin to 20dp so they
					// fit; showCurve sets it back to 15dp on each call.
					if (buffer.length()>5) {
						mySimpleXYPlot.getGraphWidget().setMarginLeft(
								PixelUtils.dpToPix(20));
					} 
				}
			}
			return buffer;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The plot is set up in initView before initData starts the request, because the result
		// callback draws straight into the plot.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crops_analyze_layout);
		bindTitle();
		initView();
		initData(null);
	}

	private void initView() {
		this.titleTv.setText("作物生长适宜度分析");
		mySimpleXYPlot = (GIXYPlotZoomPan) findViewById(R.id.my_plot_id);
		 // Makes the plot 40dp wider than the screen, so it extends past the visible width.
		 mySimpleXYPlot.getLayoutParams().width =
				 getResources().getDisplayMetrics().widthPixels + UnitChange.dipToPx(40,this);
		initPlotView();
		mySimpleXYPlot.setOnSelectListener(this);
	}

	/**
	 * mLocation is not read; the request parameters are fixed, and the last one is today's date in
	 * yyyy-MM-dd form.
	 */
	private void initData(BDLocation mLocation) {

		final SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
		showProgressBar();

		cropsAsyncTask = new HomeService.CropsAsyncTask(
				new BaseService.BaseServiceListener<CropPlotDomain>() {

					public void onNetSuccess(
							ResultMsg<CropPlotDomain> sMsg) {
						// A null message or result draws nothing, but the progress bar is hidden
						// in both cases.
						if (sMsg != null && sMsg.getResult() != null) {
							// Builds the shared x axis from the observed temperature points, minus
							// the last one, followed by the forecast points. Each forecast curve
							// starts one slot early, at the last observed index, so the lists line
							// up: 10 observed and 5 forecast points give 14 items at indexes 0 to
							// 13, with the forecast at 9 to 13.
							totalPlotItems  = new ArrayList<PlotItem>();
							CropPlotDomain cropPlotDomain = sMsg.getResult();
							totalPlotItems.addAll(cropPlotDomain.getTemp()); 
							totalPlotItems.remove(totalPlotItems.size()-1);
							totalPlotItems.addAll(cropPlotDomain.getTempForecast());
							// Every observed call comes before any forecast call, so currentSize
							// already holds the length of the last non-empty observed list,
							// normally suitability, when the forecasts are offset.
							showCurve(cropPlotDomain.getComplex(),CropPlotDomain.CropPlotColor.COMPOSITE,false);
							showCurve(cropPlotDomain.getRain(), CropPlotDomain.CropPlotColor.RAIN,false);
							showCurve(cropPlotDomain.getTemp(), CropPlotDomain.CropPlotColor.TEMP,false);
							showCurve(cropPlotDomain.getSunshine(), CropPlotDomain.CropPlotColor.SUN,false);
							showCurve(cropPlotDomain.getSuitability(), CropPlotDomain.CropPlotColor.GROWTH,false);
							showCurve(cropPlotDomain.getTempForecast(),CropPlotDomain.CropPlotColor.TEMP,true);
							showCurve(cropPlotDomain.getSunshineForecast(), CropPlotDomain.CropPlotColor.SUN,true);
							showCurve(cropPlotDomain.getRainForecast(), CropPlotDomain.CropPlotColor.RAIN,true);
							showCurve(cropPlotDomain.getComplexForecast(),CropPlotDomain.CropPlotColor.COMPOSITE,true);
							showCurve(cropPlotDomain.getSuitabilityForecast(), CropPlotDomain.CropPlotColor.GROWTH,true);
							// Phases are drawn after totalPlotItems is filled, because their dates
							// are looked up in it.
							showPhases(cropPlotDomain.getPhase());
							// 多次延时重新计算缩放，等待图表完成布局
							for (int i = 0; i < 30; i++) {
								// Thirty recalculations run at 100, 150 and so on up to 1550 ms
								// after data arrives.
								mySimpleXYPlot.getHandler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										mySimpleXYPlot.calculateZoom();
									}
								}, 100 + 50 * i);
							}

						}
						hiddenProgressBar();
					}

				});
		cropsAsyncTask.execute(new String[] {"DJWD", "30", "120",
				smf.format(Calendar.getInstance().getTime()),});
	}

	/**
	 * Only horizontal zoom is allowed. The range's lower bound is -1.2, the lowest growth level,
	 * and its 0.3 step puts a grid line on each growth level -1.2, -0.9 and -0.6.
	 */
	public void initPlotView() {
		mySimpleXYPlot.getGraphWidget().setTicksPerRangeLabel(1);
		mySimpleXYPlot.getDomainLabelWidget().setVisible(false);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint()
				.setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint()
				.setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().setTicksPerDomainLabel(1);
		mySimpleXYPlot.getTitleWidget().setAnchor(AnchorPosition.LEFT_TOP);
		mySimpleXYPlot.setZoomVertically(false);
		mySimpleXYPlot.setZoomHorizontally(true);
		mySimpleXYPlot.setDomainStepMode(XYStepMode.INCREMENT_BY_PIXELS);
		float gridPadding = PixelUtils.dpToPix(10);
		mySimpleXYPlot.getGraphWidget().setDomainLabelWidth(
				PixelUtils.dpToPix(25));
		mySimpleXYPlot.getGraphWidget().setGridPadding(gridPadding, gridPadding,
				gridPadding, 0);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);

		mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint()
				.setColor(Color.TRANSPARENT);// x轴
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint()
				.setColor(Color.BLACK);// y轴
		

		// Horizontal grid lines are dashed, 3dp on and 3dp off; vertical grid lines are
		// transparent.
		PathEffect effects = new DashPathEffect(new float[] { PixelUtils.dpToPix(3),
				PixelUtils.dpToPix(3) }, 0);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(effects);

		// showCurve replaces this format with ranngeFormat on every call.
		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(
				new DecimalFormat("#####"));

		// 设置边框不可见
		mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
		// 设置图表Y轴网格线之间的间距
		mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 0.3);
		// 设置图表x轴网格线之间的间距 1为一条线
		mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);

		// 设置图表Y轴的起始位置
		mySimpleXYPlot.setRangeBoundaries(Double.valueOf(-1.2),
				Float.MAX_VALUE, BoundaryMode.GROW);
		mySimpleXYPlot.redraw();
	}

	public void showCurve(List<PlotItem> plotItems, CropPlotDomain.CropPlotColor cropPlotColor,boolean isForcast) {

		// A null or empty list adds no series and leaves currentSize unchanged.
		if (plotItems == null || plotItems.isEmpty()) {
			return;
		}

		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		SimpleXYSeries series = new SimpleXYSeries("");

		// 构建lineandpoint
		LineAndPointFormatter formatter = new LineAndPointFormatter(
				getColor(cropPlotColor), getColor(cropPlotColor),
				Color.argb(0, 255, 255, 255),
				null);
		int i = 0;
		if (isForcast) {
			
			
			PathEffect effects = new DashPathEffect(new float[] { PixelUtils.dpToPix(3),
					PixelUtils.dpToPix(3)}, 0);
			formatter.getLinePaint().setPathEffect(effects);
			
			// 预报曲线前补空数据，使其从实况曲线的最后一点接续
			for (int j =0 ; j< currentSize; j++) {
				series.addLast(Integer.valueOf(j), null);
				i++;
			}
			// Steps back one slot so the forecast starts on the last observed x: with currentSize
			// 10, padding fills 0 to 9 and the first forecast point also goes at 9.
			i--;
		}

		Float max = 0.0f;
		Float min = 0.0f;

		int start = i;
		for (; i < plotItems.size()+ start; i++) {
			PlotItem plotItem = plotItems.get(i-start);
			Float value = plotItem.getValue();
			// Null values and magnitudes above 9000 are drawn as 0.
			if (value == null || Math.abs(value) > 9000) {
				value = 0.0f;
			}
			// Both start at 0, so max is never below 0 and min never above 0; both are taken
			// before the growth mapping below.
			if (value > max) {
				max = value;
			} else if (value < min) {
				min = value;
			}
			// Growth values are mapped by their integer part: 0 becomes -1.2, 1 becomes -0.9 and
			// anything else becomes -0.6, the levels that ranngeFormat turns into words.
			if (cropPlotColor == CropPlotDomain.CropPlotColor.GROWTH) {
				if (value.intValue() == 0) {
					value = -1.2f;
				} else if (value.intValue() == 1) {
					value = -0.9f;
				} else {
					value = -0.6f;
				}

			}
			series.addLast(Integer.valueOf(i), value);

		}
		// Only observed series set currentSize, so the last non-empty observed series drawn
		// decides the offset of later forecasts.
		if(!isForcast) {
			currentSize = plotItems.size();
		}
		
		float space = (float) Math.ceil((max - min) / 10.0);
		Float rangeStart  = 0.0f;
		if(min <0) {
			rangeStart = min - space;
		}else {
			space = mahtLog((max - rangeStart) / 10);
		}
		Float rangeEnd = Float.valueOf(rangeStart.intValue() + space * 10);

		mySimpleXYPlot.getGraphWidget().setMarginLeft(PixelUtils.dpToPix(15));
		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);
		// Each x value is truncated to an index into totalPlotItems, whose yyyyMMdd date is shown
		// as month-day; month 3 and day 5 give "3-5". Indexes outside the list, or dates that fail
		// to parse, give an empty label.
		mySimpleXYPlot.getGraphWidget().setDomainValueFormat(
				new NumberFormat() {

					@Override
					public StringBuffer format(double value,
							StringBuffer buffer, FieldPosition field) {
						StringBuffer stringBuffer  = new StringBuffer();
						int position = (int) value;
						if (position < totalPlotItems.size() && position > -1) {
							PlotItem plotItem = totalPlotItems.get(position);
							try {
								Date date = dateFormat.parse(plotItem
										.getDateTime());
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(date);
								stringBuffer
										.append(calendar.get(Calendar.MONTH) + 1)
										.append("-");

								stringBuffer.append(calendar
										.get(Calendar.DATE) );
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						return stringBuffer;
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
	
		mySimpleXYPlot.addSeries(series, formatter);

		mySimpleXYPlot.redraw();
	}
	
	/**
	 * Built in onNetSuccess from observed and then forecast temperature points; its indexes are
	 * the x positions used for date labels and phase bands.
	 */
	private List<PlotItem> totalPlotItems;

	/**
	 * 显示生育期图形
	 * 
	 * @param phases
	 */
	public void showPhases(List<Phase> phases) {

		if (phases == null || phases.isEmpty()) {
			return;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		/* 2、设置数据对象。即数据集合类型，在此我们使用 SimpleXYSeries */
		SimpleXYSeries series = new SimpleXYSeries("");
		// 构建lineandpoint
		LineAndPointFormatter formatter = new LineAndPointFormatter(0, 0,
				Color.argb(0, 255, 255, 255), null);

		// An invisible series at y=1 on every x index carries the regions. Each date string maps
		// to its index; a repeated date keeps its last index.
		Map<String, Integer> timeMap = new HashMap<String, Integer>();
		if (totalPlotItems != null && !totalPlotItems.isEmpty()) {
			for (int i = 0; i < totalPlotItems.size(); i++) {
				PlotItem plote = totalPlotItems.get(i);
				series.addLast(Integer.valueOf(i), 1);
				timeMap.put(plote.getDateTime(), i);

			}
		}
		Integer lowerBoundry = 0, upperBoundry = 0;
		// Both region paints have alpha 75 out of 255, so the curves show through the bands.
		final XYRegionFormatter tintRegionFormatter = new XYRegionFormatter(
				getColor(null));
		tintRegionFormatter.getPaint().setAlpha(75);
		final XYRegionFormatter darkRegionFormatter = new XYRegionFormatter(0);
		darkRegionFormatter.getPaint().setAlpha(75);
		boolean isBack = false;

		for (Phase phase : phases) {
			Integer startIndex = timeMap.get(phase.getStartDate());
			Integer endIndex = timeMap.get(phase.getEndDate());
			// A phase whose start or end date is missing from totalPlotItems is skipped and does
			// not change the alternation.
			if (startIndex != null && endIndex != null) {
				lowerBoundry = startIndex;
				upperBoundry = endIndex;
			} else {
				continue;
			}
			// Each band runs from the start index to the end index across the full y range. The
			// first matched phase uses the formatter built from color 0, the next uses the
			// getColor(null) tint, and so on alternately.
			final RectRegion rectRegion = new RectRegion(lowerBoundry,
					upperBoundry, Double.NEGATIVE_INFINITY,
					Double.POSITIVE_INFINITY, "");

			/* 将矩形区域标记添加到折线格式化器 */
			/* 通过交替颜色，我们可以更容易地获得的每个矩形的位置 */
			if (isBack) {
				formatter.addRegion(rectRegion, tintRegionFormatter);
			} else {
				formatter.addRegion(rectRegion, darkRegionFormatter);
			}

			/* 绘制每个矩形区域的标题 */
			final XValueMarker anMarker = new XValueMarker(lowerBoundry,
					phase.getName(), new YPositionMetric(PixelUtils.dpToPix(10),
							YLayoutStyle.ABSOLUTE_FROM_CENTER), 0, Color.BLUE);
			// The phase name sits at the band's start index, 10dp from the vertical centre, in
			// 14dp text.
			anMarker.getTextPaint().setTextSize(PixelUtils.dpToPix(14));
			mySimpleXYPlot.addMarker(anMarker);

			if (isBack) {
				isBack = false;
			} else {
				isBack = true;
			}

		}
		/* 3、将数据序列添加到图表 */
		mySimpleXYPlot.addSeries(series, formatter);
		mySimpleXYPlot.redraw();
	}

	/*
	 * 按数量级向上取整
	 */
	private static int mahtLog(float val) {
		// Rounds up to the next multiple of the value's power of ten: 37 gives a power of 10,
		// ceil(3.7) is 4, so 40; 250 gives 100 times 3, so 300.
		int newVal = (int) Math.pow(10, (int) Math.log10(val));
		return (int) Math.ceil(val / newVal) * newVal;
	}

	/**
	 * 获取颜色值
	 * 
	 * @param cropPlotColor
	 * @return
	 */
	public int getColor(CropPlotDomain.CropPlotColor cropPlotColor) {
		// Resolves, through the plot's resources, the color resource id that
		// CropPlotDomain.getColor returns for the type; showPhases passes null.
		return mySimpleXYPlot.getResources().getColor(
				CropPlotDomain.getColor(cropPlotColor));
	}

	@Override
	public void onSelect(PointF x) {


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the data request, allowing interruption, if one was started.
		if (cropsAsyncTask != null) {
			cropsAsyncTask.cancel(true);
		}
	}
}

/*
 * Builds a chart panel from an inflated layout and draws a PlotDomain's items on an androidplot
 * XYPlot, either as a line with a filled region (showCurve) or as bars (initRainPlot). The
 * constructor inflates the layout, finds the views and applies shared plot styling. Each draw
 * method then clears the plot and scrolls the host HorizontalScrollView to its right end. It
 * computes a fixed range spanning ten steps from the data's min and max, writes six axis labels
 * into separate TextViews, and installs formatters that turn x indices into day or hour labels.
 * The unit field is shared by both draw methods, getString and the range formatters, so it
 * reflects the most recent draw call.
 */
package com.melrenia.android.hznq.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.PlotDomain;
import com.melrenia.android.hznq.domain.PlotItem;
import com.melrenia.android.hznq.view.BaseView;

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
 * 对XYPlot控件的绘图处理
 */
public class PlotView extends BaseView {

	/**
	 * Axis label views for the range, from tv1 at the top (minY + 10 steps) down to tv6 at the
	 * bottom (minY).
	 */
	private TextView tv1, tv2, tv3, tv4, tv5, tv6;
	private View view;
	private Context context;
	private XYPlot mySimpleXYPlot;
	private TextView _plotTitle;
	/**
	 * Holds the item list from the latest showCurve call.
	 */
	private List<PlotItem> mplotItems;
	/**
	 * These three hold color resource ids, not ARGB values; they are resolved through
	 * Resources.getColor when used.
	 */
	private int color = R.color.title_summer_color;
	private int sunShineColor = R.color.sun_yellow;
	private int regionColor = R.color.region_color;
	/**
	 * Unit suffix appended by getString to every range label; set by each draw call before any
	 * label is built.
	 */
	private String unit;
	private View focus_view;
	private HorizontalScrollView horizon_scrollview;

	/**
	 * The layout is inflated with no parent, so the caller must attach getView() to its own
	 * hierarchy. initView must run before initPlotView because the latter uses the XYPlot it looks
	 * up.
	 */
	public PlotView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.plot_view_layout,
				null);
		initView();
		initPlotView();

	}

	/**
	 * Passes the inflated root to the base class so the progress bar is shown inside this panel.
	 */
	public void showProgressBar() {
		super.showProgressBar(view);
	}

	@Override
	public void hiddenProgressBar() {
		super.hiddenProgressBar();
	}

	private void initView() {
		mySimpleXYPlot = (XYPlot) view.findViewById(R.id.my_plot_id);
		tv1 = (TextView) view.findViewById(R.id.plot_view_tv1);
		tv2 = (TextView) view.findViewById(R.id.plot_view_tv2);
		tv3 = (TextView) view.findViewById(R.id.plot_view_tv3);
		tv4 = (TextView) view.findViewById(R.id.plot_view_tv4);
		tv5 = (TextView) view.findViewById(R.id.plot_view_tv5);
		tv6 = (TextView) view.findViewById(R.id.plot_view_tv6);
		_plotTitle = (TextView) view.findViewById(R.id.plot_title);
		focus_view = view.findViewById(R.id.focus_view);
		horizon_scrollview = (HorizontalScrollView) view
				.findViewById(R.id.horizon_scrollview);
	}

	/**
	 * Backgrounds and domain grid lines are transparent; only the range grid is drawn,
	 * dashed in 3dp segments.
	 */
	public void initPlotView() {
		// One range label per two grid ticks and one domain label per tick.
		mySimpleXYPlot.getGraphWidget().setTicksPerRangeLabel(2);
		mySimpleXYPlot.getDomainLabelWidget().setVisible(false);
		mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint()
				.setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint()
				.setColor(Color.DKGRAY);
		mySimpleXYPlot.getGraphWidget().setTicksPerDomainLabel(1);
		mySimpleXYPlot.getTitleWidget().setAnchor(AnchorPosition.LEFT_TOP);
		// One 10dp value serves as both top and right grid padding below.
		float marginBottom = PixelUtils.dpToPix(10);
		mySimpleXYPlot.getGraphWidget().setDomainLabelWidth(
				PixelUtils.dpToPix(25));
		// Grid padding is given as left, top, right, bottom: 20dp, 10dp, 10dp and none at the
		// bottom.
		mySimpleXYPlot
				.getGraphWidget()
				.setGridPadding(PixelUtils.dpToPix(20),

						marginBottom,
						marginBottom,
						0
						);

		mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().setPadding(15, 10, 10, 10);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint()
				.setColor(Color.LTGRAY);
		DashPathEffect dashFx = new DashPathEffect(new float[] { PixelUtils
				.dpToPix(3), PixelUtils.dpToPix(3) }, 0);
		mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint()
				.setPathEffect(dashFx);

		// Shows range values with no decimals until a draw method installs its own range format.
		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(
				new DecimalFormat("#####"));
		mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
		mySimpleXYPlot.redraw();

	}

	public View getView() {
		return view;
	}

	/**
	 * 显示绘图内容
	 * 
	 * @param plotDomain
	 * @param title
	 *            标题
	 * @param plotType
	 *            绘图类型
	 */
	public void showCurve(final PlotDomain plotDomain, String title,
			PlotDomain.PlotType plotType) {
		// Removes all previous series, so the plot stays empty when the data check below fails.
		mySimpleXYPlot.clear();
		// Posting defers the scroll until after the pending layout pass, so the scroll view
		// reaches its new right end. A Handler made with no arguments binds to the calling
		// thread's Looper, so this must run on a thread that has one, such as the main thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// Null or empty data leaves the cleared plot and the old axis labels as they are.
		if (plotDomain == null || plotDomain.getPlotItems() == null
				|| plotDomain.getPlotItems().isEmpty())
			;
		else {

			unit = plotDomain.getUnit();
			// Soil temperature at 10cm is always labelled in degrees Celsius, whatever unit the
			// domain carries.
			if (plotType == PlotDomain.PlotType.Temp10cm) {
				unit = "℃";
			}
			List<PlotItem> plotItems = plotDomain.getPlotItems();
			mplotItems = plotDomain.getPlotItems();
			final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
			int rColor = mySimpleXYPlot.getContext().getResources()
					.getColor(regionColor);

			SimpleXYSeries series = new SimpleXYSeries("");

			PointLabelFormatter formatter = new PointLabelFormatter(
					R.color.black);
			LineAndPointFormatter seriesFormat = new LineAndPointFormatter(
					getColor(), getColor(), rColor, null);

			// Min and max start from the first item, with a null value counted as zero.
			Float maxY = 0f;
			Float minY = 0f;
			try {
				maxY = plotItems.get(0).getValue();
				minY = plotItems.get(0).getValue();
				maxY = maxY == null ? 0f : maxY;
				minY = minY == null ? 0f : minY;
			} catch (Exception e) {

			}
			for (int i = 0; i < plotItems.size(); i++) {
				PlotItem item = plotItems.get(i);
				try {
					Float val = item.getValue();
					if (val == null) {
						val = 0f;
					}
					if (val > maxY) {
						maxY = val;
					} else if (val < minY) {
						minY = val;
					}
					// If item 23 has no value, the loop stops and items 23 onward are not added to
					// the series. The zero used in its place has already been counted in maxY and
					// minY.
					if (i == 23) {
						if (plotItems.get(23).getValue() == null) {
							break;
						}
					}
					series.addLast(i, val);
				} catch (Exception re) {
					re.printStackTrace();
				}
			}

			// The range is widened and snapped to half-unit steps. Example for values 10 to 20:
			// step 1.0, then maxY 26 and minY 9, then step 1.7, then ceil(3.4)/2 = 2.
			float step = (float) ((maxY - minY) / 10);
			BigDecimal t1 = new BigDecimal(step);
			step = t1.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
			maxY = minY + 16 * step;
			minY = minY - 1 * step;
			step = (float) ((maxY - minY) / 10);
			BigDecimal t2 = new BigDecimal(step);
			step = t2.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
			// A step below 0.5 is raised to 0.5. Larger steps are rounded up to the next multiple
			// of 0.5.
			if (step * 2 < 1) {
				step = 0.5f;
			} else {
				double tempStep = Math.ceil(2 * step);
				step = (float) tempStep / 2;
			}
			if (unit.equals("℃")) {
				// minY is updated first and then reused for maxY. In the example, minY = 17.5 − 12
				// = 5.5 and maxY = (5.5 + 26)/2 + 12 = 27.75.
				minY = ((minY + maxY) / 2) - 6 * step;
				maxY = ((minY + maxY) / 2) + 6 * step;
			} else {
				minY = ((minY + maxY) / 2) - 6 * step;
				maxY = ((minY + maxY) / 2) + 6 * step;
				// For units other than ℃, the lower bound is kept at zero or above and the upper
				// bound at 100 or below.
				if (minY < 0) {
					minY = 0f;
				}
				if (maxY >= 100) {
					maxY = 100f;
				}
			}

			// When minY and maxY are within 1e-6 of each other, minY becomes half of maxY so the
			// range is not empty.
			if (minY.floatValue() < (maxY.floatValue() + 0.000001)
					&& minY.floatValue() > (maxY.floatValue() - 0.000001)) {
				minY = (maxY / 2);
			}
			// The six labels sit at minY plus 0, 2, 4, 6, 8 and 10 steps, each truncated to an
			// int. In the example they read 5, 9, 13, 17, 21 and 25 with the unit appended.
			tv6.setText(getString(String.valueOf(minY.intValue())));
			tv5.setText(getString(String.valueOf(minY.intValue()
					+ (int) (2 * step))));
			tv4.setText(getString(String.valueOf(minY.intValue()
					+ (int) (4 * step))));
			tv3.setText(getString(String.valueOf(minY.intValue()
					+ (int) (6 * step))));
			tv2.setText(getString(String.valueOf(minY.intValue()
					+ (int) (8 * step))));
			tv1.setText(getString(String.valueOf(minY.intValue()
					+ (int) (10 * step))));

			// The fixed range runs over the same integer span as the labels, 5 to 25 in the
			// example.
			mySimpleXYPlot.setRangeBoundaries(minY.intValue(),
					minY.intValue() + (int) (10 * step), BoundaryMode.FIXED);
			_plotTitle.setText(title);
			// A transparent color hides the plot's own title; _plotTitle shows the title
			// instead.
			mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);

			// One domain tick per item, from index 0 to the last index, even when the loop above
			// stopped at item 23.
			mySimpleXYPlot.setDomainBoundaries(0,
					plotDomain.getPlotItems().size() - 1, BoundaryMode.FIXED);
			mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1.0);

			// Range tick labels go through getString, so they carry the unit as well.
			mySimpleXYPlot.getGraphWidget().setRangeValueFormat(ranngeFormat);
			final int sizes = plotItems.size();
			mySimpleXYPlot.getGraphWidget().setDomainValueFormat(
					new NumberFormat() {

						@Override
						public Number parse(String string, ParsePosition position) {
							return null;
						}

						// Only the double overload produces labels here; the long and parse
						// overloads return null.
						@Override
						public StringBuffer format(long value,
								StringBuffer buffer, FieldPosition field) {
							return null;
						}

						@Override
						public StringBuffer format(double value,
								StringBuffer buffer, FieldPosition field) {
							StringBuffer sb = new StringBuffer();

							// The tick value is truncated to an item index. Indexes at or past the
							// list size get an empty label.
							int index = (int) value;

							DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

							if (index < sizes) {
								PlotItem plotItem = plotItems.get(index);

								Date newDate = new Date();

								try {
									// Timestamps are first read as "yyyy-MM-dd HH". The last tick
									// shows day plus hour, for example "5日8". Other ticks show the
									// day with 日 at midnight and otherwise the hour with 时, for
									// example "14时".
									Date date = df.parse(plotItem.getDateTime());
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(date);
									if (index == (sizes - 1)) {
										sb.append(calendar.get(Calendar.DATE))
												.append("日");
										sb.append(
												calendar.get(Calendar.HOUR_OF_DAY))
												.append("");
									} else {
										if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
											sb.append(
													calendar.get(Calendar.DATE))
													.append("日");
										} else {
											sb.append(
													calendar.get(Calendar.HOUR_OF_DAY))
													.append("时");
										}

									}

								} catch (Exception e) {
									// Fall back to a date-only time stamp
									try {
										// A date-only timestamp parses with hour 0. In that case
										// every tick but the last shows its day, and the last
										// shows the day followed by 0.
										Date date = df1.parse(plotItem
												.getDateTime());
										Calendar calendar = Calendar
												.getInstance();
										calendar.setTime(date);
										if (index == (sizes - 1)) {
											sb.append(
													calendar.get(Calendar.DATE))
													.append("日");
											sb.append(
													calendar.get(Calendar.HOUR_OF_DAY))
													.append("");
										} else {
											if (calendar
													.get(Calendar.HOUR_OF_DAY) == 0) {
												sb.append(
														calendar.get(Calendar.DATE))
														.append("日");
											} else {
												sb.append(
														calendar.get(Calendar.HOUR_OF_DAY))
														.append("时");
											}

										}

									} catch (ParseException e1) {

										// If neither pattern parses, the tick gets an empty label.
										e1.printStackTrace();
									}

								}
							}

							return sb;
						}
					});

			// Point labels on the series are drawn in crimson.
			PointLabelFormatter pointLabelFormatter = new PointLabelFormatter(
					mySimpleXYPlot.getResources().getColor(R.color.crimson));
			seriesFormat.setPointLabelFormatter(pointLabelFormatter);

			mySimpleXYPlot.addSeries(series, seriesFormat);
			mySimpleXYPlot.redraw();
		}
	}

	/**
	 * Makes the plot use MyBarRenderer for any series added with this formatter.
	 */
	class MyBarFormatter extends BarFormatter {

		public MyBarFormatter(int fillColor, int borderColor) {
			super(fillColor, borderColor);
		}

		@Override
		public Class<? extends com.androidplot.ui.SeriesRenderer> getRendererClass() {
			return MyBarRenderer.class;
		}

		@Override
		public SeriesRenderer getRendererInstance(XYPlot plot) {
			return new MyBarRenderer(plot);
		}

	}

	/**
	 * Bar renderer that ignores the bar index: it logs it and returns the formatter registered for
	 * the whole series, so every bar in a series looks the same.
	 */
	class MyBarRenderer extends BarRenderer<MyBarFormatter> {

		public MyBarRenderer(XYPlot plot) {
			super(plot);
		}

		@Override
		public MyBarFormatter getFormatter(int index, XYSeries series) {
			Log.w("index_r", index + "---");
			return getFormatter(series);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void initRainPlot(final PlotDomain p, String title) {
		mySimpleXYPlot.clear();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				horizon_scrollview.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// A null domain or null item list returns early, leaving the plot cleared and the labels
		// unchanged.
		if (p == null) {
			return;
		}
		unit = p.getUnit();
		final List<PlotItem> rainItems = p.getPlotItems();
		if (rainItems == null) {
			return;
		}
		_plotTitle.setText(title);

		// Removes any touch listener previously set on the plot.
		mySimpleXYPlot.setOnTouchListener(null);
		int historyColor;
		// Rain in mm uses the color set through setColor. Any other unit uses the sunshine color.
		if (unit.equals("mm")) {
			historyColor = mySimpleXYPlot.getContext().getResources()
					.getColor(color);
		} else {
			historyColor = mySimpleXYPlot.getContext().getResources()
					.getColor(sunShineColor);
		}

		MyBarFormatter format = new MyBarFormatter(historyColor, Color.LTGRAY);
		SimpleXYSeries rainseries = new SimpleXYSeries("");
		mySimpleXYPlot.setDomainLabel("          ");

		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
		Float maxY = 0f;
		Float minY = 0f;
		try {
			maxY = rainItems.get(0).getValue();
			minY = rainItems.get(0).getValue();
			maxY = maxY == null ? 0f : maxY;
			minY = minY == null ? 0f : minY;
		} catch (Exception e) {

		}
		for (int j = 0; j < rainItems.size(); j++) {
			PlotItem item = rainItems.get(j);
			try {
				Float val = item.getValue();
				if (val == null) {
					val = 0f;
				}
				if (val > maxY) {
					maxY = val;
				} else if (val < minY) {
					minY = val;
				}
				rainseries.addLast(j, val);
			} catch (Exception re) {
				re.printStackTrace();
			}
		}
		// Equal min and max, for example all zeros, would give a zero step. maxY is set to 10 so
		// the range spans at least 10.
		if (maxY.equals(minY)) {
			maxY = 10f;
		}
		// Same widening as showCurve, but with 11 steps above minY. Values 0 to 20 give step 2,
		// maxY 22 and minY −2, then step 2.4, which snaps to ceil(4.8)/2 = 2.5.
		float step = (float) ((maxY - minY) / 10);
		BigDecimal t1 = new BigDecimal(step);
		step = t1.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
		maxY = minY + 11 * step;
		minY = minY - 1 * step;
		step = (float) ((maxY - minY) / 10);
		BigDecimal t2 = new BigDecimal(step);
		step = t2.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
		if (step * 2 < 1) {
			step = 0.5f;
		} else {
			double tempStep = Math.ceil(2 * step);
			step = (float) tempStep / 2;
		}
		// Centres ten steps on the midpoint, with minY updated before maxY uses it. Example: minY
		// = 10 − 12.5 = −2.5, clamped to 0, giving labels 0, 5, 10, 15, 20 and 25.
		minY = ((minY + maxY) / 2) - 5 * step;
		maxY = ((minY + maxY) / 2) + 5 * step;
		if (minY < 0) {
			minY = 0f;
		}
		if (minY.floatValue() < (maxY.floatValue() + 0.000001)
				&& minY.floatValue() > (maxY.floatValue() - 0.000001)) {
			minY = (maxY / 2);
		}
		tv6.setText(getString(String.valueOf(minY.intValue())));
		tv5.setText(getString(String.valueOf(minY.intValue()
				+ (int) (2 * step))));
		tv4.setText(getString(String.valueOf(minY.intValue()
				+ (int) (4 * step))));
		tv3.setText(getString(String.valueOf(minY.intValue()
				+ (int) (6 * step))));
		tv2.setText(getString(String.valueOf(minY.intValue()
				+ (int) (8 * step))));
		tv1.setText(getString(String.valueOf(minY.intValue()
				+ (int) (10 * step))));

		// The range bounds match the integer labels written above.
		mySimpleXYPlot.setRangeBoundaries(minY.intValue(),
				minY.intValue() + (int) (10 * step), BoundaryMode.FIXED);
		mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
		mySimpleXYPlot.getTitleWidget().getLabelPaint().setColor(Color.TRANSPARENT);

		mySimpleXYPlot.setDomainBoundaries(0,
				p.getPlotItems().size() - 1,
				BoundaryMode.FIXED);

		// Range tick values are truncated to integers and shown without the unit.
		mySimpleXYPlot.getGraphWidget().setRangeValueFormat(
				new NumberFormat() {

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}

					@Override
					public StringBuffer format(long value,
							StringBuffer buffer, FieldPosition field) {
						return null;
					}

					@Override
					public StringBuffer format(double value,
							StringBuffer buffer, FieldPosition field) {
						int index = (int) value;
						StringBuffer sb = new StringBuffer();
						sb.append(index);
						return sb;
					}
				});

		mySimpleXYPlot.getGraphWidget().setDomainValueFormat(
				new NumberFormat() {

					@Override
					public Number parse(String string, ParsePosition position) {
						return null;
					}

					@Override
					public StringBuffer format(long value,
							StringBuffer buffer, FieldPosition field) {
						return null;
					}

					@Override
					public StringBuffer format(double value,
							StringBuffer buffer, FieldPosition field) {
						int index = (int) value;
						StringBuffer sb = new StringBuffer();

						// The "mm" branch reads "yyyy-MM-dd HH" and labels ticks as showCurve
						// does, using the Date getters. Other units read a date-only string.
						final DateFormat df1 = new SimpleDateFormat(
								"yyyy-MM-dd");

						if (index < rainItems.size()) {

							PlotItem rainItem = rainItems.get(index);
							if (unit.equals("mm")) {

								// A missing or very short timestamp for mm data yields the label
								// "时" alone.
								if (rainItem.getDateTime() != null
										&& rainItem.getDateTime().length() > 3) {
									try {
										Date nowDate = df.parse(rainItem
												.getDateTime());

										if (index == rainItems.size() - 1) {
											sb.append(nowDate.getDate()).append(
													"日");
											sb.append(nowDate.getHours());
										} else {
											if (nowDate.getHours() == 0) {
												sb.append(nowDate.getDate())
														.append("日");
											} else {
												sb.append(nowDate.getHours())
														.append("时");
											}

										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								} else {
									sb.append("").append("时");
								}
							} else {
								try {
									Date date = df1.parse(rainItem
											.getDateTime());
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(date);
									if (index == (rainItems.size() - 1)) {

										// Calendar months count from zero, so 1 is added. The last
										// tick and every even index show month-day; odd indexes
										// stay blank to leave room between labels.
										sb.append(
												calendar.get(Calendar.MONTH) + 1)
												.append("-");
										sb.append(calendar
												.get(Calendar.DAY_OF_MONTH));
									} else {
										if (index % 2 == 0) {
											sb.append(
													calendar.get(Calendar.MONTH) + 1)
													.append("-");
											sb.append(calendar
													.get(Calendar.DAY_OF_MONTH));
										}
									}
								} catch (ParseException e) {

									e.printStackTrace();
								}
							}

						}
						return sb;
					}
				});
		// Leaves 15dp to the left of the bar graph.
		mySimpleXYPlot.getGraphWidget().setMarginLeft(PixelUtils.dpToPix(15));

		mySimpleXYPlot.calculateMinMaxVals();

		PointLabelFormatter pointLabelFormatter = new PointLabelFormatter(
				mySimpleXYPlot.getResources().getColor(R.color.crimson));
		format.setPointLabelFormatter(pointLabelFormatter);
		mySimpleXYPlot.addSeries(rainseries, format);
		mySimpleXYPlot.redraw();

		// The renderer instance exists only after addSeries with a MyBarFormatter. The null check
		// covers a plot with no bar series.
		MyBarRenderer renderer = (MyBarRenderer) mySimpleXYPlot
				.getRenderer(MyBarRenderer.class);
		if (renderer != null) {
			renderer.setBarWidth(PixelUtils.dpToPix(10));
		}

		// Removes the series again when the final upper bound is zero.
		if (maxY == 0) {
			mySimpleXYPlot.clear();
		}

	}

	/**
	 * Rounds a up to a multiple of the power of ten at its magnitude. For example, 347 gives 10^2
	 * = 100 and ceil(3.47) × 100 = 400. Values below 1 use a power of 1, so 0.5 gives 1.
	 */
	private static int mahtLog(float a) {
		int powerSize = (int) Math.log10(a);
		int log = (int) Math.pow(10, powerSize);
		return (int) Math.ceil(a / log) * log;
	}

	/**
	 * Returns str with the current unit appended, or str alone when unit is null. str must parse
	 * as a float, otherwise Float.valueOf throws NumberFormatException.
	 */
	private StringBuffer getString(String str) {
		StringBuffer sb = new StringBuffer();
		float number = Float.valueOf(str);
		sb.append(str);
		if (unit != null) {
			sb.append(unit);
		}
		return sb;

	}

	/**
	 * Takes a color resource id, not an ARGB value.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Resolves the stored resource id to an ARGB color, using the plot's resources.
	 */
	public int getColor() {
		return mySimpleXYPlot.getResources().getColor(color);
	}

	/**
	 * Range formatter used by showCurve. It returns the text unchanged when parsing.
	 */
	private Format ranngeFormat = new Format() {

		@Override
		public Object parseObject(String string, ParsePosition position) {
			return string;
		}

		@Override
		public StringBuffer format(Object object, StringBuffer buffer,
				FieldPosition field) {
			// An empty-string value returns the caller's buffer unchanged. Otherwise the value's
			// toString plus the unit replaces the buffer. A label longer than five characters,
			// such as "123.0℃", sets the graph's left margin to 0.
			if (!object.equals("")) {
				buffer = getString(object.toString());
				if (buffer.length() > 5) {
					mySimpleXYPlot.getGraphWidget().setMarginLeft(0);
				}
			}
			return buffer;
		}
	};

}

/*
 * Loads CropsAnalyzeActivity against the TestServer and checks its growth plot. The plot holds
 * five observed curves, five dashed forecast curves and one series whose formatter carries the
 * phase regions. load holds back the activity's AsyncTask work until the first frame has attached
 * the plot, then runs that work on threads. It then pumps the main looper until all eleven series
 * are there or twenty seconds pass. The second test lays the plot out at a fixed size and checks
 * that a tap maps to the x value under the finger.
 */
package com.melrenia.android.hznq.farm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.RectRegion;
import com.androidplot.xy.XYSeries;
import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.CropsAnalyzeActivity;
import com.melrenia.android.hznq.plot.GIXYPlotZoomPan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** CropsAnalyzeActivity: observed and forecast curves with the phase regions; a tap selects a point. */
@RunWith(RobolectricTestRunner.class)
public class CropsAnalyzeTest {
    static {
        // Gets the shared TestServer when the class loads, before any test.
        TestServer.get();
    }

    /**
     * Set by load and read by formatter and both tests, so load must run first in each test.
     */
    private GIXYPlotZoomPan plot;

    private void load() throws InterruptedException {
        // the request waits until the first frame has attached the plot (as it does when a reply takes its time)
        List<Runnable> held = new ArrayList<>();
        // Each AsyncTask job is collected into held instead of running, so the data request cannot
        // finish before the plot is attached.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        CropsAnalyzeActivity activity = Robolectric.buildActivity(CropsAnalyzeActivity.class).setup().get();
        // 100 ms of main-looper time lets the first frame attach the plot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Runnable r : held) {
            // Each held job runs on its own thread, so its result reaches the plot only through
            // the main looper pumped below.
            new Thread(r).start();
        }
        assertEquals("作物生长适宜度分析", ((TextView) activity.findViewById(R.id.title_tv_id)).getText().toString());
        plot = (GIXYPlotZoomPan) activity.findViewById(R.id.my_plot_id);
        long deadline = System.currentTimeMillis() + 20000;
        // Eleven is five observed, five forecast and one region series; the loop idles the looper
        // so the replies get posted, and sleeps so the worker threads can run.
        while (plot.getSeriesSet().size() < 11 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private LineAndPointFormatter formatter(XYSeries series) {
        // Each series' formatter is looked up under the renderer class it is drawn with.
        return (LineAndPointFormatter) plot.getFormatter(series, LineAndPointRenderer.class);
    }

    @Test
    public void showsFiveObservedAndFiveForecastCurvesWithPhaseRegions() throws Exception {
        load();
        assertEquals(11, plot.getSeriesSet().size());
        // laid out in the screen, the plot takes the width the activity gives it
        assertTrue(plot.getWidth() > plot.getResources().getDisplayMetrics().widthPixels);
        int observed = 0, forecast = 0;
        List<RectRegion> regions = new ArrayList<>();
        int days = 0;
        for (XYSeries series : plot.getSeriesSet()) {
            LineAndPointFormatter f = formatter(series);
            // Only the region series has regions; its size gives the number of days on the x axis.
            if (!f.getRegions().elements().isEmpty()) {
                regions = f.getRegions().elements();
                days = series.size();
            } else if (f.getLinePaint().getPathEffect() instanceof DashPathEffect) {
                forecast++;
                // a forecast curve goes on from the last observed day (x 20) to x 27, empty before
                int first = 0;
                // A forecast's y values are null up to the last observed day, so the first
                // non-null index is where it starts.
                while (series.getY(first) == null) {
                    first++;
                }
                assertEquals(20, series.getX(first).intValue());
                assertEquals(27, series.getX(series.size() - 1).intValue());
            } else {
                observed++;
                // Every observed curve has 21 values.
                assertEquals(21, series.size());
            }
        }
        assertEquals(5, observed);
        assertEquals(5, forecast);
        // one x a day over the 28 days; the phases cover them one after another
        assertEquals(28, days);
        assertFalse(regions.isEmpty());
        // The regions must start at x 0, each must begin one day after the previous ends (a region
        // ending at 9 is followed by one starting at 10), and the last must end at 27.
        assertEquals(0, regions.get(0).getMinX().intValue());
        for (int i = 1; i < regions.size(); i++) {
            assertEquals(regions.get(i - 1).getMaxX().intValue() + 1, regions.get(i).getMinX().intValue());
        }
        assertEquals(27, regions.get(regions.size() - 1).getMaxX().intValue());
    }

    @Test
    public void aTapSelectsThePointUnderIt() throws Exception {
        load();
        // Measure, layout, zoom and a draw into an 800 by 600 bitmap give the graph widget a grid
        // rect and a pixel-to-value mapping for the tap.
        plot.measure(800, 600);
        plot.layout(0, 0, 800, 600);
        plot.calculateZoom();
        plot.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        RectF grid = plot.getGraphWidget().getGridRect();
        final List<PointF> selected = new ArrayList<>();
        plot.setOnSelectListener(new GIXYPlotZoomPan.OnSelectListener() {
            @Override
            public void onSelect(PointF point) {
                selected.add(point);
            }
        });
        // The tap falls at the horizontal middle of the grid and its vertical centre.
        float x = grid.left + grid.width() * 0.5f, y = grid.centerY();
        long t = SystemClock.uptimeMillis();
        plot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a tap, which must select exactly
        // once.
        plot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, selected.size());
        // The selected x must equal what the graph widget maps the tap's pixel to, within 0.01.
        assertEquals(plot.getGraphWidget().getXVal(x), selected.get(0).x, 0.01);
        // A tap at the middle of the grid lands strictly inside the 0 to 27 day range.
        assertTrue(selected.get(0).x > 0 && selected.get(0).x < 27);
    }
}

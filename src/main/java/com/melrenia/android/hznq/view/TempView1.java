/*
 * Draws a single line chart of daily high temperatures, placing an optional bitmap under each high
 * label. refreshBy stores the list and invalidates; onDraw calls drawTempLine, which uses fixed
 * 100 px columns and scales the vertical axis to the padded range of the highs only. For each
 * entry it draws a dot, a segment from the previous dot, the degree label and, when present, the
 * entry's bitmap. onMeasure always reports a width of 700 px, while the height follows the
 * parent's spec through measureHeight.
 */
package com.melrenia.android.hznq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melrenia.android.core.tools.UnitChange;

import java.util.List;

public class TempView1 extends View {

    private List<Temp> temps;

    private int textColor=Color.GREEN;

    private int hLineColor=Color.GREEN;

    private int lLineColor=Color.GREEN;

    private int barColor=Color.GREEN;

    public TempView1(Context context) {

        super(context);
    }

    public TempView1(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TempView1(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawTempLine(canvas);
    }

    private void drawTempLine(Canvas canvas) {

        // With no list or an empty one, nothing is drawn.
        if(temps==null||temps.isEmpty())
            return;
        // Columns are a fixed 100 px and are not tied to the view width, so x runs 50, 150, 250
        // and so on; seven entries exactly fill the 700 px width set in onMeasure.
        int preWith = 100;
        // max and min are the highest and lowest highs, the only line drawn.
        int max=temps.get(0).getHeightTemp();
        int min=temps.get(0).getHeightTemp();
        for (Temp temp:temps){
            if(temp.getHeightTemp()>max)
                max=temp.getHeightTemp();
            if(temp.getHeightTemp()<min)
                min=temp.getHeightTemp();
        }
        // Pads the range by 4 degrees each side so the end labels and bitmaps stay on screen and
        // heighSize is at least 8.
        max=max+4;
        min=min-4;

        int heighSize = max-min;
        // Whole pixels per degree; height 500 with highs from 20 to 30 pads to 16 to 34, giving 18
        // degrees at 27 px each, so a high of 30 lands at y 108; a view shorter than heighSize
        // gets 0 and every dot sits at y 0.
        int preHeigh = getHeight()/heighSize;

        Paint heightPoint = new Paint();
        heightPoint.setAntiAlias(true);
        heightPoint.setColor(getHLineColor());
        heightPoint.setStrokeWidth(UnitChange.dipToPx(2, getContext()));

        Paint txtPaint = new Paint();
        txtPaint.setAntiAlias(true);
        txtPaint.setStrokeWidth(UnitChange.dipToPx(10, getContext()));
        txtPaint.setColor(getTextColor());

        // A default Paint is enough here because it only carries the drawing of the bitmap, with
        // no color or stroke settings.
        Paint bitmapPaint = new Paint();

        Rect mBounds = new Rect();

        int pointSize = UnitChange.dipToPx(4,getContext());

        Point heighSp=null;
        for (int i=0;i<temps.size();i++){
            Temp temp = temps.get(i);
            // The padded top maps to y 0 and each degree lower adds preHeigh px.
            Point toPoint = new Point(preWith*i+50,(max-temp.getHeightTemp())*preHeigh);
            if(heighSp!=null){
                canvas.drawLine(heighSp.x,heighSp.y,toPoint.x,toPoint.y,heightPoint);
            }

            txtPaint.setTextSize(UnitChange.spToPx(getContext(), 15));

            canvas.drawCircle(toPoint.x, toPoint.y, pointSize, heightPoint);
            String text=temp.getHeightTemp()+"℃";
            txtPaint.getTextBounds(text, 0, text.length(), mBounds);
            float textWidth = mBounds.width();
            float textHeight = mBounds.height();
            // The baseline is half the text height above the dot, so the label sits above its
            // point.
            canvas.drawText(text, toPoint.x-textWidth/2, toPoint.y - textHeight/2, txtPaint);

            if(temp.bitmap!=null)
                canvas.drawBitmap(temp.bitmap, toPoint.x - textWidth, toPoint.y + textHeight/2, bitmapPaint);

            heighSp=toPoint;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec){
        // The width ignores the parent's spec and stays 700 px, matching seven 100 px columns.
        int width=700;
        int height= measureHeight(heightMeasureSpec);
        measureHeight(heightMeasureSpec);
        measureWidth(widthMeasureSpec);

        setMeasuredDimension(width, height);
    }
    /**
     * Both AT_MOST and EXACTLY take the spec size as the height; only UNSPECIFIED falls back to
     * 500.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 500;
        if (specMode == MeasureSpec.AT_MOST) {// 判断测量规格
            Log.e("Height", "AT_MOST"+specSize);
            result = specSize; // 最大值
        } else if (specMode == MeasureSpec.EXACTLY) {
            Log.e("Height", "EXACTLY"+specSize);
            result = specSize;
        }
        return result;
    }

    /**
     * Every mode yields the spec size, with only the log line differing between the branches.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.AT_MOST) {// 判断测量规格
            Log.e("Width", "AT_MOST"+specSize);
            result = specSize; // 最大值
        } else if (specMode == MeasureSpec.EXACTLY) {
            Log.e("Width", "EXACTLY"+specSize);
            result = specSize;
        }else{
            result = specSize;
            Log.e("Width", ""+specSize);
        }
        return result;
    }

    /**
     * Scales dip by screen density and adds 0.5 before truncating, so 3 dip at density 1.5 gives
     * 5.
     */
    public static int dipToPx(int dip, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getHLineColor() {
        return hLineColor;
    }

    public void setHLineColor(int lineColor) {
        this.hLineColor = lineColor;
    }

    public int getLLineColor() {
        return lLineColor;
    }

    public void setLLineColor(int lineColor) {
        this.lLineColor = lineColor;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int lineColor) {
        this.barColor = lineColor;
    }

    public void refreshBy(List<Temp> temps) {
        this.temps = temps;
        this.invalidate();
    }

    /**
     * One chart entry; the Float constructors keep the integer part through intValue and throw
     * NullPointerException on a null argument, and Temp(int) leaves lowTemp at 0, which this chart
     * never reads.
     */
    public static class Temp {
        int heightTemp;
        int lowTemp;
        Bitmap bitmap;
        String unit;
        public Temp(int heightTemp,int lowTemp){
            this.heightTemp=heightTemp;
            this.lowTemp=lowTemp;
        }

        public Temp(final Float heightTemp,final Float lowTemp){
            this.heightTemp=heightTemp.intValue();
            this.lowTemp=lowTemp.intValue();
        }

        public Temp(int heightTemp) {
            this.heightTemp=heightTemp;
        }

        public Temp(final Float heightTemp,final Float lowTemp,final Bitmap bitmap){
            this.heightTemp=heightTemp.intValue();
            this.lowTemp=lowTemp.intValue();
            this.bitmap=bitmap;
        }

        public int getHeightTemp() {
            return heightTemp;
        }

        public void setHeightTemp(int heightTemp) {
            this.heightTemp = heightTemp;
        }

        public int getLowTemp() {
            return lowTemp;
        }

        public void setLowTemp(int lowTemp) {
            this.lowTemp = lowTemp;
        }
    }

}

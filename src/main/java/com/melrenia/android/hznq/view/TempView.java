/*
 * Draws a two-line chart of daily high and low temperatures. refreshBy stores the list and
 * invalidates; onDraw then calls drawTempLine, which splits the width into equal columns and
 * scales the vertical axis to the padded range of all highs and lows. For each entry it draws a
 * dot on each line, a segment from the previous entry's dot, a label above the high and below the
 * low, and a rounded bar between them when the spread is wide enough. The four colors are plain
 * fields read at draw time, so setters take effect on the next redraw.
 */
package com.melrenia.android.hznq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrenia.android.core.tools.UnitChange;

import java.util.List;

/**
 * 最高/最低温度折线图
 */
public class TempView extends View {

    private List<Temp> temps;

    private int textColor=Color.GREEN;

    private int hLineColor=Color.GREEN;

    private int lLineColor=Color.GREEN;

    private int barColor=Color.GREEN;

    public TempView(Context context) {

        super(context);
    }

    public TempView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TempView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        this.drawTempLine(canvas);

    }

    private void drawTempLine(Canvas canvas) {
        // Drawing stops here when no list has been given or it is empty, so a chart with no
        // entries stays blank.
        if(temps==null||temps.isEmpty())
            return;

        // Integer division gives each entry an equal column; width 700 with 7 entries gives 100
        // px, and dots sit at column centres 50, 150 and so on.
        int preWith = getWidth()/temps.size();
        int max=temps.get(0).getHeightTemp();
        int min=temps.get(0).getLowTemp();
        for (Temp temp:temps){
            if(temp.getHeightTemp()>max)
                max=temp.getHeightTemp();
            if(temp.getLowTemp()<min)
                min=temp.getLowTemp();
        }
        // Padding by 4 degrees each side keeps the extreme labels on screen, and when each high is
        // at least its low, heighSize is at least 8, so the division below never divides by zero.
        max=max+4;
        min=min-4;

        int heighSize = max-min;
        // Whole pixels per degree; height 300 with highs and lows spanning 20 to 30 gives a padded
        // range of 16 to 34, so 18 degrees and 16 px each.
        int preHeigh = getHeight()/heighSize;

        Paint heightPoint = new Paint();
        heightPoint.setAntiAlias(true);
        heightPoint.setColor(getHLineColor());
        heightPoint.setStrokeWidth(UnitChange.dipToPx(2, getContext()));

        Paint lowPoint = new Paint();
        lowPoint.setAntiAlias(true);
        lowPoint.setColor(getLLineColor());
        lowPoint.setStrokeWidth(UnitChange.dipToPx(2, getContext()));

        Paint paintBar = new Paint();
        paintBar.setStyle(Paint.Style.FILL);
        paintBar.setColor(getBarColor());
        paintBar.setAntiAlias(true);

        Paint txtPaint = new Paint();
        txtPaint.setAntiAlias(true);
        txtPaint.setStrokeWidth(UnitChange.dipToPx(10, getContext()));
        txtPaint.setColor(getTextColor());

        Rect mBounds = new Rect();

        int pointSize = UnitChange.dipToPx(4,getContext());

        Point heighSp=null;
        Point lowSp=null;
        RectF rectF;
        canvas.translate(0,0);
        for (int i=0;i<temps.size();i++){
            Temp temp = temps.get(i);
            // The y grows downward from the padded top; in the example above a high of 30 lands at
            // (34 - 30) * 16 = 64.
            Point toPoint = new Point(preWith*i+preWith/2,(max-temp.getHeightTemp())*preHeigh);
            if(heighSp!=null){
                canvas.drawLine(heighSp.x,heighSp.y,toPoint.x,toPoint.y,heightPoint);
            }

            txtPaint.setTextSize(UnitChange.spToPx(getContext(), 15));

            canvas.drawCircle(toPoint.x,toPoint.y,pointSize,heightPoint);
            String text=temp.getHeightTemp()+"℃";
            txtPaint.getTextBounds(text, 0, text.length(), mBounds);
            float textWidth = mBounds.width();
            float textHeight = mBounds.height();
            // The baseline sits half the text height above the dot, so the high label is drawn
            // above its point.
            canvas.drawText(text, toPoint.x-textWidth/2,  toPoint.y-textHeight/2, txtPaint);

            heighSp=toPoint;

            Point tolPoint = new Point(preWith*i+preWith/2,(max-temp.getLowTemp())*preHeigh);
            if(lowSp!=null){
                canvas.drawLine(lowSp.x, lowSp.y, tolPoint.x, tolPoint.y, lowPoint);
            }

            canvas.drawCircle(tolPoint.x,tolPoint.y,pointSize,lowPoint);

            lowSp = tolPoint;
            text=temp.getLowTemp()+"℃";
            txtPaint.getTextBounds(text, 0, text.length(), mBounds);
            textWidth = mBounds.width();
            textHeight = mBounds.height();
            // The baseline sits one and a half text heights below the dot, so the low label clears
            // the point and hangs below it.
            canvas.drawText(text, tolPoint.x-textWidth/2,tolPoint.y+textHeight*3/2,txtPaint);

            int diffHeigh = temp.getHeightTemp()-temp.getLowTemp();
            // The integer threshold is one eighth of the padded range; with a range of 18 it is 2,
            // so a bar is drawn only when high minus low is at least 3.
            if(diffHeigh>(max-min)/8 ){
                int wBar=UnitChange.dipToPx(3, getContext());
                int hBar=UnitChange.dipToPx(5, getContext());
                // The rectangle runs from 5 dp below the high dot to 5 dp above the low dot, 6 dp
                // wide, with corners rounded by half its width.
                rectF=new RectF(tolPoint.x-wBar,toPoint.y+hBar,tolPoint.x+wBar,tolPoint.y-hBar);
                canvas.drawRoundRect(rectF,wBar,wBar,paintBar);
            }
        }

    }
    /**
     * Scales dip by screen density and adds 0.5 before truncating, so 4 dip at density 2.75 gives
     * 11.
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

    /**
     * The list is kept by reference, and invalidate schedules onDraw, which reads it again.
     */
    public void refreshBy(List<Temp> temps) {
        this.temps = temps;
        this.invalidate();
    }

    /**
     * One chart entry; the Float constructors keep only the integer part through intValue, so 23.7
     * becomes 23 and -2.5 becomes -2, and a null Float throws NullPointerException.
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

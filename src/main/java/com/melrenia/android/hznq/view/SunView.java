package com.melrenia.android.hznq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melrenia.android.hznq.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * Animates a sun image along an arc while a ProgressBar fills, inside a FrameLayout inflated from
 * sun_rise_layout. setProgress clamps its input to 0..100, builds the vertical offset table from
 * the current width on its first call, then posts one runnable per step at 20 ms intervals. Each
 * runnable sets the bar and moves the image to its point on the arc. Because width is read both
 * when the table is built and at each step, the view must be laid out before setProgress is
 * called.
 */
public class SunView extends FrameLayout {

    private int[] y;

    private ProgressBar progressBar;

    private  ImageView imageView;


    public SunView(Context context){
        this(context, null);
    }

    public SunView(Context context,AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sun_rise_layout,this,true);
        progressBar= (ProgressBar) findViewById(R.id.progressBar1);
        imageView= (ImageView) findViewById(R.id.img_id);
    }

    public SunView(final Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.sun_rise_layout,this,true);
        progressBar= (ProgressBar) findViewById(R.id.progressBar1);
        imageView= (ImageView) findViewById(R.id.img_id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setProgress(int mProgress){
        if(mProgress>100)
            mProgress=100;
        // Any value below 1 becomes 0, so no steps are posted.
        if(mProgress<1)
            mProgress=0;
        // Once built, y[0] holds r, which is at least 5, so the table is built on the first call
        // and reused after.
        if(y==null||y[0]==0){
            y=new int[103];
            computeArcOffsets();
        }
        imageView.setVisibility(View.VISIBLE);
        for (int i=0;i<mProgress;i++) {
            final int j = i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(j);

                    // The image is centered on the point j percent across the width; with width
                    // 400 and j 25 its center sits at x 100.
                    ViewHelper.setTranslationX(imageView, getWidth()*j*1f/100 - imageView.getWidth()/2);
                    if(j<=50)
                        ViewHelper.setTranslationY(imageView,y[j+2]);
                    else
                        ViewHelper.setTranslationY(imageView,y[j]);
                }
            }, i * 20);
        }

    }

    // 计算太阳沿圆弧移动时各进度点的纵向偏移
    private void computeArcOffsets(){
        // Each y[i] is r minus the height of a circle of radius r centred at (r, r) at x =
        // width*i/100, so it is the drop from the arc top; with width 200, r is 105, y[0] is 105
        // and y[50] is 1.
        int r=this.getWidth()/2+5;
        for(int i=0;i<103;i++){
            y[i]=r-((int)(Math.sqrt(Math.pow(r,2)-(Math.pow(this.getWidth()*i/100-r,2)))+r)-r);
            Log.w("y","y=["+i+"]"+y[i]);
        }
    }
}

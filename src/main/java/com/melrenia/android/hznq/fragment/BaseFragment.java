/*
 * Base class for fragments that share a title bar and a progress bar. Subclasses call bindTitle
 * with their inflated layout before setTitle, because setTitle writes to titleTv, which only
 * bindTitle looks up. showProgressBar finds the bar in the given view and keeps it, so
 * hiddenProgressBar can hide it later. Hiding before any show does nothing.
 */
package com.melrenia.android.hznq.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrenia.android.hznq.R;

public abstract class BaseFragment extends Fragment{
    protected TextView titleTv;
    protected ImageButton leftBt;
    protected Button rightBt;
    protected ImageButton rightImgBt;
    protected  View view;
    private ProgressBar progressBar;
    /**
     * Looks up all four title-bar widgets in the given view; the layout must contain title_tv_id,
     * or the listener call below fails on null.
     */
    protected void bindTitle(View view) {
        titleTv = (TextView) view.findViewById(R.id.title_tv_id);
        leftBt = (ImageButton) view.findViewById(R.id.left_id);
        rightBt =  (Button) view.findViewById(R.id.right_id);
        rightImgBt =  (ImageButton) view.findViewById(R.id.right_id_img);

        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    public void setTitle(String title){
        titleTv.setText(title);
    }

    public void showProgressBar(View view) {
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the bar also stops taking layout space.
     */
    public void hiddenProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}

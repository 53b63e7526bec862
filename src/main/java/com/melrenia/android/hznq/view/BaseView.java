/*
 * Shows and hides the ProgressBar with id progressBar found inside a given view. showProgressBar
 * must run first and stores the bar it finds, and hiddenProgressBar acts only on that stored bar;
 * a missing bar is ignored by both.
 */
package com.melrenia.android.hznq.view;

import android.view.View;
import android.widget.ProgressBar;

import com.melrenia.android.hznq.R;

public class BaseView {
    private ProgressBar progressBar;

    public void showProgressBar(View context){
        progressBar= (ProgressBar) context.findViewById(R.id.progressBar);
        if(progressBar!=null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hiddenProgressBar(){
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);
    }
}

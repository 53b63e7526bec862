package com.melrenia.android.hznq;

import android.app.Application;

import com.melrenia.android.core.init.InitLoader;

/**
 * The app process: builds the shared volley request queue and image loader before any screen.
 */
public class HznqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        InitLoader.init(this);
    }
}

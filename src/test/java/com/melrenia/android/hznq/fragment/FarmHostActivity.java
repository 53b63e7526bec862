package com.melrenia.android.hznq.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/** Hosts NewMyFarmFragment for the tests, as MainActivity's content frame does. */
public class FarmHostActivity extends FragmentActivity implements NewMyFarmFragment.MyFarmFragmentListener {
    NewMyFarmFragment fragment;
    boolean wentBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.melrenia.android.hznq.R.style.AppTheme_Summer);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.custom);
        setContentView(frame);
        fragment = new NewMyFarmFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment, "MYFARM").commitNow();
    }

    @Override
    public void goBack() {
        wentBack = true;
    }
}

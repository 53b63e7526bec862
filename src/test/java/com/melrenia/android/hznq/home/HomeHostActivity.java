package com.melrenia.android.hznq.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.melrenia.android.hznq.fragment.HomeFragment;

/** Hosts HomeFragment for the tests, as MainActivity's content frame does. */
public class HomeHostActivity extends FragmentActivity implements HomeFragment.HomeFragmentListener {
    HomeFragment fragment;
    boolean wentToFarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.melrenia.android.hznq.R.style.AppTheme_Summer);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.custom);
        setContentView(frame);
        fragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment, "HOME").commitNow();
    }

    @Override
    public void goMyFarm() {
        wentToFarm = true;
    }
}

/*
 * Hosts one fragment for Robolectric tests. open passes a fragment class name through the intent,
 * and onCreate builds that fragment into a bare frame and commits it at once. The listener
 * callbacks only set flags, which the tests read afterwards.
 */
package com.melrenia.android.hznq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

/** Hosts HomeFragment or NewMyFarmFragment for the tests, as MainActivity's content frame does. */
public class FragmentHostActivity extends FragmentActivity
        implements HomeFragment.HomeFragmentListener, NewMyFarmFragment.MyFarmFragmentListener {
    public Fragment fragment;
    public boolean wentToFarm;
    public boolean wentBack;

    public static FragmentHostActivity open(Class<? extends Fragment> type) {
        Intent intent = new Intent().putExtra("fragment", type.getName());
        return Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, as Android requires for it to apply to the views
        // created afterwards.
        setTheme(com.melrenia.android.hznq.R.style.AppTheme_Summer);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.custom);
        setContentView(frame);
        fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
        // commitNow adds the fragment synchronously, so its view already exists when open returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
    }

    @Override
    public void goMyFarm() {
        wentToFarm = true;
    }

    @Override
    public void goBack() {
        wentBack = true;
    }
}

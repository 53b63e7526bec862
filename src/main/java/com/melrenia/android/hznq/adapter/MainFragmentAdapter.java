/*
 * Supplies the five pages of a FragmentPagerAdapter. Positions 0 to 4 map to the home, my-farm,
 * farm-photo, message and setting fragments. Listeners given to the adapter are passed into the
 * home and my-farm fragments when those fragments are created, so the listeners must be set before
 * the pager asks for those pages.
 */
package com.melrenia.android.hznq.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrenia.android.hznq.fragment.FarmPhotoFragment;
import com.melrenia.android.hznq.fragment.HomeFragment;
import com.melrenia.android.hznq.fragment.HomeFragment.HomeFragmentListener;
import com.melrenia.android.hznq.fragment.MessageFragment;
import com.melrenia.android.hznq.fragment.MyFarmFragment;
import com.melrenia.android.hznq.fragment.MyFarmFragment.MyFarmFragmentListener;
import com.melrenia.android.hznq.fragment.SettingFragment;

public class MainFragmentAdapter extends FragmentPagerAdapter {

	private Activity context;

	private HomeFragmentListener homeFragmentListener;
	private MyFarmFragmentListener myFarmFragmentListener;

	public MainFragmentAdapter(FragmentManager fm, Activity context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A position outside 0 to 4 yields null; getCount keeps the pager within that range.
		switch (position) {
		case 0:
			HomeFragment homeF = new HomeFragment();
			// FragmentPagerAdapter reuses an existing fragment instead of calling getItem again,
			// so a listener set after the page is first built does not reach it.
			homeF.setHomeFragmentListener(homeFragmentListener);
			fragment = homeF;
			break;
		case 1:
			MyFarmFragment myFarmFragment = new MyFarmFragment();
			myFarmFragment.setMyFarmFragmentListener(myFarmFragmentListener);
			fragment = myFarmFragment;
			break;
		case 2:
            fragment = new FarmPhotoFragment();
			break;
		case 3:
			fragment = new MessageFragment();
			break;
		case 4:
			fragment = new SettingFragment();
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 5;
	}

	public void setHomeFragmentListener(HomeFragmentListener homeFragmentListener) {
		this.homeFragmentListener = homeFragmentListener;
	}

	public void setMyFarmFragmentListener(MyFarmFragmentListener myFarmFragmentListener){
        this.myFarmFragmentListener=myFarmFragmentListener;
	}
}

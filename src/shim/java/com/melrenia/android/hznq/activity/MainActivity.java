package com.melrenia.android.hznq.activity;

/*
 * TEMPORARY build scaffold, not part of the app: stands in for the real MainActivity
 * (src/main/java/.../activity/MainActivity.java, still excluded) only so that the screens that
 * start it compile before all its tab fragments do. It is deleted, with src/shim, as soon as the
 * real MainActivity compiles.
 */
public class MainActivity extends android.app.Activity {

	public void goMyFarm() {
	}
}

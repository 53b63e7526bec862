/*
 * Shows a farm photo screen that switches between a list child fragment and a map child fragment
 * placed in one content layout. initView adds both children, shows the list, and wires a toggle
 * button that swaps which child is visible. When the list fragment reports its photos through
 * PhotoListChangeListener, the photos are copied into the shared data list, coordinates repeated
 * from an earlier photo are nudged apart, and the result is handed to the map. A title button
 * opens a popup whose two entries start add-photo activities, but only when a farmId is stored;
 * otherwise a login toast is shown.
 */
package com.melrenia.android.hznq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.FarmPhotoAddActivity;
import com.melrenia.android.hznq.activity.ObservationPointsFhotoAddActivity;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.farmphoto.FarmPhotoListFragmentNew;
import com.melrenia.android.hznq.farmphoto.FarmPhotoMapFragment;
import com.melrenia.android.hznq.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FarmPhotoFragment extends BaseFragment {
    private Activity activity;
    private ImageView switchBt;
    /**
     * 0 while the list child is visible and 1 while the map child is visible; the click handler in
     * initView flips it.
     */
    private Integer switchFlagInteger = 0;

    private FarmPhotoListFragmentNew farmPhotoListFragment = null;
    private FarmPhotoMapFragment farmPhotoMapFragment = null;
    private FragmentTransaction transaction;
    private String farmId;

    private PopupWindow popupWindow;

    /**
     * Photos last received from the list fragment, after the coordinate nudging. The toggle reuses
     * this list so the map gets the latest photos when it is shown.
     */
    private List<FarmPhoto> data = new ArrayList<FarmPhoto>();
    private AppConfig appConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        switchFlagInteger = 0;
        // The flag is reset above because initView always starts with the list child visible.
        view = inflater.inflate(R.layout.fragment_farm_photo_layout, container, false);
        bindTitle(view);
        setTitle("农情照片");
        leftBt.setVisibility(View.INVISIBLE);
        rightBt.setVisibility(View.GONE);
        rightImgBt.setVisibility(View.VISIBLE);

        // appConfig is set before initView because initView and the popup handlers read the stored
        // farmId through it.
        appConfig = AppConfig.getInistance(activity);

        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this fragment from its own manager while tearing down its view, but only when
        // the manager exists and has not been destroyed, because committing on a destroyed manager
        // would fail.
        if (this != null) {
            FragmentManager fragmentManager = this.getFragmentManager();
            if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.remove(this).commit();
                }
            }
        }
        Log.e("FarmPhotoFragment", "onDestroyView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both children go into the same container and stay attached, so switching only hides one and
     * shows the other and keeps each child's state.
     */
    private void initView() {
        FragmentManager fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        farmPhotoListFragment = new FarmPhotoListFragmentNew();
        farmPhotoMapFragment = new FarmPhotoMapFragment(activity);
        if (!farmPhotoListFragment.isAdded() && !farmPhotoMapFragment.isAdded()) { // 先判断是否被add过
            transaction.add(R.id.farm_photo_content_layout, farmPhotoListFragment);
            transaction.add(R.id.farm_photo_content_layout, farmPhotoMapFragment);
        }
        farmId = appConfig.getStoreValue("farmId");
        transaction
                .hide(farmPhotoMapFragment)
                .show(farmPhotoListFragment).commit();

        switchBt = (ImageView) view.findViewById(R.id.switch_bt);
        switchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchFlagInteger == 0) {
                    switchFlagInteger = 1;
                    switchBt.setImageResource(R.drawable.selsect_table);
                    getChildFragmentManager().beginTransaction()
                            .hide(farmPhotoListFragment).show(farmPhotoMapFragment).commit();
                    // The map is refreshed from data each time it is shown, so it reflects list
                    // changes that arrived while it was hidden.
                    farmPhotoMapFragment.initData(data);
                } else {
                    switchFlagInteger = 0;
                    switchBt.setImageResource(R.drawable.selsect_map);
                    getChildFragmentManager().beginTransaction()
                            .hide(farmPhotoMapFragment).show(farmPhotoListFragment).commit();
                }
            }
        });

        rightImgBt.setImageDrawable(getResources().getDrawable(R.drawable.add_crop));
        rightImgBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });

        farmPhotoListFragment.setPhotoListChangeListener(new PhotoListChangeListener() {
            @Override
            public void onChange(List<FarmPhoto> farmPhotos) {
                // The listener copies the photos into data, moves photos that repeat a position,
                // and passes data to the map.
                if (farmPhotoMapFragment != null) {
                    data.clear();
                    // addAll copies only references, so the setLat and setLon calls below change
                    // the FarmPhoto objects the list fragment passed in.
                    data.addAll(farmPhotos);
                    // Shift photos sharing a position with an earlier one so their markers don't overlap
                    double offset = 0.001;
                    for (int i = 0; i < data.size(); i++) {
                        double lat = data.get(i).getLat();
                        double lon = data.get(i).getLon();
                        // Only earlier photos are checked, and the loop stops at the first match,
                        // so each photo is shifted at most once. The comparison uses exact double
                        // equality against the earlier photo's current coordinates, which may
                        // already have been shifted.
                        for (int j = 0; j <= i; j++) {
                            double templat = data.get(j).getLat();
                            double templon = data.get(j).getLon();
                            if (j == i) {
                                continue;
                            } else {
                                if (lat == templat && lon == templon) {
                                    offset += 0.0005;
                                    data.get(i).setLat(lat + offset);
                                    data.get(i).setLon(lon + offset);
                                    break;
                                }
                            }
                        }

                    }


                    farmPhotoMapFragment.initData(data);
                }
            }
        });
    }

    public void initData() {
    }

    /**
     * The list fragment calls this with its current photos; the handler in initView uses it to
     * keep the map in step with the list.
     */
    public interface PhotoListChangeListener {
        void onChange(List<FarmPhoto> data);
    }

    /*** 显示popWindow ****/
    @SuppressWarnings("deprecation")
    private void showPopWindow(View parent) {
        // The popup holds two menu entries separated by one thin grey divider. Each entry closes
        // the popup before it checks for a farmId.
        LinearLayout ll_popup = (LinearLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.pop_menu_layout, null);
        TextView disasterTv = createPopTv("观测点信息");
        TextView agriculturTv = createPopTv("农情照片");
        final TextView line1 = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line1.setLayoutParams(layoutParams1);
        layoutParams1.setMargins(5, 0, 5, 0);
        line1.setBackgroundColor(Color.rgb(105, 105, 105));

        final TextView line = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(layoutParams);
        layoutParams.setMargins(5, 0, 5, 0);
        line.setBackgroundColor(Color.rgb(105, 105, 105));

        ll_popup.addView(disasterTv);
        ll_popup.addView(line1);
        ll_popup.addView(agriculturTv);
        disasterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "观测点信息上报", 500)
                        .show();
                if (popupWindow != null)
                    popupWindow.dismiss();
                // An empty stored farmId counts as not logged in, so the add activity is started
                // only when a farm is known.
                if (!AppMothod.isEmpty(appConfig.getStoreValue("farmId"))) {
                    Intent intent = new Intent(activity,
                            ObservationPointsFhotoAddActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
                }
            }
        });
        agriculturTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "农事活动", 500)
                        .show();
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (!AppMothod.isEmpty(appConfig.getStoreValue("farmId"))) {
                    Intent intent = new Intent(activity, FarmPhotoAddActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
                }
            }
        });
        popupWindow = new PopupWindow(ll_popup,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches, focus and a background drawable together let a tap outside the popup or
        // the back key dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The popup opens below the anchor button, shifted left by the button's own width and 5
        // pixels down.
        popupWindow.showAsDropDown(parent, -parent.getWidth(), 5);
    }

    /**
     * Builds one popup entry: centred grey text with weight 1, so the entries share the popup's
     * space equally.
     */
    private TextView createPopTv(String text) {
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(lp1);
        textView.setTextColor(Color.rgb(102, 102, 102));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The text size comes from ViewUtils.pxToSp given 28 and the display's scaledDensity, and
        // setTextSize reads the result as sp.
        textView.setTextSize(ViewUtils.pxToSp(28f, dm.scaledDensity));
        textView.setText(text);
        return textView;
    }

}

/*
 * Switches between two fragments in one container using a radio group. Each fragment is created on
 * first selection, added under a fixed tag, and from then on only hidden and shown rather than
 * replaced, so it keeps its state between switches.
 */
package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.fragment.DevelopmentSituationFragment;
import com.melrenia.android.hznq.fragment.DisasterFragment;

/**
 * 观测点信息上传
 */
public class ObservationPointsFhotoAddActivity extends ParentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private RadioButton developmentSituationBtn;
    private RadioButton disasterBtn;
    /**
     * The fragment now shown, which is hidden before the next one is shown.
     */
    private Fragment curFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.observation_points_layout);
        bindTitle();

		setTitle("观测点信息上传");

        initView();
        initListener();
    }


    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        developmentSituationBtn = (RadioButton) findViewById(R.id.development_situation_btn);
        disasterBtn = (RadioButton) findViewById(R.id.disaster_btn);
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(this);
        // Checking the first button from code fires onCheckedChanged, which adds the first
        // fragment, so the listener must be set before this line.
        developmentSituationBtn.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	
    	FragmentManager fragmentManager = getSupportFragmentManager();
    	FragmentTransaction transaction = fragmentManager.beginTransaction();
    	// On the first call no fragment is shown yet, so nothing is hidden.
    	if(curFragment !=null){
    		transaction.hide(curFragment);
    	}
        switch (checkedId) {
            case R.id.development_situation_btn:
            	
            	// Looking the fragment up by its tag first reuses one that was added earlier
            	// instead of adding a second copy.
            	curFragment = fragmentManager.findFragmentByTag("DevelopmentSituationFragments");
    			if(curFragment==null){
    				curFragment = new DevelopmentSituationFragment();
    				transaction.add(R.id.content_fragment, curFragment, "DevelopmentSituationFragments");
    			}
                
                break;
            case R.id.disaster_btn:
            	curFragment = fragmentManager.findFragmentByTag("DisasterFragment");
    			if(curFragment==null){
    				curFragment = new DisasterFragment();
    				transaction.add(R.id.content_fragment, curFragment, "DisasterFragment");
    			}
                break;
        }
        transaction.show(curFragment);
        transaction.commit();
    }
}

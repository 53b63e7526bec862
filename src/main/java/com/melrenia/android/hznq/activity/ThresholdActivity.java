/*
 * Binds the controls of a threshold screen built as three groups (first, second, third), each with
 * a temperature, rain and pressure row, plus a tip text, a voice image button, an image list
 * layout and three radio buttons. In every group the One, Two and Three fields map to the temp,
 * rain and pressure ids. Each row has a left and a right EditText, and each EditText has two
 * ImageViews beside it. onCreate removes the window title, sets the layout, binds the title bar
 * and the views, and then calls initListener.
 */
package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;

public class ThresholdActivity extends ParentActivity {
    private ImageView voiceBt;
    private TextView tipText;
    private LinearLayout imgListLayout;
    private RadioButton levelButtonOne;
    private RadioButton levelButtonTwo;
    private RadioButton levelButtonThree;

    /**
     * EditText names are built from group, row and side: first, second or third is the group, One,
     * Two or Three is the temp, rain or pressure row, and Left or Right matches the id's _left or
     * _right suffix. For example, secondTwoRight is bound to second_rain_right.
     */
    private EditText firstOneLeft;
    private EditText firstTwoLeft;
    private EditText firstThreeLeft;

    private EditText firstOneRight;
    private EditText firstTwoRight;
    private EditText firstThreeRight;

    private EditText secondOneLeft;
    private EditText secondTwoLeft;
    private EditText secondThreeLeft;

    private EditText secondOneRight;
    private EditText secondTwoRight;
    private EditText secondThreeRight;

    private EditText thirdOneLeft;
    private EditText thirdTwoLeft;
    private EditText thirdThreeLeft;

    private EditText thirdOneRight;
    private EditText thirdTwoRight;
    private EditText thirdThreeRight;

    /**
     * ImageView names add one more side to the EditText name: firstOneLeftLeft and
     * firstOneLeftRight are bound to first_temp_left_left and first_temp_left_right, the two
     * images beside firstOneLeft.
     */
    private ImageView firstOneLeftLeft;
    private ImageView firstOneLeftRight;

    private ImageView firstOneRightLeft;
    private ImageView firstOneRightRight;

    private ImageView firstTwoLeftLeft;
    private ImageView firstTwoLeftRight;

    private ImageView firstTwoRightLeft;
    private ImageView firstTwoRightRight;

    private ImageView firstThreeLeftLeft;
    /**
     * This field is named firstThreLeftRight, with "Thre", and the same holds for
     * secondThreLeftRight and thirdThreLeftRight. A search for the "Three" prefix does not find
     * these three fields.
     */
    private ImageView firstThreLeftRight;

    private ImageView firstThreeRightLeft;
    private ImageView firstThreeRightRight;

    private ImageView secondOneLeftLeft;
    private ImageView secondOneLeftRight;

    private ImageView secondOneRightLeft;
    private ImageView secondOneRightRight;

    private ImageView secondTwoLeftLeft;
    private ImageView secondTwoLeftRight;

    private ImageView secondTwoRightLeft;
    private ImageView secondTwoRightRight;

    private ImageView secondThreeLeftLeft;
    private ImageView secondThreLeftRight;

    private ImageView secondThreeRightLeft;
    private ImageView secondThreeRightRight;

    private ImageView thirdOneLeftLeft;
    private ImageView thirdOneLeftRight;

    private ImageView thirdOneRightLeft;
    private ImageView thirdOneRightRight;

    private ImageView thirdTwoLeftLeft;
    private ImageView thirdTwoLeftRight;

    private ImageView thirdTwoRightLeft;
    private ImageView thirdTwoRightRight;

    private ImageView thirdThreeLeftLeft;
    private ImageView thirdThreLeftRight;

    private ImageView thirdThreeRightLeft;
    private ImageView thirdThreeRightRight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content has been added. That is why this call comes
		// first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_threshold);
		bindTitle();
		initView();
		initListener();
	}
	
	/**
	 * Each cast assumes that the view with that id in activity_threshold has the cast type. A
	 * mismatch throws ClassCastException when the screen opens, and an id missing from the layout
	 * leaves the field null.
	 */
	private void initView() {
		tipText = (TextView) findViewById(R.id.tip_text);
		voiceBt = (ImageView) findViewById(R.id.voice_bt);
		imgListLayout = (LinearLayout) findViewById(R.id.img_list_linear);
		levelButtonOne = (RadioButton) findViewById(R.id.radio_one);
		levelButtonTwo = (RadioButton) findViewById(R.id.radio_two);
		levelButtonThree = (RadioButton) findViewById(R.id.radio_three);
		
		// The binding order here differs from the order of the field declarations: each row's Left
		// and Right EditText are bound together, first temp, then rain, then pressure.
		firstOneLeft = (EditText) findViewById(R.id.first_temp_left);
		firstOneRight = (EditText) findViewById(R.id.first_temp_right);
		firstTwoLeft = (EditText) findViewById(R.id.first_rain_left);
		firstTwoRight = (EditText) findViewById(R.id.first_rain_right);
		firstThreeLeft = (EditText) findViewById(R.id.first_pressure_left);
		firstThreeRight = (EditText) findViewById(R.id.first_pressure_right);
		
		// There are twelve images per group and four per row: for each of the row's two EditTexts,
		// its left image and its right image.
		firstOneLeftLeft = (ImageView) findViewById(R.id.first_temp_left_left);
		firstOneLeftRight = (ImageView) findViewById(R.id.first_temp_left_right);
		firstOneRightLeft = (ImageView) findViewById(R.id.first_temp_right_left);
		firstOneRightRight = (ImageView) findViewById(R.id.first_temp_right_right);
		firstTwoLeftLeft = (ImageView) findViewById(R.id.first_rain_left_left);
		firstTwoLeftRight = (ImageView) findViewById(R.id.first_rain_left_right);
		firstTwoRightLeft = (ImageView) findViewById(R.id.first_rain_right_left);
		firstTwoRightRight = (ImageView) findViewById(R.id.first_rain_right_right);
		firstThreeLeftLeft = (ImageView) findViewById(R.id.first_pressure_left_left);
		firstThreLeftRight = (ImageView) findViewById(R.id.first_pressure_left_right);
		firstThreeRightLeft = (ImageView) findViewById(R.id.first_pressure_right_left);
		firstThreeRightRight = (ImageView) findViewById(R.id.first_pressure_right_right);
		
		secondOneLeft = (EditText) findViewById(R.id.second_temp_left);
		secondOneRight = (EditText) findViewById(R.id.second_temp_right);
		secondTwoLeft = (EditText) findViewById(R.id.second_rain_left);
		secondTwoRight = (EditText) findViewById(R.id.second_rain_right);
		secondThreeLeft = (EditText) findViewById(R.id.second_pressure_left);
		secondThreeRight = (EditText) findViewById(R.id.second_pressure_right);
		
		secondOneLeftLeft = (ImageView) findViewById(R.id.second_temp_left_left);
		secondOneLeftRight = (ImageView) findViewById(R.id.second_temp_left_right);
		secondOneRightLeft = (ImageView) findViewById(R.id.second_temp_right_left);
		secondOneRightRight = (ImageView) findViewById(R.id.second_temp_right_right);
		secondTwoLeftLeft = (ImageView) findViewById(R.id.second_rain_left_left);
		secondTwoLeftRight = (ImageView) findViewById(R.id.second_rain_left_right);
		secondTwoRightLeft = (ImageView) findViewById(R.id.second_rain_right_left);
		secondTwoRightRight = (ImageView) findViewById(R.id.second_rain_right_right);
		secondThreeLeftLeft = (ImageView) findViewById(R.id.second_pressure_left_left);
		secondThreLeftRight = (ImageView) findViewById(R.id.second_pressure_left_right);
		secondThreeRightLeft = (ImageView) findViewById(R.id.second_pressure_right_left);
		secondThreeRightRight = (ImageView) findViewById(R.id.second_pressure_right_right);
		
		// The third group follows the same pattern as the first and second, using third_ ids.
		thirdOneLeft = (EditText) findViewById(R.id.third_temp_left);
		thirdOneRight = (EditText) findViewById(R.id.third_temp_right);
		thirdTwoLeft = (EditText) findViewById(R.id.third_rain_left);
		thirdTwoRight = (EditText) findViewById(R.id.third_rain_right);
		thirdThreeLeft = (EditText) findViewById(R.id.third_pressure_left);
		thirdThreeRight = (EditText) findViewById(R.id.third_pressure_right);
		
		thirdOneLeftLeft = (ImageView) findViewById(R.id.third_temp_left_left);
		thirdOneLeftRight = (ImageView) findViewById(R.id.third_temp_left_right);
		thirdOneRightLeft = (ImageView) findViewById(R.id.third_temp_right_left);
		thirdOneRightRight = (ImageView) findViewById(R.id.third_temp_right_right);
		thirdTwoLeftLeft = (ImageView) findViewById(R.id.third_rain_left_left);
		thirdTwoLeftRight = (ImageView) findViewById(R.id.third_rain_left_right);
		thirdTwoRightLeft = (ImageView) findViewById(R.id.third_rain_right_left);
		thirdTwoRightRight = (ImageView) findViewById(R.id.third_rain_right_right);
		thirdThreeLeftLeft = (ImageView) findViewById(R.id.third_pressure_left_left);
		thirdThreLeftRight = (ImageView) findViewById(R.id.third_pressure_left_right);
		thirdThreeRightLeft = (ImageView) findViewById(R.id.third_pressure_right_left);
		thirdThreeRightRight = (ImageView) findViewById(R.id.third_pressure_right_right);
	}

	private void initListener() {
		
	}
}

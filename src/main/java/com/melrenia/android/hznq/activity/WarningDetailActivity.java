/*
 * Shows one warning that arrives in the launching Intent as the serializable extra "WarningSigns".
 * Its icon is loaded into an ImageView by xUtils BitmapUtils, and its title, content and defensive
 * measures fill three TextViews, with the last two given their own prefixes.
 */
package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.WarningSigns;
import com.lidroid.xutils.BitmapUtils;

public class WarningDetailActivity extends ParentActivity {

	private ImageView warningImg;
	private TextView warningTitle;
	private TextView warningContent;
	private TextView warningDefensive;
	private WarningSigns warningSigns;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warning_detail_layout);
		bindTitle();
		initView();
		initData();
	}
	private void initView() {
		titleTv.setText("预警详细");
		warningImg = (ImageView) findViewById(R.id.warning_img);
		warningTitle = (TextView) findViewById(R.id.warning_title);
		warningContent = (TextView) findViewById(R.id.warning_content);
		warningDefensive = (TextView) findViewById(R.id.warning_defensive);
		rightBt.setVisibility(View.GONE);
	}

	private void initData() {
		// If the extra is missing, warningSigns is null and the first getter call throws. The
		// empty catch absorbs this, so the screen still opens, with the image and texts left
		// unset.
		try {
			warningSigns = (WarningSigns) getIntent().getSerializableExtra("WarningSigns");
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			// display loads the image asynchronously. Its URL is the base path from
			// BasePathManager.server followed by the warning's icon name.
			bitmapUtils.display(warningImg, BasePathManager.server("http://www.warning-host.example:8888/melrenia-web/data/warnings/")+warningSigns.getIcon());
			warningTitle.setText(warningSigns.getTitle());
			warningContent.setText("详细内容："+warningSigns.getContent());
			warningDefensive.setText("采取措施："+warningSigns.getDefensive());
		} catch (Exception e) {
		}
		
	}
}

/*
 * Shows a farm-attention notice: onCreate builds the titled screen, then initData asks HomeService
 * for a FarmAttention record and, in the callback, fills the content text and a reformatted
 * publish date.
 */
package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.service.HomeService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FarmAttentionActivity extends ParentActivity {
    private TextView content;
    private TextView time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_farm_attention);
        bindTitle();
        setTitle("农事关注");
        initView();
        initData();
    }

    private void initView(){
        content= (TextView) findViewById(R.id.farm_attention_content);
        time= (TextView) findViewById(R.id.farm_attention_time);
    }

    private void initData(){
        HomeService.requestFarmAttention(new BaseService.BaseServiceListener<FarmAttention>() {
            @Override
            public void onNetSuccess(ResultMsg<FarmAttention> sMsg) {
                // With no result, both views keep their layout defaults.
                if (sMsg.getResult()==null){
                    return;
                }
                FarmAttention data=sMsg.getResult();
                // Content is set before the date is parsed, so the text still shows when the date
                // is malformed.
                content.setText(data.getData());
                // The server date is read as year-month-day and shown again in Chinese 年/月/日 form.
                // If parsing fails, d stays null, and the early return below leaves the time view
                // untouched.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                String str=data.getStrTime();
                try {
                    d = sf.parse(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 发布时间无法解析时不显示
                if (d == null) {
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                String dateNowStr = sdf.format(d);
                time.setText("发布时间："+dateNowStr);

            }
        });
    }
}

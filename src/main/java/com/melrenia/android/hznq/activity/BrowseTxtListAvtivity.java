/*
 * Shows conversation records fetched from HomeService, at first only the first ten, and lets the
 * title bar's right image button switch between those ten and the full result. onCreate runs
 * initView before initData, so the adapter and its backing list exist before the asynchronous
 * callback fills them. initListener then wires the consult button, row taps and the toggle. The
 * adapter is bound once to conversationDomains, so every change clears and refills that same list
 * and then calls notifyDataSetChanged. Tapping a row opens ShowConversationActivity with the
 * tapped record under the key "Conversation".
 */
package com.melrenia.android.hznq.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.ConversationAdapter;
import com.melrenia.android.hznq.domain.ConversationDomain;
import com.melrenia.android.hznq.service.HomeService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:专家会诊列表展示Activity
 * @FileName:com.melrenia.android.hznq.activity.BrowseTxtListAvtivity.java
 */
public class BrowseTxtListAvtivity extends ParentActivity {
    private ListView listView;
    private Button consult_btn;
    private ProgressBar progressBar;
    private ConversationAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; it is never reassigned, only cleared and
     * refilled, because the adapter keeps this reference.
     */
    private List<ConversationDomain> conversationDomains;
    /**
     * Full server result; stays null until the request succeeds.
     */
    private List<ConversationDomain> allConversationDomains;
    /**
     * At most the first ten records of the result, restored when the toggle returns to the short
     * list.
     */
    private List<ConversationDomain> temp;
    /**
     * True while the short list is shown, so the next tap on the right button shows everything.
     */
    private boolean showMore = true;//是否显示全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_list_layout);
        bindTitle();
        setTitle("专家联盟");
        initView();
        initData();
        initListener();
    }

    private void initData() {
        HomeService.requestConversation(new BaseService.BaseServiceListener<List<ConversationDomain>>() {
            @Override
            public void onNetSuccess(ResultMsg<List<ConversationDomain>> sMsg) {
                if (sMsg != null && sMsg.getResult() != null) {
                    temp = new ArrayList<ConversationDomain>();
                    allConversationDomains = new ArrayList<ConversationDomain>();
                    allConversationDomains = sMsg.getResult();
                    // Copies at most ten items: with 25 results the loop stops at i = 10, and with
                    // 4 results it stops at 4.
                    for (int i = 0; i < 10 && i < sMsg.getResult().size(); i++) {
                        temp.add(sMsg.getResult().get(i));
                    }
                    // Fills the adapter's own list rather than assigning a new one, so the already
                    // bound adapter shows the rows.
                    conversationDomains.addAll(temp);
                    adapter.notifyDataSetChanged();
                    // The progress bar is hidden only when a non-null result arrives; otherwise it
                    // stays visible.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        consult_btn = (Button) findViewById(R.id.consult_btn);
        listView = (ListView) findViewById(R.id.pdf_list);
        conversationDomains = new ArrayList<ConversationDomain>();
        adapter = new ConversationAdapter(conversationDomains, this);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.pdf_progressBar);
        //加载全部的图标控制
        rightImgBt.setVisibility(View.VISIBLE);
        //设置全部图标
        Drawable drawable = getResources().getDrawable(R.drawable.more1);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightImgBt.setImageDrawable(drawable);
    }

    private void initListener() {
        consult_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrowseTxtListAvtivity.this, SubmitConsultActivity.class);
                startActivity(intent);
            }
        });
        //点击条目事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Indexes the list as currently shown, so the same position opens a different
                // record depending on the toggle state.
                ConversationDomain conversationDomain = conversationDomains.get(position);
                Intent intent = new Intent(BrowseTxtListAvtivity.this, ShowConversationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Conversation", conversationDomain);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //加载全部的点击事件
        rightImgBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMore) {//加载全部
                    // Before the request succeeds allConversationDomains is null, so the tap does
                    // nothing and showMore stays true.
                    if (conversationDomains != null && allConversationDomains != null) {
                        conversationDomains.clear();
                        conversationDomains.addAll(allConversationDomains);
                        adapter.notifyDataSetChanged();
                        showMore = false;
                        //加载最新图标
                        Drawable drawable = getResources().getDrawable(R.drawable.latest1);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        rightImgBt.setImageDrawable(drawable);
                    }
                } else {
                    // Refills the shown list from the first-ten copy kept in temp.
                    if (conversationDomains != null && temp != null) {
                        conversationDomains.clear();
                        conversationDomains.addAll(temp);
                        adapter.notifyDataSetChanged();
                        showMore = true;
                        //加载全部图标
                        Drawable drawable = getResources().getDrawable(R.drawable.more1);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        rightImgBt.setImageDrawable(drawable);
                    }
                }
            }
        });
    }
}

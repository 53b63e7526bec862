/*
 * Loads two PDF file lists one after the other, groups every file by organisation name, and shows
 * one row for each organisation whose name ends with one of eight fixed place names, with its
 * newest update time and a recent flag. The second request starts only inside the first one's
 * success callback, and getAllData builds rows only after both succeed; if either fails, nothing
 * is shown and the progress bar stays. items, times and flags are parallel lists filled in the
 * same loop, so a row's position indexes all three. Tapping a row sends that organisation's file
 * group and name to BrowsePdfListActivity.
 */
package com.melrenia.android.hznq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.MounthlyAreaAdapter;
import com.melrenia.android.hznq.domain.PdfFile;
import com.melrenia.android.hznq.service.HomeService;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 区域pdf展示
 */
public class BrowserAreaMounthPDFActivity extends ParentActivity {
    private ListView listView;
    private MounthlyAreaAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Organisation name mapped to all its files from both requests; the row click reads it as
     * well.
     */
    private Map<String, List<PdfFile>> map = new HashMap<String, List<PdfFile>>();
    private List<PdfFile> allpdfFiles = new ArrayList<PdfFile>();
    private List<PdfFile> mounthList = new ArrayList<PdfFile>();
    private List<PdfFile> weekList = new ArrayList<PdfFile>();
    private List<String> items = new ArrayList<String>();
    /**
     * Both must be true before getAllData builds anything.
     */
    private boolean isGetMounth = false, isGetWeek = false;
    private List<String> times = new ArrayList<String>();
    private List<String> flags = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_pdflist_layout);
        bindTitle();
        setTitle("农气月周报");
        initView();
        initData();
        initListener();

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.pdf_list);
        progressBar = (ProgressBar) findViewById(R.id.pdf_progressBar);
    }

    private void initData() {
        HomeService.requestPdfFiles("26", new BaseService.BaseServiceListener<List<PdfFile>>() {
            @Override
            public void onNetSuccess(ResultMsg<List<PdfFile>> sMsg) {
                if (sMsg != null && sMsg.getResult() != null) {
                    List<PdfFile> list = sMsg.getResult();
                    allpdfFiles.addAll(list);
                    isGetWeek = true;
                    HomeService.requestPdfFiles("27", new BaseService.BaseServiceListener<List<PdfFile>>() {
                        @Override
                        public void onNetSuccess(ResultMsg<List<PdfFile>> sMsg) {
                            if (sMsg != null && sMsg.getResult() != null) {
                                List<PdfFile> list = sMsg.getResult();
                                allpdfFiles.addAll(list);
                                isGetMounth = true;
                                getAllData();
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void getAllData() {
        if (isGetMounth && isGetWeek) {
            for (int i = 0; i < allpdfFiles.size(); i++) {
                PdfFile pdfFile = allpdfFiles.get(i);
                List<PdfFile> temp = new ArrayList<PdfFile>();
                // Appends to the existing group in place, or starts a one-element list; either way
                // the list is stored back under the name.
                if (map.get(pdfFile.getOrgName()) != null) {
                    temp = map.get(pdfFile.getOrgName());
                    temp.add(pdfFile);
                } else {
                    temp.add(pdfFile);
                }
                map.put(pdfFile.getOrgName(), temp);
            }
            //获取到每一个地市的 最新的pdf
            List<String> strings = new ArrayList<String>();
            String[] orgs = {"杭州", "萧山", "余杭", "富阳", "临安", "桐庐", "淳安", "建德"};
            List<String> order = Arrays.asList(orgs);
            // The outer loop over the fixed order sets the row order. Every place name has two
            // characters, so a key can end with at most one of them. Each key therefore yields at
            // most one row, and keys ending with none of them are left out. Keys that share a
            // suffix come in HashMap iteration order.
            for (int i = 0; i < order.size(); i++) {
                for (String key : map.keySet()) {
                    if (key.endsWith(order.get(i))) {
                        strings.add(key);
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < map.get(key).size(); j++) {
                            list.add(map.get(key).get(j).getUpdateTime());
                        }
                        // sortList returns newest first, so element 0 is the latest update time;
                        // a group whose times all fail to parse gets an empty time.
                        List<String> sorted = sortList(list);
                        String timeString = sorted.isEmpty() ? "" : sorted.get(0);
                        times.add(timeString);
                        flags.add(recentFlag(timeString));
                    }
                }
            }
            // The adapter is built over items, times and flags only here, after all three are
            // filled.
            items.clear();
            items.addAll(strings);
            adapter = new MounthlyAreaAdapter(this, items, times, flags);
            listView.setAdapter(adapter);
        }
    }


    /**
     * 将字符串日期转换成Date进行排序
     *
     * @param list
     * @return List<String>
     */
    private List<String> sortList(List<String> list) {
        List<String> retStr = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // TreeMap keyed by epoch milliseconds keeps the times ascending. Two strings for the same
        // instant collapse into one entry, and a string that fails to parse is logged and dropped.
        Map<Long, String> map = new TreeMap<Long, String>();

        for (int i = 0; i < list.size(); i++) {
            String dateStr = list.get(i);
            try {
                map.put(sdf.parse(dateStr).getTime(), dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Collection<String> coll = map.values();
        retStr.addAll(coll);
        // Reversing the ascending values puts the newest first: for times A earlier than B, plus a
        // second copy of B and an unparsable string, the result is [B, A].
        Collections.reverse(retStr);
        return retStr;

    }

    private String recentFlag(String date1) {
        String s = "0";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date start = sdf.parse(date1);
            Date end = new Date();
            long elapsed = end.getTime() - start.getTime();
            // Dividing the elapsed milliseconds by 86,400,000 gives days; 1,209,600,000 ms is
            // exactly 14.0 days and still counts as recent.
            double result = elapsed * 1.0 / (1000 * 60 * 60 * 24);

            // A time in the future gives a negative value and is also flagged "1".
            if (result <= 14.0) {
                s = "1";
            } else {
                s = "0";
            }
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return s;
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                // items holds map keys, so the lookup finds the group. Every group is an
                // ArrayList, so the Serializable cast holds.
                List<PdfFile> list = map.get(item);
                Intent intent = new Intent(BrowserAreaMounthPDFActivity.this, BrowsePdfListActivity.class);
                intent.putExtra("PdfFiles", (Serializable) list);
                intent.putExtra("name", item);
                startActivity(intent);
            }
        });
    }
}

/*
 * Checks SuirabilityAboutActivity, which shows the crop placed in AppCache under "suitabilityData"
 * before it starts. open fills one tomato record with the given suitability, caches it, then
 * builds the activity. The tests check the shown texts, that the activity clears the cache entry,
 * that the image arrives from the server, and that the reason and solution rows hide when the crop
 * is suitable. The last test checks that the crop is still shown after the activity is recreated.
 */
package com.melrenia.android.hznq.farm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenia.android.Looping;
import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.SuirabilityAboutActivity;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.MyFramSuitabilityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** SuirabilityAboutActivity shows the crop handed on in AppCache; reason and solution only when not suitable. */
@RunWith(RobolectricTestRunner.class)
public class SuitabilityAboutTest {
    static {
        // Gets the shared TestServer when the class loads; the crop image is fetched from it.
        TestServer.get();
    }

    /**
     * Only suitable changes between tests; every other field of the record is the same each time.
     */
    private static ActivityController<SuirabilityAboutActivity> open(String suitable) {
        MyFramSuitabilityData data = new MyFramSuitabilityData();
        data.setName("番茄");
        data.setState("秋延后期");
        data.setSuitable(suitable);
        data.setCultivateSuggest("适时扣棚保温");
        data.setDohiSuggest("防治病毒病");
        data.setIcon("tomato.png");
        data.setReason("日均气温5.4℃，低于秋延后期适宜下限8℃");
        data.setSolution("加盖棚膜，夜间增温保温");
        // The record must be cached before the activity is built, since it is read when the
        // activity is created.
        AppCache.put("suitabilityData", data);
        return Robolectric.buildActivity(SuirabilityAboutActivity.class).setup();
    }

    private static String text(SuirabilityAboutActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void notSuitableShowsReasonAndSolution() throws Exception {
        SuirabilityAboutActivity a = open("不适宜").get();
        assertEquals("生长适宜度", text(a, R.id.title_tv_id));
        assertEquals("番茄", text(a, R.id.suitability_about_name));
        // Phase and suitability are joined with " : ".
        assertEquals("秋延后期 : 不适宜", text(a, R.id.suitability_about_suitable));
        assertEquals("适时扣棚保温", text(a, R.id.suitability_about_cultivateSuggest));
        assertEquals("防治病毒病", text(a, R.id.suitability_about_dohiSuggest));
        // With "不适宜" both the reason and solution rows are shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_reason).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_solution).getVisibility());
        assertEquals("日均气温5.4℃，低于秋延后期适宜下限8℃", text(a, R.id.suitability_about_reason));
        assertEquals("加盖棚膜，夜间增温保温", text(a, R.id.suitability_about_solution));
        // The activity removes the record from AppCache once it has read it.
        assertNull(AppCache.get("suitabilityData"));
        // the crop image comes from the server
        Looping.await(() -> ((ImageView) a.findViewById(R.id.suitability_about_image)).getDrawable() != null);
    }

    @Test
    public void suitableHidesReasonAndSolution() {
        SuirabilityAboutActivity a = open("适宜").get();
        assertEquals("秋延后期 : 适宜", text(a, R.id.suitability_about_suitable));
        // With "适宜" both rows are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_reason).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_solution).getVisibility());
    }

    @Test
    public void turningTheScreenKeepsTheCrop() {
        // recreate() destroys and rebuilds the activity; the rebuilt screen still shows the crop,
        // though AppCache lost the record at the first creation.
        SuirabilityAboutActivity turned = open("适宜").recreate().get();
        assertEquals("番茄", text(turned, R.id.suitability_about_name));
    }
}

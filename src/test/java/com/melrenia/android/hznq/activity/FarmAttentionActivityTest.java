/*
 * Opens the farm attention screen as the today tile does. It checks that the newest notice from
 * TestServer is shown with its date and the screen title.
 */
package com.melrenia.android.hznq.activity;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FarmAttentionActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }


    /** The today tile opens the screen: the newest attention text and its date. */
    @Test
    public void showsNewestAttentionWithItsDate() throws Exception {
        // An explicit component Intent with no extras, as the tile starts it.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), FarmAttentionActivity.class));
        FarmAttentionActivity activity = Robolectric.buildActivity(FarmAttentionActivity.class, intent).setup().get();
        TextView time = (TextView) activity.findViewById(R.id.farm_attention_time);
        // Text in the date view is the sign that the server reply has been applied.
        await(() -> time.getText().length() > 0);
        // The date is shown behind the 发布时间： prefix.
        assertEquals("发布时间：2026年12月14日", time.getText().toString());
        assertEquals("本周有一次冷空气过程，最低气温降至-2℃，设施大棚注意保温，露地蔬菜覆盖防冻。",
                ((TextView) activity.findViewById(R.id.farm_attention_content)).getText().toString());
        assertEquals("农事关注", ((TextView) activity.findViewById(R.id.title_tv_id)).getText().toString());
    }
}

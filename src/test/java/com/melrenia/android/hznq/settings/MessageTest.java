/*
 * Checks the message tab and the alarm screen through Robolectric against TestServer. openTab
 * saves a location in AppConfig, adds MessageFragment to a bare FragmentActivity and waits for the
 * progress bar to go. The list's adapter is then compared with the warning list fetched from the
 * server for the same coordinates. The tap test relies on the adapter keeping read and open state
 * between getView calls, so it re-binds rows by passing the old view back in. AlarmActivity gets
 * its messages from its intent extra.
 */
package com.melrenia.android.hznq.settings;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.AlarmActivity;
import com.melrenia.android.hznq.domain.MessageData;
import com.melrenia.android.hznq.fragment.MessageFragment;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message tab (MessageFragment) and AlarmActivity, both through MessageDataAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Runs once before any test, so whatever TestServer.get() sets up is in place before a screen
     * makes its first request.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }


    private static ListView openTab(double lat, double lon) throws InterruptedException {
        Location loc = new Location("test");
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        // The location is saved before the fragment is added, so the list it loads can be matched
        // against the server's list for the same coordinates.
        AppConfig.getInistance(RuntimeEnvironment.getApplication()).saveLocation("loc", loc);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        View progress = host.findViewById(R.id.progressBar);
        // The progress bar turning GONE is taken as the end of the load; counting rows before that
        // could see an empty adapter.
        await(() -> progress.getVisibility() == View.GONE);
        return (ListView) host.findViewById(R.id.message_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows are the place's warnings, unread; a tap shows content and reason and marks the row read. */
    @Test
    public void tabListsThePlacesWarningsAndATapMarksRead() throws Exception {
        ListView list = openTab(30.23, 120.17);
        // The expected rows come straight from the server with the same lat and lon, not through
        // the app.
        JSONArray expected = JSON.parseObject(SettingsPagesTest.fetch(TestServer.get().url()
                + "/melrenia-web/warning!list.action?lat=30.23&lon=120.17")).getJSONArray("data");
        ListAdapter adapter = list.getAdapter();
        // Without this guard an empty server list would let the count check pass on an empty tab.
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), adapter.getCount());
        // A null convertView makes the adapter inflate a fresh row.
        View row = adapter.getView(0, null, list);
        assertEquals(expected.getJSONObject(0).getString("title"), text(row, R.id.title));
        assertEquals(expected.getJSONObject(0).getString("dateTime"), text(row, R.id.time));
        assertEquals("未读", text(row, R.id.is_read));
        assertEquals(View.GONE, row.findViewById(R.id.content).getVisibility());

        row.findViewById(R.id.linear_layout).performClick();
        // Re-binding row 0 into the same view picks up the state the click changed; the assertions
        // below read this refreshed row.
        row = adapter.getView(0, row, list);
        assertEquals("已读", text(row, R.id.is_read));
        assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
        // The opened text is the content, a newline, a label, then the comment.
        assertEquals(expected.getJSONObject(0).getString("content") + "\n原因：" + expected.getJSONObject(0).getString("comment"),
                text(row, R.id.content));

        // a tap on another row moves the open content there; the first stays read
        if (adapter.getCount() > 1) {
            adapter.getView(1, null, list).findViewById(R.id.linear_layout).performClick();
            // After row 1 is tapped, row 0 is re-bound: its content is hidden again, but its read
            // label stays.
            row = adapter.getView(0, row, list);
            assertEquals(View.GONE, row.findViewById(R.id.content).getVisibility());
            assertEquals("已读", text(row, R.id.is_read));
        }
    }

    @Test
    public void placeWithoutWarningsShowsNoRows() throws Exception {
        // Coordinates for which the server returns no warnings, so the adapter must hold zero
        // rows.
        ListView list = openTab(39.90, 116.40);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void alarmListsTheGivenMessages() {
        MessageData message = new MessageData();
        message.setTitle("寒潮预警");
        message.setDateTime("2026-12-17 07:30");
        ArrayList<MessageData> datas = new ArrayList<MessageData>();
        datas.add(message);
        // The list goes in under "MessageDatas", so the activity's list should hold exactly this
        // one message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).putExtra("MessageDatas", datas);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        ListView list = (ListView) alarm.findViewById(R.id.pdf_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("寒潮预警", text(list.getAdapter().getView(0, null, list), R.id.title));
    }
}

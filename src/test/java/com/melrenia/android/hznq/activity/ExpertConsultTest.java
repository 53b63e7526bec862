/*
 * Covers expert consultation across three screens. BrowseTxtListAvtivity lists questions,
 * ShowConversationActivity shows one with its answers, and SubmitConsultActivity sends a new one.
 * The TestServer is shared by the whole class, and consultations submitted in one test can appear
 * in another. Rows are therefore found by title, and counts are checked with a lower bound where
 * other tests' rows may show. Each screen is built from the Intent the previous one started, so
 * extras pass through as they would on a device.
 */
package com.melrenia.android.hznq.activity;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.api.HomeDataApi;
import com.melrenia.android.hznq.domain.ConversationDomain;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpertConsultTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Opens the list as the expert tile does and waits for the reply. */
    private static BrowseTxtListAvtivity openList() throws Exception {
        // Uses an explicit component Intent with no extras.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BrowseTxtListAvtivity.class));
        BrowseTxtListAvtivity activity = Robolectric.buildActivity(BrowseTxtListAvtivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.pdf_progressBar);
        // The progress bar going GONE is the sign that the list reply has been applied.
        await(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Finds the row by title rather than by position, because rows from other tests change the
     * order.
     */
    private static ShowConversationActivity openRow(BrowseTxtListAvtivity list, String title) {
        ListView listView = (ListView) list.findViewById(R.id.pdf_list);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (title.equals(((ConversationDomain) listView.getAdapter().getItem(i)).getTitle())) {
                shadowOf(listView).performItemClick(i);
                Intent started = shadowOf(list).getNextStartedActivity();
                // Builds the detail screen from the Intent the row click started.
                return Robolectric.buildActivity(ShowConversationActivity.class, started).setup().get();
            }
        }
        // Reached only when no row has the title.
        throw new AssertionError("no row " + title);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rows show title and answer time; a row opens the conversation, answer1-3 only when given. */
    @Test
    public void listOpensConversationWithItsAnswers() throws Exception {
        BrowseTxtListAvtivity list = openList();
        list.findViewById(R.id.right_id_img).performClick(); // all rows, whatever others submitted

        ShowConversationActivity one = openRow(list, "茶树叶片发黄");
        assertEquals("王先生问：\"茶树新叶发黄是什么原因？\"", text(one, R.id.question_tv));
        assertEquals("农技专家回复：\"多为缺氮或根系受损，建议增施氮肥并检查排水。\"", text(one, R.id.answer));
        // This conversation has a single answer, so the extra answer views stay hidden.
        assertEquals(View.GONE, one.findViewById(R.id.answer1).getVisibility());

        ShowConversationActivity three = openRow(list, "水稻收割时间");
        assertEquals("问题：\"晚稻什么时候收割合适？\"", text(three, R.id.question_tv));
        // A third answer is shown only because this conversation has one.
        assertEquals(View.VISIBLE, three.findViewById(R.id.answer3).getVisibility());
        assertEquals("农技专家回复：\"及时晾晒防霉变。\"", text(three, R.id.answer3));
    }

    /** The consult button opens the form; a full form is stored by the server and comes back first in the list. */
    @Test
    public void submittedConsultationComesBackInTheList() throws Exception {
        BrowseTxtListAvtivity list = openList();
        list.findViewById(R.id.consult_btn).performClick();
        // The consult button's started Intent builds the form, as the real navigation would.
        SubmitConsultActivity form = Robolectric.buildActivity(SubmitConsultActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.title_et)).setText("柑橘落果");
        ((EditText) form.findViewById(R.id.content_et)).setText("柑橘大量落果怎么办？");
        ((EditText) form.findViewById(R.id.name_et)).setText("赵先生");
        ((EditText) form.findViewById(R.id.phone_et)).setText("13900000501");
        form.findViewById(R.id.right_id).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("提交成功", shadowOf(dialog).getTitle().toString());
        // After success the form's fields are cleared.
        assertEquals("", text(form, R.id.title_et));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the dialog button posted to the main looper, so the finish has taken effect
        // before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());

        ListView listView = (ListView) openList().findViewById(R.id.pdf_list);
        // Position 0 holds the newest consultation.
        ConversationDomain first = (ConversationDomain) listView.getAdapter().getItem(0);
        assertEquals("柑橘落果", first.getTitle());
        assertEquals("柑橘大量落果怎么办？", first.getQuestion());
    }

    /** A form without name and phone is refused: "请填写完整", nothing cleared. */
    @Test
    public void incompleteConsultationIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitConsultActivity.class);
        SubmitConsultActivity form = Robolectric.buildActivity(SubmitConsultActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.title_et)).setText("只有标题");
        form.findViewById(R.id.right_id).performClick();
        // Waits for any toast, then checks that it is the refusal.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertEquals("只有标题", text(form, R.id.title_et));
    }

    /** Ten rows at first; the right button shows all, and again only ten. */
    @Test
    public void rightButtonTogglesAllAndTen() throws Exception {
        // Nine extra consultations push the total past ten, so the full list and the ten-row list
        // differ.
        for (int i = 0; i < 9; i++) {
            HomeDataApi.submitConsult("{\"ZXBT\":\"问题" + i + "\",\"WTNR\":\"内容\",\"ZXR\":\"钱\",\"DH\":\"13900000502\",\"ZJLB\":\"188107\"}");
        }
        BrowseTxtListAvtivity list = openList();
        ListView listView = (ListView) list.findViewById(R.id.pdf_list);
        assertEquals(10, listView.getAdapter().getCount());
        list.findViewById(R.id.right_id_img).performClick();
        // A lower bound, since rows from other tests may also be present.
        assertTrue(listView.getAdapter().getCount() >= 12);
        list.findViewById(R.id.right_id_img).performClick();
        // A second tap returns to the ten-row view.
        assertEquals(10, listView.getAdapter().getCount());
    }
}

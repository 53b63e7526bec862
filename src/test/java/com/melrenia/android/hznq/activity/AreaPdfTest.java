/*
 * Exercises the weekly area list, an area's PDF list and the PDF download against the shared test
 * server, whose data fixes the counts, names and dates asserted here. Robolectric does not launch
 * the activities an activity starts. Each step therefore takes the started Intent from the shadow
 * and builds the next activity from it. Replies arrive on background threads, so each wait idles
 * the main looper through Looping.await.
 */
package com.melrenia.android.hznq.activity;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.PdfFile;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AreaPdfTest {

    @BeforeClass
    public static void server() {
        // Started once per class, before any activity is built, so that hznq.server already names
        // it.
        TestServer.get();
    }

    /** Opens the area list as the weekly tile does and waits for both replies. */
    private static BrowserAreaMounthPDFActivity openAreas() throws Exception {
        // Matches the weekly tile's launch: an explicit component plus the "PDFTYPE" extra set to
        // "weekly".
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BrowserAreaMounthPDFActivity.class));
        intent.putExtra("PDFTYPE", "weekly");
        BrowserAreaMounthPDFActivity activity = Robolectric.buildActivity(BrowserAreaMounthPDFActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pdf_list);
        // The list has no adapter until the replies are in, so a non-null adapter marks the load
        // as done.
        await(() -> list.getAdapter() != null);
        return activity;
    }

    private static TextView row(ListView list, int position, int id) {
        // Inflates a fresh row with no recycled view on each call, then reads one TextView from
        // it.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** 杭州's row opens its PDFs; a tap downloads one into the files folder and opens it. */
    @Test
    public void areaRowOpensItsPdfsAndAPdfOpensInTheReader() throws Exception {
        BrowserAreaMounthPDFActivity areas = openAreas();
        ListView list = (ListView) areas.findViewById(R.id.pdf_list);
        assertEquals("杭州农气周月报服务", row(list, 0, R.id.pdf_title_tv).getText().toString());
        // Two days of 86400000 ms before now, in local yyyy-MM-dd form; the first row's date text
        // must match it.
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        assertEquals(twoDaysAgo, row(list, 0, R.id.pdf_orgName_tv).getText().toString());

        // The click only records an Intent; getNextStartedActivity consumes it, and the tapped
        // area's name travels in "name".
        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(areas).getNextStartedActivity();
        assertEquals("杭州", started.getStringExtra("name"));
        BrowsePdfListActivity pdfs = Robolectric.buildActivity(BrowsePdfListActivity.class, started).setup().get();
        assertEquals("杭州月周报", ((TextView) pdfs.findViewById(R.id.title_tv_id)).getText().toString());
        ListView pdfList = (ListView) pdfs.findViewById(R.id.pdf_list);
        // 10 rows shown by default; the area has 11, which rightButtonTogglesRecentAndAll shows
        // with the button.
        assertEquals(10, pdfList.getAdapter().getCount());
        assertEquals("杭州农气周报 第1期", row(pdfList, 0, R.id.title_tv).getText().toString());

        shadowOf(pdfList).performItemClick(0);
        // The download runs in the background. peek waits without consuming the Intent, so the
        // following get still finds it.
        await(() -> shadowOf(pdfs).peekNextStartedActivity() != null);
        Intent open = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
        File file = new File(open.getData().getPath());
        // The expected path is the files directory path directly followed by the file name. Both
        // sides are compared in canonical form.
        assertEquals(new File(pdfs.getFilesDir().getAbsolutePath() + "hz-zb-1.pdf").getCanonicalPath(), file.getCanonicalPath());
        // ISO-8859-1 maps each byte to one character, so the file's first four bytes can be
        // compared as text.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }

    /** Areas follow the fixed order; black when the newest file is at most 14 days old; a group with no readable date still gets its row. */
    @Test
    public void rowsAreBlackOnlyWhenRecent() throws Exception {
        ListView list = (ListView) openAreas().findViewById(R.id.pdf_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(4, adapter.getCount());
        String[] names = {"杭州", "萧山", "余杭", "富阳"};
        // 0xff888888 is the grey expected for areas whose newest file is older than 14 days.
        int[] colors = {Color.BLACK, Color.BLACK, 0xff888888, 0xff888888};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], adapter.getItem(i));
            assertEquals(names[i], colors[i], row(list, i, R.id.pdf_title_tv).getCurrentTextColor());
        }
        // The fourth area has no readable date, so its date text is empty, yet its row is still
        // shown.
        assertEquals("", row(list, 3, R.id.pdf_orgName_tv).getText().toString());
        assertEquals(View.GONE, list.getRootView().findViewById(R.id.pdf_progressBar).getVisibility());
    }

    /** The right button switches between the recent ten and all of an area's PDFs. */
    @Test
    public void rightButtonTogglesRecentAndAll() throws Exception {
        BrowserAreaMounthPDFActivity areas = openAreas();
        shadowOf((ListView) areas.findViewById(R.id.pdf_list)).performItemClick(0);
        BrowsePdfListActivity pdfs = Robolectric.buildActivity(BrowsePdfListActivity.class, shadowOf(areas).getNextStartedActivity()).setup().get();
        ListView list = (ListView) pdfs.findViewById(R.id.pdf_list);
        // The button alternates: the first click shows all 11, the second goes back to the recent
        // 10.
        pdfs.findViewById(R.id.right_id_img).performClick();
        assertEquals("展示全部PDF", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount());
        pdfs.findViewById(R.id.right_id_img).performClick();
        assertEquals("展示最近PDF", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getCount());
    }

    /** A PDF the server does not have: "下载失败" and no reader. */
    @Test
    public void failedDownloadSaysSo() throws Exception {
        // Builds the list extras directly, skipping the area screen, with a file name that the
        // server does not serve.
        PdfFile missing = new PdfFile();
        missing.setFileName("hz-zb-0.pdf");
        missing.setUpdateTime("2026-01-01 08:00:00");
        ArrayList<PdfFile> files = new ArrayList<PdfFile>();
        files.add(missing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsePdfListActivity.class);
        intent.putExtra("PdfFiles", files);
        intent.putExtra("name", "杭州");
        BrowsePdfListActivity pdfs = Robolectric.buildActivity(BrowsePdfListActivity.class, intent).setup().get();
        shadowOf((ListView) pdfs.findViewById(R.id.pdf_list)).performItemClick(0);
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // null means no reader was started after the failure.
        assertEquals(null, shadowOf(pdfs).getNextStartedActivity());
    }
}

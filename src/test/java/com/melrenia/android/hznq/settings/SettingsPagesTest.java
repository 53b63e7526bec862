/*
 * Tests three screens: the help pager with its dots, the about page's WebView with the version
 * handed to it, and the feedback WebView with the farm id. WebView calls are observed through
 * ShadowWebView's last loaded URL. Its WebChromeClient is called directly, as the page would call
 * it. fetch reads a URL from TestServer as UTF-8 text, and MessageTest also uses it to get
 * expected rows.
 */
package com.melrenia.android.hznq.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.activity.AboutUsActivity;
import com.melrenia.android.hznq.activity.FeedBackActivity;
import com.melrenia.android.hznq.activity.HelpActivity;
import com.melrenia.android.hznq.view.GIViewPager;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The help pages, the about page and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Package-private so MessageTest can call it; the whole body is read before the stream closes.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads pixel (8, 8) of dot i's bitmap background, so selected and unselected dots can be
     * compared without knowing their colors. Each dot needs a BitmapDrawable background of at
     * least 9×9.
     */
    private static int dotColor(LinearLayout dots, int i) {
        return ((BitmapDrawable) dots.getChildAt(i).getBackground()).getBitmap().getPixel(8, 8);
    }

    @Test
    public void helpDotsFollowThePageAndThePageAfterTheLastCloses() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        GIViewPager pager = help.findViewById(R.id.vPager);
        LinearLayout dots = help.findViewById(R.id.bottom_ll);
        // Five pages but four dots: the last page has no dot, and reaching it closes the screen.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Dot 0's color at start is taken as the selected color.
        int selected = dotColor(dots, 0);
        assertTrue(selected != dotColor(dots, 1));

        pager.setCurrentItem(2);
        // Idling delivers the page change, so the dots are repainted before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selected, dotColor(dots, 2));
        assertTrue(selected != dotColor(dots, 0));
        assertFalse(help.isFinishing());

        pager.setCurrentItem(3);
        // Steps through page 3 to page 4, the page without a dot.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutLoadsThePageAndSetsTheVersion() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_tv_id)).getText().toString());
        WebView web = (WebView) about.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String page = shadow.getLastLoadedUrl();
        assertTrue(page, page.startsWith(TestServer.get().url()));
        // The loaded page must define setVersion, the function the app calls below.
        assertTrue(fetch(page).contains("function setVersion("));

        // Reporting 80% progress as the page would makes the app load a javascript call that
        // passes the installed version.
        shadow.getWebChromeClient().onProgressChanged(web, 80);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setVersion('V1.0.0')", shadow.getLastLoadedUrl());
    }

    private static WebView openFeedback(String farmId) {
        // With null, farmId is left unset, so the activity finds no farm.
        if (farmId != null) {
            AppConfig.getInistance(RuntimeEnvironment.getApplication()).saveStr("farmId", farmId);
        }
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Moves the main looper on by 200 ms so tasks posted with a delay up to then run; the
        // tests expect the getUUID call to be loaded by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (WebView) feedback.findViewById(R.id.webview);
    }

    @Test
    public void feedbackPageCarriesTheFarmId() throws Exception {
        WebView web = openFeedback("8801");
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("javascript:getUUID('8801')", page);
        // The server's feedback page for this uuid embeds the id as a script variable.
        assertTrue(fetch(TestServer.get().url() + "/feedback-web/app.action?uuid=8801").contains("var uuid = \"8801\""));
        assertTrue(ShadowToast.getTextOfLatestToast() == null);
    }

    @Test
    public void feedbackWithoutAFarmAsksToLogIn() {
        WebView web = openFeedback(null);
        // With no farm, getUUID gets an empty string and a toast asks the user to log in.
        assertEquals("javascript:getUUID('')", shadowOf(web).getLastLoadedUrl());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    /** The page's alert is shown and answered, so its script goes on. */
    @Test
    public void feedbackAlertIsShownAndAnswered() {
        WebView web = openFeedback("8801");
        boolean[] answered = {false};
        // The receiver stores the JsResult's result; true after the call means the app confirmed
        // the alert, so the page's script can go on.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "提交成功", new JsResult(r -> answered[0] = r.getResult()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(answered[0]);
    }
}

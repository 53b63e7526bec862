package com.melrenia.android.hznq.photo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Waiting for the app's background work, hosting a fragment, finding views. */
final class PhotoTestSupport {
    static {
        TestServer.get();
    }

    /** Lets late background replies arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static void store(String key, String value) {
        AppConfig.getInistance(RuntimeEnvironment.getApplication()).saveStr(key, value);
    }

    /** A plain activity showing the fragment, as a tab host would. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Every shown view of the type under root. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Picks the file in the gallery for the screen's pending photo request. */
    static void pickFromGallery(android.app.Activity activity, java.io.File file) {
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs(); // as on a phone
        Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
        android.content.Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(GalleryProvider.uri(file)));
    }

    /** Runs the step while the app's server answers every request with an HTML page. */
    static void whileServerAnswersHtml(TestServer.Step step) throws Exception {
        com.sun.net.httpserver.HttpServer html = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", ex -> {
            byte[] page = "<html>busy</html>".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        html.start();
        String server = System.getProperty("hznq.server");
        System.setProperty("hznq.server", "http://127.0.0.1:" + html.getAddress().getPort());
        try {
            step.run();
        } finally {
            System.setProperty("hznq.server", server);
            html.stop(0);
        }
    }

    private PhotoTestSupport() {
    }
}

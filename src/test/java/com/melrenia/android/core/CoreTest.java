package com.melrenia.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.UploadFile;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.webapi.WebDataApi;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private HttpServer http;
    private String base;

    /** Echoes a POST body on /echo, answers 500 on /fail, and serves a PNG on /img.png. */
    @Before
    public void startServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/echo", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            String reply = ex.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(body, StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.createContext("/fail", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        http.createContext("/img.png", ex -> {
            Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    @Test
    public void formPostReturnsBodyOnlyOn200() throws Exception {
        WebDataApi api = new WebDataApi();
        api.addParam("phoneNum", "13800000000");
        api.addParam("farmName", "农场");
        String reply = api.postRequest(base + "/echo");
        assertTrue(reply, reply.startsWith("application/x-www-form-urlencoded"));
        assertTrue(reply, reply.contains("phoneNum=13800000000&farmName=%E5%86%9C%E5%9C%BA"));

        assertNull(new WebDataApi().postRequest(base + "/fail"));
    }

    @Test
    public void fileMakesAMultipartPost() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("JPEGDATA".getBytes(StandardCharsets.US_ASCII));
        }
        WebDataApi api = new WebDataApi();
        api.addParam("title", "稻田");
        api.setFile(new UploadFile("file", photo));
        String reply = api.postRequest(base + "/echo");
        assertTrue(reply, reply.startsWith("multipart/form-data"));
        assertTrue(reply, reply.contains("name=\"title\""));
        assertTrue(reply, reply.contains("稻田"));
        assertTrue(reply, reply.contains("filename=\"photo.jpg\""));
        assertTrue(reply, reply.contains("JPEGDATA"));
    }

    @Test
    public void appConfigSavesReadsAndRemoves() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInistance(context);
        config.saveStr("farmId", "12");
        assertEquals("12", AppConfig.getInistance(context).getStoreValue("farmId"));
        config.removeStoreValue("farmId");
        assertNull(config.getStoreValue("farmId"));
        assertEquals(-1, config.getLong("AppThemeType"));

        Location location = new Location("gps");
        location.setLatitude(30.25);
        location.setLongitude(120.16);
        config.saveLocation("loc", location);
        assertEquals("30.25,120.16", config.getStoreValue("loc"));
        Location back = config.getLocation("loc");
        assertEquals(30.25, back.getLatitude(), 1e-9);
        assertEquals(120.16, back.getLongitude(), 1e-9);
    }

    private static Bitmap shownBitmap(NetworkImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void applicationInitLetsTheSharedLoaderFillANetworkImageView() throws Exception {
        // The manifest's Application ran InitLoader.init before this test.
        assertNotNull(ImageCacheManager.getInstance().getImageLoader());
        NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(40, 30));
        parent.measure(400, 300);
        parent.layout(0, 0, 400, 300);
        view.setImageUrl(base + "/img.png", ImageCacheManager.getInstance().getImageLoader());
        long end = System.currentTimeMillis() + 10000;
        while (shownBitmap(view) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Bitmap shown = shownBitmap(view);
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());
    }
}

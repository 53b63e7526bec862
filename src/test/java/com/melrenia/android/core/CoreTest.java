/*
 * Runs each test against a fresh JDK HttpServer on a free loopback port, which the After method
 * stops. /echo replies with the request's Content-Type on the first line, followed by the body.
 * The tests check WebDataApi's URL-encoded form post, its streamed post, its GET and its multipart
 * post by reading back what the server saw.
 */
package com.melrenia.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrenia.android.core.domain.UploadFile;
import com.melrenia.android.core.webapi.WebDataApi;
import com.sun.net.httpserver.HttpServer;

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

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private HttpServer http;
    private String base;

    /** Echoes a POST body on /echo, answers 500 on /fail and an empty body on /empty. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/echo", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // Putting the header first lets the tests check the content type with startsWith and
            // the body with contains.
            String reply = ex.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(body, StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.createContext("/fail", ex -> {
            // A length of -1 sends a 500 status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        http.createContext("/empty", ex -> {
            // 200 with no body; the GET on it is expected to return an empty string, not null.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    @Test
    public void formPostReturnsBodyOnlyOn200() throws Exception {
        WebDataApi api = new WebDataApi();
        api.addParam("phoneNum", "13800000000");
        api.addParam("farmName", "农场");
        String reply = api.postRequest(base + "/echo");
        assertTrue(reply, reply.startsWith("application/x-www-form-urlencoded"));
        // Parameters are joined with & in the order they were added, and the non-ASCII farm name
        // is percent-encoded as UTF-8.
        assertTrue(reply, reply.contains("phoneNum=13800000000&farmName=%E5%86%9C%E5%9C%BA"));

        // A non-200 status makes postRequest return null.
        assertNull(new WebDataApi().postRequest(base + "/fail"));
    }

    @Test
    public void streamedPostAndEmptyGetAreRead() throws Exception {
        WebDataApi api = new WebDataApi();
        // 20000 three-byte characters form a 60000-byte value, which percent-encodes to 180000
        // characters. The check reads the end of the echo, so the whole body must have passed
        // through the stream.
        api.addParam("text", "稻".repeat(20000));
        try (java.io.InputStream in = api.postRequestReturnInputStream(base + "/echo")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).endsWith("%E7%A8%BB"));
        }
        assertEquals("", new WebDataApi().getRequest(base + "/empty"));
    }

    @Test
    public void fileMakesAMultipartPost() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("JPEGDATA".getBytes(StandardCharsets.US_ASCII));
        }
        WebDataApi api = new WebDataApi();
        api.addParam("title", "稻田");
        // Attaching a file switches the post to multipart/form-data. The file part is named "file"
        // and carries the file name and bytes.
        api.setFile(new UploadFile("file", photo));
        String reply = api.postRequest(base + "/echo");
        assertTrue(reply, reply.startsWith("multipart/form-data"));
        assertTrue(reply, reply.contains("name=\"title\""));
        assertTrue(reply, reply.contains("稻田"));
        assertTrue(reply, reply.contains("filename=\"photo.jpg\""));
        assertTrue(reply, reply.contains("JPEGDATA"));
    }
}

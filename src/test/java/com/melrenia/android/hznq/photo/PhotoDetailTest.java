/*
 * Opens PhotoDetailActivity with a FarmPhoto in the photoData extra and checks its title,
 * description and time texts and the image. The static block gets the test server before any test
 * runs. The first open waits for the image to download into PhotoWallFalls; a second open of the
 * same photo must show it straight after setup with no waiting, so it comes from memory.
 */
package com.melrenia.android.hznq.photo;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.PhotoDetailActivity;
import com.melrenia.android.hznq.domain.FarmPhoto;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo detail: texts and the image, downloaded once and then taken from memory. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    static {
        // Gets the TestServer once for the class, so it exists before any activity asks for an
        // image.
        com.melrenia.android.TestServer.get();
    }

    private static PhotoDetailActivity open(FarmPhoto photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class).putExtra("photoData", photo);
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    /**
     * Counts as the photo only when img_view holds a BitmapDrawable exactly 120 pixels wide; any
     * other drawable or width does not.
     */
    private static boolean showsPhoto(PhotoDetailActivity activity) {
        ImageView image = (ImageView) activity.findViewById(R.id.img_view);
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120;
    }

    @Test
    public void showsTheTextsAndTheDownloadedImage() throws Exception {
        FarmPhoto photo = new FarmPhoto();
        photo.setImg("seed4.png");
        photo.setTitle("【作物发育期】小麦拔节期");
        photo.setDesc("拔节整齐");
        photo.setDateTime("2026-05-12 10:05");
        PhotoDetailActivity activity = open(photo);
        assertEquals("照片详情", ((TextView) activity.findViewById(R.id.title_tv_id)).getText().toString());
        assertEquals("【作物发育期】小麦拔节期", ((TextView) activity.findViewById(R.id.img_title)).getText().toString());
        assertEquals("拔节整齐", ((TextView) activity.findViewById(R.id.img_desc)).getText().toString());
        assertEquals("2026-05-12 10:05", ((TextView) activity.findViewById(R.id.img_data)).getText().toString());
        // Polls until the downloaded image is set.
        await(() -> showsPhoto(activity));
        // The download is saved under the photo's img name; the next open is checked with no
        // await.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoWallFalls/seed4.png").isFile());

        // a second look takes it from memory at once
        assertTrue(showsPhoto(open(photo)));
    }
}

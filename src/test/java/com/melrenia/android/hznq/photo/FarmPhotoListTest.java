/*
 * Drives the photo tab's fragment, hosted in a plain activity and served by the test server, and
 * checks the waterfall list by walking the shown view tree with PhotoTestSupport.find. Each test
 * stores a farm id first, or on purpose does not, then hosts the fragment. It then uses await to
 * poll until background page loads and image downloads have reached the views, and only then
 * asserts. The @Before step clears MultiDownload's static singleton so no test inherits download
 * slots from the one before. The titles, showsPhoto and cell helpers all start from a
 * RefreshFallItemView and read the title TextView in its parent cell.
 */
package com.melrenia.android.hznq.photo;

import static com.melrenia.android.hznq.photo.PhotoTestSupport.find;
import static com.melrenia.android.hznq.photo.PhotoTestSupport.host;
import static com.melrenia.android.hznq.photo.PhotoTestSupport.store;
import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenia.android.core.domain.UploadFile;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.FarmPhotoAddActivity;
import com.melrenia.android.hznq.activity.ObservationPointsFhotoAddActivity;
import com.melrenia.android.hznq.activity.PhotoDetailActivity;
import com.melrenia.android.hznq.api.FarmPhotoDataApi;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.domain.FarmPhotoUpLoad;
import com.melrenia.android.hznq.fragment.FarmPhotoFragment;
import com.melrenia.android.multidownload.view.RefreshFallItemView;
import com.melrenia.android.multidownload.view.download.MultiDownload;
import com.melrenia.android.multidownload.view.xlist.XListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PhotoRoutes;

/** The photo tab's waterfall list: pages, refresh, image downloads, retry, opening a photo. */
@RunWith(RobolectricTestRunner.class)
public class FarmPhotoListTest {

    /**
     * A new MultiDownload, as in a new app process: downloads an earlier test left running, whose
     * replies the looper reset dropped, hold none of its slots.
     */
    @Before
    public void freshDownloads() throws Exception {
        // getDeclaredField reaches the private static field and setAccessible lets it be written;
        // set(null, null) is allowed because a static field needs no target object.
        Field instance = MultiDownload.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Titles come in the depth-first order find returns, so assertions can compare whole
     * sequences; only shown items count, because find skips hidden views.
     */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        for (RefreshFallItemView item : find(root, RefreshFallItemView.class)) {
            titles.add(((TextView) ((View) item.getParent()).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * True only when the drawable is a BitmapDrawable exactly 120 pixels wide; no drawable,
     * another drawable type or any other width gives false.
     */
    private static boolean showsPhoto(RefreshFallItemView item) {
        ImageView image = item.findViewById(R.id.iv_disaster_fall_image);
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120;
    }

    /**
     * Returns the first shown cell whose title matches exactly; throwing instead of returning null
     * makes a missing cell fail the test at the lookup itself.
     */
    private static View cell(View root, String title) {
        for (RefreshFallItemView item : find(root, RefreshFallItemView.class)) {
            View cell = (View) item.getParent();
            if (((TextView) cell.findViewById(R.id.title)).getText().toString().equals(title)) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + title);
    }

    @Test
    public void tabListsPagesDownloadsImagesAndOpensAPhoto() throws Exception {
        // Stored before hosting so it is in place when the fragment starts; the titles asserted
        // below are farm 101's photos.
        store("farmId", "101");
        FragmentActivity activity = host(new FarmPhotoFragment());
        View root = activity.getWindow().getDecorView();
        assertEquals("农情照片", ((TextView) root.findViewById(R.id.title_tv_id)).getText().toString());

        // page 1: the four newest photos, each image downloaded into PhotoWallFalls and shown
        await(() -> titles(root).size() == 4 && find(root, RefreshFallItemView.class).stream()
                .allMatch(FarmPhotoListTest::showsPhoto));
        // Page 1 holds four photos; a fifth only appears after load more.
        assertEquals(Arrays.asList("【农事活动】番茄灌溉", "【作物发育期】小麦拔节期", "【农业病虫害】番茄晚疫病",
                "【农事活动】水稻施肥"), titles(root));
        // The download is kept on external storage under PhotoWallFalls, named by the photo's img
        // value.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoWallFalls/seed5.png").isFile());

        // load more appends page 2, a pull from the top reloads page 1
        XListView list = root.findViewById(R.id.xl_list);
        // (after a load more whose reply is not JSON, which skips no page)
        PhotoTestSupport.whileServerAnswersHtml(() -> {
            // Load more is clicked while the server answers HTML; the await passes once the
            // load-more label is shown again, meaning the failed load has finished.
            find(list, TextView.class).stream().filter(t -> t.getText().toString().equals("查看更多")).findFirst().get().performClick();
            await(() -> find(list, TextView.class).stream().anyMatch(t -> t.getText().toString().equals("查看更多")));
        });
        // This load more must bring the fifth photo, taking the list from four to five, which
        // shows the failed request did not skip a page.
        find(list, TextView.class).stream().filter(t -> t.getText().toString().equals("查看更多")).findFirst().get().performClick();
        await(() -> titles(root).size() == 5);
        assertEquals("【作物发育期】水稻分蘖期", titles(root).get(4));
        // Both events share one down time; the down is at y=5 near the top and the up comes 100 ms
        // later at y=400, a 395-pixel pull downward.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        // After the pull only page 1's four titles remain, and the header's first TextView carries
        // the last-updated text.
        await(() -> titles(root).size() == 4 && find(list, TextView.class).get(0).getText().toString().contains("最后更新"));
        // a reply that is not JSON leaves the list and stops the header spinning
        PhotoTestSupport.whileServerAnswersHtml(() -> {
            // showRefresh starts a refresh with no gesture; the await passes once the header is
            // back at its pull-to-refresh prompt.
            list.showRefresh();
            await(() -> find(list, TextView.class).get(0).getText().toString().startsWith("下拉刷新"));
        });
        // Checked after the HTML server is stopped: the failed refresh kept the four cells.
        assertEquals(4, titles(root).size());

        // Clicking this cell must start the detail screen with the cell's FarmPhoto in the
        // photoData extra, whose img is seed3.png.
        cell(root, "【农业病虫害】番茄晚疫病").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("seed3.png", ((FarmPhoto) started.getSerializableExtra("photoData")).getImg());
    }

    @Test
    public void plusMenuOpensTheUploadScreensOnlyForAStoredFarm() throws Exception {
        // No farm id is stored yet in this test, so the first menu pick below only toasts.
        FragmentActivity activity = host(new FarmPhotoFragment());
        View plus = activity.findViewById(R.id.right_id_img);
        plus.performClick();
        // The plus button opens a popup; its content view is searched for the menu entries by
        // their text.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(menu, TextView.class).stream().filter(t -> t.getText().toString().equals("农情照片")).findFirst().get().performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        store("farmId", "101");
        // Each pair is a menu text and the activity class it must start once a farm is stored;
        // each round reopens the popup and looks up its latest content view again.
        String[][] entries = {{"观测点信息", ObservationPointsFhotoAddActivity.class.getName()}, {"农情照片", FarmPhotoAddActivity.class.getName()}};
        for (String[] entry : entries) {
            plus.performClick();
            menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            find(menu, TextView.class).stream().filter(t -> t.getText().toString().equals(entry[0])).findFirst().get().performClick();
            assertEquals(entry[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void failedDownloadShowsRetryAndRetryLoadsTheImage() throws Exception {
        // The seed picture is copied to a temp file for upload; REPLACE_EXISTING is needed because
        // createTempFile has already made that file.
        File picture = File.createTempFile("photo", ".png");
        Files.copy(new File("stubs/server/data/photo/images/seed1.png").toPath(), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        FarmPhotoUpLoad upload = new FarmPhotoUpLoad();
        upload.setTitle("重试");
        upload.setPic(new UploadFile("pic", picture));
        // The file names present before the upload let the new stored file be found as the one
        // name not in this list.
        List<String> before = Arrays.asList(PhotoRoutes.UPLOADS.list());
        assertEquals(1, FarmPhotoDataApi.upLoadFarmPhotosByFarmId(upload, "8802").getStatus());
        File stored = Arrays.stream(PhotoRoutes.UPLOADS.listFiles()).filter(f -> !before.contains(f.getName())).findFirst().get();
        // Moving the stored file away makes the image download fail, so the cell shows its retry
        // view; moving it back before the tap lets the retry succeed.
        File away = new File(stored.getPath() + ".away");
        assertTrue(stored.renameTo(away));

        store("farmId", "8802");
        View root = host(new FarmPhotoFragment()).getWindow().getDecorView();
        // The retry view may not exist yet, so its null check comes before isShown.
        await(() -> root.findViewById(R.id.tv_fall_retry) != null && root.findViewById(R.id.tv_fall_retry).isShown());

        assertTrue(away.renameTo(stored));
        root.findViewById(R.id.tv_fall_retry).performClick();
        // Taken once as the first shown item; the await below polls this same view object.
        RefreshFallItemView item = find(root, RefreshFallItemView.class).get(0);
        await(() -> showsPhoto(item));
        // Once the image is shown, the retry view is hidden again.
        assertTrue(!root.findViewById(R.id.tv_fall_retry).isShown());
    }
}

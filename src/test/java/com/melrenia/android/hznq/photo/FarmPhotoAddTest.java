/*
 * Exercises FarmPhotoAddActivity from an empty form to a finished upload. The submit and period
 * buttons refuse with toasts until a photo and a crop exist. The gallery path rejects a GIF and
 * accepts a PNG, and the crop dialog's tabs and grid choose the crop. The category radio decides
 * which periods are offered and how the title reads. After each upload, the farm's newest listed
 * photo is read straight from FarmBaseDataApi to check its stored codes. farmId, userId and "loc"
 * are stored before the activity is built.
 */
package com.melrenia.android.hznq.photo;

import static com.melrenia.android.hznq.photo.PhotoTestSupport.pickFromGallery;
import static com.melrenia.android.hznq.photo.PhotoTestSupport.store;
import static com.melrenia.android.Looping.await;
import static com.melrenia.android.Looping.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Location;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.FarmPhotoAddActivity;
import com.melrenia.android.hznq.api.FarmBaseDataApi;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a farm photo: photo, crop, category, period, checks, upload. */
@RunWith(RobolectricTestRunner.class)
public class FarmPhotoAddTest {

    /**
     * Idles the main looper after the click so the toasts and dialogs it posts exist before they
     * are checked.
     */
    private static void tap(FarmPhotoAddActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(FarmPhotoAddActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAPhotoWithItsCropAndPeriod() throws Exception {
        store("farmId", "8803");
        store("userId", "u8803");
        Location here = new Location("");
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        AppConfig.getInistance(org.robolectric.RuntimeEnvironment.getApplication()).saveLocation("loc", here);
        FarmPhotoAddActivity activity = Robolectric.buildActivity(FarmPhotoAddActivity.class).setup().get();

        tap(activity, R.id.submit_bt);
        // Submitting with no photo is refused first…
        assertEquals("请先选择要提交的照片", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.crops_time);
        // …and asking for periods before a crop is chosen is refused as well.
        assertEquals("请先选择作物", ShadowToast.getTextOfLatestToast());

        // a GIF from the gallery is refused, a PNG is taken
        tap(activity, R.id.img_add_bt);
        // Item 1 of the add dialog is the gallery entry that pickFromGallery then answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickFromGallery(activity, new File("src/main/assets/pdfphoto/1.gif"));
        // The GIF is rejected by format with the toast 格式不支持; the PNG picked next is kept.
        assertEquals("格式不支持", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.img_add_bt);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickFromGallery(activity, new File("stubs/server/data/photo/images/seed4.png"));

        // under 农事活动, 番茄 (the dialog's second tab) has no periods, 水稻 offers 施肥 and 灌溉
        await(() -> {
            tap(activity, R.id.crops_name);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        GridView crops = ShadowDialog.getLatestDialog().findViewById(R.id.select_gridview);
        RadioGroup tabs = ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_id);
        tabs.getChildAt(2).performClick();
        // The tapped tab's bottom compound drawable gets a nonzero width, which marks it as the
        // selected tab.
        assertTrue(((RadioButton) tabs.getChildAt(2)).getCompoundDrawables()[3].getBounds().width() > 0);
        // Position 0 is the first crop in the grid; a null view and id 0 are enough to fire the
        // item click.
        crops.performItemClick(null, 0, 0);
        assertEquals("番茄", text(activity, R.id.crops_name));
        tap(activity, R.id.radio_crops_event);
        tap(activity, R.id.crops_time);
        // 番茄 has no periods under 农事活动, so the period button only shows 暂无选项.
        assertEquals("暂无选项", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.crops_name);
        tabs.getChildAt(0).performClick();
        crops.performItemClick(null, 0, 0);
        assertEquals("水稻", text(activity, R.id.crops_name));
        tap(activity, R.id.crops_time);
        AlertDialog periods = ShadowAlertDialog.getLatestAlertDialog();
        // For 水稻 the list has two entries. Item 1 is picked, and the title is then built as 【农事活动】
        // + 水稻 + 灌溉 + 问题.
        assertEquals(2, periods.getListView().getCount());
        shadowOf(periods).clickOnItem(1);
        assertEquals("【农事活动】水稻灌溉问题", text(activity, R.id.photo_title));

        tap(activity, R.id.submit_bt);
        // With a photo, crop and period but no description, submit is refused with 请完善信息.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.phote_description)).setText("灌溉后长势好");
        tap(activity, R.id.submit_bt);
        // Success shows an alert dialog titled 上传成功. String.valueOf keeps the comparison from
        // failing on a null title while the upload is still running.
        await(() -> "上传成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        // the stand-in lists it first for the farm, with the crop, the period and the place
        FarmBaseDataApi api = FarmBaseDataApi.getInstance();
        api.addParam("farmId", "8803");
        api.addParam("curPage", "1");
        // The first entry of page 1 in the farm's "pic/listNew" data is the newest photo, the one
        // just uploaded.
        JSONObject stored = api.postForJsonResult(FarmBaseDataApi.getUrl("pic", "listNew")).getJSONArray("data").getJSONObject(0);
        assertEquals("【农事活动】水稻灌溉问题", stored.getString("title"));
        // These are the product, type and subtype codes stored for the 水稻, 农事活动 and second-period
        // choice.
        assertEquals("1", stored.getString("productId"));
        assertEquals("2", stored.getString("type"));
        assertEquals("2", stored.getString("subtype"));
        // fastjson's getDouble returns a boxed Double, so a non-null value shows a latitude was
        // stored with the photo.
        assertNotNull(stored.getDouble("lat"));

        // a new category drops the period chosen under the old one
        AlertDialog uploaded = ShadowAlertDialog.getLatestAlertDialog();
        // Switching category and submitting again, without choosing a new period.
        tap(activity, R.id.radio_crops_pestis);
        tap(activity, R.id.submit_bt);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != uploaded);
        api = FarmBaseDataApi.getInstance();
        api.addParam("farmId", "8803");
        api.addParam("curPage", "1");
        stored = api.postForJsonResult(FarmBaseDataApi.getUrl("pic", "listNew")).getJSONArray("data").getJSONObject(0);
        assertEquals("3", stored.getString("type"));
        // The second upload is stored with type "3" and no subtype, because the period from the
        // old category was dropped.
        assertNull(stored.getString("subtype"));
    }

    @Test
    public void opensBeforeAnyPlaceIsStored() throws Exception {
        // Built with no "loc" stored; the activity must still open with its 添加照片 title.
        FarmPhotoAddActivity activity = Robolectric.buildActivity(FarmPhotoAddActivity.class).setup().get();
        assertEquals("添加照片", text(activity, R.id.title_tv_id));
        // Drains the main looper so replies still pending from this start do not spill into the
        // next test.
        drain();
    }
}

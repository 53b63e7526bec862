/*
 * Drives ObservationPointsFhotoAddActivity through its growth and disaster forms and reads what
 * the server received from PhotoRoutes' observations and disasters lists. The helpers find the
 * visible form fragment and click then idle the main looper, so dialogs and toasts exist before
 * asserting; submit walks from the confirm dialog to the reply dialog. Each test first meets a
 * validation toast, fills the missing field, then submits. The growth test then opens the screen
 * again to check the form is refilled from the record saved for that crop.
 */
package com.melrenia.android.hznq.photo;

import static com.melrenia.android.hznq.photo.PhotoTestSupport.pickFromGallery;
import static com.melrenia.android.hznq.photo.PhotoTestSupport.settle;
import static com.melrenia.android.hznq.photo.PhotoTestSupport.store;
import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.ObservationPointsFhotoAddActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PhotoRoutes;

/** Observation uploads: the growth observation with its local record, the disaster report. */
@RunWith(RobolectricTestRunner.class)
public class ObservationTest {
    /**
     * A seed image from the stub server's data, used as the gallery pick.
     */
    private static final File PNG = new File("stubs/server/data/photo/images/seed2.png");

    private static ObservationPointsFhotoAddActivity open() {
        return Robolectric.buildActivity(ObservationPointsFhotoAddActivity.class).setup().get();
    }

    /**
     * Returns the view of the first visible fragment; the disaster button switches which form
     * fragment is visible, so this picks the one to fill.
     */
    private static View shown(ObservationPointsFhotoAddActivity activity) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no form shown");
    }

    /**
     * Idling the main looper after the click runs posted work, so a dialog or toast the click
     * causes exists when the caller looks for it.
     */
    private static void tap(View form, int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Submits the form, confirms, and returns the title of the reply dialog. */
    private static String submit(View form) throws InterruptedException {
        tap(form, R.id.submit_bt);
        // The latest alert dialog after submit must be the confirm dialog with the submit-form
        // title.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交表单", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reply is detected by the latest dialog becoming a different object; that dialog's
        // title is returned.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void growthObservationUploadsAndRefillsTheFormForThatCrop() throws Exception {
        store("farmId", "8804");
        store("farmName", "东湖基地");
        ObservationPointsFhotoAddActivity activity = open();
        View form = shown(activity);
        assertEquals("观测点信息上传", text(activity.getWindow().getDecorView(), R.id.title_tv_id));
        assertEquals("东湖基地", text(form, R.id.base_name_et));
        // Choosing a growth period before a crop only toasts.
        tap(form, R.id.select_growth_period_tv);
        assertEquals("请先选择作物", ShadowToast.getTextOfLatestToast());
        // Submit with no photo is refused first.
        tap(form, R.id.submit_bt);
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());

        tap(form, R.id.img_add_bt);
        // Item 1 of the photo source dialog leads to the gallery request that pickFromGallery
        // answers; the disaster test uses item 0 for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickFromGallery(activity, PNG);
        // Lets background work on the picked image finish.
        settle();
        // Position 0 of the crop dialog's grid fills the crop field.
        tap(form, R.id.select_crop_tv);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.select_gridview)).performItemClick(null, 0, 0);
        assertEquals("水稻", text(form, R.id.crop_name_et));
        tap(form, R.id.select_growth_period_tv);
        // Item 1 of the period list fills the growth period field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("抽穗期", text(form, R.id.growth_period_et));

        type(form, R.id.photo_title, "水稻抽穗");
        type(form, R.id.greenhouse_number_et, "3号棚");
        type(form, R.id.breed_name_et, "甬优12");
        type(form, R.id.percentage_et, "60");
        type(form, R.id.observer_et, "王五");
        type(form, R.id.audit_person_et, "赵六");
        // With every text filled but the yield, submit is refused with the yield toast.
        tap(form, R.id.submit_bt);
        assertEquals("请填写产量", ShadowToast.getTextOfLatestToast());
        type(form, R.id.yield_et, "550");
        ((Spinner) form.findViewById(R.id.growth_condition_sp)).setSelection(3);
        assertEquals("上传成功", submit(form));
        // The latest entry in the server's list is the one this submit sent.
        JSONObject sent = PhotoRoutes.observations.get(PhotoRoutes.observations.size() - 1);
        assertEquals("8804", sent.getString("farmId"));
        assertEquals("抽穗期", sent.getString("fyqCode"));
        // Spinner position 3 arrives as growStatus "4", the index plus one.
        assertEquals("4", sent.getString("growStatus"));

        // the next visit starts from the record saved for that crop
        View again = shown(open());
        // A fresh activity shows crop, breed and growth condition from the record saved for that
        // crop.
        assertEquals("水稻", text(again, R.id.crop_name_et));
        assertEquals("甬优12", text(again, R.id.breed_name_et));
        assertEquals(3, ((Spinner) again.findViewById(R.id.growth_condition_sp)).getSelectedItemPosition());
        settle();
        tap(again, R.id.select_growth_period_tv);
        // The period list for the refilled crop has two entries, so the crop's periods were loaded
        // again for the new screen.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void disasterReportUploadsItsTypeAndDegree() throws Exception {
        store("farmId", "8805");
        ObservationPointsFhotoAddActivity activity = open();
        // The disaster button on the activity switches to the disaster form before shown picks it.
        tap(activity.getWindow().getDecorView(), R.id.disaster_btn);
        View form = shown(activity);
        tap(form, R.id.disaster_type_tv);
        GridView types = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_gridview);
        // The type dialog offers nine entries; position 5 fills the type field.
        assertEquals(9, types.getCount());
        types.performItemClick(null, 5, 5);
        assertEquals("冰雹", text(form, R.id.disaster_type_et));

        // a photo from the camera, which hands back its picture in "data"
        tap(form, R.id.img_add_bt);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera choice starts an image-capture intent for a result; the reply carries a 40x30
        // bitmap in the data extra rather than a file URI.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        type(form, R.id.disaster_percentage_et, "30");
        type(form, R.id.disaster_description_et, "叶片破损");
        type(form, R.id.measures_et, "清沟排水");
        type(form, R.id.observer_et, "王五");
        type(form, R.id.audit_person_et, "赵六");
        tap(form, R.id.submit_bt);
        // Without the area, submit is refused with the area toast.
        assertEquals("请填写受灾面积", ShadowToast.getTextOfLatestToast());
        type(form, R.id.disaster_area_et, "12");
        ((Spinner) form.findViewById(R.id.damaged_degrees_sp)).setSelection(2);
        assertEquals("上传成功", submit(form));
        JSONObject sent = PhotoRoutes.disasters.get(PhotoRoutes.disasters.size() - 1);
        assertEquals("冰雹", sent.getString("disasterName"));
        // Degree position 2 arrives as injuredDegree "3", again the index plus one.
        assertEquals("3", sent.getString("injuredDegree"));
    }
}

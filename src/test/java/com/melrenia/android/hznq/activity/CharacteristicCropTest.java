/*
 * Exercises the characteristic crop list, a crop's product list and the product PDF download
 * against the shared test server. The address stored in AppConfig under "addressLocation" decides
 * which crops the list holds. As with the area screens, each next activity is built from the
 * Intent its predecessor started, and every wait idles the main looper through Looping.await.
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
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.CharacteristicCrop;
import com.melrenia.android.hznq.domain.CropProduct;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CharacteristicCropTest {

    @BeforeClass
    public static void server() {
        // Started once for the class, before any activity is built, so hznq.server already names
        // it.
        TestServer.get();
    }

    /** Opens the crops as the characteristic tile does, for the stored address, and waits for the list. */
    private static CharacteristicShowCropActivity openCrops(String address) throws Exception {
        // Stored before the activity is built, so the address is already saved when the crop list
        // loads.
        AppConfig.getInistance(RuntimeEnvironment.getApplication()).saveStr("addressLocation", address);
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CharacteristicShowCropActivity.class));
        intent.putExtra("PDFTYPE", "characteristic");
        // Matches the characteristic tile's launch: an explicit component plus the "PDFTYPE" extra
        // "characteristic".
        CharacteristicShowCropActivity activity = Robolectric.buildActivity(CharacteristicShowCropActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.pdf_progressBar);
        // The hidden progress bar marks the end of loading here. The district test below gets an
        // empty list, so waiting for rows would not work.
        await(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    private static TextView row(ListView list, int position, int id) {
        // Inflates a fresh row with no recycled view, then reads one TextView from it.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** 西湖 counts as 杭州: its crops with PDFs, black by flag; a crop opens its products and a product opens in the reader. */
    @Test
    public void cityCropsOpenTheirPdfs() throws Exception {
        CharacteristicShowCropActivity crops = openCrops("杭州市西湖区文三路");
        ListView list = (ListView) crops.findViewById(R.id.pdf_list);
        // The address is in 西湖区, and the list holds two crops, matched under 杭州.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("西湖龙井特色服务", row(list, 0, R.id.pdf_title_tv).getText().toString());
        // The first crop is expected in black and the second in 0xff888888 grey, set by each
        // crop's flag.
        assertEquals(Color.BLACK, row(list, 0, R.id.pdf_title_tv).getCurrentTextColor());
        assertEquals("杭白菊特色服务", row(list, 1, R.id.pdf_title_tv).getText().toString());
        assertEquals(0xff888888, row(list, 1, R.id.pdf_title_tv).getCurrentTextColor());

        shadowOf(list).performItemClick(0);
        // Builds the product list from the Intent the crop click recorded.
        BrowseCropPdfListActivity products = Robolectric.buildActivity(BrowseCropPdfListActivity.class, shadowOf(crops).getNextStartedActivity()).setup().get();
        ListView productList = (ListView) products.findViewById(R.id.pdf_list);
        assertEquals(2, productList.getAdapter().getCount());
        assertEquals("西湖龙井春茶气象服务", row(productList, 0, R.id.title_tv).getText().toString());
        // Only the length of the time text is checked, so the test does not depend on the server's
        // actual date.
        assertEquals(10, row(productList, 0, R.id.time_tv).getText().length());

        shadowOf(productList).performItemClick(0);
        // The download is asynchronous. peek waits without consuming the Intent that get reads
        // next.
        await(() -> shadowOf(products).peekNextStartedActivity() != null);
        Intent open = shadowOf(products).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
        File file = new File(open.getData().getPath());
        // The expected path is the files directory path directly followed by "lj-1.pdf", compared
        // in canonical form.
        assertEquals(new File(products.getFilesDir().getAbsolutePath() + "lj-1.pdf").getCanonicalPath(), file.getCanonicalPath());
        assertTrue(file.length() > 0);
    }

    /** A district with no characteristic crops: an empty list, no spinner. */
    @Test
    public void districtWithoutCropsShowsEmptyList() throws Exception {
        // 桐庐县 has no crops on the server, so the list is empty once the progress bar is gone.
        CharacteristicShowCropActivity crops = openCrops("杭州市桐庐县城南街道");
        assertEquals(0, ((ListView) crops.findViewById(R.id.pdf_list)).getAdapter().getCount());
    }

    /** A product whose PDF the server lacks: "下载失败" and no reader. */
    @Test
    public void failedDownloadSaysSo() throws Exception {
        // Builds one product by hand whose PDF name the server does not serve, skipping the crop
        // screen.
        CropProduct product = new CropProduct();
        product.setTitle("萝卜干晾晒气象服务");
        product.setUpdateTime("2026-01-01 08:00:00");
        product.setPdf_file("lbg-0.pdf");
        CharacteristicCrop crop = new CharacteristicCrop();
        crop.setCropProducts(new ArrayList<CropProduct>(Collections.singletonList(product)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseCropPdfListActivity.class);
        intent.putExtra("CharacteristicCrop", crop);
        BrowseCropPdfListActivity products = Robolectric.buildActivity(BrowseCropPdfListActivity.class, intent).setup().get();
        shadowOf((ListView) products.findViewById(R.id.pdf_list)).performItemClick(0);
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // null means the failed download started no reader.
        assertEquals(null, shadowOf(products).getNextStartedActivity());
    }

    /** The right button switches a crop's products between the recent ten and all. */
    @Test
    public void rightButtonTogglesRecentAndAll() throws Exception {
        CharacteristicCrop crop = new CharacteristicCrop();
        crop.setCropProducts(new ArrayList<CropProduct>());
        // 11 products, one more than the 10 shown at first. Titles and files stay unset, since
        // only the row count is checked.
        for (int i = 0; i < 11; i++) {
            CropProduct product = new CropProduct();
            product.setUpdateTime("2026-12-01 08:00:00");
            crop.getCropProducts().add(product);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseCropPdfListActivity.class);
        intent.putExtra("CharacteristicCrop", crop);
        BrowseCropPdfListActivity products = Robolectric.buildActivity(BrowseCropPdfListActivity.class, intent).setup().get();
        ListView list = (ListView) products.findViewById(R.id.pdf_list);
        assertEquals(10, list.getAdapter().getCount());
        // The first click shows all 11 and the second returns to 10. The toast is checked only on
        // the first click.
        products.findViewById(R.id.right_id_img).performClick();
        assertEquals("展示全部PDF", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount());
        products.findViewById(R.id.right_id_img).performClick();
        assertEquals(10, list.getAdapter().getCount());
    }
}

/*
 * Starts PhotoViewPagerActivity with two ImgBeans whose paths are 1 and 2, then clicks previous
 * and next. It checks the n/N counter text, the toast at each end and the pager's current item.
 * The ViewPager is reached as the first child of the ll_id layout.
 */
package com.melrenia.android.hznq.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.PhotoViewPagerActivity;
import com.melrenia.android.hznq.domain.ImgBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo pager: asset pictures, previous / next within the pages, "n/N". */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewPagerTest {

    @Test
    public void pagesThroughTheAssetPictures() {
        ArrayList<ImgBean> beans = new ArrayList<>();
        for (String name : new String[] {"1", "2"}) {
            ImgBean bean = new ImgBean();
            // Each bean's path names an asset picture.
            bean.setImgPath(name);
            beans.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewPagerActivity.class).putExtra("ImgBeans", beans);
        PhotoViewPagerActivity activity = Robolectric.buildActivity(PhotoViewPagerActivity.class, intent).setup().get();
        TextView page = (TextView) activity.findViewById(R.id.page_id);
        ViewPager pager = (ViewPager) ((LinearLayout) activity.findViewById(R.id.ll_id)).getChildAt(0);
        assertEquals("1/2", page.getText().toString());
        // The first page's ImageView holds a bitmap, so the asset picture loaded.
        assertNotNull(((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap());

        // Previous on the first page only toasts; the counter stays 1/2.
        activity.findViewById(R.id.pre_id).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.next_id).performClick();
        assertEquals("2/2", page.getText().toString());
        // Next on the last page only toasts and leaves the pager at index 1, the second of two
        // pages.
        activity.findViewById(R.id.next_id).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
    }
}

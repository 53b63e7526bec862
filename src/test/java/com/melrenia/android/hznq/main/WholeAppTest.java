package com.melrenia.android.hznq.main;

import static com.melrenia.android.hznq.main.MainActivityTest.await;
import static com.melrenia.android.hznq.main.MainActivityTest.placeTheDevice;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.HelpActivity;
import com.melrenia.android.hznq.activity.LoginActivity;
import com.melrenia.android.hznq.activity.MainActivity;
import com.melrenia.android.multidownload.view.RefreshFallItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The whole app from its start, as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class WholeAppTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static View tab(MainActivity main, int button, String tag) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int photoCells(View view) {
        if (view instanceof RefreshFallItemView) {
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += photoCells(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void homeThenLoginBindsAFarmThatEveryTabShows() throws Exception {
        placeTheDevice(30.2741, 120.1551);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // home loads for the device's place
        View home = main.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        assertEquals("首页", text(home, R.id.title_tv_id));
        ViewGroup current = (ViewGroup) home.findViewById(R.id.current_info_layout);
        await(() -> ((TextView) current.getChildAt(0)).getText().toString().startsWith("当前温度:"));

        // settings → login with a phone that has a farm → back in the app, the farm page shows it
        View settings = tab(main, R.id.setting_id, "SETTING");
        settings.findViewById(R.id.icon_view).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_ed_name)).setText("13800000101");
        EditText farmName = (EditText) login.findViewById(R.id.farmname_et);
        await(() -> "龙井茶叶合作社".equals(farmName.getText().toString()));
        login.findViewById(R.id.imgbtn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View farm = main.getSupportFragmentManager().findFragmentByTag("MYFARM").getView();
        assertEquals("龙井茶叶合作社", text(farm, R.id.title_tv_id));

        // the farm's photos, the place's warnings, the version
        View photos = tab(main, R.id.fram_photo_id, "FARMPHOTO");
        await(() -> photoCells(photos) > 0);
        View messages = tab(main, R.id.message_id, "MESSAGE");
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("V1.0.0", text(tab(main, R.id.setting_id, "SETTING"), R.id.app_version));
    }
}

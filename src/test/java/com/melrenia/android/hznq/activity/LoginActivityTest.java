/*
 * Exercises the login screen against TestServer. Typing a phone triggers a lookup: a known phone
 * fills in the farm name, and an unknown one asks for a full registration. The login button is not
 * clickable while a lookup runs. A successful login starts MainActivity, finishes, and stores
 * "GOFARM", ids, name and farm place in AppConfig. Refused or failed logins leave the button
 * usable and start nothing.
 */
package com.melrenia.android.hznq.activity;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static void typePhone(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.login_ed_name)).setText(phone);
    }

    /** Opens the screen with the seed user's phone typed, once the server has filled in the farm name. */
    private static LoginActivity openWithKnownPhone() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typePhone(login, "13800000101");
        EditText farmName = (EditText) login.findViewById(R.id.farmname_et);
        // The farm name arriving in the form shows that the server lookup for this phone has
        // finished.
        await(() -> "龙井茶叶合作社".equals(farmName.getText().toString()));
        return login;
    }

    /** Waits until the screen starts MainActivity and finishes. */
    private static void assertGoesToMain(LoginActivity login) throws InterruptedException {
        // peek waits without consuming the started Intent, so the next line can still take it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("success", AppConfig.getInistance(login).getStoreValue("GOFARM"));
    }

    @Test
    public void knownPhoneFillsFarmNameAndLogsIn() throws Exception {
        LoginActivity login = openWithKnownPhone();
        assertEquals("已注册直接登录", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.imgbtn_login).performClick();
        assertGoesToMain(login);
        AppConfig config = AppConfig.getInistance(login);
        // The seed user's ids and farm come from the server, not from the form.
        assertEquals("201", config.getStoreValue("userId"));
        assertEquals("101", config.getStoreValue("farmId"));
        assertEquals("龙井茶叶合作社", config.getStoreValue("farmName"));
        assertEquals(30.2231, config.getLocation("farmlocation").getLatitude(), 1e-9);
    }

    @Test
    public void newPhoneWithFarmNameAndPlaceLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typePhone(login, "15800000301");
        // An unknown phone prompts for registration details.
        await(() -> "该手机没有注册，请填写完整注册".equals(ShadowToast.getTextOfLatestToast()));

        login.findViewById(R.id.location_btn).performClick();
        Intent pick = shadowOf(login).getNextStartedActivity();
        SelectMapActivity map = Robolectric.buildActivity(SelectMapActivity.class, pick).setup().get();
        ((MapView) map.findViewById(R.id.mapview)).getMap().performMapLongClick(new LatLng(30.1650, 120.2640));
        EditText address = (EditText) map.findViewById(R.id.addr_et);
        await(() -> address.getText().toString().contains("城厢街道"));
        map.onBackPressed();
        // The result is RESULT_CANCELED with no data, yet the address still shows, so the place
        // reaches LoginActivity other than through the result Intent.
        shadowOf(login).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("浙江省杭州市萧山区人民路萧山区城厢街道", ((TextView) login.findViewById(R.id.location_tv)).getText().toString());

        ((EditText) login.findViewById(R.id.farmname_et)).setText("城厢果园");
        login.findViewById(R.id.imgbtn_login).performClick();
        assertGoesToMain(login);
        AppConfig config = AppConfig.getInistance(login);
        assertEquals("城厢果园", config.getStoreValue("farmName"));
        // The farm place saved at login is the long-pressed 120.2640.
        assertEquals(120.2640, config.getLocation("farmlocation").getLongitude(), 1e-9);
    }

    @Test
    public void badPhoneOrNoFarmLeavesTheButtonUsable() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typePhone(login, "12345");
        login.findViewById(R.id.imgbtn_login).performClick();
        // Five digits fail the phone check before any server call.
        assertEquals("输入不是手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.imgbtn_login).isClickable());

        typePhone(login, "13600000103");
        // Becomes clickable again once the lookup for this phone is done.
        await(() -> login.findViewById(R.id.imgbtn_login).isClickable());
        // Clears the earlier toasts, so the await below can only match the login reply.
        ShadowToast.reset();
        login.findViewById(R.id.imgbtn_login).performClick();
        await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.imgbtn_login).isClickable());
        // A user without a farm gets farmId "0", and no MainActivity is started.
        assertEquals("0", AppConfig.getInistance(login).getStoreValue("farmId"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void commonPrefixesAreTakenAsPhones() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (String phone : new String[] {"18100000701", "17600000701", "14700000701", "19900000701"}) {
            typePhone(login, phone);
            // Each new phone starts a lookup, during which the button is not clickable.
            assertFalse(login.findViewById(R.id.imgbtn_login).isClickable());
            await(() -> login.findViewById(R.id.imgbtn_login).isClickable());
        }
    }

    @Test
    public void loginWhileTheServerIsUnreachableSaysSo() throws Exception {
        LoginActivity login = openWithKnownPhone();
        // The login click and its reply happen while the server is unreachable.
        TestServer.whileUnreachable(() -> {
            login.findViewById(R.id.imgbtn_login).performClick();
            await(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the network error the button is usable again, and nothing was started.
        assertTrue(login.findViewById(R.id.imgbtn_login).isClickable());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

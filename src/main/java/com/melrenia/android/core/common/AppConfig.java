/*
 * Reads and writes a single SharedPreferences file, by default "WeatherForcast", for whatever
 * Context the instance was built with. Every method opens that file afresh, so instances with the
 * same file name share state. With a null context, setters do nothing and getters return null
 * (getLong returns 0). Writes use commit, which finishes the write before returning. Objects are
 * stored as fastjson text, locations as "latitude,longitude" strings and lists as string sets.
 */
package com.melrenia.android.core.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppConfig {
    /**
     * Key names for callers to pass to the store methods; the class itself never reads them.
     */
    public final static String DB_VERSION = "db_version";

    public final static String SUBMIT_ADDRESS = "submitAddress";

    public final static String CITY = "city";

    public final static String PROVINCE = "province";

    public final static String TRAFFIC_VERSION = "trafficVersion";

    public final static String IS_HAVE_TYPHOON = "isHaveTyphoon";

    public final static String MOBILE_NUM = "mobileNum";

    public final static String PASS_WORD = "password";

    public final static String IS_FIRST_READ = "isFirstRead";

    public final static String ADDRESS = "address";

    public final static String UPDATE_SETTING = "updateSetting";

    public final static String DESKTOP_PLUGIN4X1 = "4X1";
    public final static String DESKTOP_PLUGIN4X2 = "4X2";
    public final static String NOTICEBAR_PLUGIN4X1 = "N4X2";

    public final static String NOTIFWEATHERSWITCH = "notifweather";

    public final static String SELECT_MENU_COD = "selectMenuCode";

    public final static String PUSH_ADR = "pushAdr";

    public final static String PUSH_NIGHT_SWICH = "pushNightSwich";

    public final static String START_LOCATION = "startLocation";

    public final static String FORECAST_CODE_24_7 = "forecast_24_7_code";

    public final static String FORECAST_24_7 = "forecast_24_7";

    public final static String WIDGET_DATA = "widgetData";

    public final static String DOWNLOAD_URL = "downloadUrl";

    public final static String VERSION_COD = "versionCode";

    public final static String MENU_UPDATE_STRING = "menu_update";

    public final static String CURRENT_CITY = "current_address";

    public final static String LAST_REFRESH_TIME = "LastRefreshTime";

    public final static String REFRESH_TIME = "RefreshTime";

    public final static String CURRENT_WEATHER_INFO = "currentWeatherInfo";

    public final static String WEATHER_INFO = "weatherInfo";

    public final static String REFRESH_WIDGET_TIME = "refreshWidgetTime";

    public final static String REFRESH_WIDGET_NUM = "refreshWidgetNum";

    /**
     * A constructor given a file name replaces this, so that instance uses a separate preferences
     * file.
     */
    private String FILE_NAME = "WeatherForcast";

    private Context context = null;

    /**
     * Builds a new instance on every call; nothing is cached or shared besides the preferences
     * file itself.
     */
    public static AppConfig getInistance(Context tempContxt) {
        return new AppConfig(tempContxt);
    }

    public static AppConfig getInistance(Context tempContxt, String fileName) {
        return new AppConfig(tempContxt, fileName);
    }

    public AppConfig(Context tempContxt) {
        this.context = tempContxt;
    }

    public AppConfig(Context tempContxt, String fileName) {
        this.context = tempContxt;
        this.FILE_NAME = fileName;
    }

    /**
     * Stores the location as text; e.g. latitude 30.278 and longitude 120.12 become
     * "30.278,120.12". A null location throws NullPointerException.
     */
    public void saveLocation(String str, Location location) {

        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(location.getLatitude());
        sBuffer.append(",").append(location.getLongitude());

        editor.putString(str, sBuffer.toString());
        Log.w("saveLocation", sBuffer.toString());
        editor.commit();
    }

    /**
     * Reverses saveLocation by splitting the text on its comma. A missing or empty value gives
     * null. Text without a comma fails at values[1], and a non-numeric part throws
     * NumberFormatException.
     */
    public Location getLocation(String str) {

        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        String value = sharedPreferences.getString(str, null);
        Location location = null;
        if (value != null && !value.equals("")) {
            String[] values = value.split(",");
            // The returned Location carries an empty provider name; only latitude and longitude
            // are restored.
            location = new Location("");
            location.setLatitude(Double.valueOf(values[0]));
            location.setLongitude(Double.valueOf(values[1]));
            Log.w("etLocation", value);
        }
        return location;
    }

    /**
     * Serializes the object to a JSON string with fastjson; getStoreObj turns it back into an
     * object.
     */
    public void saveStoreObj(String key, Object object) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, JSON.toJSONString(object));
        editor.commit();
    }

    /**
     * Parses the stored text into a JSONObject and converts it to clazz, so the value must have
     * been saved as a JSON object; a missing key gives null.
     */
    public <T> T getStoreObj(String key, Class<T> clazz) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        T object = null;
        String value = sharedPreferences.getString(key, null);
        if (value != null) {
            object = JSON.toJavaObject(JSON.parseObject(value), clazz);
        }
        return object;
    }

    public void saveStr(String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStoreValue(String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    public void saveLong(String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A key with no value gives -1, while a null context gives 0.
     */
    public long getLong(String key) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sharedPreferences.getLong(key, -1);
    }

    /**
     * Copying into a HashSet drops duplicates and loses order. For example, ["a","b","a"] is
     * stored as {"a","b"} and read back in set order. A null list throws NullPointerException.
     */
    public void saveArrayList(String key, List<String> arrays) {
        if (context == null) {
            return;
        }
        Set<String> set = new HashSet<String>(arrays);
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, set);
        editor.commit();
    }

    public List<String> getArrayList(String key) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // This default goes to getStringSet, so a missing key gives an empty list, not null.
        Set<String> set = new HashSet<String>();
        try {
            // A value of another type under this key makes getStringSet throw; that case returns
            // null.
            set = sharedPreferences.getStringSet(key, set);
        } catch (Exception e) {
            return null;
        }
        return new ArrayList<String>(set);
    }

    public void removeStoreValue(String key) {
        if (context == null && !BaseAppMothod.isEmpty(key)) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every entry in this instance's file, not only the keys declared above.
     */
    public void cleanCache() {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

    }
}

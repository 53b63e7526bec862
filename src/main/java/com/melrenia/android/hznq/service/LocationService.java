/*
 * Converts between coordinates and addresses. Each lookup runs in an AsyncTask, and the result is
 * delivered on the main thread through one of the three nested listener interfaces. The
 * BaiduAddressListener overload of requestLocationAddress parses a JSON reply from
 * LocationDataApi. The AddressListener overload posts latitude and longitude to a fixed geoservice
 * endpoint and cuts the address text out of the markup reply. requestLocationByAddress goes the
 * other way, from an address to a Location. Both requestLocationAddress overloads catch failures,
 * log them and report null. Because the overloads differ only by listener type, passing a bare
 * null listener does not compile without a cast.
 */
package com.melrenia.android.hznq.service;

import android.location.Location;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.webapi.WebDataApi;
import com.melrenia.android.hznq.api.LocationDataApi;
import com.melrenia.android.hznq.domain.BaiduAddress;

/**
 *地址获取
 */
public class LocationService {
    /**
     * This reverse-geocodes through LocationDataApi and builds a BaiduAddress from the JSON
     * "result" object. The listener receives null when the response is null or empty, is not
     * JSON, or has no "result".
     */
    public static void requestLocationAddress(Location location, final BaiduAddressListener baiduAddressListener) {
        // The Location reaches doInBackground as params[0].
        new AsyncTask<Location, Integer, BaiduAddress>() {
            @Override
            protected BaiduAddress doInBackground(Location... params) {
                String locationString = LocationDataApi.getAddressByLocation(params[0]);
                BaiduAddress baiduAddress = null;
                // A null or zero-length reply skips parsing, so baiduAddress stays null.
                if (locationString != null && locationString.length() > 0) {
                    try {
                        // fastjson throws on text that is not a JSON object; the catch below turns
                        // that into a null result.
                        JSONObject json = JSON.parseObject(locationString);

                        JSONObject resultObject = json.getJSONObject("result");
                        // Only the nested "result" object is given to BaiduAddress, so the other
                        // top-level fields of the reply are not used.
                        if (resultObject != null) {

                            baiduAddress = new BaiduAddress(resultObject);
                        }
                    } catch (Exception e) {
                        // This also covers exceptions thrown by the BaiduAddress constructor. They
                        // are logged and swallowed, so the listener still gets called, with null.
                        e.printStackTrace();
                    }
                }
                return baiduAddress;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(BaiduAddress baiduAddress) {
                super.onPostExecute(baiduAddress);
                if (baiduAddressListener != null) {
                    baiduAddressListener.onSuccess(baiduAddress);
                }
            }
        }.execute(location);
    }



    /**
     * Geocodes free-text address into a Location. The lookup is always scoped to the fixed city
     * name passed as the second argument.
     */
    public static void requestLocationByAddress(final String address, final AddressLocationListener addressLocationListener) {
        new AsyncTask<Void, Integer, Location>() {
            @Override
            protected Location doInBackground(Void... params) {

                // The address is captured from the enclosing method, so execute() is called with
                // no arguments.
                return LocationDataApi.getLocationByAddress(address, "杭州");
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Location location) {
                super.onPostExecute(location);
                if (addressLocationListener != null) {
                    addressLocationListener.onSelection(location);
                }
            }
        }.execute();
    }



    //根据定位信息获取地址
    public static void requestLocationAddress(Location location, final AddressListener addressListener) {
        // location.getLatitude() and getLongitude() are evaluated on the caller's thread when the
        // execute() arguments are built. The two values are autoboxed to Double and arrive as
        // params[0] (latitude) and params[1] (longitude).
        new AsyncTask<Double, Integer, String>() {
            @Override
            protected String doInBackground(Double... params) {
                WebDataApi webDataApi = new WebDataApi();
                // String.valueOf on a Double gives plain decimal text, so 30.25 is sent as
                // "30.25".
                webDataApi.addParam("latitude", String.valueOf(params[0]));
                webDataApi.addParam("longitude", String.valueOf(params[1]));

                // The endpoint goes through BasePathManager.server before use rather than being
                // used as written.
                String url = BasePathManager.server("http://203.0.113.10:8083/datacenter/geoservice.asmx/FindLocation");

                try {
                    String resString = webDataApi.postRequest(url);
                    // The address is taken from just after the first `">` up to the last `<`. For
                    // `<string xmlns="x">Main Street</string>` that yields `Main Street`. A reply
                    // whose `">` sits at index 0 counts as no match. If the last `<` comes before
                    // the first `">`, substring throws, and the catch below turns that into null.
                    if (resString != null && resString.indexOf("\">") > 0) {
                        return resString.substring(resString.indexOf("\">") + 2, resString.lastIndexOf("<"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Reached when the reply is null, lacks the marker, or the request or parsing
                // threw.
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String address) {
                // The listener runs before super, which makes no difference because AsyncTask's
                // onPostExecute is empty.
                if (addressListener != null) {
                    addressListener.onSuccess(address);
                }
                super.onPostExecute(address);
            }
        }.execute(location.getLatitude(),location.getLongitude());
    }



    /**
     * 地址回调
     */
    public interface AddressListener {
        /**
         * address is null when the lookup or the text extraction failed.
         */
        void onSuccess(String address);
    }

    /**
     * 位置回调
     */
    public interface AddressLocationListener {
        /**
         * Receives whatever LocationDataApi.getLocationByAddress returned, passed on unchanged.
         */
        void onSelection(Location location);
    }

    /**
     * 百度地址回调
     */
    public interface BaiduAddressListener {
        /**
         * address is null for an empty or non-JSON reply, a reply without "result", or any
         * exception during parsing.
         */
        void onSuccess(BaiduAddress address);
    }
}

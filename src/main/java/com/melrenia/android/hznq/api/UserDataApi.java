/*
 * Logs in or registers a farm user by posting form parameters through the shared base API and
 * mapping the reply into ResultMsg<User>. The reply's "result" becomes the status and its "data"
 * object becomes a User. A null reply sets status -1. Exceptions are printed and swallowed, so the
 * status may be left unset.
 */
package com.melrenia.android.hznq.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.domain.User;

public class UserDataApi extends FarmBaseDataApi {

    /**
     * phoneNum is always sent. farmName, lon, lat and address are sent only when they pass
     * AppMothod.isEmpty, and lon and lat are sent in their Double.toString form.
     */
    public static ResultMsg<User> login(String phoneNum,String farmName,Double lon,Double lat,String address){
        ResultMsg<User> resultMsg = new ResultMsg<>();
        FarmBaseDataApi api = getInstance();
        api.addParam("phoneNum", phoneNum);
        // Any exception in this block is ignored, and none of the optional parameters after the
        // failing one are added.
        try
        {
            if (!AppMothod.isEmpty(farmName))
            {
                api.addParam("farmName", farmName);
            }
            if (!AppMothod.isEmpty(String.valueOf(lon)))
            {
                api.addParam("lon", lon.toString());
            }
            if (!AppMothod.isEmpty(String.valueOf(lat)))
            {
                api.addParam("lat", lat.toString());
            }
            if (!AppMothod.isEmpty(address))
            {
                api.addParam("address", address);
            }
        }
        catch (Exception ex)
        {

        }
        // Every login sends the fixed area id "2", whatever the other arguments are.
        api.addParam("areaId","2");
        try {
            JSONObject json = api.postForJsonResult(getUrl("farm", "addAppFarmUserOrLoginFarm"));
            if (json != null) {
                JSONObject data = json.getJSONObject("data");
                // The status is set before the User is mapped, so if mapping throws, the caller
                // still sees the server's code.
                resultMsg.setStatus(json.getInteger("result"));
                User user = JSON.toJavaObject(data, User.class);
                resultMsg.setResult(user);
            }else {
                resultMsg.setStatus(-1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultMsg;
    }

    /**
     * Sends only name and farmId, and maps the reply exactly as login does.
     */
    public static ResultMsg<User> register(String realName,String clientId,String farmId){
        FarmBaseDataApi api = getInstance();
        ResultMsg<User> resultMsg = new ResultMsg<>();
        api.addParam("name", realName);
        api.addParam("farmId", farmId);
        try {
            JSONObject json = api.postForJsonResult(getUrl("member", "register"));
            if (json != null) {
                JSONObject data=json.getJSONObject("data");
                resultMsg.setStatus(json.getInteger("result"));
                User user = JSON.toJavaObject(data, User.class);
                resultMsg.setResult(user);
            }else{
                resultMsg.setStatus(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMsg;
    }
}

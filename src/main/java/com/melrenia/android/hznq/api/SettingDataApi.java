/*
 * Fetches app update details and reads or writes a farm's threshold list (sent as "factors")
 * through the shared base API. Each method gets the instance from getInstance, adds its parameters
 * with addParam, posts to getUrl(module, action) and reads the JSON reply. The reply's "result"
 * becomes the status and its "data" becomes the payload. A null reply gives null or status -1.
 * Exceptions are printed and swallowed, so a caller may get a ResultMsg whose status this code
 * never set.
 */
package com.melrenia.android.hznq.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.domain.Threshold;
import com.melrenia.android.hznq.domain.UpdateApk;

import java.util.List;

public class SettingDataApi extends FarmBaseDataApi {


    /**
     * 检查更新
     */
    public static UpdateApk requestUpdateApk(){
        // Any failure, including a "data" value that is not a JSON object, returns null, the same
        // as a null reply.
        try{
            FarmBaseDataApi api = getInstance();
            JSONObject json = api.postForJsonResult(getUrl("app", "update"));
            if (json != null){
                JSONObject result = (JSONObject)json.get("data");
                return JSON.toJavaObject(result,UpdateApk.class);
            }else {
                return null;
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static ResultMsg<List<Threshold>> getThreshold(String farmId){
        FarmBaseDataApi api = getInstance();
        ResultMsg<List<Threshold>> resultMsg = new ResultMsg<>();
        api.addParam("farmId",farmId);
        try {
            JSONObject json = api.postForJsonResult(getUrl("farm", "factorList"));
            if (json != null) {
                resultMsg.setStatus(json.getInteger("result"));
                // "data" is taken back as text and parsed again as an array of Threshold.
                List<Threshold> tList = JSON.parseArray(json.getString("data"), Threshold.class);
                resultMsg.setResult(tList);
            }else{
                // -1 marks "no reply", which is kept apart from the server's own "result" codes.
                resultMsg.setStatus(-1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultMsg;
    }

    public static ResultMsg<String> updateThreshold(String farmId,String subData){
        FarmBaseDataApi api = getInstance();
        ResultMsg<String> resultMsg = new ResultMsg<>();
        // subData is sent exactly as given, so the caller must already have serialized the factor
        // list.
        api.addParam("factors", subData);
        api.addParam("farmId",farmId);
        try {
            JSONObject json = api.postForJsonResult(getUrl("farm", "factorUpdate"));
            if(json != null){
                resultMsg.setStatus(json.getInteger("result"));
                JSONObject data = json.getJSONObject("data");
                // If "data" is missing, this throws and is caught below, with the status already
                // set from "result" but no result set.
                String msg = data.getString("msg");
                resultMsg.setResult(msg);
            }else{
                resultMsg.setStatus(-1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultMsg;
    }
}

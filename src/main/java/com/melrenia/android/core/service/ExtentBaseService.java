/*
 * Issues requests under the fixed key "key", so a second requestData call cancels a first one that
 * is still pending. The request builds a ResultMsg holding an empty list, the message "dd" and
 * status 0, and BaseService hands it to the listener.
 */
package com.melrenia.android.core.service;

import com.melrenia.android.core.domain.ResultMsg;

import java.util.ArrayList;
import java.util.List;

public class ExtentBaseService extends BaseService{

    public void requestData(String params, BaseServiceListener<List<String>> listener) {
        requestService("key", new RequestListener<List<String>>() {
            @Override
            public ResultMsg<List<String>> requestResult() {
                List<String> listStr = new ArrayList<String>();
                ResultMsg<List<String>> sMsg = new ResultMsg<List<String>>();
                sMsg.setResult(listStr);
                sMsg.setMsg("dd");
                sMsg.setStatus(0);
                return sMsg;
            }
        }, listener);
    }
}

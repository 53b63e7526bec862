/*
 * Abstract base that holds request settings: a base URL, a method string, an ordered parameter
 * map, an optional DataCache and a passTime that defaults to 20000. Subclasses supply initRequest,
 * addEncryptParams and Request.
 */
package com.melrenia.android.core.webapi;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseWebDataApi{

    protected abstract void initRequest();

    //Web服务基本路径
    private  String baseUrl;
    //请求方法
    private String method;
    //请求参数
    private Map<String,Object> params;

    private DataCache dataCache;

    private int passTime = 20000;

    public void addParams(String key,Object value){
        if(params==null){
            // The map is created on the first add, so an instance with no parameters keeps params
            // null. LinkedHashMap keeps insertion order, and a repeated key overwrites its earlier
            // value.
            params= new LinkedHashMap<String,Object>(5);
        }
        params.put(key, value);
    }

    public abstract void addEncryptParams(String key,Object value);

    public abstract Object Request() throws Exception;

    public void setPassTime(int passTime) {
        this.passTime = passTime;
    }

    public DataCache getDataCache() {
        return dataCache;
    }

    public void setDataCache(DataCache dataCache) {
        this.dataCache = dataCache;
    }

    public int getPassTime() {
        return passTime;
    }

    public  String getBaseUrl(){
        return baseUrl;
    }
    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

}

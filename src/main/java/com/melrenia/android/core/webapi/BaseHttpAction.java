/*
 * Runs asynchronous HTTP requests through xUtils and turns each string response into a typed
 * Result. A subclass calls sendPost or sendGet, and the shared callBack receives the events and
 * calls toResult on success. Each outcome then goes through a protected hook, which forwards it to
 * the listener given at construction when that listener is not null. A non-null result goes to
 * onSuccess, a null result or an exception from toResult goes to onResultException, and transport
 * errors go to onFailure. Subclasses may override the hooks to act before or instead of the
 * listener.
 */
package com.melrenia.android.core.webapi;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public abstract class BaseHttpAction<Result>{

    private OnHttpActionListener<Result> onHttpActionListener;

    /**
     * One callback serves every request this instance sends, so hook overrides apply to all of
     * them. It calls the outer hooks through BaseHttpAction.this because the anonymous class
     * inherits same-named methods from RequestCallBack, and an unqualified call would reach those
     * instead.
     */
    protected  final RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onStart() {
            super.onStart();
            BaseHttpAction.this.onStart();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            BaseHttpAction.this.onLoading(total,current,isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
               // Parsing runs inside the try, so a throw from toResult reaches onResultException
               // instead of escaping into the library callback.
               Result result=toResult(responseInfo.result);
                if(result!=null){
                    BaseHttpAction.this.onSuccess(responseInfo,result);
                }else{
                    BaseHttpAction.this.onResultException(responseInfo,null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseHttpAction.this.onResultException(responseInfo,e);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            BaseHttpAction.this.onFailure(error,msg);
        }
    };

    public BaseHttpAction(OnHttpActionListener<Result> onHttpActionListener) {
        this.onHttpActionListener = onHttpActionListener;
    }

    /**
     * A new HttpUtils is created per call, but the response always arrives at the shared callBack.
     */
    protected void sendPost(String url,RequestParams params){
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    protected void sendGet(String url,RequestParams params){
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    protected void onStart(){
        if(onHttpActionListener!=null){
            onHttpActionListener.onStart();
        }
    }

    protected void onLoading(long total, long current, boolean isUploading){
        if(onHttpActionListener!=null){
           onHttpActionListener.onLoading(total,current,isUploading);
        }
    }

    protected void onSuccess(ResponseInfo<String> responseInfo, Result result){
        if(onHttpActionListener!=null){
            onHttpActionListener.onSuccess(responseInfo,result);
        }
    }

    protected void onResultException(ResponseInfo<String> responseInfo, Exception exception){
        //解析服务端返回的数据出现异常或结果为null时调用
        Log.e("MyError", "Http的请求之中对服务器返回的字符串转型方法返回了null");
        if(onHttpActionListener!=null){
            onHttpActionListener.onResultException(responseInfo,null);
        }
    }

    protected void onFailure(HttpException error, String msg){
        //网络异常请求回调
        if(onHttpActionListener!=null){
            onHttpActionListener.onFailure(error,msg);
        }
    }

    /**
     * Subclasses turn the raw body into a Result; returning null or throwing both end in
     * onResultException, never in onSuccess.
     */
    protected abstract Result toResult(String responseInfo)throws Exception;

    public  interface OnHttpActionListener<Result>{
        //在请求之前的回调
        public void onStart();
        //请求过程回调
        public void onLoading(long total, long current, boolean isUploading);
        //服务端返回的数据解析成模型的方法
        public void onSuccess(ResponseInfo<String> responseInfo,Result result);
        //在请求到数据后解析出现异常的回调
        public void onResultException(ResponseInfo<String> responseInfo,Exception exception);
        //网络异常或服务端异常的回调
        public void onFailure(HttpException error, String msg);
    }

    /**
     * Empty defaults for every listener method except onSuccess, so a concrete listener needs to
     * implement only that one.
     */
    public static abstract class OnHttpActionListenerImpl<Result> implements  OnHttpActionListener<Result>{

        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onResultException(ResponseInfo<String> responseInfo, Exception exception) {

        }

        @Override
        public void onFailure(HttpException error, String msg) {

        }
    }

}

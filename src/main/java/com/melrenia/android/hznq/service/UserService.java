/*
 * Registers or logs in a user. UserDataApi does the work inside an AsyncTask, and the
 * ResultMsg<User> is reported on the main thread through UserServiceListener. All arguments are
 * captured final locals, so execute() is called without arguments. Only onSuccess is called here,
 * once for every completed request, so callers inspect the ResultMsg for the outcome.
 */
package com.melrenia.android.hznq.service;

import android.os.AsyncTask;

import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.api.UserDataApi;
import com.melrenia.android.hznq.domain.User;

/**
 * User领域服务
 */
public class UserService {
    /**
     * name, password and farmId are passed to UserDataApi.register in that order.
     */
    public static void registerService(final String name, final String password, final String farmId, final UserServiceListener userServiceListener) {
        new AsyncTask<Void, Void, ResultMsg<User>>() {

            @Override
            protected ResultMsg<User> doInBackground(Void... params) {
                return UserDataApi.register(name, password, farmId);
            }

            @Override
            protected void onPostExecute(ResultMsg<User> result) {
                super.onPostExecute(result);
                if (userServiceListener != null) {
                    userServiceListener.onSuccess(result);
                }
            }
        }.execute();
    }
    //登录
    public static void loginService(final String phoneNum, final String farmName, final Double lon, final Double lat, final String address, final UserServiceListener userServiceListener) {
        // Longitude comes before latitude, matching the order given to UserDataApi.login. Both are
        // boxed Double and are passed through unchanged, null included.
        new AsyncTask<Void, Void, ResultMsg<User>>() {

            @Override
            protected ResultMsg<User> doInBackground(Void... params) {
                return UserDataApi.login(phoneNum, farmName, lon, lat, address);
            }

            @Override
            protected void onPostExecute(ResultMsg<User> result) {
                super.onPostExecute(result);
                if (userServiceListener != null) {
                    userServiceListener.onSuccess(result);
                }
            }
        }.execute();
    }

    /**
     * One listener type serves both register and login.
     */
    public static interface UserServiceListener {
        public void onSuccess(ResultMsg<User> user);
        public void onFail();
    }
}

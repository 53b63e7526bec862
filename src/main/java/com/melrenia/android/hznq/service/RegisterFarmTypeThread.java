/*
 * Like RegisterFarmThread, but it also sends farmType. The registration runs on this thread, and
 * the result map reaches the caller's Looper thread through the Handler.
 */
package com.melrenia.android.hznq.service;

import android.location.Location;
import android.os.Handler;

import com.melrenia.android.hznq.api.FarmDataApi;

import java.util.Map;

class RegisterFarmTypeThread extends Thread {
    private final String userId;

    private final String name;

    private final Location location;

    private final String crops;

    private final String farmType;

    private final Handler handler;

    private final FarmService.RegisterFarmListener listener;

    RegisterFarmTypeThread(String userId, String name, Location location, String crops, String farmType,
                           Handler handler, FarmService.RegisterFarmListener listener) {

        this.userId = userId;
        this.name = name;
        this.location = location;
        this.crops = crops;
        this.farmType = farmType;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {

        // Uses the five-argument requestRegisterResult overload. An exception here ends the thread
        // with no post, so onRegisterMyFarm is never called.
        Map<String, String> resultInfo = FarmDataApi.requestRegisterResult(userId, name, location, crops, farmType);

        //向在此 Handler 所关联的线程的消息队列中发了一条消息，之后执行 RegisterFarmTypePostRunnable.run()
        handler.post(new RegisterFarmTypePostRunnable(this, listener, resultInfo));
    }
}

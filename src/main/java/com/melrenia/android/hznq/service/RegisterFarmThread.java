/*
 * Registers a new farm for userId on its own thread. The result map returns to the caller's thread
 * through the Handler created in requestRegister.
 */
package com.melrenia.android.hznq.service;

import android.location.Location;
import android.os.Handler;

import com.melrenia.android.hznq.api.FarmDataApi;

import java.util.Map;

/**
 * 注册的 Thread
 *
 */
class RegisterFarmThread extends Thread {

    private final String userId;

    private final String name;

    private final Location location;

    private final String crops;

    private final Handler handler;

    private final FarmService.RegisterFarmListener listener;

    RegisterFarmThread(String userId, String name, Location location, String crops,
                       Handler handler, FarmService.RegisterFarmListener listener) {

        this.userId = userId;
        this.name = name;
        this.location = location;
        this.crops = crops;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {

        // This blocking call runs here, not on the caller's thread. If it throws, nothing is
        // posted and the listener gets no callback.
        Map<String, String> resultInfo = FarmDataApi.requestRegisterResult(userId, name, location, crops);

        //向在此 Handler 所关联的线程的消息队列中发了一条消息，之后执行 RegisterFarmPostRunnable.run()
        handler.post(new RegisterFarmPostRunnable(this, listener, resultInfo));
    }
}

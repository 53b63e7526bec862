/*
 * Like ModifyFarmThread, but it also sends farmType. The request runs on this thread, and the
 * result returns to the caller's Looper thread through the Handler.
 */
package com.melrenia.android.hznq.service;

import android.location.Location;
import android.os.Handler;

import com.melrenia.android.hznq.api.FarmDataApi;

import java.util.Map;

class ModifyFarmTypeThread extends Thread{

    private final Handler handler;

    private final FarmService.RegisterFarmListener listener;

    private final Location location;
    private final String crops;
    private final String name;
    private final String farmType;
    private final String farmId;

    ModifyFarmTypeThread(String farmId, String name, Location location, String crops, String farmType,
                        Handler handler, FarmService.RegisterFarmListener listener) {
        this.farmId = farmId;
        this.name = name;
        this.location = location;
        this.crops = crops;
        this.farmType = farmType;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Uses the five-argument requestModifyResult overload. An exception here ends the thread
        // with no post, so onModifyMyFarm is never called.
        Map<String, String> resultInfo =
                FarmDataApi.requestModifyResult(farmId, name, location, crops, farmType);

        //向在此 Handler 所关联的线程的消息队列中发了一条消息，之后执行 ModifyFarmTypePostRunnable.run()
        handler.post(new ModifyFarmTypePostRunnable(this, listener, resultInfo));
    }

}

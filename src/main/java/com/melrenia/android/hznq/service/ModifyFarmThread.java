/*
 * Sends a farm modification without farmType on its own thread. The result map is then handed back
 * through the Handler supplied by FarmService.requestModify.
 */
package com.melrenia.android.hznq.service;

import android.location.Location;
import android.os.Handler;

import com.melrenia.android.hznq.api.FarmDataApi;

import java.util.Map;

/**
 * 修改农场信息的 Thread
 */
class ModifyFarmThread extends Thread {

    private final String farmId;

    private final String name;

    private final Location location;

    private final String crops;

    private final Handler handler;

    private final FarmService.RegisterFarmListener listener;

    ModifyFarmThread(String farmId, String name, Location location, String crops,
                     Handler handler, FarmService.RegisterFarmListener listener) {

        this.farmId = farmId;
        this.name = name;
        this.location = location;
        this.crops = crops;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {

        // This blocking call runs on this worker thread. If it throws, the thread ends before
        // posting and the listener is never called.
        Map<String, String> resultInfo = FarmDataApi.requestModifyResult(farmId, name, location, crops);

        //向在此 Handler 所关联的线程的消息队列中发了一条消息，之后执行 ModifyFarmPostRunnable.run()
        handler.post(new ModifyFarmPostRunnable(this, listener, resultInfo));
    }
}

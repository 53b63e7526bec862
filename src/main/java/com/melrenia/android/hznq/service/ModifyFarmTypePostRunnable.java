/*
 * Carries the result of ModifyFarmTypeThread to the Handler's thread, where run() passes the map
 * to onModifyMyFarm, the same callback used when no farm type is sent.
 */
package com.melrenia.android.hznq.service;

import java.util.Map;

/**
 * 修改农田详细类型信息
 */
class ModifyFarmTypePostRunnable implements Runnable {
    private final FarmService.RegisterFarmListener listener;

    private final Map resultInfo;

    final ModifyFarmTypeThread owner;

    ModifyFarmTypePostRunnable(ModifyFarmTypeThread modifyFarmThread,FarmService.RegisterFarmListener listener, Map resultInfo) {
        this.owner = modifyFarmThread;
        this.listener = listener;
        this.resultInfo = resultInfo;
    }


    @Override
    public void run() {
        listener.onModifyMyFarm(resultInfo);
    }
}

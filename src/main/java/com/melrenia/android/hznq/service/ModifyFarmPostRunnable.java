/*
 * Carries the modify result from ModifyFarmThread to the Handler's thread. There, run() gives the
 * result map to onModifyMyFarm. One instance is created and posted for each request.
 */
package com.melrenia.android.hznq.service;

import java.util.Map;

/**
 * 修改农场信息的 Runnable
 */
class ModifyFarmPostRunnable implements Runnable {

    private final FarmService.RegisterFarmListener listener;

    private final Map resultInfo;

    final ModifyFarmThread owner;

    ModifyFarmPostRunnable(ModifyFarmThread modifyFarmThread, FarmService.RegisterFarmListener listener, Map resultInfo) {
        this.owner = modifyFarmThread;
        this.listener = listener;
        this.resultInfo = resultInfo;
    }


    @Override
    public void run() {
        listener.onModifyMyFarm(resultInfo);
    }
}

/*
 * Moves the registration result from RegisterFarmThread to the Handler's thread, where run()
 * passes the map to onRegisterMyFarm. One is created and posted per request.
 */
package com.melrenia.android.hznq.service;

import java.util.Map;

/**
 * 注册的 Runnable
 *
 */
class RegisterFarmPostRunnable implements Runnable {

    private final FarmService.RegisterFarmListener listener;

    private final Map resultInfo;

    final RegisterFarmThread owner;

    RegisterFarmPostRunnable(RegisterFarmThread registerFarmThread, FarmService.RegisterFarmListener listener, Map resultInfo) {
        this.owner = registerFarmThread;
        this.listener = listener;
        this.resultInfo = resultInfo;
    }


    @Override
    public void run() {
        listener.onRegisterMyFarm(resultInfo);
    }
}

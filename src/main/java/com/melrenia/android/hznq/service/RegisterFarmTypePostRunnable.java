/*
 * Carries the result of RegisterFarmTypeThread to the Handler's thread. There, run() calls
 * onRegisterMyFarm, the same callback used for registration without a type.
 */
package com.melrenia.android.hznq.service;

import java.util.Map;

class RegisterFarmTypePostRunnable implements Runnable {
    private final FarmService.RegisterFarmListener listener;

    private final Map resultInfo;

    final RegisterFarmTypeThread owner;

    RegisterFarmTypePostRunnable(RegisterFarmTypeThread registerFarmThread, FarmService.RegisterFarmListener listener, Map resultInfo) {
        this.owner = registerFarmThread;
        this.listener = listener;
        this.resultInfo = resultInfo;
    }


    @Override
    public void run() {
        listener.onRegisterMyFarm(resultInfo);
    }
}

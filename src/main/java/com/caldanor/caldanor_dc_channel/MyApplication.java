/*
 * Hands application startup entirely to the imported SDK base class and adds no setup of its own.
 */
package com.caldanor.caldanor_dc_channel;

import com.quicksdk.QuickSdkApplication;

/**
 * description : quick游戏接入调用的application
 */
public class MyApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

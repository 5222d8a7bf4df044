/*
 * Ends the SDK splash screen by opening MainHunterActivity in a fresh task and closing itself,
 * with a white splash background.
 */
package com.caldanor.caldanor_dc_channel;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * description : splash页面
 */
public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        Log.e("TAG", " onSplashStop");

        Intent intent = new Intent(this, MainHunterActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the splash and any other activities in the
        // task, so Back from the main screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    @Override
    public int getBackgroundColor() {
        // 配置闪屏背景颜色
        return  Color.WHITE;
    }
}

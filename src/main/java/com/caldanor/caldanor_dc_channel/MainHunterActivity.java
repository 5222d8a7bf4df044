/*
 * Main screen that the splash opens: on every creation it shows the ZSProtocol consent dialog.
 * Accepting needs nothing here beyond what ZSProtocol does, while declining closes this activity.
 */
package com.caldanor.caldanor_dc_channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.caldanor.zsprotocolproject.ZSProtocol;

/**
 * description : 主页面，先请用户同意隐私协议
 */
public class MainHunterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ZSProtocol stores the acceptance itself, so a later start shows no dialog.
        new ZSProtocol.Builder(this)
                .setPositive("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setNegative("不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the decline path acts here. The tests show that ZSProtocol has
                        // already dismissed the dialog and stored nothing, so the next start asks
                        // again.
                        finish();
                    }
                })
                .onShow();
    }
}

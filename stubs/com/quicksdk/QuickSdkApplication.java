// Stand-in for QuickSDK's QuickSdkApplication (a channel login and payment SDK that no registry
// here serves): a plain Application, so that MyApplication can start. It does no SDK work.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}

/*
 * On process start, stores this instance in a static field, caches the manifest screen orientation
 * through ScreenOrien and starts the Xiaomi mediation ad SDK. A failed init schedules another
 * initSDK call on the main looper after a delay. The initRetries counter is shared by all attempts
 * and set back to zero on success.
 */
package com.cocos.game;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class HcxxApplication extends Application {
    public static HcxxApplication hcxxApplication;
    public String TAG = "zzz";
    private static final int MAX_INIT_RETRIES = 3;
    private static final long INIT_RETRY_DELAY_MS = 2000;
    private int initRetries;

    @Override
    public void onCreate() {
        super.onCreate();
        hcxxApplication = this;
        // Runs before any activity is created, so LoadSoActivity already finds the orientation
        // cached when it reads it.
        ScreenOrien.initializeMetaData(this);
        initSDK();
    }

    public void initSDK() {
        Log.e(TAG, "初始化initSDK----->>>");
        MiMoNewSdk.init(hcxxApplication,
                "YOUR_MI_APP_ID", "台球世界挑战赛", new MIMOAdSdkConfig.Builder().setDebug(true).build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "初始化init成功----->>>");
                        // Resetting the counter gives any later run of failures its own full set
                        // of retries.
                        initRetries = 0;
                    }

                    @Override
                    public void onFailed(int code) {
                        // Each failure logs the code; a new init starts after a delay, at most
                        // MAX_INIT_RETRIES times in a row.
                        Log.e(TAG, "初始化失败----->>> " + code);
                        // 初始化失败时重试
                        if (initRetries++ < MAX_INIT_RETRIES) {
                            // A main-looper handler runs the retry on the UI thread, whatever
                            // thread delivered the failure.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initSDK();
                                }
                            }, INIT_RETRY_DELAY_MS);
                        }
                    }
                });
    }
}

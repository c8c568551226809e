// Stand-in for the ad mediation SDK, which is not rebuilt here: init answers at once.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.util.ArrayDeque;
import java.util.Queue;

public class MiMoNewSdk {
    private static final Queue<Integer> failures = new ArrayDeque<>();

    /** Each following init answers onFailed with the next of these codes, then onSuccess again. */
    public static synchronized void queueFailures(int... codes) {
        for (int code : codes) {
            failures.add(code);
        }
    }

    public static void init(Application application, String appId, String appName,
                            MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        Integer code;
        synchronized (MiMoNewSdk.class) {
            code = failures.poll();
        }
        if (code == null) {
            listener.onSuccess();
        } else {
            listener.onFailed(code);
        }
    }
}

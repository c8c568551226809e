// Stand-in for the ad mediation SDK, which is not rebuilt here: no ad network is reached, so
// every load answers onError on the main thread.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public static final int NO_AD = 204;
    private final String posId;

    public MMAdSplash(Activity activity, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new MMAdError(NO_AD, "no ad served for " + posId));
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdSkip();
    }
}

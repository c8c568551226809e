// Stand-in for the ad mediation SDK, which is not rebuilt here: what an ad load asks for.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    private Activity splashActivity;
    private ViewGroup splashContainer;

    public void setSplashActivity(Activity activity) {
        this.splashActivity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        this.splashContainer = container;
    }
}

/*
 * Shows a Xiaomi splash ad inside a container view and then moves on to AppActivity. onCreate
 * inflates the layout, finds the container and calls load, which builds the ad config, creates the
 * MMAdSplash, calls its onCreate and loads it with a listener. Dismissal, skip and error each lead
 * to JumpToNextActivity. Show and click only log.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplanshActivity extends Activity {
    public String TAG = "zzzzzzzzzzzzzzzzzzzzz";
    public MMAdSplash mAdSplash;
    /**
     * 包含开屏广告的容器View
     */
    private ViewGroup mContainerView;

    public void JumpToNextActivity() {
        Intent intent = new Intent(SplanshActivity.this, AppActivity.class);
        startActivity(intent);
        // Finishing keeps Back from returning to the splash screen.
        finish();
    }

    public void load(Activity activity, ViewGroup container, String splashPosId) {
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Requests a 1080 by 1920 image, which is a portrait size.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        // The config carries the activity and container the SDK draws the ad into.
        adConfig.setSplashActivity(activity);
        adConfig.setSplashContainer(container);
        mAdSplash = new MMAdSplash(activity, splashPosId);
        // The splash object's onCreate is called before load.
        mAdSplash.onCreate();
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e(TAG, "广告展示: ");
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "广告点击: ");
            }

            @Override
            public void onAdDismissed() {
                Log.e(TAG, "广告消失: ");
                JumpToNextActivity();

            }

            @Override
            public void onError(MMAdError adError) {
                Log.e(TAG, "展示出现异常: " + adError);
                JumpToNextActivity();
            }

            @Override
            public void onAdSkip() {
                Log.e(TAG, "onAdSkip: ");
                JumpToNextActivity();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContainerView = findViewById(R.id.splash_container);
        // The container must already be looked up here, because load passes it into the ad config.
        load(this, mContainerView, "YOUR_SPLASH_AD_ID");

    }
}

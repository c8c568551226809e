/*
 * Shows a loading layout for two seconds and then opens the next screen, chosen by the cached
 * orientation. Landscape goes through the splash-ad activity, and any other value goes straight to
 * AppActivity.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class LoadSoActivity extends Activity {
    Class<?> nextActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_so);
        String screenOrientation = ScreenOrien.getScreenOrientation();
        Log.d("myTest", "屏幕方向：" + screenOrientation);
        // getScreenOrientation falls back to "portrait", so calling equals on its result here
        // cannot hit null.
        if (screenOrientation.equals("landscape")) {
            nextActivity = SplanshActivity.class;
        } else {
            nextActivity = AppActivity.class;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadSoActivity.this, nextActivity);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back does not return to
                // it.
                finish();
            }
        }, 2000);
    }
}

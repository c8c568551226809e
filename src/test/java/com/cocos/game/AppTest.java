package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cocos.game.privacyview.PrivacyDialog;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The app's start: the launcher's loading screen, the splash ad, then the game screen. */
    @Test
    public void startsFromTheLauncherThroughTheSplashToTheGame() {
        HcxxApplication app = (HcxxApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HcxxApplication.hcxxApplication);
        // The orientation comes from manifest meta-data; in landscape the loading screen hands
        // over to the splash, while the portrait test below goes straight to the game.
        assertEquals("landscape", ScreenOrien.getScreenOrientation());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = SystemClock.uptimeMillis();
        LoadSoActivity loading = Robolectric.buildActivity(LoadSoActivity.class, launch).setup().get();
        ViewGroup content = loading.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() instanceof ColorDrawable);
        // Showing the screen moves the clock on, so the wait is measured from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(loading).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(SplanshActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        SplanshActivity splash = Robolectric.buildActivity(SplanshActivity.class, next).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_container));
        assertNotNull(splash.mAdSplash);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("zzzzzzzzzzzzzzzzzzzzz").get(0).startsWith("展示出现异常: MMAdError"));
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(Robolectric.buildActivity(AppActivity.class, game).setup().get().isFinishing());
    }

    /** Before the meta-data is read the orientation is "portrait", so the game opens directly. */
    @Test
    public void unreadOrientationFallsBackToPortraitAndOpensTheGame() throws Exception {
        Field field = ScreenOrien.class.getDeclaredField("screenOrientation");
        field.setAccessible(true);
        // Clearing the stored orientation makes getScreenOrientation act as if the meta-data were
        // never read: it logs an error under "ScreenOrien" and answers "portrait".
        field.set(null, null);
        assertEquals("portrait", ScreenOrien.getScreenOrientation());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("ScreenOrien").get(0).type);

        LoadSoActivity loading = Robolectric.buildActivity(LoadSoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(AppActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        // Reading the meta-data again brings back landscape.
        ScreenOrien.initializeMetaData(RuntimeEnvironment.getApplication());
        assertEquals("landscape", ScreenOrien.getScreenOrientation());
    }

    @Test
    public void sdkInitRetriesAfterEachFailureUpToALimit() {
        // These two lines come from the init run when the application started, which succeeds
        // because no failures are queued yet.
        assertEquals(Arrays.asList("初始化initSDK----->>>", "初始化init成功----->>>"), logs("zzz"));
        ShadowLog.clear();
        MiMoNewSdk.queueFailures(-300);
        HcxxApplication app = (HcxxApplication) RuntimeEnvironment.getApplication();
        app.initSDK();
        assertEquals(Arrays.asList("初始化initSDK----->>>", "初始化失败----->>> -300"), logs("zzz"));
        // One failure: the retry runs on the main looper within 2000 ms, and with the queue now
        // empty it succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("初始化initSDK----->>>", "初始化失败----->>> -300",
                "初始化initSDK----->>>", "初始化init成功----->>>"), logs("zzz"));

        ShadowLog.clear();
        MiMoNewSdk.queueFailures(-1, -2, -3, -4);
        app.initSDK();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Four failures use up the queue, so a fifth attempt would log success; none appears
        // within a minute, so retrying stops after the fourth failed attempt.
        assertEquals(Arrays.asList("初始化initSDK----->>>", "初始化失败----->>> -1", "初始化initSDK----->>>",
                "初始化失败----->>> -2", "初始化initSDK----->>>", "初始化失败----->>> -3",
                "初始化initSDK----->>>", "初始化失败----->>> -4"), logs("zzz"));
    }

    @Test
    public void privacyDialogStaysOpenUntilDismissed() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() instanceof ColorDrawable);

        dialog.onBackPressed();
        // Neither a back press nor an outside touch closes the dialog; only dismiss does.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages keep their logging order, so the list comparisons above also check order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}

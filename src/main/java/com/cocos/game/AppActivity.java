package com.cocos.game;

import android.app.Activity;

/**
 * Stands in for the Cocos engine's game activity, which is not rebuilt here: the screen that
 * LoadSoActivity and SplanshActivity open.
 */
public class AppActivity extends Activity {
}

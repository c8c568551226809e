/*
 * Dialog built with the privacy style and layout; Back and outside touches do not close it.
 */
package com.cocos.game.privacyview;

import android.app.Dialog;
import android.content.Context;

import com.cocos.game.R;

public class PrivacyDialog extends Dialog {
    /**
     * 弹框
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.privacy_dialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

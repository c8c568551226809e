package com.cocos.game.privacyview;

import android.app.Dialog;
import android.content.Context;

import res.LayoutIds;
import res.StyleIds;

public class PrivacyDialog extends Dialog {
    /**
     * 弹框
     */
    public PrivacyDialog(Context context) {
        super(context, StyleIds.privacy_dialog);
        setContentView(LayoutIds.dialog_privacy);
        // Neither back nor an outside touch closes it; only an explicit dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

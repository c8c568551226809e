// Stand-in for the ad mediation SDK, which is not rebuilt here: how init answers.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}

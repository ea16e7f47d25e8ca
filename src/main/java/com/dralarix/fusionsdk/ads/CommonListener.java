/*
 * Load, show and failure callbacks shared by the ad-format listener interfaces.
 */
package com.dralarix.fusionsdk.ads;

/**
 * 所有广告监听的公共回调：加载成功、展示，或失败（错误码与信息）。
 */
public interface CommonListener {

    void onAdLoaded();

    void onAdShow();

    void onAdFailed(int code, String message);
}

/*
 * Callbacks for the ad SDK's init: success, or failure with a message.
 */
package com.dralarix.fusionsdk;

/**
 * 初始化结果回调，由应用传入，插件在初始化完成后调用。
 */
public interface IFusionAdSDKListener {

    void onSuccess();

    void onFailed(String message);
}

package com.dralarix.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dralarix.fusionsdk.ads.banner.BannerAdListener;
import com.dralarix.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.model.AdCode;

/**
 * 请在调用广告的获取和展示接口前进行初始化。
 */
public class FusionAdSDK {

    /**
     * 初始化sdk，该函数请放在调用广告初始化的函数之前
     * @param app 请传递Application的实例
     * @param appId 应用ID
     */
    public static void init(Application app, String appId) {
        AdManager.init(app, appId, null);
    }

    /**
     * 初始化sdk，该函数请放在调用广告初始化的函数之前
     * @param app 请传递Application的实例
     * @param appId 应用ID
     * @param mListener 初始化监听回调
     */
    public static void init(Application app, String appId,
                            IFusionAdSDKListener mListener) {
        AdManager.init(app, appId, mListener);
    }

    // set uniqueCode
    public static void setUniqueCode(Context context, String uniqueCode) {
        PluginLoader.invokeSafely(context, "com.dralarix.plugin.FusionAdFactory", "setUniqueCode", new Class[]{String.class}, new Object[]{uniqueCode});
    }

    /**
     * 加载开屏广告
     * @param activity 当前的Activity对象
     * @param adCode 广告位信息
     * @param flSplashView 开屏广告的容器View
     * @param splashADListener 开屏广告监听
     */
    public static void loadSplashAd(Activity activity, AdCode adCode,
                                    ViewGroup flSplashView, SplashAdListener splashADListener) {
        AdManager.loadAdInGroup(activity, adCode,flSplashView, splashADListener);
    }

    /**
     * 加载开屏广告
     * @param activity 当前的Activity对象
     * @param adCode 广告位信息
     * @param flSplashView 开屏广告的容器View
     * @param skipContainer 自定义跳过按钮容器
     * @param splashADListener 开屏广告监听
     */
    public static void loadSplashAd(Activity activity, AdCode adCode,
                                    ViewGroup flSplashView, View skipContainer, SplashAdListener splashADListener) {
        AdManager.loadAdWithView(activity, adCode, flSplashView, skipContainer, splashADListener);
    }

    /**
     * 加载banner广告
     * @param activity 当前的Activity对象
     * @param adCode 广告位信息
     * @param bannerContainer 广告的父容器
     * @param bannerADListener banner广告监听
     */
    public static void loadBannerAd(Activity activity, AdCode adCode,
                                    ViewGroup bannerContainer, BannerAdListener bannerADListener) {
        AdManager.loadAdInGroup(activity, adCode, bannerContainer,bannerADListener);
    }

    /**
     * 加载激励视频广告
     * @param activity 当前的Activity对象
     * @param adCode 广告位信息
     * @param rewardVideoADListener 激励视频广告监听
     */
    public static void loadRewardVideoAd(Activity activity,AdCode adCode, RewardVideoAdListener rewardVideoADListener) {
        AdManager.loadAd(activity, adCode, rewardVideoADListener);
    }

    /**
     * 加载插屏广告
     * @param activity 当前的Activity对象
     * @param adCode 广告位信息
     * @param interstitialAdListener 插屏广告监听
     */
    public static void loadInterstitialAd(Activity activity, AdCode adCode,InterstitialAdListener interstitialAdListener) {
        AdManager.loadAd(activity, adCode, interstitialAdListener);
    }

    /**
     * 加载信息流广告
     * @param activity 当前的Activity对象
     * @param adCode 广告位信息
     * @param nativeAdListener 信息流广告监听
     */
    public static void loadNativeAd(Activity activity, AdCode adCode,NativeAdListener nativeAdListener) {
        AdManager.loadAd(activity, adCode, nativeAdListener);
    }

    /**
     *  加载信息流广告
     * @param activity 当前的Activity
     * @param adCode 广告位信息
     * @param nativeExpressAdListener 信息流广告监听
     * */
    public static void loadNativeExpressAd(Activity activity, AdCode adCode,NativeExpressAdListener nativeExpressAdListener) {
        AdManager.loadAd(activity, adCode, nativeExpressAdListener);
    }

    /**
     * 请求必要的权限
     * @param activity 上下文
     */
    public static void requestPermissionIfNecessary(Context activity){
        FusionNative.requestPermissionIfNecessary(activity);
    }

    /**
     * 获取sdk版本号
     * @return 返回sdk版本号
     */
    public static int getSdkVersion() {
        return 251;
    }

}

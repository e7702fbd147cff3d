/*
 * Sets up the ad SDK once with the app id from Constants, hands out its manager, and shows
 * full-screen video ads. The timed path passes repeat=true, so closing that ad sends ShowRepeatAd
 * through EventBusUtil, and whoever receives it can start the next countdown. The random path
 * passes false, so it ends at the close. Load errors are ignored: a failed load shows nothing, and
 * on the timed path it sends no restart event either.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.content.Context;

import com.BelmeRia.QGFawGlK.BaseApplication;
import com.BelmeRia.QGFawGlK.Constants;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Random;

/**
 * 广告 SDK 初始化与全屏广告
 */
public class TTAdManagerHolder {

    /**
     * Makes TTAdSdk.init run only on the first call to get in the process.
     */
    private static boolean sInit;
    private static final Random random = new Random();

    public static TTAdManager get(Context context) {
        if (!sInit) {
            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(Constants.AD_APP_ID).build());
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 定时全屏广告，关闭后重新开始计时
     */
    public static void showFullAd(Activity activity) {
        showFullAd(activity, true);
    }

    private static void showFullAd(final Activity activity, final boolean repeat) {
        AdSlot slot = new AdSlot.Builder().setCodeId(Constants.fullVideoAd).build();
        get(activity).createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        if (repeat)
                            EventBusUtil.sendEvent(new MessageEvent<>(BaseApplication.ShowRepeatAd));
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * 不定时显示全屏广告
     */
    public static void addRandomAd(Context context) {
        // nextInt(5) gives a value from 0 to 4, so about one call in five asks for an ad and the
        // rest do nothing.
        addRandomAd(random.nextInt(5) == 0, context);
    }

    public static void addRandomAd(boolean show, Context context) {
        // All three conditions must hold: the chance came up, ads are switched on, and the context
        // is an Activity, because showing the ad needs one. A plain application context shows
        // nothing.
        if (show && Constants.IS_SHOW_AD && context instanceof Activity)
            showFullAd((Activity) context, false);
    }
}

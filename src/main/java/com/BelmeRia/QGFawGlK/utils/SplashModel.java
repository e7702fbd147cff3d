/*
 * Loads a splash ad into the caller's container and hides the activity's divWelcome view when the
 * ad fails to load, is skipped or runs out its time. The ad manager comes from TTAdManagerHolder,
 * which sets up the SDK on first use, and the slot id comes from Constants.splashAd.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.BelmeRia.QGFawGlK.Constants;
import com.BelmeRia.QGFawGlK.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏广告：广告结束、跳过或加载失败时关闭欢迎页
 */
public class SplashModel implements ISplashAd {

    private final Activity activity;

    public SplashModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void load(final ViewGroup container) {
        AdSlot slot = new AdSlot.Builder().setCodeId(Constants.splashAd).build();
        TTAdManagerHolder.get(activity).createAdNative(activity).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                closeWelcome();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The container is cleared first so that only the ad's view remains in it.
                // Clicking the ad closes nothing; only a skip or the time running out calls
                // closeWelcome.
                container.removeAllViews();
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        closeWelcome();
                    }

                    @Override
                    public void onAdTimeOver() {
                        closeWelcome();
                    }
                });
            }
        }, 3000);
    }

    private void closeWelcome() {
        // The activity's layout must contain R.id.divWelcome, or findViewById returns null and
        // this line throws.
        activity.findViewById(R.id.divWelcome).setVisibility(View.GONE);
    }
}

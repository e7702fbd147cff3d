/*
 * Keeps at most one preloaded feed ad per code id, in a singleton map. Each getAd call removes and
 * returns the ad cached for that id, then starts loading a replacement that the callback stores
 * under the same id. So the first call for an id returns null, and each later call returns
 * whatever the previous load produced; an ad is never handed out twice.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告：取走已加载的广告，同时加载下一个
 */
public class ToutiaoAdManager {

    private static final ToutiaoAdManager instance = new ToutiaoAdManager();
    private final Map<String, TTNativeExpressAd> loadedAds = new HashMap<>();

    public static ToutiaoAdManager getInstance() {
        return instance;
    }

    public TTNativeExpressAd getAd(Activity activity, final String codeId) {
        TTNativeExpressAd ad = loadedAds.remove(codeId);
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdManagerHolder.get(activity).createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of a batch is kept. An empty batch or an error leaves the slot
                // empty, so the next getAd for this id returns null.
                if (!ads.isEmpty())
                    loadedAds.put(codeId, ads.get(0));
            }
        });
        return ad;
    }
}

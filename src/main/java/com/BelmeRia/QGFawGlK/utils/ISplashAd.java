/*
 * Splash ad contract: an implementation loads its ad into the given container.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.view.ViewGroup;

/**
 * 开屏广告
 */
public interface ISplashAd {
    void load(ViewGroup container);
}

/*
 * Single-method callback that receives one string.
 */
package com.BelmeRia.QGFawGlK.View;

public interface Callback {
    void call(String str);
}

/*
 * Single-method callback that takes one untyped argument, such as a Boolean permission result.
 */
package com.BelmeRia.QGFawGlK.utils;

public interface CallBack {
    void CallBack(Object arg);
}

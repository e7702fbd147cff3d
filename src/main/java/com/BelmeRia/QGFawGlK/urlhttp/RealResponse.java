/*
 * Plain holder for the HTTP status code and the body stream passed to onParseResponse.
 */
package com.BelmeRia.QGFawGlK.urlhttp;

import java.io.InputStream;

/**
 * 一次请求的应答
 */
public class RealResponse {
    public InputStream inputStream;
    public int code;
}

/*
 * Hands CheckVersion.check a version-info address built from the given id, followed by whatever
 * WebControl.getParas returns for that same id.
 */
package com.BelmeRia.QGFawGlK.widget;

import android.app.Activity;

import com.BelmeRia.QGFawGlK.urlhttp.WebControl;
import com.BelmeRia.QGFawGlK.utils.CheckVersion;

public class OfficerVersionPlugin {
	static public void show(final Activity context, final String id ){
		CheckVersion.check(context, "http://www.plugin-server.example/plugin/GetVersionInfo.aspx?id="+ id + WebControl.getParas(context, id));
	}
}

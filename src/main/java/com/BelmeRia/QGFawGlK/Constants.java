/*
 * Holds the app's settings as mutable static fields read by other code: home and search URLs,
 * colors, UI switches, protection flags, startup dialogs, version-check and registration options,
 * plugin ids and ad ids. Nothing is final, so values can be changed at runtime and readers see
 * whatever was last assigned.
 */
package com.BelmeRia.QGFawGlK;

/**
 * 应用配置，由打包工具填写；字段均为 public static（非 final），便于按不同配置运行
 */
public class Constants {
    // 主页与搜索引擎
    public static String mHomeUrl = "https://www.baidu.com/";
    /**
     * Ends in wd=, so it works as a prefix to which the search words are appended.
     */
    public static String search_engine_baidu = "https://www.baidu.com/s?wd=";
    public static String STATUSBARCOLOR = "#2F3E4C";
    public static String INJECT_JS = "";

    // 界面
    public static boolean IS_VERTICAL = true;
    public static boolean IS_FULL_SCREEN = false;
    public static boolean IS_SHOW_WELCOME = true;
    public static boolean IS_SHOW_REGLAWS = true;
    public static boolean IS_SHOW_TOP_SEARCHBAR = true;
    public static boolean IS_SHOW_BOTTOM_NAVIGATEBAR = true;
    public static boolean IS_SHOW_EXITDIALOG = true;
    public static boolean IS_WEB_DOWNPULL = false;
    public static boolean IS_FULLVIDEO_INBROWSER = false;
    public static boolean IS_SHOW_DIRECTION = false;

    // 权限与保护
    public static boolean IS_ALLOW_DOWNLOAD = true;
    public static boolean IS_ALLOW_CAPTURE = true;
    /**
     * Read by SaveWebPic: on a long press that is not on an image, the listener returns the
     * negation of this flag, so false consumes the press.
     */
    public static boolean IS_CAN_COPY = true;

    // 提示框
    public static boolean IS_SHOW_TIPSDIALOG = false;
    public static boolean IS_CAN_CANCEL_TIPSDIALOG = true;
    public static String TIPS_DIALOG_INFO = "";
    public static String TIPS_DIALOG_URL = "";

    // 版本检查
    public static boolean IS_SHOW_CHECKVERSION = false;
    public static boolean CHECKVERSION_EVERYTIME = false;
    public static String CHECKVERSION_URL = "";

    // 机器注册
    public static boolean IS_SHOW_REGMACHINE = false;
    /**
     * Mixed into the hash in RegistMachine.isValid, so changing it changes every expected
     * registration code.
     */
    public static String REGIST_SECRET = "";

    // 插件
    public static String AD_PLUGIN_ID = "";
    public static String POP_PLUGIN_ID = "";
    public static String TASK_PLUGIN_ID = "";
    public static String PAY_PLUGIN_ID = "";
    public static String VERSION_PLUGIN_ID = "";

    // 广告
    public static boolean IS_SHOW_AD = false;
    public static boolean IS_SHOWADTIME = false;
    public static String POPVEDIOAD_SPAN = "0";
    public static String AD_APP_ID = "5000001";
    public static String splashAd = "887000001";
    public static String infoFlowAd = "945000001";
    public static String fullVideoAd = "945000002";
}

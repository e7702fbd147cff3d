/*
 * Wraps a WebView and its progress bar for the browser activity: it applies text size and
 * image-loading settings, exposes a JavaScript bridge, and installs its own page client and chrome
 * client. Each navigation that the page client lets through restarts a simulated progress
 * animation through refreshProgress. onProgressChanged then finishes that animation, hides the bar
 * and reveals the WebView as real progress climbs. The chrome client answers page alerts, confirms
 * and location requests with dialogs, and puts fullscreen video into the activity's decor view,
 * recording it in xCustomView for inCustomView and hideCustomView. File chooser requests are
 * handed to BrowserActivity, so the context must be that activity.
 */
package com.BelmeRia.QGFawGlK.View;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.BelmeRia.QGFawGlK.BaseApplication;
import com.BelmeRia.QGFawGlK.BrowserActivity;
import com.BelmeRia.QGFawGlK.CommonDialog;
import com.BelmeRia.QGFawGlK.Constants;
import com.BelmeRia.QGFawGlK.R;
import com.BelmeRia.QGFawGlK.bean.RuleItem;
import com.BelmeRia.QGFawGlK.urlhttp.WebControl;
import com.BelmeRia.QGFawGlK.utils.CacheUtils;
import com.BelmeRia.QGFawGlK.utils.EventBusUtil;
import com.BelmeRia.QGFawGlK.utils.MessageEvent;
import com.BelmeRia.QGFawGlK.utils.NetworkUtils;
import com.BelmeRia.QGFawGlK.utils.UIUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 对webview进行封装管理
 */
public class WebViewManager {
    /**
     * Last page title, set by the chrome client's onReceivedTitle before it is forwarded to the
     * activity.
     */
    String currTitle;
    private Context context;
    private WebSettings settings;
    public BrowserActivity webViewPage;
    public ScrollWebView mWebView;
    private ProgressBar progressBar;
    View xCustomView;
    View myNormalView;
    IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private ValueCallback<Uri> uploadFile;
    private android.webkit.ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Receives every URL passed through loadUrl, in call order and with duplicates kept; URLs the
     * page navigates to on its own are not added.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    private Callback callback;
    private List<String> mForbitList;
    private List<RuleItem> mForbitRules;
    private View xprogressvideo;

    /**
     * Value last drawn on the progress bar by anim's update listener. onProgressChanged compares
     * it with 95 to tell when the simulated run has finished.
     */
    public int mCurProgress = 0;
    private ValueAnimator backTopAni;
    public static final int sMaxProgress = 90;
    /**
     * Filled from the cache only when initNopicture is called; it is false until then.
     */
    private boolean isNohistory=false;
    /**
     * Pixel height of the title bar dimension, read once during init.
     */
    private int top_search_height;

    /**
     * init runs here, so the WebView and progress bar must be non-null. Settings and both clients
     * are in place before the constructor returns.
     */
    public WebViewManager(BrowserActivity webViewPage, ScrollWebView mWebView, ProgressBar progressBar, Context context) {
        this.webViewPage = webViewPage;
        this.mWebView = mWebView;
        this.progressBar = progressBar;
        this.context = context;
        init();
    }

    /**
     * Text zoom is a percentage, so 100 is normal size. This needs settings, which initWebSettings
     * assigns, so it is only usable after construction.
     */
    public void setTextSize(int textSizeInt) {
        settings.setTextZoom(textSizeInt);
    }

    /**
     * 初始化 webView
     */
    private void init() {
        // Runs first because loadImage and setTextSize work on the settings field that this call
        // assigns.
        initWebSettings(mWebView);
        progressBar.setProgress(0);
        // A maximum of 100 matches the 0 to 100 progress values the chrome client reports and the
        // 95 and 100 targets given to anim.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        top_search_height=context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
    }

    private void initWebSettings(X5WebView mWebView) {
        // Assigned before anything else because loadImage and setTextSize both dereference it.
        settings = mWebView.getSettings();
        //增加js接口（js调用android代码）
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "java_obj");
        loadImage();
        // Loads the saved zoom, keeping the current UIUtils.TEXTSIZE as the default. Any value
        // below 50 is treated as invalid: for example, a stored 30 is replaced by UIUtils.NORMAL
        // and that value is written back to the cache.
        UIUtils.TEXTSIZE = CacheUtils.getInt(UIUtils.getContext(), WebControl.TEXTSIZE, UIUtils.TEXTSIZE);
        if (UIUtils.TEXTSIZE < 50) {
            UIUtils.TEXTSIZE = UIUtils.NORMAL;
            CacheUtils.putInt(UIUtils.getContext(), WebControl.TEXTSIZE, UIUtils.TEXTSIZE);
        }
        setTextSize(UIUtils.TEXTSIZE);
        mWebView.setSetting();
    }

    //初始化隐藏历史记录
    public void initNopicture() {
        // Defaults to false when nothing has been stored under the key.
        isNohistory = CacheUtils.getBoolean(UIUtils.getContext(), WebControl.NOHISTORY_TOGGLE, false);
    }
    /**
     * 加载网页中的图片等
     */
    private void loadImage() {
        // Mode 0 always loads images, and mode 1 loads them only while Wi-Fi is available. Any
        // other mode blocks network images; for example, mode 1 on mobile data blocks them. The
        // check runs once, from initWebSettings.
        if (WebControl.isNoPicture == 0 || (WebControl.isNoPicture == 1 && NetworkUtils.isWifiAvailable)) {
            Log.e("cxh", "加载图片");
            settings.setBlockNetworkImage(false);
        } else {
            Log.e("cxh", "不加载图片");
            settings.setBlockNetworkImage(true);
        }
    }

    public void setForbitList(List<String> forbitList) {
        mForbitList = forbitList;
    }

    public void setForbitRules(List<RuleItem> rules) {
        mForbitRules = rules;
    }

    /**
     * Methods that page JavaScript calls through the java_obj bridge.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void getSource(String str) {
            Log.e("wxp", "e:" + str);
            // Only the exact strings "true" and "false" change the flag; anything else keeps its
            // previous value. showVideoFullScreen reads the flag to choose portrait or landscape.
            if ("true".equals(str) || "false".equals(str)) {
                BaseApplication.isVerticalVideo = "true".equals(str);
            }

        }

        @JavascriptInterface
        public void openImage(String img) {
            // The callback is used once. It is cleared after the first image, so later calls do
            // nothing until a new callback is set.
            if (callback != null) {
                callback.call(img);
                callback = null;
            }
        }
    }

    public WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Passes the request to the string overload so both entry points share the same URL
            // handling.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // Any URL not starting with http or ftp whose scheme parses is consumed here:
                // returning true keeps the WebView from loading it. Only the listed app schemes
                // are handed to another app through ACTION_VIEW; other schemes are dropped without
                // loading. If startActivity throws, for example because no app handles the intent,
                // the URL is consumed as well, so the WebView does not try to load its scheme.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {//intent处理
                    Uri uri = Uri.parse(url);
                    if (!TextUtils.isEmpty(uri.getScheme()) ) {
                        //跳转其他应用（微信等）
                        if (  url.startsWith("tel:") || url.startsWith("sms:")
                                || url.startsWith("dc:") || url.startsWith("wtai:")
                                || url.startsWith("weixin://") || url.startsWith("alipays://")
                                ||url.startsWith("alipay://")|| url.startsWith("mqqapi://") ||
                                url.startsWith("wtloginmqq://") || url.startsWith("mqqwpa://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                return true;
            }
            // Reached for URLs starting with http or ftp, which includes https, and for URLs
            // without a parsable scheme. The progress animation restarts, and returning false lets
            // the WebView load the URL itself.
            refreshProgress();

            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Uses the URL as a provisional title until onReceivedTitle or onPageFinished supplies
            // the real one.
            if (webViewPage != null) {
                webViewPage.onReceivedTitle(url);
            }


        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }


        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        // Cancels the load on every certificate error, so no page with an SSL error is displayed.
        // The overload below behaves the same for the SDK's own SslError type.
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
            sslErrorHandler.cancel();
        }


        public void onPageFinished(WebView webView, String url) {

            // Hides the bar and shows the WebView even when onProgressChanged never reached its 40
            // and 60 thresholds, so a finished page is never left hidden.
            progressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            if (webViewPage != null) {
                // Passes the page's title, which replaces the URL that onPageStarted set as the
                // title.
                webViewPage.onReceivedTitle(webView.getTitle());
            }
            super.onPageFinished(webView, url);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // Returning null lets the WebView fetch every resource normally.
            return null;
        }



    };

    public WebChromeClient mWebChromeClient = new WebChromeClient() {

        // Orientation toggle button added to the decor view during fullscreen video. It is null
        // whenever it is not on screen.
        Button btnDirection;
        List<Pair<Integer, Integer>> mFlags = new ArrayList<>();

        // Returning true suppresses the default alert. The JsResult is settled by one of the
        // dialog buttons, or cancelled when the dialog cannot be shown.
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try {
                new CommonDialog(context)
                        .setTitleEx(context.getString(R.string.IeConfirmDlg))
                        .setMessageEx(message)
                        .setPositiveButton(context.getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (result != null)
                                    result.confirm();

                            }
                        })
                        .setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (result != null)
                                    result.cancel();
                            }
                        }).show();

            } catch (Exception e) {
                if (result != null)
                    result.cancel();
            }
            return true;
        }


        // A dialog asks the user to allow location access, and the chosen answer goes to the
        // callback.
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            try {
                new CommonDialog(context)
                        .setTitleEx(context.getString(R.string.IeConfirmDlg))
                        .setMessageEx("网站 " + new URL(mWebView.getUrl()).getHost() + " 请求您的位置信息")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Granting passes retain = true, so the permission is kept for
                                // this origin. The host in the message comes from the current page
                                // URL; a malformed URL denies the request in the catch.
                                callback.invoke(origin, true, true);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Denial passes retain = false, so the site can ask again later.
                                callback.invoke(origin, false, false);
                            }
                        }).show();
            } catch (Exception e) {
                callback.invoke(origin, false, false);
            }

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Returning true makes the page wait for the dialog; its Confirm or Cancel button
            // settles the JsResult.
            new CommonDialog(context)
                    .setTitleEx(context.getString(R.string.IeSelectDlg))
                    .setMessageEx(message)
                    .setTitleIcon(R.drawable.icon_question)
                    .setPositiveButton(context.getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (result != null)
                                result.confirm();
                        }
                    })
                    .setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (result != null)
                                result.cancel();
                        }
                    }).show();
            return true;
        }

        @Override
        public void onShowCustomView(View view, final IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Posts the event before going fullscreen, then passes the view on for display.
            EventBusUtil.sendEvent(new MessageEvent<>(BaseApplication.CheckVertical));
            showVideoFullScreen(view, customViewCallback);

            super.onShowCustomView(view, customViewCallback);
        }

        private void showVideoFullScreen(View view, final IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Orientation follows isVerticalVideo, which a page may have set beforehand through
            // getSource.
            BaseApplication.isFullScreenMode = true;
            ((Activity) context).setRequestedOrientation(BaseApplication.isVerticalVideo ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(context instanceof  BrowserActivity)
                ((BrowserActivity) context).showFullScreen(true);

            // In in-browser mode the video view is released at once, so xCustomView stays null and
            // the WebView stays visible. The activity still switches to fullscreen and the
            // orientation is still changed.
            if (Constants.IS_FULLVIDEO_INBROWSER) {
                customViewCallback.onCustomViewHidden();
            }else {
                /*隐藏webview，将视频view放入 DecorView里全屏显示*/
                mWebView.setVisibility(View.GONE);
                // The WebView is already hidden at this point. A second video view, offered while
                // one is shown, is released instead of being attached.
                if (xCustomView != null) {// 不允许重复视屏
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                // A view that still has a parent cannot be added to the decor view, so it is
                // detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The view and its callback are kept so onHideCustomView can remove the view and
                // notify the WebView.
                xCustomView = view;
                ((ViewGroup) (((Activity) context).getWindow().getDecorView())).addView(xCustomView, lp);
                xCustomViewCallback = customViewCallback;
            }
            if(Constants.IS_SHOW_DIRECTION){
                // Creates a 105 by 35 dp button with a 35 dp top margin and places it in the decor
                // view above the video.
                btnDirection =new Button(context);
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                        WebControl.dp2px(context,105), WebControl.dp2px(context,35));
                marginParams.setMargins(0, WebControl.dp2px(context,35), 0, 0);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(marginParams);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                btnDirection.setText("切换横竖屏");
                btnDirection.setLayoutParams(lp1);

                ((ViewGroup)(((Activity)context).getWindow().getDecorView())).addView(btnDirection);
                btnDirection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click removes the button and requests the opposite of the current
                        // orientation; for example, landscape leads to a portrait request. The
                        // null check covers a button already removed by the timer or by
                        // onHideCustomView.
                        if(btnDirection!=null){
                            ((ViewGroup)(((Activity)context).getWindow().getDecorView())).removeView(btnDirection);
                            btnDirection=null;
                            ((Activity) context).setRequestedOrientation(
                                    ((Activity)context).getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE
                                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                });
                // The label names the orientation the user will switch to, based on the current
                // configuration.
                btnDirection.setText(((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "切换竖屏" : "切换横屏");
                btnDirection.setVisibility(View.VISIBLE);
                btnDirection.bringToFront();

                // Lasts 60 seconds with one tick per second. Each tick refreshes the label and
                // keeps the button on top, and the finish removes the button unless a click or
                // onHideCustomView already has.
                new CountDownTimer(60000,1000) {
                    public void onFinish() {
                        if(btnDirection!=null){
                            ((ViewGroup)(((Activity)context).getWindow().getDecorView())).removeView(btnDirection);
                            btnDirection=null;
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                        if(btnDirection!=null){
                            btnDirection.setText(((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "切换竖屏" : "切换横屏");
                            btnDirection.bringToFront();
                        }
                    }
                }.start();

            }
        }

        // In in-browser mode no video view was attached, so only the orientation button is cleaned
        // up.
        public void onHideCustomView() {
            if (!Constants.IS_FULLVIDEO_INBROWSER) {
                // Without an attached view this returns early, which also skips the orientation
                // button cleanup below.
                if (xCustomView == null)
                    return;
                ((Activity) context).setRequestedOrientation(Constants.IS_VERTICAL ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                xCustomView.setVisibility(View.GONE);
                ((ViewGroup) (((Activity) context).getWindow().getDecorView())).removeView(xCustomView);
                xCustomView = null;
                // The WebView is told the view is gone only after the view has been removed from
                // the decor view and the reference cleared.
                xCustomViewCallback.onCustomViewHidden();
                mWebView.setVisibility(View.VISIBLE);
                if(context instanceof  BrowserActivity)
                    ((BrowserActivity) context).showFullScreen(false);
            }
            // Removes the toggle button if it is still showing, whichever fullscreen mode was in
            // use.
            if(btnDirection!=null) {
                ((ViewGroup) (((Activity) context).getWindow().getDecorView())).removeView(btnDirection);
                btnDirection = null;
            }
        }

        public void onProgressChanged(WebView webView, int newProgress) {
            // mCurProgress at 95 or above means the simulated run has finished. Once the page
            // reports at least 40, the bar is animated to 100 over 100 ms; for example, 95 with
            // newProgress 50 starts anim(95, 100, 100).
            if (mCurProgress >= 95 && newProgress >= 40 ) {
                anim(mCurProgress, 100, 100);
            }

            // The bar is hidden at 40 percent and the WebView shown at 60, so a partly rendered
            // page can appear before loading finishes.
            if (newProgress >= 40 && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (newProgress>=60 && mWebView.getVisibility() != View.VISIBLE){
                mWebView.setVisibility(View.VISIBLE);
            }

            super.onProgressChanged(webView, newProgress);
        }


        // Each openFileChooser overload and onShowFileChooser stores its callback on
        // BrowserActivity and opens its chooser. The activity is expected to deliver the result,
        // and a context of any other type throws ClassCastException.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            ((BrowserActivity) context).uploadMessage = uploadMsg;
            ((BrowserActivity) context).openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            ((BrowserActivity) context).uploadMessage = uploadMsg;
            ((BrowserActivity) context).openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            ((BrowserActivity) context).uploadMessage = uploadMsg;
            ((BrowserActivity) context).openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            ((BrowserActivity) context).uploadMessageAboveL = filePathCallback;
            ((BrowserActivity) context).openImageChooserActivity();
            // Returning true tells the WebView that the chooser is handled and that
            // filePathCallback will be answered later.
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first use and reused after that, so every video loading spinner is the
            // same view instance.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                xprogressvideo = inflater.inflate(R.layout.layout_progress, null);
            }
            return xprogressvideo;
        }


        /**  网页标题 */
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            addHistory(webView, title);
            // The title is stored before being forwarded, so currTitle matches what the activity
            // displays.
            currTitle=title;
            if (webViewPage != null) {
                webViewPage.onReceivedTitle(currTitle);
            }
        }

        /**  打开新窗口 */
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }

        /**  获取缩略图 */
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(webView, url, precomposed);
        }

    };

    private void addHistory(WebView webView, String title) {
    }

    /**
     * True only while a video view is attached to the decor view. In in-browser mode it stays
     * false because xCustomView is never set.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /** 退出全屏 */
    public void hideCustomView() {
        // Uses the chrome client's own handler, so leaving fullscreen manually follows the same
        // cleanup as a request from the page.
        mWebChromeClient.onHideCustomView();
    }

    /**
     * Starts from zero, shows the bar and animates it to 95 over 400 ms. Moving to 100 is left to
     * onProgressChanged.
     */
    public void refreshProgress() {
        mCurProgress = 0;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        anim(0, 95, 400);
    }

    private void anim(int start, int end, int time) {
        // A running animator is stopped first so that two animations never write to the bar at
        // once. Its update listeners are removed before the cancel so that no late value replaces
        // the new start.
        if (backTopAni != null && backTopAni.isRunning()) {
            backTopAni.removeAllUpdateListeners();
            backTopAni.cancel();
        }
        // With the decelerating interpolator, the values come quickly at first and slow toward the
        // end value. Each one updates both the bar and mCurProgress.
        backTopAni = ValueAnimator.ofInt(start, end);
        backTopAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curr = (int) animation.getAnimatedValue();
                progressBar.setProgress(curr);
                mCurProgress = curr;
            }
        });
        backTopAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping both kinds of listener after a normal end leaves the finished animator
                // with no references back to this manager.
                backTopAni.removeAllUpdateListeners();
                backTopAni.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        backTopAni.setDuration(time);
        backTopAni.setInterpolator(new DecelerateInterpolator());
        backTopAni.start();
    }


    public void loadUrl(String url) {
        if (mWebView != null) {
            // The URL is recorded in loadHistoryUrls only when a WebView exists to load it.
            mWebView.loadUrl(url);
            loadHistoryUrls.add(url);
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            // Restarts the JavaScript timers together with the WebView itself.
            mWebView.resumeTimers();
        }
    }

    /**
     * Returns whatever setUploadFile last stored. It is null if nothing has been set.
     */
    public ValueCallback<Uri> getUploadFile() {
        return uploadFile;
    }

    public android.webkit.ValueCallback<Uri[]> getFilePathCallback() {
        return mFilePathCallback;
    }

    public void setUploadFile(ValueCallback<Uri> uploadFile) {
        this.uploadFile = uploadFile;
    }
}

/*
 * Runs the app's in-app browser screen. onCreate applies window flags from Constants, wires the
 * toolbar, the pull-to-refresh frame and the optional welcome/terms overlay, and posts MSG_INIT_UI
 * so that init() builds the web view only after onCreate has returned. init() picks the web view,
 * installs a WebViewClient that passes non-web schemes to other apps and injects scripts after
 * every page, then loads either the home URL or the http(s) URL from the launching intent. Typed
 * addresses, toolbar buttons and EventBus navigation events all end in loadUrl()/formatUrl(), and
 * downloads are probed on a worker thread by isDownloadUrl before a confirmation dialog is shown.
 * mWebView stays null until init() runs, which is why most handlers check it first.
 */
package com.BelmeRia.QGFawGlK;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BelmeRia.QGFawGlK.View.ScrollWebView;
import com.BelmeRia.QGFawGlK.View.WebViewManager;
import com.BelmeRia.QGFawGlK.utils.CacheUtils;
import com.BelmeRia.QGFawGlK.utils.CallBack;
import com.BelmeRia.QGFawGlK.utils.CheckVersion;
import com.BelmeRia.QGFawGlK.utils.ConfirmDialog;
import com.BelmeRia.QGFawGlK.utils.EventBusUtil;
import com.BelmeRia.QGFawGlK.utils.Execute;
import com.BelmeRia.QGFawGlK.utils.ISplashAd;
import com.BelmeRia.QGFawGlK.utils.MessageEvent;
import com.BelmeRia.QGFawGlK.utils.NetworkUtils;
import com.BelmeRia.QGFawGlK.utils.PermissionUtil;
import com.BelmeRia.QGFawGlK.utils.PermissionsUtil;
import com.BelmeRia.QGFawGlK.utils.RegistMachine;
import com.BelmeRia.QGFawGlK.utils.SaveWebPic;
import com.BelmeRia.QGFawGlK.utils.SharedPreferencesUtils;
import com.BelmeRia.QGFawGlK.utils.SplashModel;
import com.BelmeRia.QGFawGlK.utils.TTAdManagerHolder;
import com.BelmeRia.QGFawGlK.utils.ThreadManager;
import com.BelmeRia.QGFawGlK.utils.ToastUtils;
import com.BelmeRia.QGFawGlK.utils.ToutiaoAdManager;
import com.BelmeRia.QGFawGlK.utils.UIUtils;
import com.BelmeRia.QGFawGlK.widget.OfficerAdPlugin;
import com.BelmeRia.QGFawGlK.widget.OfficerPayPlugin;
import com.BelmeRia.QGFawGlK.widget.OfficerPopPlugin;
import com.BelmeRia.QGFawGlK.widget.OfficerTaskPlugin;
import com.BelmeRia.QGFawGlK.widget.OfficerVersionPlugin;
import com.BelmeRia.QGFawGlK.zxing.activity.CaptureActivity;
import com.BelmeRia.QGFawGlK.zxing.activity.CommonUtil;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主功能实现类，webView初始化
 */
public class BrowserActivity extends Activity {


    /**
     * The web view used for browsing. init() assigns it from webview2 (inside the pull-to-refresh
     * frame) or webview1, so it is null until MSG_INIT_UI has been handled.
     */
    private ScrollWebView mWebView;
    /**
     * Looked up in onCreate only to show or hide webview1 according to Constants.IS_WEB_DOWNPULL;
     * init() may later point mWebView at this same view.
     */
    private ScrollWebView mWebView1;

    /**
     * Built in init() after initProgressBar, because it receives mPageLoadingProgressBar.
     */
    public WebViewManager mWebViewManager;
    private LinearLayout mVedioView;
    /**
     * Always this activity, set first thing in onCreate; anonymous listeners pass it to the ad
     * calls, and setStatusBarVisibility reaches the window through it.
     */
    public Activity context;

    private ImageButton mBack;
    private ImageButton mForward;
    private ImageButton mExit;
    private ImageButton mHome;
    private EditText mUrl;
    private ImageButton mMore;

    private TextView txtAdInfo;

    private ImageView QR_code_icon;

    //语音识别
    private ImageView iv_voice;

    // 欢迎页
    ViewGroup divWelcome, divWebsite;
    /**
     * These welcome-page views are looked up only after onCreate passes the IS_SHOW_WELCOME check,
     * so they stay null when the welcome page is disabled.
     */
    ImageView iv_welcome;
    RelativeLayout rlAdd;
    ISplashAd mISplashAd;
    WebView webView;
    TextView tv_disagree, tv_agree;
    /**
     * frmWebsite is the overlay that holds the plain android.webkit webView used to show the
     * bundled terms and privacy pages.
     */
    FrameLayout iv_Law, frmWebsite;
    TextView counterDown;

    boolean[] m_selected = new boolean[]{true, true, true, true, false, false, true};

    /**
     * One request code is shared by the storage, microphone and camera permission requests in this
     * class.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;
    /**
     * Static, so the double-press window in exit() lasts across activity instances in the same
     * process. Starting at 0 means the first press always shows the toast, because the current
     * time minus 0 is far above 2000.
     */
    private static long exitTime = 0;    // 退出程序第一次点击时间

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        setRequestedOrientation(Constants.IS_VERTICAL ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // When the system reuses an existing task and delivers this activity with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, the extra instance finishes at once so the running
        // browser keeps its state. The return comes before setContentView, so nothing below runs
        // for that instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // requestWindowFeature must be called before setContentView, so the full-screen setup has
        // to stay above it.
        if (Constants.IS_FULL_SCREEN) {
            this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        UIUtils.setStatusBarColor(this, Color.parseColor(Constants.STATUSBARCOLOR));
        setContentView(R.layout.activity_main);
        // Copied once from Constants; the pull-to-refresh fallback, the home button and init() all
        // load this value.
        this.mHomeUrl = Constants.mHomeUrl;
        // Registering here lets message() receive navigation, repeat-ad and orientation events;
        // onDestroy unregisters.
        EventBusUtil.register(this);

        // Only an http or https data URI is kept, and init() loads it instead of the home URL. Any
        // other scheme leaves mIntentUrl null. A missing data URI makes isWebScheme throw, and the
        // catch below absorbs that, again leaving mIntentUrl null.
        try {
            Intent it = getIntent();
            if (it != null && isWebScheme(it.getData()))
                mIntentUrl = new URL(it.getData().toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        try {
            // The legacy SDK string is parsed to decide on hardware acceleration; any parse
            // failure is ignored and the window keeps its default.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception exception) {
        }


        txtAdInfo = findViewById(R.id.txtAdInfo);
        divWelcome = findViewById(R.id.divWelcome);
        divWebsite = findViewById(R.id.divWebsite);
        mWebView1 = findViewById(R.id.webview1);

        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        if (!Constants.IS_ALLOW_CAPTURE)//禁止截图
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Runs before init() so that mBack and mForward exist by the time onPageFinished calls
        // changGoForwardButton.
        initBtnListenser();
        final PtrClassicFrameLayout ptrFrame = findViewById(R.id.fragment_rotate_header_with_text_view_frame);

        // Exactly one of webview1 or the pull-to-refresh frame is visible, and init() picks the
        // mWebView that belongs to the visible one.
        mWebView1.setVisibility(Constants.IS_WEB_DOWNPULL ? View.GONE : View.VISIBLE);
        ptrFrame.setVisibility(Constants.IS_WEB_DOWNPULL ? View.VISIBLE : View.GONE);

        ptrFrame.setLastUpdateTimeRelateObject(this);
        // A pull starts a refresh only when the content cannot scroll further up
        // (canScrollVertically(-1) is false at the top). Otherwise the gesture scrolls the page.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //判断scrollview是否滚动到顶部
                return !content.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If no page has loaded, or the bundled 404 page from onReceivedTitle is showing,
                // a reload would only show the error again, so the home URL is loaded instead.
                if (mWebView != null) {
                    if (mWebView.getUrl() == null || mWebView.getUrl().endsWith("404.html"))
                        mWebView.loadUrl(mHomeUrl);
                    else
                        mWebView.reload();
                }

                // load finish
                frame.postDelayed(new Runnable() {
                    // The header closes after a fixed 1000 ms, whether or not the page has
                    // finished loading.
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });


        // The 10 ms delayed message runs init() on the main looper after onCreate returns; init()
        // relies on the views from setContentView and on the button listeners set above.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);

        String[] arrPermisssion = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Runtime requests exist only from API 23; on older versions these permissions are granted
        // at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtil.isHasPermisssions(this, arrPermisssion))
                PermissionUtil.requestPermisssions(this, arrPermisssion, PERMISSIONS_REQUEST_CODE);
        }


        if (Constants.IS_SHOW_AD) {
            // The returned ad is ignored here; exit() asks the same manager again for an ad to
            // show in ExitDialog.
            ToutiaoAdManager.getInstance().getAd(this, Constants.infoFlowAd);
        }

        // An empty plugin id turns that plugin off. A non-empty id shows the plugin, and in the
        // blocks below it replaces the built-in dialog.
        if (!"".equals(Constants.AD_PLUGIN_ID))
        {
            //显示广告插件
            OfficerAdPlugin.show(this, Constants.AD_PLUGIN_ID);
        }

        // With a pop plugin id the plugin is shown instead of ConfirmDialog; without one the
        // built-in tips dialog uses the Constants text, URL and cancel flag.
        if (Constants.IS_SHOW_TIPSDIALOG) {
            if (!"".equals(Constants.POP_PLUGIN_ID)) {
                //显示弹窗插件
                OfficerPopPlugin.show(this, Constants.POP_PLUGIN_ID);
            } else {
                //显示提示，不走插件
                ConfirmDialog.show(this, Constants.TIPS_DIALOG_INFO, Constants.TIPS_DIALOG_URL, Constants.IS_CAN_CANCEL_TIPSDIALOG);

            }
        }

        if (!"".equals(Constants.TASK_PLUGIN_ID)) {
            OfficerTaskPlugin.show(this, Constants.TASK_PLUGIN_ID);
        }


        // With a version plugin id the plugin replaces CheckVersion, which otherwise checks
        // CHECKVERSION_URL.
        if (Constants.IS_SHOW_CHECKVERSION) {
            if (!"".equals(Constants.VERSION_PLUGIN_ID)) {
                //显示版本插件
                OfficerVersionPlugin.show(this, Constants.VERSION_PLUGIN_ID);
            } else
                //显示检查版本，不走插件
                CheckVersion.show(this, Constants.CHECKVERSION_URL, Constants.CHECKVERSION_EVERYTIME);
        }

        // With a pay plugin id the plugin replaces RegistMachine.
        if (Constants.IS_SHOW_REGMACHINE) {
            if (!"".equals(Constants.PAY_PLUGIN_ID)) {
                //显示支付插件
                OfficerPayPlugin.show(this, Constants.PAY_PLUGIN_ID);
            } else {
                //显示注册，不走插件
                RegistMachine.show(this);

            }
        }


        // POPVEDIOAD_SPAN holds minutes as text; parseInt throws on non-numeric text, and onCreate
        // does not catch it. A value of 0 or less turns the timed ad off; "5" starts a five-minute
        // countdown in PopVideoAd.
        int delayMinutes = Integer.parseInt(Constants.POPVEDIOAD_SPAN);
        if (delayMinutes > 0)
            PopVideoAd();


        // Everything below deals with the welcome and terms overlay. When it is disabled, onCreate
        // ends here and the welcome fields stay null.
        divWelcome.setVisibility(Constants.IS_SHOW_WELCOME ? View.VISIBLE : View.GONE);
        if (!Constants.IS_SHOW_WELCOME)
            return;

        if (!Constants.IS_ALLOW_CAPTURE)//禁止截图
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        rlAdd = findViewById(R.id.rl_add);
        iv_welcome = findViewById(R.id.iv_welcome);

        webView = findViewById(R.id.webview);

        iv_Law = findViewById(R.id.iv_Law);
        tv_disagree = findViewById(R.id.tv_disagree);
        tv_agree = findViewById(R.id.tv_agree);
        frmWebsite = findViewById(R.id.frmWebsite);
        counterDown = findViewById(R.id.counterDown);

        // Agreement is stored as the string "true"; the default "false" covers first runs. It is
        // captured as a final local, so the listeners below keep the value read at creation even
        // after agree is tapped in this instance.
        final boolean hasAgreedLaw = SharedPreferencesUtils.GetConfig(this, "hasAgreedLaw", "false").equals("true");

        // When terms are required and not yet accepted, the countdown is hidden and the terms
        // panel is shown, and the splash ad is not loaded. Otherwise initWelcome loads it.
        if (!hasAgreedLaw && Constants.IS_SHOW_REGLAWS) {
            if (counterDown != null)
                counterDown.setVisibility(View.GONE);
            if (iv_Law != null)
                iv_Law.setVisibility(View.VISIBLE);
        } else {
            if (iv_Law != null)
                iv_Law.setVisibility(View.GONE);
            initWelcome();
        }
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing only shows a toast; the terms panel stays up and the welcome cannot
                // be dismissed.
                Execute.showToast(BrowserActivity.this, "请您仔细阅读并同意《用户服务条款》、《隐私权声明》后再继续使用");
            }
        });

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_Law.setVisibility(View.GONE);
                // Saving the flag first means the next launch skips the terms panel;
                // jumpWithPermission then hides the welcome for this launch.
                SharedPreferencesUtils.SetConfig(BrowserActivity.this, "hasAgreedLaw", "true");
                jumpWithPermission();
            }
        });

        findViewById(R.id.iv_welcome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the welcome image closes it only when terms are not required or were
                // accepted before this launch. On a first run the agree button has already hidden
                // the welcome.
                if ((Constants.IS_SHOW_REGLAWS && hasAgreedLaw) || !Constants.IS_SHOW_REGLAWS) {
                    iv_Law.setVisibility(View.GONE);
                    jumpWithPermission();
                }

            }
        });


        findViewById(R.id.counterDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Constants.IS_SHOW_REGLAWS && hasAgreedLaw) || !Constants.IS_SHOW_REGLAWS) {
                    iv_Law.setVisibility(View.GONE);
                    jumpWithPermission();
                }

            }
        });


        findViewById(R.id.linkLaws).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundled terms page opens in the overlay's plain web view, not in mWebView,
                // so browsing history is left as it is.
                frmWebsite.setVisibility(View.VISIBLE);
                webView.loadUrl("file:///android_asset/laws.htm");
            }
        });
        findViewById(R.id.linkPrivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmWebsite.setVisibility(View.VISIBLE);
                webView.loadUrl("file:///android_asset/private.htm");
            }
        });
        findViewById(R.id.btnCloseWeb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmWebsite.setVisibility(View.GONE);
            }
        });

        // The three-second auto-dismiss runs only when no splash ad is shown and the terms do not
        // block. With IS_SHOW_AD on, no timer is started here.
        if (!Constants.IS_SHOW_AD && ((Constants.IS_SHOW_REGLAWS && hasAgreedLaw) || !Constants.IS_SHOW_REGLAWS)) {
            CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so a remaining time such as 2990 ms shows "2S".
                    counterDown.setText((millisUntilFinished / 1000 + "S"));
                }

                @Override
                public void onFinish() {
                    jumpWithPermission();
                }

            };
            countDownTimer.start();
        }


        EditText editText = new EditText(this);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });


    }

    private void jumpWithPermission() {
        // Forwards to jump(); every way out of the welcome (agree, taps, countdown) ends here.
        jump();

    }

    private void initWelcome() {
        // The stored flag is read again. If terms are required and not stored, the activity
        // restarts itself and finishes. onCreate calls this only when agreement is stored or terms
        // are off, so from there the ad branch runs.
        if (Constants.IS_SHOW_REGLAWS && !SharedPreferencesUtils.GetConfig(this, "hasAgreedLaw", "false").equals("true")) {
            Intent i = new Intent(this, BrowserActivity.class);
            startActivity(i);
            finish();
        } else {
            if (Constants.IS_SHOW_AD) {
                // The splash ad is loaded into rlAdd, which sits inside the welcome container.
                mISplashAd = new SplashModel(BrowserActivity.this);
                mISplashAd.load(rlAdd);
            }


        }
    }

    /**
     * Used by openImageChooserActivity, and checked in onActivityResult to send the chosen file to
     * uploadMessage or uploadMessageAboveL.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;


    /**
     * Longest title shown in the address bar before it is cut and "..." is added; see the focus
     * listener.
     */
    private static final int MAX_LENGTH = 14;


    private ProgressBar mPageLoadingProgressBar = null;

    // 欢迎页支持
    Runnable run = new Runnable() {
        @Override
        public void run() {
            jump();
        }
    };

    private void jump() {

        // Hides only the welcome container. The browser underneath was already built by
        // MSG_INIT_UI, so nothing needs to load here.
        divWelcome.setVisibility(View.GONE);


    }

    /**
     * Runs one countdown of POPVEDIOAD_SPAN minutes and shows a full-screen ad once when it ends.
     * Another cycle starts only when message() receives BaseApplication.ShowRepeatAd.
     */
    private void PopVideoAd() {

        //显示广告倒计时提示
        if (Constants.IS_SHOWADTIME) {
            txtAdInfo.setVisibility(View.VISIBLE);
        }
        //开始一个计时器,设置间隔时间
        CountDownTimer countDownTimer = new CountDownTimer(Integer.parseInt(Constants.POPVEDIOAD_SPAN) * 1000 * 60, 1000) {
            //计时过程显示
            @Override
            public void onTick(long millisUntilFinished) {

                // Updated every second with the remaining time, e.g. 299 s left gives
                // "4分59秒后休息一下".
                if (Constants.IS_SHOWADTIME)
                    txtAdInfo.setText(formatLongToTimeStr(millisUntilFinished / 1000) + "后休息一下");
            }

            //计时完毕的方法
            @Override
            public void onFinish() {
                //全屏广告
                TTAdManagerHolder.showFullAd(BrowserActivity.this);
            }

        };
        countDownTimer.start();

    }

    /**
     * @param l : 时长秒
     * @return : str
     * @Description : Long类型时间格式化为时分秒
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // The Long is narrowed to int seconds, then split into minutes and hours only when there
        // are enough of them.
        int second = l.intValue();

        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // Zero hours and zero minutes are left out, but seconds are always shown: 3725 gives
        // "1时2分5秒", 60 gives "1分0秒", 45 gives "45秒".
        return (hour > 0 ? hour + "时" : "") + (minute > 0 ? minute + "分" : "") + (second + "秒");
    }

    public void openImageChooserActivity() {
        // Opens a system chooser for any openable image. The result returns through
        // onActivityResult with FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i,
                "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Whichever of these two callbacks is non-null when the chooser returns gets the result and is
     * then set to null. uploadMessageAboveL takes an array, uploadMessage a single Uri.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Returns without acting unless this is the chooser result and an array callback is
        // waiting.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result lists its items in ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces the ClipData array: a result with three clip
                // items and a data string delivers a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A cancelled or empty pick still delivers null, so the page learns nothing was chosen.
        // Clearing the field afterwards keeps a later result from reaching a callback that was
        // already answered.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    //检测是否全屏，方便打开应用内置页面
    public void checkFullScreen() {

        // The "fullscreen_toggle" preference defaults to false. fullScreen() has an empty body, so
        // only this field changes.
        isFullScreenMode = CacheUtils.getBoolean(UIUtils.getContext(), "fullscreen_toggle", false);
        fullScreen(isFullScreenMode);


    }

    // 是否需要测试页面操作
    private boolean mNeedTestPage = false;

    /**
     * Passed to ImageView.setAlpha(int), which uses a 0 to 255 scale: 255 is fully opaque and 120
     * dims the back and forward buttons when they cannot act.
     */
    private final int disable = 120;
    private final int enable = 255;
    private String mHomeUrl = "";

    private static final String TAG = "SdkDemo";
    public final static int MSG_OPEN_TEST_URL = 0;
    public final static int MSG_INIT_UI = 1;

    private final int mUrlStartNum = 0;
    /**
     * Index of the next numbered test page, starting at mUrlStartNum and advanced after every test
     * load.
     */
    private int mCurrentUrl = mUrlStartNum;

    /**
     * Created during field initialisation on the main thread, so its messages run on the main
     * looper. It also carries the repeating clipboard task from init(), and onDestroy clears
     * everything it holds.
     */
    private Handler mTestHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_TEST_URL:
                    if (!mNeedTestPage) {
                        return;
                    }

                    // Pages are loaded in order from external storage: 0.html, then 1.html, and so
                    // on.
                    String testUrl =
                            "file:///sdcard/outputHtml/html/"
                                    + Integer.toString(mCurrentUrl) + ".html";
                    if (mWebView != null) {
                        mWebView.loadUrl(testUrl);
                    }

                    mCurrentUrl++;

                    break;
                case MSG_INIT_UI:
                    // Builds the web view on the main thread once onCreate has finished.
                    init();

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initProgressBar() {
        mPageLoadingProgressBar = findViewById(R.id.progressBar1);
        // Max of 100 matches page progress reported as a percentage.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    /**
     * 初始化组件,webview
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void init() {

        // Must match the container onCreate made visible: webview2 inside the pull frame,
        // otherwise webview1.
        mWebView = this.findViewById(Constants.IS_WEB_DOWNPULL ? R.id.webview2 : R.id.webview1);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);

        //------禁止复文本
        if (!Constants.IS_CAN_COPY) {

            // Consuming long clicks stops the native selection and context menu. The contextmenu
            // script in onPageFinished covers the page's own menu.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            // The runnable posts itself again every 2 s, so the clipboard is cleared for as long
            // as the activity lives. It stops only when onDestroy calls
            // removeCallbacksAndMessages.
            final Handler handler = mTestHandler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearClipboard();
                    handler.postDelayed(this, 2000);
                }
            }, 2000);
        }
        initProgressBar();


        // Gives ScrollWebView a reference to this activity.
        this.mWebView.setWebViewPage(this);
        this.mWebView.setDownloadListener(new MyDownLoadListener());
        // Has to come after the first initProgressBar call, because the bar is passed in.
        mWebViewManager = new WebViewManager(this, mWebView, mPageLoadingProgressBar, context);
        SaveWebPic.saveBitmap(this, mWebView);

        initProgressBar();
        this.mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // The URL is lowercased only for the scheme test; startThirdpartyApp gets it
                // unchanged. Returning true keeps the web view from loading it, and false lets
                // http, https, ftp and file pages load in place.
                if (!urlCanLoad(url.toLowerCase())) {
                    // 交给外部程序处理
                    startThirdpartyApp(url);

                    return true;
                }

                return false;
            }


            // After each page this runs, in order: schedules a test-page message, updates the
            // arrow alpha, injects INJECT_JS, blocks the page's context menu when copying is off,
            // and adds a webkitfullscreenchange listener to every video then in the page. That
            // listener reports to window.java_obj.getSource whether videoWidth <= videoHeight, and
            // with IS_FULLVIDEO_INBROWSER it also navigates to the video's source so the video
            // plays as its own page.
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                // Posted after every finished page; handleMessage ignores it while mNeedTestPage
                // is false.
                mTestHandler.sendEmptyMessageDelayed(MSG_OPEN_TEST_URL, 5000);

                if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16) {
                    changGoForwardButton(view);
                }


                // An empty INJECT_JS turns injection off.
                if (!"".equals(Constants.INJECT_JS)) {
                    //注入JS
                    // 版本4.4 及以上
                    mWebView.evaluateJavascript(Constants.INJECT_JS, null);
                }


                //禁止复制
                String forbiddenTextSelection = "window.addEventListener('contextmenu', function(e){ \n" +
                        "    e.preventDefault(); \n" +
                        "});";
                if (!Constants.IS_CAN_COPY) {
                    // 版本4.4 及以上
                    mWebView.evaluateJavascript(forbiddenTextSelection, null);
                }


                //网页中的video被全屏属性的处理
                mWebView.evaluateJavascript("var videos=document.getElementsByTagName('video');\n" +
                        "for(i=0;i<videos.length;i++)\n" +
                        "{\n" +
                        "videos[i].addEventListener('webkitfullscreenchange', function(e) {\n" +
                        (Constants.IS_FULLVIDEO_INBROWSER ? "        location.href=event.srcElement.currentSrc;\n" : "") +
                        "        window.java_obj.getSource(event.srcElement.videoWidth<=event.srcElement.videoHeight);});\n" +
                        "}", null);


            }

        });

        //------启用JS功能
        WebSettings wSet = mWebView.getSettings();
        wSet.setAllowFileAccess(true);  // 设置可访问文件
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ///支持缩放
        wSet.setSupportZoom(false);
        //隐藏缩放按钮
        wSet.setBuiltInZoomControls(false);
        //设置默认缩放控件
        wSet.setDisplayZoomControls(false);
        // A wide viewport together with overview mode (set below) fits the page width to the
        // screen.
        wSet.setUseWideViewPort(true);
        wSet.setSupportMultipleWindows(false);

        //网页缓存
        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
        // JavaScript must be on for the injected scripts and for the page's video fullscreen
        // listener.
        wSet.setJavaScriptEnabled(true);
        wSet.setGeolocationEnabled(true);

        //缩放到正常
        wSet.setDisplayZoomControls(false);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);

        //---------设置存储
        String appCachePath = getDir("appcache", 0).getPath();
        // getDir with mode 0 creates private folders in the app's data directory for the cache,
        // databases and geolocation data.
        String databasePath = getDir("databases", 0).getPath();
        String geolocationDatabasePath = getDir("geolocation", 0).getPath();
        // Long.MAX_VALUE sets no app-level size limit on the cache.
        wSet.setAppCacheMaxSize(Long.MAX_VALUE);
        wSet.setAppCachePath(appCachePath);
        wSet.setDatabasePath(databasePath);
        wSet.setGeolocationDatabasePath(geolocationDatabasePath);
        wSet.setPluginState(WebSettings.PluginState.ON_DEMAND);


        // A URL from the launching intent takes priority over mHomeUrl; both branches log how long
        // the loadUrl call took.
        if (mIntentUrl == null) {

            long time = System.currentTimeMillis();
            mWebView.loadUrl(mHomeUrl);
            TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
            // The cookie sync manager is created in both branches because sync() at the end needs
            // an instance.
            CookieSyncManager.createInstance(this);
        } else {
            long time = System.currentTimeMillis();
            mWebView.loadUrl(mIntentUrl.toString());
            TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
            CookieSyncManager.createInstance(this);
        }

        // Runs after loadUrl so that the engine extension, if present, gets the video parameters.
        enableX5FullscreenFunc();

        CookieSyncManager.getInstance().sync();
    }


    /**
     * 启用X5的全屏
     */
    private void enableX5FullscreenFunc() {
        // Does nothing when getX5WebViewExtension() returns null.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true); // true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false); // false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 2); // 1：以页面内开始，2：以全屏开始，不设置默认1，
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 启动外带程序
     */
    private void startThirdpartyApp(String url) {
        // Any failure, including a malformed URI or no activity to open, is caught and logged, so
        // a bad link never leaves the browser.
        try {

            Intent intent;
            // URI_INTENT_SCHEME reads intent: URIs with their extras and package, and plain
            // schemes such as tel: become ACTION_VIEW intents.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and the selector means only the URI, action and categories
            // choose the handler, so a link cannot name a specific component.
            intent.setComponent(null);
            intent.setSelector(null);
            ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
            // When nothing resolves the intent, a market: details URI is opened for the package
            // the link named.
            if (info == null) {
                Uri uri = Uri.parse("market://details?id=" + intent.getPackage());
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }

            startActivity(intent);

        } catch (Exception e1) {
            Log.e(TAG, e1.getMessage());
        }
    }


    /**
     * 判断url
     */
    private boolean urlCanLoad(String url) {
        // Expects a lowercased URL. tel:, mailto:, intent: and about: all return false and are
        // handed to other apps.
        return (url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("ftp://") || url.startsWith("file://"));
    }

    /**
     * The activity's own full-screen flag, read by isFullScreenMode(). It is separate from
     * BaseApplication.isFullScreenMode, which onKeyDown checks.
     */
    private boolean isFullScreenMode = false;

    /**
     * 按钮功能监听
     */
    private void initBtnListenser() {
        mBack = findViewById(R.id.btnBack1);
        mForward = this.findViewById(R.id.btnForward1);
        mExit = this.findViewById(R.id.btnExit1);
        mHome = findViewById(R.id.btnHome1);
        mUrl = findViewById(R.id.search_text);
        mMore = findViewById(R.id.btnMore);
        QR_code_icon = findViewById(R.id.QR_code_icon);
        iv_voice = findViewById(R.id.iv_voice);

        // Bar visibility comes from Constants; showFullScreen later restores only the bars enabled
        // here.
        findViewById(R.id.topSearchBar).setVisibility(Constants.IS_SHOW_TOP_SEARCHBAR ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottomNavigateBar).setVisibility(Constants.IS_SHOW_BOTTOM_NAVIGATEBAR ? View.VISIBLE : View.GONE);


        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrows check mWebView because they can be tapped before MSG_INIT_UI creates
                // it.
                if (mWebView != null && mWebView.canGoBack())
                    mWebView.goBack();

            }
        });

        mForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null && mWebView.canGoForward())
                    mWebView.goForward();

            }
        });


        mUrl.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on ACTION_DOWN, so one Enter press loads the page once. Returning
                // false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String url = mUrl.getText().toString();
                    loadUrl(url);
                }
                return false;
            }
        });

        //刷新
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the current page and may show a random ad.
                mWebView.reload();
                TTAdManagerHolder.addRandomAd(context);
            }
        });

        //依据焦点是否在输入框内，判断是否显示网址和地址
        mUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the field is emptied so a new address can be typed, unless no page has
                // loaded yet. On losing focus it shows the page title and hides the keyboard.
                if (mWebView == null)
                    return;

                if (hasFocus) {
                    if (mWebView.getUrl() == null)
                        return;
                    mUrl.setText("");
                } else {
                    String title = mWebView.getTitle();
                    // A 20-character title shows as its first 14 characters plus "...", 17
                    // characters in all; a title of 14 or fewer shows whole.
                    if ((title != null) && (title.length() > MAX_LENGTH))
                        mUrl.setText(title.subSequence(0, MAX_LENGTH) + "...");
                    else
                        mUrl.setText(title);

                    // Hides the keyboard once focus leaves the field, for example after loadUrl
                    // moves focus to the web view.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        mUrl.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                String input = (mUrl.getText() != null) ? mUrl.getText()
                        .toString() : null;

                if (null != input && !input.equalsIgnoreCase("")) {
                } else {
                }

            }
        });


        mHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the home URL and may show a random ad.
                if (mWebView != null)
                    mWebView.loadUrl(mHomeUrl);
                TTAdManagerHolder.addRandomAd(context);
            }
        });


        mExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // INVISIBLE keeps the icon's space in the toolbar when voice input is unsupported.
        if (!Execute.isSurportMSC) {
            iv_voice.setVisibility(View.INVISIBLE);
        } else {
            iv_voice.setVisibility(View.VISIBLE);
            iv_voice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String[] arrPermisssion = new String[]{
                            Manifest.permission.RECORD_AUDIO};
                    // The microphone request is asynchronous; the dialog below opens right away
                    // whatever the user answers.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!PermissionUtil.isHasPermisssions(BrowserActivity.this, arrPermisssion))
                            PermissionUtil.requestPermisssions(BrowserActivity.this, arrPermisssion, PERMISSIONS_REQUEST_CODE);
                    }

                    new CommonDialog(BrowserActivity.this)
                            .setTitleEx("提示")
                            .setMessageEx("请观看广告后使用本功能")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int button) {
                                            // The ad request runs first, then the voice input
                                            // dialog opens.
                                            TTAdManagerHolder.addRandomAd(true, context);
                                            showIatDialog();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();


                }
            });
        }


        QR_code_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] arrPermisssion = new String[]{
                        Manifest.permission.CAMERA};
                // The camera request is asynchronous and the ad dialog opens right away.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!PermissionUtil.isHasPermisssions(BrowserActivity.this, arrPermisssion))
                        PermissionUtil.requestPermisssions(BrowserActivity.this, arrPermisssion, PERMISSIONS_REQUEST_CODE);
                }

                new CommonDialog(BrowserActivity.this)
                        .setTitleEx("提示")
                        .setMessageEx("请观看广告后使用本功能")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int button) {
                                        TTAdManagerHolder.addRandomAd(true, context);
                                        if (!PermissionsUtil.hasPermission(BrowserActivity.this, Manifest.permission.CAMERA)) {
                                            requestPermissions();
                                        }
                                        // CommonUtil.isCameraCanUse decides between opening the
                                        // scanner and showing a toast that asks for camera
                                        // permission.
                                        if (CommonUtil.isCameraCanUse()) {
                                            Intent it = new Intent(BrowserActivity.this, CaptureActivity.class);
                                            startActivity(it);
                                        } else {
                                            Toast.makeText(BrowserActivity.this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();


            }
        });

    }


    /**
     * Set in onCreate only for an http/https launch URI; init() prefers it over mHomeUrl.
     */
    private URL mIntentUrl;

    /**
     * 触发按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back gets special handling only while a video is full screen: the flag is cleared, the
        // configured orientation returns and the bars come back. With IS_FULLVIDEO_INBROWSER the
        // injected script had opened the video as its own page, so going back returns to the
        // original page.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (BaseApplication.isFullScreenMode) {
                BaseApplication.isFullScreenMode = false;
                setRequestedOrientation(Constants.IS_VERTICAL ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                showFullScreen(false);
                if (Constants.IS_FULLVIDEO_INBROWSER) {

                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16) {
                            changGoForwardButton(mWebView);
                        }
                        return true;
                    }
                    // When there is no history, or outside video full screen, the key goes to the
                    // default handling, which calls onBackPressed and so exit().
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changGoForwardButton(com.tencent.smtt.sdk.WebView view) {
        // Arrow alpha follows the view's own history: 255 when it can move that way, 120 when it
        // cannot.
        if (view.canGoBack())
            mBack.setAlpha(enable);
        else
            mBack.setAlpha(disable);
        if (view.canGoForward())
            mForward.setAlpha(enable);
        else
            mForward.setAlpha(disable);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the web history first; only with no history left does back lead to
        // exit().
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else
            exit();
    }

    public void fullScreen(boolean enable) {
    }

    public void showFullScreen(boolean enable) {

        // Bars are touched only if Constants enables them, so leaving full screen never shows a
        // bar that is turned off.
        if (Constants.IS_SHOW_TOP_SEARCHBAR)
            findViewById(R.id.topSearchBar).setVisibility(enable ? View.GONE :
                    View.VISIBLE);
        if (Constants.IS_SHOW_BOTTOM_NAVIGATEBAR)
            findViewById(R.id.bottomNavigateBar).setVisibility(enable ? View.GONE :
                    View.VISIBLE);
        findViewById(R.id.progressBar1).setVisibility(enable ? View.GONE : View.VISIBLE);
        setStatusBarVisibility(!enable);

    }

    private void setStatusBarVisibility(boolean isVisible) {
        // setFlags(flag, mask) changes only the FLAG_FULLSCREEN bit: 0 clears it and shows the
        // status bar, FLAG_FULLSCREEN sets it.
        int flag = isVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        context.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setFullScreenLayoutParam(boolean windowFullScreen) {
    }

    public LinearLayout getVedioView() {
        // Created on first call and reused after that.
        initVedioView();
        return mVedioView;
    }

    private void initVedioView() {
        if (mVedioView == null) {
            mVedioView = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Added to the decor view, so the container covers the whole window, above the layout
            // from activity_main.
            ViewGroup v = (ViewGroup) getWindow().getDecorView();
            v.addView(mVedioView, lp);
        }
    }

    public boolean isFullScreenMode() {
        return isFullScreenMode;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only for configuration changes the activity handles itself. Portrait removes full
        // screen and forces it off; landscape does the reverse so a rotated video fills the
        // screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.getWindow()
                        .clearFlags(
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);


                break;
            default:
                break;
        }
    }

    public void exit() {
        // Without the exit dialog, two presses within 2000 ms are needed. A press at t shows the
        // toast and records t, a press before t+2000 closes, and a later press shows the toast
        // again.
        if (!Constants.IS_SHOW_EXITDIALOG) {//直接退出
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Finishes and then ends the whole process, not just this activity.
                System.exit(0);
            }

        } else {
            if (Constants.IS_SHOW_AD) {
                // Without an ad, a plain confirm dialog is used instead of ExitDialog.
                TTNativeExpressAd ttAd = ToutiaoAdManager.getInstance().getAd(this, Constants.infoFlowAd);
                if (ttAd != null) {
                    //自定义重写的退出框
                    ExitDialog dialog =
                            new ExitDialog(this);
                    dialog.setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.setAd(ttAd);
                    dialog.show();

                } else {
                    // Here the button that finishes is registered as the negative button, and
                    // "再看一会儿", which shows an ad, as the positive one.
                    new CommonDialog(this)
                            .setTitleEx("提示")
                            .setMessageEx("确定要退出吗？")
                            .setNegativeButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int button) {
                                            finish();
                                        }
                                    }).setPositiveButton("再看一会儿", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TTAdManagerHolder.addRandomAd(true, context);
                        }
                    }).show();
                }
            } else {
                new CommonDialog(this)
                        .setTitleEx("提示")
                        .setMessageEx("确定要退出吗？")
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int button) {
                                        finish();
                                    }
                                }).setPositiveButton("再看一会儿", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TTAdManagerHolder.addRandomAd(true, context);
                    }
                }).show();
            }

        }
    }

    /**
     * 更新title，页面打不开时显示404页
     */
    public void onReceivedTitle(final String title) {

        // The title goes into the address bar; titles carrying a known error text switch to the
        // bundled 404 page, which the pull-to-refresh handler recognises by its name.
        mUrl.setText(title);
        if (title.contains("404 Not Found") || title.contains("找不到网页") || title.contains("网页无法打开")) {
            mWebView.loadUrl("file:///android_asset/404.html");
        }

    }

    /**
     * Answered in onActivityResult for request code 0, or with null when any result is cancelled.
     */
    private ValueCallback<Uri> uploadFile;


    ///统计开始
    @Override
    public void onResume() {
        super.onResume();
        // Session start and end for analytics, kept in step with the activity's resume and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 清空剪贴板
     */
    public void clearClipboard() {
        // The current clip is set back as the primary clip, then setText(null) empties it. Any
        // exception is ignored so the repeating task from init() keeps running.
        ClipboardManager clipboardManager = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null)
            return;
        try {
            ClipData c = clipboardManager.getPrimaryClip();
            clipboardManager.setPrimaryClip(c);
            clipboardManager.setText(null);
        } catch (Exception e) {
        }
    }


    /**
     * Hands each download to isDownloadUrl on a pool thread, because that method opens a network
     * connection.
     */
    private class MyDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            ThreadManager.getThreadProxyPool().execute(new Runnable() {//线程池
                @Override
                public void run() {
                    if (!isDownloadUrl(context, url)) {
                        // When the URL is not a download, an error toast is posted back through
                        // mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, R.string.download_error);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Handler from UIUtils, used to run the download error toast after the worker thread finishes
     * its check.
     */
    private Handler mHandler = UIUtils.getHandler();

    /**
     * 读取响应头判断是否为可下载的文件，是则弹出下载确认框
     */
    public boolean isDownloadUrl(final Context context, final String addressForOtherApp) {

        // With downloads turned off, this returns false at once, so the listener also shows its
        // download error toast.
        if (!Constants.IS_ALLOW_DOWNLOAD) {
            Execute.showToast(context, "不允许下载");
            return false;
        }


        HttpURLConnection connection = null;
        try {

            URL url = new URL(addressForOtherApp);
            // Reading the header fields sends the GET request on this worker thread; the body is
            // not read.
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            Map<String, List<String>> header = connection.getHeaderFields();
            List<String> types = header.get("Content-Type");
            Log.e("wxp55", "types.toString():" + types.toString());
            // A Content-Type list such as "[text/html; charset=utf-8]" marks a web page, not a
            // file, and so does a missing header; both return false.
            if (types == null || types.toString().contains("text/html")) {
                return false;
            }
            List<String> contents = header.get("Content-Disposition");
            if (contents != null) {
                // The Content-Disposition value is recorded under the URL so that
                // Execute.getLocalName can give the file name shown in the dialog.
                Execute.putEndLocalName(addressForOtherApp, contents.toString());
            }
        } catch (Exception e) {
            Log.e("wxp55", "err:" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early returns and the catch.
            if (connection != null)
                connection.disconnect();
        }

        // The dialog is built on the main thread, and the method returns true right away without
        // waiting for the user's choice.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog;
                // On Wi-Fi the dialog names the file. On other networks a data-usage warning is
                // shown. With no network no dialog appears, though true is still returned.
                if (NetworkUtils.isWifiAvailable(context)) {
                    final String filename = Execute.getLocalName(addressForOtherApp);
                    dialog = new CommonDialog(context, true);
                    dialog.setTitleEx("下载提示");
                    String str = "确定要下载" + "<font color= '#ff0000' size='20'>「" + filename + "」</font>" + "吗？";
                    dialog.setMessageEx(str)
                            .setPositiveButton(context.getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Execute.startDownload(addressForOtherApp, context);
                                    dialog.dismiss();
                                }
                            })

                            .setNegativeButton(context.getString(R.string.Cancel),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    try {
                        dialog = new CommonDialog(context, true);
                        dialog.setTitleEx(R.string.Tips);
                        dialog.setMessageEx(R.string.no_wifi)
                                .setPositiveButton(context.getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Execute.startDownload(addressForOtherApp, context);
                                        dialog.dismiss();
                                    }
                                })

                                .setNegativeButton(context.getString(R.string.Cancel),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    } catch (Exception e) {
                    }
                }
            }
        });
        return true;
    }


    @Override
    protected void onDestroy() {


        // Clears every queued item on mTestHandler, including the self-reposting clipboard task
        // and pending test messages, before the web view is destroyed, so none of them runs
        // against it.
        if (mTestHandler != null)
            mTestHandler.removeCallbacksAndMessages(null);

        if (mWebView != null)
            mWebView.destroy();

        // Matches the register call in onCreate.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        TbsLog.d(TAG, "onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);

        //获取返回码
        if (resultCode == Activity.RESULT_OK) {
            //通过requestCode来识别是哪个请求的返回结果
            if (requestCode == 0 && uploadFile != null) {
                Uri result = ((intent == null) || (resultCode != Activity.RESULT_OK)) ? null : intent.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }


        // Chooser results go to the array callback first, and to the single-Uri callback only when
        // no array callback is waiting.
        if (requestCode == BrowserActivity.FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null)
                onActivityResultAboveL(requestCode, resultCode, intent);
            else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new http/https intent for the running instance loads in the current web view; other
        // schemes are ignored. setIntent is not called, so getIntent() still returns the original
        // intent.
        if (intent != null && mWebView != null && intent.getData() != null && isWebScheme(intent.getData())) {
            mWebView.loadUrl(intent.getData().toString());
        }
    }

    private static boolean isWebScheme(Uri uri) {
        // The comparison ignores case, so "HTTPS" passes. A null uri throws, which onNewIntent
        // avoids by checking getData() first and onCreate absorbs in its catch.
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void loadUrl(String url) {
        if (mWebView == null)
            return;
        // Typed text and event data go through formatUrl. Moving focus to the web view takes it
        // from the address bar, whose listener then shows the page title.
        mWebView.loadUrl(formatUrl(url));
        mWebView.requestFocus();
    }

    /**
     * 判断输入是否为网址
     */
    public static boolean isNetportUrl(String url) {
        // Input counts as an address when it has an http(s) prefix or at least three dot-separated
        // parts. "a.b.c" and "a.b.c.d" qualify, "a.b" and "localhost" do not and go to search.
        if (url != null && !url.equals("")) {
            return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")
                    || url.split("\\.").length > 2;
        }
        return false;
    }

    /**
     * 规范网址的协议头，非网址则交给搜索引擎
     */
    public String formatUrl(String url) {
        boolean netportUrl = isNetportUrl(url);
        // Stays empty, and is returned that way, when url is null.
        String result = "";
        if (netportUrl) {
            if (url != null && url.contains("http://")) {
                String rest = url.replaceAll("http://", "");
                if (!rest.equals(""))
                    url = "http://" + rest;
            }
            if (url != null && url.contains("https://")) {
                String rest = url.replaceAll("https://", "");
                if (!rest.equals(""))
                    url = "https://" + rest;
            }
            if (url != null && url.contains("https://http://")) {
                String rest = url.replaceAll("https://http://", "");
                if (!rest.equals(""))
                    url = "http://" + rest;
            }
            if (url != null && url.contains("http://https://")) {
                String rest = url.replaceAll("http://https://", "");
                if (!rest.equals(""))
                    url = "http://" + rest;
            }
            result = url;
            if (!result.contains("http://") && !result.contains("https://"))
                result = "http://" + result;
        } else if (url != null) {
            // Anything that is not an address is appended as is, without URL encoding, to
            // Constants.search_engine_baidu.
            result = Constants.search_engine_baidu + url;
        }
        return result;
    }


    /**
     * Delivered on the main thread, so each branch can change views and load URLs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(MessageEvent<String> messageEvent) {
        //页面请求导航跳转
        if (messageEvent.getCode() == BaseApplication.NavigateUrlEvent) {
            // Navigation events take the same formatUrl path as text typed in the address bar.
            loadUrl(messageEvent.getData());
        }

        //广告
        if (messageEvent.getCode() == BaseApplication.ShowRepeatAd) {
            // Starts the next timed-ad countdown after one has been shown.
            PopVideoAd();
        }

        if (messageEvent.getCode() == BaseApplication.CheckVertical) {
            // Rotates the screen to match the full-screen video's shape.
            checkVertical();
        }
    }

    private void checkVertical() {
        //视频全屏时按视频方向旋转屏幕，用定时器多设置几次
        CountDownTimer ct = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

                setRequestedOrientation(BaseApplication.isVerticalVideo ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


            }

            @Override
            public void onFinish() {

            }

        };
        ct.start();
    }

    private void requestPermissions() {
        // The callback gets a Boolean; only a refusal shows a toast, and a grant does nothing
        // here.
        PermissionsUtil.requestPermissions(this, new CallBack() {
            @Override
            public void CallBack(Object arg) {
                boolean isPermission = (Boolean) arg;
                if (!isPermission) {
                    ToastUtils.showToast(BrowserActivity.this, "权限请求失败");
                }
            }
        }, Manifest.permission.CAMERA);
    }

    private void showIatDialog() {
        VoiceDialog dialog = new VoiceDialog.Builder(this).create();
        // The dialog is shown only if the builder returned one.
        if (dialog != null) {
            dialog.show();
        }
    }
}

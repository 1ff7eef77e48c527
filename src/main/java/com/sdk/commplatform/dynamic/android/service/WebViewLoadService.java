/*
 * Shows a web page in a floating window: onStartCommand inflates the layout once, keeps its
 * FastWebView in the static webView field, and posts to the main thread the setup that applies
 * settings, attaches clients and loads the page. getUrl picks the page from pay mode, provider id
 * and orientation, and getHttpHead adds signed headers. The window appears only through
 * refreshView and refresh, which add the layout first and move it afterwards, while removeView,
 * also called from onDestroy, takes it off. setService and setDynamicContext must run before the
 * start command, since that and dynamicContext are read there.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.FastWebView;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewLoadService：在主线程中初始化并加载WebView
 */
public class WebViewLoadService extends BaseService {
    private static final String TAG = "WebViewLoadService";
    /**
     * The static field is shared by every instance and is assigned when the layout is first
     * inflated, so it points at the inflated view.
     */
    static FastWebView webView;
    private View layoutView;
    private WindowManager windowManager;
    /**
     * Parameters of the floating window; refreshView writes x and y into them and this class never
     * creates them, so they must be set before the first refreshView.
     */
    WindowManager.LayoutParams layoutParams;
    // View 是否显示过，也就是是否调用过windowManager.addView(layoutView, layoutParams)
    private boolean viewAdded = false;
    /**
     * Nothing shown ever sets this to true, so every start command loads the page.
     */
    boolean running  = false;
    /**
     * Measured on the first refreshView and reused; zero counts as not measured, so it is measured
     * again on each call while the frame's top is zero.
     */
    private int topOffset;

    @Override
    public void setService(Service service, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + service + ", dexPath= "
                + dexPath);
        this.mProxyService = service;
        this.that = service;
        this.mDexPath = dexPath;
    }

    @Override
    public void setDynamicContext(Context dynamicContext) {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

    /**
     * applySettings：应用WebView缓存与性能优化的配置
     * @param webView    FastWebView实例
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @SuppressWarnings("deprecation")
    final void applySettings(FastWebView webView){
        // A null view is ignored, which keeps the loader from crashing if the view
        // lookup fails.
        if(null != webView){
            WebSettings settings = webView.getSettings();
            settings.setSavePassword(false);
            // Wide viewport with overview mode lays the page out at its viewport width and zooms
            // out so that width fits the view.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            // 根据屏幕密度选择缩放级别
            int screenDensity = that.getResources().getDisplayMetrics().densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            // Low density zooms close, medium keeps medium and high zooms far; any other density,
            // for example 320 dpi, logs and keeps the MEDIUM default.
            switch (screenDensity){
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                default:
                    Logger.d(TAG, "screenDensity, default case");
                    break;
            }
            settings.setDefaultZoom(zoomDensity);
            settings.setJavaScriptEnabled(true);
            // Render priority is set only up to API 17; from Lollipop on, mixed content lets an
            // HTTPS page load HTTP resources.
            if (Build.VERSION.SDK_INT <= 17) {
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // LOAD_DEFAULT follows the HTTP cache headers, using cached content until it expires
            // and the network otherwise.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setNeedInitialFocus(false);
            settings.setDefaultTextEncodingName("utf-8");
        }
    }


    /**
     * refresh：首次添加悬浮View，之后更新其布局
     */
    @SuppressLint("WrongConstant")
    final void refresh(){
        Logger.d(TAG, "refresh");
        // WindowManager rejects addView for a view already added and updateViewLayout for one not
        // added, so viewAdded picks the call that fits the view's state.
        if(viewAdded){
            windowManager.updateViewLayout(layoutView, layoutParams);
        }else{
            windowManager.addView(layoutView, layoutParams);
            viewAdded = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        removeView();
        running = false;
    }

    /**
     * onStartCommand：创建并设置FastWebView的相关参数
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

        Logger.d(TAG, "isRun = " + running);
        LayoutInflater layoutInflater = LayoutInflater.from(dynamicContext);

        // Inflated only once per instance with dynamicContext; later start commands reuse the
        // layout, and the static webView points at this layout's view.
        if (layoutView == null) {
            layoutView = layoutInflater.inflate(R.layout.activity_load, null);
            webView = (FastWebView) layoutView.findViewById(R.id.load_fastwebview);
        }
        windowManager = (WindowManager) that.getSystemService(Context.WINDOW_SERVICE);

        if(!running) {
            // permitAll lifts every StrictMode thread check for the thread running onStartCommand,
            // and the VM policy sends VM violations to DropBox.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().build());
            // Settings, client binding and the page load run on the main thread, where the WebView
            // was created; the comment below notes that applySettings touches Context resources.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //applySettings()方法内部访问到Context对象
                    applySettings(webView);
                    // Settings and clients go on before loadUrl so the first page already has
                    // JavaScript on and the alert handler in place; the runnable reads the static
                    // webView when it runs, not when it is posted.
                    webView.setLongClickable(true);
                    bindClients(webView);
                    loadUrl(webView);
                }
            });
        }

        return Service.START_NOT_STICKY;
    }

    public void refreshView(int x, int y) {
        if (topOffset == 0) {
            // Needs layoutView from onStartCommand; the top edge of the window's visible display
            // frame is taken as the offset.
            View contentView = layoutView.getRootView();
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            topOffset = r.top;
        }

        layoutParams.x = x;
        // Screen y becomes window y by subtracting the offset: with a top of 63 px,
        // refreshView(100, 300) sets x 100 and y 237.
        layoutParams.y = y - topOffset;
        refresh();
    }

    public void removeView() {
        // Resetting the flag after removal lets refresh add the view again later.
        if (viewAdded) {
            windowManager.removeView(layoutView);
            viewAdded = false;
        }
    }

    /**
     * bindClients：绑定FastWebView的WebViewClient和WebChromeClient
     */
    final void bindClients(FastWebView webView) {
        if (webView != null) {
            //注册WebViewClient, 覆写shouldOverrideUrlLoading方法
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.i(TAG, "shouldOverrideUrlLoading, url = " + url);
                    // Only logs the URL; the default implementation returns false, so the WebView
                    // loads every URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    // The dialog is built on the service context, which has no activity window, so
                    // below its type is set to TYPE_APPLICATION_OVERLAY from Android O on and
                    // TYPE_PHONE before.
                    AlertDialog.Builder b = new AlertDialog.Builder(that);
                    b.setTitle("web content");
                    b.setMessage(message);
                    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancel();
                        }

                        public void cancel() {
                            result.confirm();
                        }
                    });
                    // Not cancelable, so the back key cannot dismiss it and the OK button, through
                    // result.confirm(), is the only way to release the alert.
                    b.setCancelable(false);
                    AlertDialog dialog = b.create();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE);
                    }
                    dialog.show();

                    // Returning true tells the WebView this client handles the alert, so the
                    // script waits for result.confirm().
                    return true;

                }
            };
            // The chrome client goes onto the static webView field rather than the parameter; the
            // only shown caller passes that same field.
            WebViewLoadService.webView.setWebChromeClient(webChromeClient);
        }
    }

    /**
     * getUrl：拼接加载页面的Url
     */
    private String getUrl(){
        Logger.d(TAG, "getUrl begin");
        String url;
        String providerId = SDKSharePreference.getProvideId(dynamicContext);

        // Pay mode 1 with a non-empty provider id loads the fixed loadPage.html; any other case
        // builds the loadresource.action URL.
        if(SDKSharePreference.getPayMode(dynamicContext) == 1 && !StringUtil.isEmpty(providerId)) {
            //付费
            url = ServerUrl.getPortalONEHttpAddr() + "/tpf/loadPage.html";
            SafeLog.printSafeLog(TAG, "payMode = 1 providerId = " + providerId + " loadPageurl = " + url, FilterMode.STRING);
        } else {
            StringBuffer urlSB = new StringBuffer();
            urlSB.append(ServerUrl.getPortalONEHttpAddr()).append("/tpf/i/loadresource.action?");
            //横竖屏适配
            int orientation = that.getResources().getConfiguration().orientation;
            Logger.d(TAG, "orientation = " + orientation);
            // Configuration.orientation is 0 for undefined, 1 for portrait and 2 for landscape, so
            // portrait gives loadresource.action?orientation=1 while landscape appends nothing and
            // the URL ends with the question mark.
            if(0 == orientation){
                urlSB.append("orientation=0");
            }else if(1 == orientation){
                urlSB.append("orientation=1");
            }
            url = urlSB.toString();
        }
        return url;
    }
    final void loadUrl(FastWebView webView){
        if(null != webView){
            String urlStr = getUrl();
            SafeLog.printSafeLog(TAG, "loadUrl url = " + urlStr, FilterMode.STRING);

            // The header map goes with this request only; later navigations inside the page do not
            // carry it.
            webView.loadUrl(urlStr, getHttpHead(urlStr));
        }
    }
    protected Map getHttpHead(String url) {
        Map headMap = new HashMap();

        // 从/tpf/开始的路径参与签名
        String tempurl = url.substring(url.indexOf("/tpf/"));
        SafeLog.printSafeLog(TAG, "getHttpHead tempurl = " + tempurl, FilterMode.STRING);
        headMap.put("Langue", HttpHeadConfig.getLangue());
        headMap.put("deviceID", HttpHeadConfig.getDeviceID());
        // The timestamp is read once and used for both the signature and the timestamp header, so
        // the two always match.
        String timeStamp = HttpHeadConfig.getUTCTimestamp();
        headMap.put("security", HttpHeadConfig.getSecurity(tempurl, timeStamp));
        headMap.put("timestamp", timeStamp);
        headMap.put("userType", HttpHeadConfig.getUserType());
        headMap.put("x-hw-ua", HttpHeadConfig.getX_hw_ua());
        headMap.put("x-hw-user-id", HttpHeadConfig.getX_hw_user_id());
        headMap.put("x-hw-dev-identifier", HttpHeadConfig.getX_hw_dev_identifier());
        headMap.put("x-hw-project", HttpHeadConfig.getX_hw_project());

        headMap.put("x-hw-subproject", HttpHeadConfig.getX_hw_subproject());
        headMap.put("x-hw-resolution", HttpHeadConfig.getX_hw_resolution());
        headMap.put("Accept-Encoding", "gzip");
        headMap.put("x-hw-chnl", HttpHeadConfig.getChannel());

        headMap.put("x-hw-density", String.valueOf(HttpHeadConfig.getX_hw_density()));
        headMap.put("x-hw-protocol-version", HttpHeadConfig.getX_hw_protocol_version());
        headMap.put("x-hw-trace", HttpHeadConfig.getX_hw_trace());
        headMap.put("x-hw-mnc-mcc", HttpHeadConfig.getX_hw_mnc_mcc());
        headMap.put("x-hw-country", HttpHeadConfig.getX_hw_country());
        headMap.put("x-authToken", HttpHeadConfig.getX_authToken());
        headMap.put("x-hw-appId", HttpHeadConfig.getX_hw_appId());
        return headMap;
    }

}

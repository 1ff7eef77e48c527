package com.sdk.commplatform.dynamic.android.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.OrderInfo;

/**
 * Web page of the platform (login, pay, records) for the extra "url". The page reports through
 * the JavaScript object "gamesdk" (see PageBridge), and this screen hands that on to the static
 * OperationCallback; closing the page reports operationEnd and then operationUnLock. A pay page
 * closed in its submit-result state ends no operation: its order is left to CheckPayResultService,
 * which answers the order's listener. Callers set the callback right after starting the screen, so
 * it is read when an event comes, not in onCreate.
 */
public class WebviewActivity extends BasicActivity {
    private static final String TAG = "WebviewActivity";
    /** Broadcast sent right before loadURL; it shows the loading overlay. */
    static final String SHOW_LOADING_ACTION = "showLoading_action";
    /** Name of the JavaScript object the pages call. */
    static final String JS_BRIDGE_NAME = "gamesdk";

    /** Set by callers before they load a pay page into the open screen. */
    public static boolean isPay = false;
    /** Whether the last login went through the store app; read when logging out. */
    public static boolean isClientLogin = false;
    /**
     * Set by the pay page while it waits for a third-party payment to finish; the page then
     * reports that result itself through the third-party result listener.
     */
    public static boolean isSubmitPayRes = false;

    /**
     * These listeners are static, so one set for an earlier page stays in place until it is
     * replaced. Each is read when an event comes.
     */
    static OperationCallback callback;
    static CallbackListener<String> thirdPayResultListener;
    static CallbackListener orderInfoListener;
    /** The open page, for loadURL. */
    static WebviewActivity current;

    FastWebView webView;
    View loadingView;
    /**
     * True while a login page opened for a later page is shown: after its login the page stays
     * open for the caller's loadURL.
     */
    boolean loginForPay;
    /** The order of a pay page (extra "orderid"), null on other pages. */
    String orderId;

    /**
     * Shows the overlay on a SHOW_LOADING_ACTION broadcast. onPageFinished hides it again.
     */
    private final BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadingView.setVisibility(View.VISIBLE);
        }
    };

    public static void setNdCommCallback(OperationCallback operationCallback) {
        callback = operationCallback;
    }

    public static void setThirdPayResultListener(CallbackListener<String> listener) {
        thirdPayResultListener = listener;
    }

    public static void setOrderInfoListener(CallbackListener listener) {
        orderInfoListener = listener;
    }

    /**
     * Loads url into the page already open; nothing happens when no page is open.
     */
    public static void loadURL(final String url) {
        // The page is read once, so the runnable acts on the page that was open at call time even
        // if current changes before it runs.
        final WebviewActivity page = current;
        Logger.d(TAG, "loadURL page = " + page);
        if (page != null) {
            page.that.runOnUiThread(new Runnable() {
                public void run() {
                    // The requested page replaces the login page, so its operationSuccess must now
                    // close the screen.
                    page.loginForPay = false;
                    page.webView.loadUrl(url);
                }
            });
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch extras come from the "extra.bundle" entry of the bundle given to onCreate.
        Bundle extras = savedInstanceState.getBundle("extra.bundle");
        String url = extras.getString("url");
        this.loginForPay = extras.getBoolean("loginForPay");
        this.orderId = extras.getString("orderid");
        Logger.d(TAG, "onCreate loginForPay = " + loginForPay);

        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_webview, (ViewGroup) null);
        super.setContentView(contentView);
        this.webView = findViewById(R.id.sdk_webview);
        this.loadingView = findViewById(R.id.sdk_webview_loading);
        findViewById(R.id.sdk_webview_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });

        // The page's JavaScript must be enabled, or it cannot call the "gamesdk" bridge.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new PageBridge(), JS_BRIDGE_NAME);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                loadingView.setVisibility(View.GONE);
            }
        });

        IntentFilter filter = new IntentFilter(SHOW_LOADING_ACTION);
        // From API 33 the receiver is registered not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            that.registerReceiver(loadingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            that.registerReceiver(loadingReceiver, filter);
        }
        // current is set before the first load, so a loadURL that comes during that load goes to
        // this page.
        current = this;
        this.webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        that.unregisterReceiver(loadingReceiver);
        // current is cleared only if no newer page has taken it, so closing an older page does not
        // detach the newer one.
        if (current == this) {
            current = null;
        }
        // A pay page closed in its submit-result state hands its order to the service instead of
        // reporting operationEnd.
        if (isSubmitPayRes && orderId != null) {
            checkPayResultLater();
        } else {
            reportEnd();
        }
        // The flag is static, so it is reset for the next page whichever branch ran.
        isSubmitPayRes = false;
    }

    /** Queues the order for the polling service, starts it and releases the lock. */
    void checkPayResultLater() {
        Logger.d(TAG, "checkPayResultLater orderId = " + orderId);
        // The order is queued before the service is started.
        CheckPayResultService.addCheckOrder(orderId);
        CheckPayResultService.addCheckOrderExt(orderId);
        Intent service = new Intent();
        service.setClass(that, ProxyService.class);
        service.putExtra("extra.class", CheckPayResultService.class.getName());
        that.startService(service);
        // Only the lock is released here; operationEnd is not sent, since the order's outcome
        // comes from the service.
        if (callback != null) {
            callback.operationUnLock();
        }
    }

    /** The page finished its operation. A login page closes unless a later page follows. */
    void reportSuccess(String first, String second, int code) {
        if (callback != null) {
            callback.operationSuccess(first, second, code);
        }
        // A login page opened with loginForPay stays open for the caller's loadURL.
        if (!loginForPay) {
            that.finish();
        }
    }

    void reportInnerLogin(String session, String expires) {
        if (callback != null) {
            callback.innerLoginSuccess(session, expires);
        }
    }

    void reportEnd() {
        if (callback != null) {
            // operationEnd is sent before operationUnLock.
            callback.operationEnd();
            callback.operationUnLock();
        }
    }

    /**
     * Called by the page's JavaScript as window.gamesdk.name(...); each call is handed to the UI
     * thread.
     */
    final class PageBridge {

        /**
         * A login page reports session, expiry and login type; a pay page its result JSON, a
         * message and the result code (0 for paid).
         */
        @JavascriptInterface
        public void operationSuccess(final String first, final String second, final int code) {
            Logger.d(TAG, "page operationSuccess code = " + code);
            // Bridge methods run on a WebView thread, not the UI thread, so the report and any
            // finish are posted to the UI thread.
            that.runOnUiThread(new Runnable() {
                public void run() {
                    reportSuccess(first, second, code);
                }
            });
        }

        /**
         * A login page names the account that signed in before its operationSuccess; the login
         * state and its account type are stored as the auto-login request reads them (loginType 1
         * account, 2 guest).
         */
        @JavascriptInterface
        public void loginAccount(String account, int loginType) {
            Logger.d(TAG, "page loginAccount loginType = " + loginType);
            // The preferences are written straight from the bridge thread. Any loginType other
            // than 1 is stored as guest login.
            SDKSharePreference.setLoginAccountType(that, loginType);
            if (loginType == 1) {
                SDKSharePreference.setLoginStatus(that, LoginStatus.AccountLogin.toString());
                // The auth account is kept only for account logins. The login account is stored
                // for both types.
                SDKSharePreference.setAuthAccount(that, account);
            } else {
                SDKSharePreference.setLoginStatus(that, LoginStatus.GuestLogin.toString());
            }
            SDKSharePreference.setLoginAccount(that, account);
        }

        /** A login made inside a pay page. */
        @JavascriptInterface
        public void innerLoginSuccess(final String session, final String expires) {
            Logger.d(TAG, "page innerLoginSuccess");
            that.runOnUiThread(new Runnable() {
                public void run() {
                    reportInnerLogin(session, expires);
                }
            });
        }

        /** The pay page enters (true) or leaves (false) its submit-result state. */
        @JavascriptInterface
        public void setSubmitPayRes(boolean submitting) {
            Logger.d(TAG, "page setSubmitPayRes " + submitting);
            // Written straight from the bridge thread. onDestroy reads it to choose between
            // handing the order to the service and reporting end.
            isSubmitPayRes = submitting;
        }

        /** Final result of a third-party payment made from the pay page; 0 means paid. */
        @JavascriptInterface
        public void thirdPayResult(final int code, final String message) {
            Logger.d(TAG, "page thirdPayResult code = " + code);
            that.runOnUiThread(new Runnable() {
                public void run() {
                    if (thirdPayResultListener != null) {
                        thirdPayResultListener.callback(code, message);
                    }
                }
            });
        }

        /** The pay page created its order. */
        @JavascriptInterface
        public void orderCreated(String consumeStreamId, String payOrderId) {
            Logger.d(TAG, "page orderCreated");
            // The OrderInfo is built on the bridge thread. The listener gets it with code 0.
            final OrderInfo info = new OrderInfo();
            info.ConsumeStreamId = consumeStreamId;
            info.PayOrderID = payOrderId;
            that.runOnUiThread(new Runnable() {
                public void run() {
                    if (orderInfoListener != null) {
                        orderInfoListener.callback(0, info);
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            that.runOnUiThread(new Runnable() {
                public void run() {
                    // Closing goes through finish, so onDestroy does the reporting, as for the
                    // close button.
                    that.finish();
                }
            });
        }
    }
}

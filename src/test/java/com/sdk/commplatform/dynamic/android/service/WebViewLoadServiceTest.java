package com.sdk.commplatform.dynamic.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.FastWebView;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewLoadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each start, as Commplatform sends it through ProxyService, loads the portal's resource page
     * for the screen orientation into the layout's FastWebView, signed with the SDK's headers; with
     * a paid provider it loads the loading page instead.
     */
    @Test
    public void preloadsThePortalPage() throws Exception {
        Intent intent = new Intent(app, ProxyService.class).putExtra("extra.class", WebViewLoadService.class.getName());
        ServiceController<ProxyService> controller = Robolectric.buildService(ProxyService.class, intent).create();
        // Not recreated by the system if killed; each preload comes from an explicit start.
        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(intent, 0, 1));

        // The view is a static field on the service, so it is read without an instance.
        ShadowWebView page = loaded(WebViewLoadService.webView);
        // orientation=1 matches the orientation of the emulated screen.
        assertEquals(ServerUrl.getPortalONEHttpAddr() + "/tpf/i/loadresource.action?orientation=1", page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        // Only the presence of the signing headers is checked, because their values depend on time
        // and device.
        assertTrue(headers.keySet().containsAll(Arrays.asList("security", "timestamp", "deviceID", "x-authToken")));
        assertTrue(WebViewLoadService.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(page.getWebChromeClient());

        // Pay mode 1 together with a provider id is what switches the start to the loading page.
        SDKSharePreference.setPayMode(app, 1);
        SDKSharePreference.setProvideId(app, "provider-1");
        // A second start on the same service reloads the same static view.
        controller.startCommand(0, 2);
        assertEquals(ServerUrl.getPortalONEHttpAddr() + "/tpf/loadPage.html", loaded(WebViewLoadService.webView).getLastLoadedUrl());
        controller.destroy();
    }

    /** The page loads on the main thread, where the start posted it; runs what is posted there. */
    private static ShadowWebView loaded(FastWebView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view);
    }
}

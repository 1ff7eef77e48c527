package com.sdk.commplatform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.service.BaseService;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;

/**
 * Host of the SDK's services. Each start names its service by the intent extra "extra.class"; one
 * instance per class is kept, created with this service, the SDK's dex path and the context of the
 * SDK's resources, and told onCreate once. A hosted service that calls stopSelf stops this host
 * and with it every service it holds.
 */
public class ProxyService extends Service {
    /**
     * Tag of this host's log lines; the hosted services log under their own tags.
     */
    private static final String TAG = "ProxyService";

    private final HashMap<String, BaseService> plugins = new HashMap<String, BaseService>();

    private BaseService getPlugin(String className) {
        // A missing extra gives a null name. Class.forName then throws, and the catch below turns
        // that into null.
        BaseService plugin = plugins.get(className);
        if (plugin == null) {
            try {
                plugin = (BaseService) Class.forName(className).newInstance();
            } catch (Exception e) {
                Logger.e(TAG, "cannot create " + className, e);
                return null;
            }
            // The dex path and resource context must be set before onCreate, which may already use
            // them.
            plugin.setService(this, Commplatform.getInstance().getDexPath());
            plugin.setDynamicContext(this);
            plugin.onCreate();
            // Cached only after setup. Every later start or bind of the same class reaches this
            // one instance.
            plugins.put(className, plugin);
        }
        return plugin;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent names no service, so the host asks not to be restarted.
            return START_NOT_STICKY;
        }
        String className = intent.getStringExtra(ProxyActivity.EXTRA_CLASS);
        Logger.d(TAG, "onStartCommand class = " + className);
        BaseService plugin = getPlugin(className);
        if (plugin == null) {
            return START_NOT_STICKY;
        }
        return plugin.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        BaseService plugin = getPlugin(intent.getStringExtra(ProxyActivity.EXTRA_CLASS));
        return plugin == null ? null : plugin.onBind(intent);
    }

    @Override
    public void onDestroy() {
        // Every hosted service gets onDestroy first. The cache is then emptied so none is reused.
        for (BaseService plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
        super.onDestroy();
    }
}

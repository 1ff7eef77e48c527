/*
 * Tests StoreServiceHub's binding to a store app's platform service under Robolectric. setUp
 * installs a store package signed with STORE_CERT, names it as the channel's store, sets the SHA-1
 * of that certificate as the expected key hash, and calls init. Each test binds through
 * bindSerivce with one shared BindListener, which records its outcome in events and releases the
 * bindResult latch. The hub's static fields and the channel singleton are reset before and after
 * each test, because both outlive a test instance.
 */
package com.huawei.higame.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.huawei.higame.store.PlatformService;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreServiceHubTest {

    private static final String STORE_PKG = "com.example.store";
    private static final String ACTION = STORE_PKG + ".PLATFORMSERVICE";
    /**
     * The installed store package carries these certificate bytes, and setUp hashes the same bytes
     * with AppUtils.sha1hash. The hub's signature check therefore matches unless a test replaces
     * the key hash.
     */
    private static final byte[] STORE_CERT = {0x30, 0x01, 0x02, 0x03};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list is synchronized because a callback may run on a thread other than the test's. The
     * assertions compare the whole list in order, so an extra or repeated callback fails them.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Either callback counts this latch down. The timeout test can then wait for whichever outcome
     * comes, for at most ten seconds.
     */
    private final CountDownLatch bindResult = new CountDownLatch(1);

    private final BindListener bindListener = new BindListener() {
        public void bindSuccess() {
            events.add("bindSuccess");
            bindResult.countDown();
        }

        public void bindFailure() {
            events.add("bindFailure");
            bindResult.countDown();
        }
    };

    @Before
    public void setUp() {
        // The hub keeps its connection in static fields.
        StoreServiceHub.mServiceController = null;
        StoreServiceHub.mListener = null;
        StoreServiceHub.mIsInited = false;
        PackageInfo store = new PackageInfo();
        store.packageName = STORE_PKG;
        store.signatures = new Signature[] {new Signature(STORE_CERT)};
        // Installing the package with a signature gives the hub a certificate to hash and compare
        // with the key hash set below.
        shadowOf(app.getPackageManager()).installPackage(store);
        SDKChannelConfig.getInstance().setStorePackageName(STORE_PKG);
        SDKChannelConfig.getInstance().setKeyHash(AppUtils.sha1hash(STORE_CERT));
        StoreServiceHub.init(app);
    }

    @After
    public void tearDown() {
        // This clears the account PlatformService hands out, so a test that sets none does not see
        // one left by an earlier test.
        PlatformService.setAccount(null, null);
        // Later tests must not find this test's connection.
        StoreServiceHub.mServiceController = null;
        StoreServiceHub.mIsInited = false;
        // The channel settings are a singleton: later tests must not log in through the store.
        SDKChannelConfig.getInstance().setStorePackageName("");
        SDKChannelConfig.getInstance().setKeyHash("");
    }

    /** Lets the store's stand-in service answer the hub's bind intent. */
    private void storeAnswersBind() {
        // Robolectric routes a bind only to an intent equal to this one, so the action and package
        // must match what the hub binds with.
        Intent intent = new Intent(ACTION).setPackage(STORE_PKG);
        // The binder comes from a real PlatformService built by Robolectric, so calls through it
        // reach the account given to setAccount.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(STORE_PKG, PlatformService.class.getName()),
                Robolectric.setupService(PlatformService.class).onBind(intent));
        // unbindService no longer fires onServiceDisconnected, so ending the binding after a
        // result does not call back into the hub's connection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @Test
    public void bindsToTheStoreAndLoginReturnsItsAccount() {
        PlatformService.setAccount("store-user-7", "store-token-7");
        storeAnswersBind();

        StoreServiceHub.getInstance().bindSerivce(bindListener);
        // Running the main looper delivers the queued onServiceConnected; until then the hub has
        // not reported anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("bindSuccess"), events);
        assertEquals("store-token-7", StoreServiceHub.getInstance().getToken());
        assertEquals("store-user-7", StoreServiceHub.getInstance().getUserId());

        // The listener folds every argument into one string. The last field checks that timeStamp
        // lies in the future, and the expected text shows resultCode 0 and isAuth 1.
        StoreServiceHub.getInstance().login((resultCode, token, userId, timeStamp, isAuth) ->
                events.add("login " + resultCode + " " + token + " " + userId + " " + isAuth
                        + " " + (timeStamp > System.currentTimeMillis())));
        assertEquals(List.of("bindSuccess", "login 0 store-token-7 store-user-7 1 true"), events);
        // Each result ends the binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void storeSignedWithAnotherKeyIsRefused() {
        // A key hash taken from other bytes, so the installed store's certificate no longer
        // matches it.
        SDKChannelConfig.getInstance().setKeyHash(AppUtils.sha1hash(new byte[] {0x30, 0x09}));
        storeAnswersBind();

        StoreServiceHub.getInstance().bindSerivce(bindListener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("bindFailure"), events);
        // A refused store leaves the token as the empty string, not null.
        assertEquals("", StoreServiceHub.getInstance().getToken());
    }

    @Test
    public void bindThatNeverConnectsFailsAfterTheTimeout() throws Exception {
        // bindService for this action is made to fail, so no connection is ever delivered and only
        // bindFailure can reach the listener.
        shadowOf(app).declareActionUnbindable(ACTION);

        StoreServiceHub.getInstance().bindSerivce(bindListener);

        // This waits up to ten seconds of real time without idling the main looper.
        assertTrue(bindResult.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("bindFailure"), events);
    }
}

package com.sdk.commplatform.dynamic.java.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sdk.commplatform.dynamic.android.PortalTestBase;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.UserProfile;

import java.lang.reflect.Proxy;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;

/**
 * The server modules as the program joins them: CommPlatformImpl, its adapters and their reply
 * parsers, against the stand-in server after a real init.
 */
public class CommPlatformImplTest extends PortalTestBase {

    private final CommPlatformImpl impl = CommPlatformImpl.getInstance();

    /** The first method an adapter called on a callback, with its arguments. */
    private static final class Call {
        final String name;
        final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        Object arg(int i) {
            return args[i];
        }
    }

    /** Sends one request with a callback of the given type and returns the first call it got. */
    private static <T> Call send(Class<T> type, Consumer<T> request) {
        Answer answer = new Answer();
        T callback = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return "toString".equals(method.getName()) ? type.getSimpleName()
                                : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : proxy == args[0];
                    }
                    if (!answer.answered()) {
                        answer.callback(0, new Call(method.getName(), args));
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        request.accept(callback);
        return (Call) answer.await().data;
    }

    @Before
    public void setUpInit() {
        initOk();
    }

    private String login() {
        AutoLoginModel model = new AutoLoginModel();
        model.account = PLAYER;
        model.password = PLAYER_PASSWORD;
        model.appid = INIT_APP_ID;
        model.versionCode = "1.0";
        model.token = "";
        model.loginType = "1";
        model.loginAccountType = 1;
        Call login = send(AutoLoginCallback.class, cb -> impl.autoLogin(model, cb));
        assertEquals("autoLoginSuccess", login.name);
        String session = ((AutoLoginResultModel) login.arg(0)).token;
        assertFalse(session.isEmpty());
        return session;
    }

    @Test
    public void loginSessionIsAcceptedLaterAndAWrongOneRefused() {
        String session = login();

        Call accepted = send(QueryUserCallback.class, cb -> impl.queryUser(PLAYER, session, "", cb));
        assertEquals("queryUserSuccess", accepted.name);
        assertEquals("Sample Player", ((UserProfile) accepted.arg(0)).nickName);

        Call refused = send(QueryUserCallback.class, cb -> impl.queryUser(PLAYER, session + "0", "", cb));
        assertEquals("queryUserFailed", refused.name);
        assertEquals(9677, refused.arg(0));
    }

    @Test
    public void eachModuleReadsTheServersReply() {
        String session = login();

        assertEquals("refreshSuccess",
                send(SessionRefreshCallback.class, cb -> impl.refreshSession(session, cb)).name);

        Call skus = send(QuerySkuDetailCallback.class, cb -> impl.querySkuDetail(INIT_APP_ID, session, "CN", "", cb));
        assertEquals("querySkuDetailSuccess", skus.name);
        assertEquals(3, ((SkuDetailResultModel) skus.arg(0)).skuDetailList.size());

        Call balance = send(GetVirtualBalanceCallback.class, cb -> impl.getVirtualBalance(session, cb));
        assertEquals("getVirtualBalanceSuccess", balance.name);
        assertEquals("500", ((GetVirtualBalanceModel) balance.arg(0)).gameCoinBalance);

        Call bundles = send(GetPkgInfoCallback.class, cb -> impl.getPkgInfo(session, INIT_APP_ID, cb));
        assertEquals("getPkgInfoSuccess", bundles.name);
        assertEquals("B1001", ((BundleList) bundles.arg(0)).bundleList.get(0).bundleId);

        Call gifts = send(GetGiftListCallback.class, cb -> impl.getGiftList(session, 1, 10, 0, "", cb));
        assertEquals("getGiftListSuccess", gifts.name);
        assertEquals(3, ((GiftList) gifts.arg(0)).giftList.size());

        // Purchase checks: the app is not bought unless a test says so.
        Call bought = send(AuthSubscribe.class, cb -> impl.authSubscribe(PLAYER, INIT_APP_ID, cb));
        assertEquals("AuthFail", bought.name);
        Call subscribed = send(AuthSubCallback.class, cb -> impl.authSubExt(INIT_APP_ID, 1, cb));
        assertEquals("authSubFailed", subscribed.name);
        portal.command("setAppPaid " + INIT_APP_ID + " true");
        assertEquals("AuthSuccess", send(AuthSubscribe.class, cb -> impl.authSubscribe(PLAYER, INIT_APP_ID, cb)).name);
        portal.command("setAppPaid " + INIT_APP_ID + " false");

        assertEquals("ActiveRecordSuccess",
                send(ActiveRecordCallback.class, cb -> impl.activeRecord(new ActiveRecordModel(), cb)).name);
    }
}

/*
 * Drives PartnerSDKFacadeImpl.invokeAPI for two providers and checks the JSON each call hands its
 * listener. invoke collects the listener's replies, demands exactly one and parses it, while
 * params supplies the activity under the gamesdk_activity key. tearDown clears the stored
 * CloudAccount data and resets the pay library's paid flag, so each test starts with no account
 * and no payment.
 */
package com.sdk.commplatform.dynamic.android.partner.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.cloudservice.CloudAccount;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerSDKFacadeImplTest {

    private Activity activity;
    private PartnerSDKFacade facade;
    /**
     * Filled by the listener in invoke and cleared before each call, so a reply from an earlier
     * call is never counted.
     */
    private final List<String> replies = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        facade = PartnerSDKFacadeImpl.getInstance(activity);
    }

    @After
    public void tearDown() {
        CloudAccount.clearAccountData(activity);
        Utils.setPaid(false);
    }

    /** Invokes the api and returns the JSON reply the listener got (exactly one). */
    private JSONObject invoke(int apiType, String providerId, Map params) throws Exception {
        replies.clear();
        facade.invokeAPI(apiType, providerId, params, (type, provider, result) -> {
            assertEquals(apiType, type);
            assertEquals(providerId, provider);
            replies.add(result);
        });
        // Exactly one reply means the facade answered synchronously, before invokeAPI returned,
        // and only once.
        assertEquals(1, replies.size());
        return new JSONObject(replies.get(0));
    }

    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gamesdk_activity", activity);
        return params;
    }

    @Test
    public void hwidLoginAnswersTheSignedInAccountOrSignInFailure() throws Exception {
        JSONObject none = invoke(7, "hwidsdk", params());
        assertEquals("000199", none.getString("resultCode"));
        // With no account signed in, the reply carries resultCode alone and no user fields.
        assertEquals(1, none.length());

        // Once an account is added, the same call answers 000000 with that account's id, token and
        // name.
        CloudAccount.addAccount(new CloudAccount("10086", "tok-1", "player@example.com"));
        JSONObject ok = invoke(7, "hwidsdk", params());
        assertEquals("000000", ok.getString("resultCode"));
        assertEquals("10086", ok.getString("userId"));
        assertEquals("tok-1", ok.getString("token"));
        assertEquals("player@example.com", ok.getString("accountName"));

        // Type 16 (Commplatform.logoutByHwId) clears the signed-in account.
        facade.invokeAPI(16, "hwidsdk", params(), null);
        // The type 16 call above passes a null listener, so its effect is seen only through this
        // type 7 call, which again finds no account.
        assertEquals("000199", invoke(7, "hwidsdk", params()).getString("resultCode"));
    }

    @Test
    public void unipayDirectPayIsFailureUnlessPaid() throws Exception {
        Map<String, Object> params = params();
        // The pay request travels as a JSON string under direct_pay_params, not as a nested map.
        params.put("direct_pay_params", new JSONObject()
                .put("appid", "9001").put("cpid", "86").put("channelid", "00012243")
                .put("gamename", "Game").put("vaccode", "000000000001").put("props", "gem")
                .put("money", "1.00").put("oriderid", "order-1").toString());

        assertEquals("000100", invoke(2, "xwkj", params).getString("resultCode"));

        // The outcome follows the library's paid flag, not the request: the same params give
        // 000100 before the flag is set and 000000 after.
        Utils.setPaid(true);
        assertEquals("000000", invoke(2, "xwkj", params).getString("resultCode"));

        // A pay JSON missing a key fails before the library is reached.
        params.put("direct_pay_params", "{\"appid\":\"9001\"}");
        assertEquals("000100", invoke(2, "xwkj", params).getString("resultCode"));
    }

    @Test
    public void unknownProviderAndUnknownApiTypeAreReported() throws Exception {
        assertEquals("100001", invoke(2, "nosuchsdk", params()).getString("resultCode"));
        // An unknown provider and an unknown type on a known provider get different codes, and
        // both still arrive through the listener.
        assertEquals("100002", invoke(99, "hwidsdk", params()).getString("resultCode"));
    }
}

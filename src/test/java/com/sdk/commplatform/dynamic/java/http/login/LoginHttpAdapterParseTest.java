/*
 * Drives the login adapter's reply parsing directly, with no network. The reply helper turns XML
 * into UTF-8 bytes and hands them over with an action name and a callback, passing null for the
 * other two arguments. The client login tests check that a full reply fills the model, and that an
 * error code, broken XML, a bad number or an empty body each give exactly one failure call. The
 * app validation test checks the valid and invalid routes.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidAppCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feeds reply XML through the login adapter's reply handling and checks what reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHttpAdapterParseTest {

    private final LoginHttpAdapter adapter = new LoginHttpAdapter();

    /**
     * The callback is taken as Object and cast, so both test callback types can share this helper;
     * the cast fails for any type that is not an IRequestCallBack.
     */
    private void reply(String action, String xml, Object callback) {
        adapter.parseInterfaceRespXml(null, action, null, xml.getBytes(StandardCharsets.UTF_8),
                (com.sdk.commplatform.dynamic.java.http.IRequestCallBack) callback);
    }

    /** Records the client login outcome. */
    private static class ClientLogin implements ClientLoginCallback {
        ClientLoginResultModel model;
        /**
         * A list rather than a flag, so a second failure call would show up in the size check.
         */
        List<Integer> failures = new ArrayList<Integer>();

        @Override
        public void clientLoginSuccess(ClientLoginResultModel model) {
            this.model = model;
        }

        @Override
        public void clientLoginFail(int resultCode) {
            failures.add(resultCode);
        }
    }

    @Test
    public void clientLoginSuccessFillsTheModel() {
        ClientLogin callback = new ClientLogin();
        // The numeric text in expires becomes an int, while isVIP and payWithPassword are kept as
        // strings in the profile.
        reply(LoginHttpAdapter.CLIENT_LOGIN_ACTION, "<loginResp><operResultCode>0</operResultCode>"
                + "<operDesc>ok</operDesc><userID>u1</userID><token>t1</token><expires>2</expires>"
                + "<nickName>nick</nickName><isVIP>1</isVIP><payWithPassword>0</payWithPassword></loginResp>", callback);
        assertTrue(callback.failures.isEmpty());
        assertEquals("u1", callback.model.userID);
        assertEquals("t1", callback.model.token);
        assertEquals(2, callback.model.expires);
        assertEquals("nick", callback.model.profile.nickName);
        assertEquals("1", callback.model.profile.isVIP);
        assertEquals("0", callback.model.profile.payWithImpsword);
    }

    @Test
    public void clientLoginResultCodeIsPassedOnOnce() {
        ClientLogin callback = new ClientLogin();
        reply(LoginHttpAdapter.CLIENT_LOGIN_ACTION, "<loginResp><operResultCode>9001</operResultCode>"
                + "<operDesc>bad token</operDesc><userID>u1</userID></loginResp>", callback);
        // The userID in the same reply is not used: a nonzero code gives no model and passes 9001
        // through unchanged.
        assertNull(callback.model);
        assertEquals(1, callback.failures.size());
        assertEquals(9001, (int) callback.failures.get(0));
    }

    @Test
    public void malformedOrEmptyReplyFailsWithMinusOne() {
        ClientLogin broken = new ClientLogin();
        // The userID element is never closed, so the XML is malformed.
        reply(LoginHttpAdapter.CLIENT_LOGIN_ACTION, "<loginResp><operResultCode>0</operResultCode><userID>u1</loginResp>", broken);
        assertNull(broken.model);
        assertEquals("[-1]", broken.failures.toString());

        ClientLogin badNumber = new ClientLogin();
        // The XML is well formed, but 2h cannot be read as a number, and the whole reply fails
        // instead of that field being skipped.
        reply(LoginHttpAdapter.CLIENT_LOGIN_ACTION, "<loginResp><operResultCode>0</operResultCode><expires>2h</expires></loginResp>", badNumber);
        assertNull(badNumber.model);
        assertEquals("[-1]", badNumber.failures.toString());

        ClientLogin empty = new ClientLogin();
        // An empty body fails with -1, the same as a malformed one.
        reply(LoginHttpAdapter.CLIENT_LOGIN_ACTION, "", empty);
        assertEquals("[-1]", empty.failures.toString());
    }

    /** Records the app validation outcome. */
    private static class ValidApp implements ValidAppCallback {
        List<String> calls = new ArrayList<String>();

        @Override
        public void valid(int code) {
            calls.add("valid " + code);
        }

        @Override
        public void invalid(int code) {
            calls.add("invalid " + code);
        }
    }

    @Test
    public void validAppReachesValidOrInvalid() {
        ValidApp ok = new ValidApp();
        reply(LoginHttpAdapter.VALID_APP_ACTION, "<r><operResultCode>0</operResultCode></r>", ok);
        assertEquals("[valid 0]", ok.calls.toString());

        ValidApp refused = new ValidApp();
        reply(LoginHttpAdapter.VALID_APP_ACTION, "<r><operResultCode>9902</operResultCode><operDesc>no</operDesc></r>", refused);
        assertEquals("[invalid 9902]", refused.calls.toString());

        ValidApp broken = new ValidApp();
        // A code that is not a number gives invalid with -1, not valid.
        reply(LoginHttpAdapter.VALID_APP_ACTION, "<r><operResultCode>x</operResultCode></r>", broken);
        assertEquals("[invalid -1]", broken.calls.toString());
    }
}

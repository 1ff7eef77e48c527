/*
 * Drives the adapter's reply parsing for the query-user action with hand-written XML bytes and
 * checks which QueryUserCallback method is reached, and with what. The success case expects reply
 * fields to land in the UserProfile. The failure cases expect a non-zero result code to be passed
 * through unchanged, and a malformed document or a non-numeric number field to be reported as -1
 * with no profile.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.entry.UserProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feeds reply XML through the user manager adapter's reply handling and checks what reaches the
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerAdapterParseTest {

    private final UserManagerAdapter adapter = new UserManagerAdapter();

    /**
     * Sends the XML as UTF-8 bytes, with null for the first and third arguments, which none of
     * these cases sets.
     */
    private void reply(String action, String xml, IRequestCallBack callback) {
        adapter.parseInterfaceRespXml(null, action, null, xml.getBytes(StandardCharsets.UTF_8), callback);
    }

    /** Records the query outcome. */
    private static class QueryUser implements QueryUserCallback {
        UserProfile profile;
        /**
         * Every failure call is kept, so "[]" proves none happened and "[9003]" proves exactly
         * one, with that code.
         */
        List<Integer> failures = new ArrayList<Integer>();

        @Override
        public void queryUserSuccess(UserProfile userProfile) {
            profile = userProfile;
        }

        @Override
        public void queryUserFailed(int errCode) {
            failures.add(errCode);
        }
    }

    @Test
    public void queryUserSuccessFillsTheProfile() {
        QueryUser callback = new QueryUser();
        // The empty vipType element is part of a reply expected to succeed, so an empty element
        // must not count as broken.
        reply(UserManagerAdapter.QUERY_USER_ACTION, "<queryUserResp><operResultCode>0</operResultCode>"
                + "<operDesc>ok</operDesc><userID>42</userID><msisdn>13800000000</msisdn><nickName>nick</nickName>"
                + "<isVIP>1</isVIP><vipType></vipType><vipPkgName>gold</vipPkgName></queryUserResp>", callback);
        assertEquals("[]", callback.failures.toString());
        // userID is expected in uid and msisdn in accountName, not in fields of their own names.
        assertEquals("42", callback.profile.uid);
        assertEquals("13800000000", callback.profile.accountName);
        assertEquals("nick", callback.profile.nickName);
        assertEquals(1, callback.profile.vipStatus);
        assertEquals("gold", callback.profile.vipPkgName);
    }

    @Test
    public void queryUserResultCodeAndBrokenRepliesFail() {
        QueryUser refused = new QueryUser();
        // A non-zero operResultCode is expected to reach queryUserFailed as it stands, even with a
        // root element other than queryUserResp.
        reply(UserManagerAdapter.QUERY_USER_ACTION, "<r><operResultCode>9003</operResultCode><operDesc>no user</operDesc></r>", refused);
        assertNull(refused.profile);
        assertEquals("[9003]", refused.failures.toString());

        QueryUser broken = new QueryUser();
        // userID is never closed, so the document is not well-formed.
        reply(UserManagerAdapter.QUERY_USER_ACTION, "<r><operResultCode>0</operResultCode><userID>42</r>", broken);
        assertNull(broken.profile);
        assertEquals("[-1]", broken.failures.toString());

        QueryUser badNumber = new QueryUser();
        // isVIP must parse as an integer, so "yes" is expected to fail the query with -1 like
        // broken XML, rather than throw.
        reply(UserManagerAdapter.QUERY_USER_ACTION, "<r><operResultCode>0</operResultCode><isVIP>yes</isVIP></r>", badNumber);
        assertNull(badNumber.profile);
        assertEquals("[-1]", badNumber.failures.toString());
    }
}

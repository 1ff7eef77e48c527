/*
 * Calls Commplatform's gift methods and reads each result from an Answer. getGift asserts that the
 * call was accepted with 0 and returns the listener's Answer. ids turns a gift list into its ids,
 * so results can be compared as text or with contains. Most tests init and log in first through
 * PortalTestBase helpers. Bad arguments are refused with -5 both as the return value and through
 * the listener, while a missing phone number gives -17.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Gifts (job 16) through Commplatform, against the stand-in server's three gifts: G1001 "welcome"
 * and G1003 "launch" for everyone, G1002 "vipweek" for VIPs only. The server keeps what a player
 * claimed for the whole run, so each test claims a gift of its own.
 */
public class GiftJobsTest extends PortalTestBase {

    private final Commplatform sdk = Commplatform.getInstance();

    private Answer getGift(String giftId, String key) {
        Answer answer = new Answer();
        // Asserting 0 here means every caller expects the request to go out; a refusal then comes
        // only through the listener.
        assertEquals(0, sdk.getGift(game, giftId, key, answer));
        return answer.await();
    }

    private static List<String> ids(List<MyGiftInfo> gifts) {
        List<String> ids = new ArrayList<String>();
        for (MyGiftInfo gift : gifts) {
            ids.add(gift.giftId);
        }
        return ids;
    }

    @Test
    public void getGiftClaimsAGiftOnce() {
        initOk();
        loginOk();
        Answer claimed = getGift("G1001", "welcome");
        assertEquals(0, claimed.code);
        assertEquals("G1001", claimed.data);
        Answer again = getGift("G1001", "welcome");
        // A second claim of the same gift is refused with -20 and no data.
        assertEquals(-20, again.code);
        assertNull(again.data);
    }

    @Test
    public void getGiftListPagesTheGifts() {
        initOk();
        Answer second = new Answer();
        assertEquals(0, sdk.getGiftList(game, 0, "", 2, 2, second));
        assertEquals(0, second.await().code);
        // Page 2 of 2 holds the last of the three gifts.
        assertEquals("[G1003]", ids(((GiftList) second.data).giftList).toString());

        Answer none = new Answer();
        // With 0 in place of the 2 in the fourth argument, the call returns -5 and the listener
        // answers -5 as well.
        assertEquals(-5, sdk.getGiftList(game, 0, "", 0, 2, none));
        assertEquals(-5, none.await().code);
    }

    @Test
    public void claimedGiftsShowInGetMyGiftAndGetMyGifts() {
        initOk();
        // authSub keeps the SIM's phone number, which getMyGifts asks for.
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // A ready SIM whose line number is PLAYER, so authSub has a phone number to keep.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setLine1Number(PLAYER);
        Answer kept = new Answer();
        sdk.authSub(game, kept);
        kept.await();
        loginOk();
        assertEquals(0, getGift("G1003", "launch").code);

        Answer mine = new Answer();
        assertEquals(0, sdk.getMyGift(game, 0, mine));
        assertEquals(0, mine.await().code);
        assertEquals(true, ids(((MyGiftList) mine.data).giftList).contains("G1003"));

        Answer myGifts = new Answer();
        assertEquals(0, sdk.getMyGifts(game, 0, 10, myGifts));
        assertEquals(0, myGifts.await().code);
        assertEquals(true, ids(((GiftList) myGifts.data).giftList).contains("G1003"));
    }

    @Test
    public void getMyGiftLogsInFirstAndAnswersOnlyTheList() {
        initOk();
        final List<Integer> codes = new ArrayList<Integer>();
        final Answer mine = new Answer();
        // The wrapper records each code before passing it on, so the final check shows the
        // listener was called exactly once.
        assertEquals(0, sdk.getMyGift(game, 0, new CallbackListener<Object>() {
            @Override
            public void callback(int code, Object data) {
                codes.add(code);
                mine.callback(code, data);
            }
        }));
        // The player is not logged in, so getMyGift opens the login page first. Signing in there
        // lets the list request go out.
        ActivityController<ProxyActivity> login = show(nextScreen());
        signIn(login, PLAYER, PLAYER_PASSWORD);
        assertEquals(0, mine.await().code);
        assertTrue(mine.data instanceof MyGiftList);
        // The login page closes after the list came: the call has answered once.
        login.pause().stop().destroy();
        assertEquals("[0]", codes.toString());
    }

    @Test
    public void giftCallsCheckTheirArgumentsAndThePhoneNumber() {
        Answer noId = new Answer();
        // An empty gift id or key is refused before any request, even before init.
        assertEquals(-5, sdk.getGift(game, "", "welcome", noId));
        assertEquals(-5, noId.await().code);
        Answer noKey = new Answer();
        assertEquals(-5, sdk.getGift(game, "G1001", "", noKey));
        assertEquals(-5, noKey.await().code);

        // Logged in through the login page, but no phone number kept: getMyGifts refuses.
        initOk();
        loginOk();
        Answer myGifts = new Answer();
        // No phone number was kept, so getMyGifts returns -17 and answers -17.
        assertEquals(-17, sdk.getMyGifts(game, 0, 10, myGifts));
        assertEquals(-17, myGifts.await().code);
    }
}

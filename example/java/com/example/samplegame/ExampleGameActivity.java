package com.example.samplegame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.framework.util.SdkResources;

/**
 * A sample game that hosts the SDK and does the host's part and no more. On start it hands the
 * SDK its resources, turns debug mode on and initialises with the sample game's ids (those of the
 * shipped settings); then each button calls one job of the SDK: log in, buy coins, check the
 * app's subscription, rename the player, list the gifts, check for a new version. Every call and
 * every answer that comes back is printed. The subscription check comes before the profile: it
 * stores the SIM card's number, by which the SDK knows the player in its profile calls.
 */
public class ExampleGameActivity extends Activity {

    /** The sample game of the shipped settings (res/raw/channel). */
    static final int APP_ID = 100001;
    /**
     * Sent with APP_ID in the AppInfo handed to Init.
     */
    static final String APP_KEY = "sampleGameAppKey0001";

    /** The buttons, in the order a player uses them. */
    static final String[] BUTTONS = {"Log in", "Buy 100 coins", "Check subscription", "Rename hero", "Gifts",
            "Check for updates"};

    /**
     * Fetched once; every call this activity makes goes to this object.
     */
    private final Commplatform sdk = Commplatform.getInstance();

    /** True from a call until its answer came back. */
    private volatile boolean waiting;

    /**
     * Standard output, so the game's lines sit beside the run's "[host]" and "[person]" lines in
     * one log.
     */
    static void say(String text) {
        System.out.println("[game] " + text);
    }

    /** True while the game waits for the SDK's answer to its last call. */
    boolean isWaiting() {
        return waiting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (final String text : BUTTONS) {
            Button button = new Button(this);
            button.setText(text);
            // The tag is the button text because ExampleGameRun finds each button with
            // findViewWithTag(text). Changing the tag or the text stops the taps from landing.
            button.setTag(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the call, not after it. An answer that comes back during onButton
                    // clears it, and setting it afterwards would leave it true for good.
                    waiting = true;
                    onButton(text);
                }
            });
            buttons.addView(button);
        }
        setContentView(buttons);

        // What the SDK's shell does when it loads the SDK into the game.
        say("setResource(the game's resources)");
        sdk.setResource(new SdkResources(getResources()));
        say("SetDebugMode(game, true, 0, 0): debug settings (res/raw/configdebug), requests marked as tests");
        sdk.SetDebugMode(this, true, 0, 0);

        AppInfo appInfo = new AppInfo();
        appInfo.ctx = this;
        appInfo.setAppId(APP_ID);
        appInfo.setAppKey(APP_KEY);
        say("Init(0, AppInfo{appId=" + APP_ID + ", appKey=" + APP_KEY + "})");
        // Set before Init so the run taps no button until Init's answer has cleared it.
        waiting = true;
        sdk.Init(0, appInfo, answer("Init"));
    }

    private void onButton(String button) {
        say("--- button \"" + button + "\"");
        // Each branch is tied to a position in BUTTONS. Reordering that array changes which call a
        // button makes.
        if (BUTTONS[0].equals(button)) {
            say("Login(game)");
            sdk.Login(this, new MiscCallbackListener.OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code) {
                    say("Login -> finishLoginProcess(" + code + "); getLoginStatus() = " + sdk.getLoginStatus());
                    waiting = false;
                }
            });
        } else if (BUTTONS[1].equals(button)) {
            Payment payment = new Payment();
            // Built from the current time, so each tap gets a new trade number. Two taps in the
            // same millisecond would share one.
            payment.setTradeNo("sample-" + System.currentTimeMillis());
            payment.setProductId("coins_100");
            payment.setSubject("100 coins");
            payment.setAmount(1.00);
            payment.setDesc("A pouch of 100 game coins");
            payment.setCurrency("CNY");
            say("uniPayExt2(Payment{tradeNo=" + payment.getTradeNo() + ", coins_100, 1.00 CNY}, game, order, pay)");
            // Prints only. It leaves waiting set; the pay answer is what clears it.
            CallbackListener<Object> order = new CallbackListener<Object>() {
                @Override
                public void callback(int code, Object data) {
                    OrderInfo info = data instanceof OrderInfo ? (OrderInfo) data : null;
                    say("uniPayExt2 order -> callback(" + code + ", " + (info == null ? data
                            : "OrderInfo{ConsumeStreamId=" + info.ConsumeStreamId + ", PayOrderID=" + info.PayOrderID + "}")
                            + ")");
                }
            };
            // Prints what uniPayExt2 returns; the pay listener's callback ends the wait.
            returned("uniPayExt2", sdk.uniPayExt2(payment, this, order, answer("uniPayExt2 pay")));
        } else if (BUTTONS[2].equals(button)) {
            say("authSub(game)");
            returned("authSub", sdk.authSub(this, answer("authSub")));
        } else if (BUTTONS[3].equals(button)) {
            UserProfile profile = new UserProfile();
            profile.nickName = "Sample Hero";
            profile.portrait = "";
            say("updateProfile(game, UserProfile{nickName=Sample Hero})");
            returned("updateProfile", sdk.updateProfile(this, profile, answer("updateProfile")));
        } else if (BUTTONS[4].equals(button)) {
            say("getGiftList(game, useType 0, namespace \"\", page 1, pageSize 10)");
            returned("getGiftList", sdk.getGiftList(this, 0, "", 1, 10, answer("getGiftList")));
        } else if (BUTTONS[5].equals(button)) {
            say("checkVersion(\"1.0\", " + getPackageName() + ", game): the SDK answers with a screen");
            sdk.checkVersion("1.0", getPackageName(), this);
            // checkVersion takes no listener, so nothing would clear the flag later. The run ends
            // when it sees the screen this opens.
            waiting = false;
        }
    }

    private static void returned(String call, int value) {
        say(call + " returned " + value);
    }

    /** A listener that prints the answer to one call. */
    private CallbackListener<Object> answer(final String call) {
        return new CallbackListener<Object>() {
            @Override
            public void callback(int code, Object data) {
                say(call + " -> callback(" + code + ", " + describe(data) + ")");
                waiting = false;
            }
        };
    }

    /**
     * Any other data prints through String.valueOf, so null prints as "null".
     */
    private static String describe(Object data) {
        if (!(data instanceof GiftList)) {
            return String.valueOf(data);
        }
        StringBuilder gifts = new StringBuilder("GiftList[");
        for (MyGiftInfo gift : ((GiftList) data).giftList) {
            // 9 is the length of "GiftList[", so only the first gift gets no separator: two gifts
            // print as "GiftList[1 a, 2 b]".
            gifts.append(gifts.length() == 9 ? "" : ", ").append(gift.giftId).append(' ').append(gift.giftName);
        }
        return gifts.append(']').toString();
    }
}

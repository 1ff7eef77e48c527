/*
 * Tests the player's profile read and update, password change, user-centre screens and the refusal
 * codes of those entries, all through Commplatform. Most tests start with signedInWithNumber,
 * which runs init, logs in and then has authSub store the SIM's number. A later test shows that
 * without that number every entry answers -17. Each call gets an Answer, whose code and data are
 * read after await(); the call's own return value is checked separately. Tests that change what
 * the server holds (nickname, password) put it back in finally, so later tests find the starting
 * values.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.entry.UserProfileBundleEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The player's profile, password and user centre (job 17) and feedback (job 18) through
 * Commplatform, against the stand-in server.
 */
public class ProfileJobsTest extends PortalTestBase {

    /**
     * The nickname the server holds for the player at the start; readProfile is compared against
     * it and the restore steps set it back.
     */
    private static final String NICK_NAME = "Sample Player";

    private final Commplatform sdk = Commplatform.getInstance();

    /** Init, the sample player logged in, and the SIM's number stored. */
    private void signedInWithNumber() {
        initOk();
        loginOk();
        // The number is stored last, after login; without it the profile, password and user-centre
        // entries answer -17.
        storeNumber();
    }

    /**
     * Has the SDK store the SIM's number as the game has it stored: by its subscription check
     * (authSub), which the server answers once the app is bought.
     */
    private void storeNumber() {
        // A ready SIM that reports PLAYER as its line number lets authSub ask the server directly
        // instead of opening its authorisation page.
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setLine1Number(PLAYER);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        // authSub answers 0 only while the app is marked paid; the finally block clears the mark
        // so other tests see an unbought app.
        portal.command("setAppPaid " + INIT_APP_ID + " true");
        try {
            Answer bought = new Answer();
            sdk.authSub(game, bought);
            assertEquals("authSub", 0, bought.await().code);
        } finally {
            portal.command("setAppPaid " + INIT_APP_ID + " false");
        }
    }

    /**
     * A null portrait updates the nickname alone; an empty one is used to clear the picture when
     * restoring.
     */
    private static UserProfile profile(String nickName, String portrait) {
        UserProfile profile = new UserProfile();
        profile.nickName = nickName;
        profile.portrait = portrait;
        return profile;
    }

    /**
     * Checks both the immediate return (0) and the listener's code, then returns the data as a
     * Bundle keyed by UserProfileBundleEnum names.
     */
    private Bundle readProfile() {
        Answer answer = new Answer();
        assertEquals(0, sdk.getProfile(game, answer));
        assertEquals(0, answer.await().code);
        return (Bundle) answer.data;
    }

    @Test
    public void profileIsReadAndUpdatedWithItsPictureAndTheUpdateListenerTold() throws IOException {
        signedInWithNumber();
        Bundle read = readProfile();
        assertEquals(NICK_NAME, read.getString(UserProfileBundleEnum.nickName.name()));
        // The account name is the player's number, the same one the login used.
        assertEquals(PLAYER, read.getString(UserProfileBundleEnum.accountName.name()));

        // The four bytes are the start of a PNG signature, which gives the upload a real file to
        // send.
        File picture = File.createTempFile("portrait", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        UserProfile hero = profile("Sample Hero", picture.getPath());
        Answer told = new Answer();
        // The update listener is registered before updateProfile so it is told of this update; it
        // is reset to null in finally so later tests are not reported to it.
        sdk.setProfileUpdateListener(told);
        try {
            Answer updated = new Answer();
            assertEquals(0, sdk.updateProfile(game, hero, updated));
            assertEquals(0, updated.await().code);
            assertEquals(0, updated.data);
            // The listener receives the same UserProfile object that was passed to updateProfile,
            // not a copy.
            assertSame(hero, told.await().data);

            // The picture went up first; the profile now names it where the server keeps it.
            read = readProfile();
            assertEquals("Sample Hero", read.getString(UserProfileBundleEnum.nickName.name()));
            // The actual portrait value is the failure message, so a wrong path shows up in the
            // report.
            assertTrue(read.getString(UserProfileBundleEnum.portrait.name()),
                    read.getString(UserProfileBundleEnum.portrait.name()).contains("/tpf/file/"));
        } finally {
            // The server keeps the player for the whole run: the old name goes back (no picture).
            sdk.setProfileUpdateListener(null);
            Answer back = new Answer();
            // The return value is not checked here; only the listener's code must be 0.
            sdk.updateProfile(game, profile(NICK_NAME, ""), back);
            assertEquals(0, back.await().code);
        }
    }

    @Test
    public void aNickNameAloneIsUpdated() {
        signedInWithNumber();
        Answer updated = new Answer();
        // The nickname is already NICK_NAME, so this update needs no restore.
        assertEquals(0, sdk.updateProfile(game, profile(NICK_NAME, null), updated));
        assertEquals(0, updated.await().code);
        assertEquals(0, updated.data);
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() {
        signedInWithNumber();
        Answer wrong = new Answer();
        sdk.modifyPassword(game, "not" + PLAYER_PASSWORD, "changed123", wrong);
        // A wrong old password reaches the listener as -1.
        assertEquals(-1, wrong.await().code);

        Answer changed = new Answer();
        sdk.modifyPassword(game, PLAYER_PASSWORD, "changed123", changed);
        assertEquals(0, changed.await().code);
        // A successful change carries no data.
        assertNull(changed.data);

        // Changing it back works only with the new one: the server took it.
        Answer back = new Answer();
        sdk.modifyPassword(game, "changed123", PLAYER_PASSWORD, back);
        assertEquals(0, back.await().code);
    }

    /** A new password with '&', '+' and '=' reaches the server whole: the player signs in with it. */
    @Test
    public void aPasswordWithFormCharactersIsKeptWhole() throws IOException {
        signedInWithNumber();
        Answer changed = new Answer();
        // The new password contains '&', '+' and '=', which are the separators of form data.
        sdk.modifyPassword(game, PLAYER_PASSWORD, "new&pass+1=", changed);
        assertEquals(0, changed.await().code);

        try {
            // Logout also forgets the stored number, which the finally block puts back.
            sdk.Logout(0, game);
            Answer login = new Answer();
            sdk.Login(game, login);
            ActivityController<ProxyActivity> page = show(nextScreen());
            // signIn is given the URL-encoded form of the new password; the login answering 0
            // shows that the server stored those characters unchanged.
            signIn(page, PLAYER, URLEncoder.encode("new&pass+1=", "UTF-8"));
            assertEquals(0, login.await().code);
        } finally {
            // The server keeps the player for the whole run; the logout forgot the number.
            SDKSharePreference.setPhoneNumber(app, PLAYER);
            // modifyPassword needs the number that setPhoneNumber has just put back; without it
            // the call would answer -17 rather than restore the password.
            Answer back = new Answer();
            sdk.modifyPassword(game, "new&pass+1=", PLAYER_PASSWORD, back);
            assertEquals(0, back.await().code);
        }
    }

    @Test
    public void userCentreSettingsAndFeedbackOpenTheirScreens() {
        signedInWithNumber();
        // Without a page number enterUserSetting opens the user centre; the overload with 0 opens
        // the settings screen.
        assertEquals(0, sdk.enterUserSetting(game));
        assertScreen("UserCenterActivity");
        assertEquals(0, sdk.enterUserSetting(0, game));
        assertScreen("UserSettingActivity");

        assertEquals(0, sdk.userFeedback(game));
        Intent feedback = assertScreen("UserFeedbackActivity");
        // The feedback screen receives the current session id as its "token" extra.
        assertEquals(SDKSharePreference.getSessionID(app), feedback.getStringExtra("token"));
    }

    /** The SDK asked for this screen (through ProxyActivity), and it opens. */
    private Intent assertScreen(String screen) {
        // The ProxyActivity intent names the screen it hosts in its "extra.class" extra.
        Intent intent = nextScreen();
        assertEquals("com.sdk.commplatform.dynamic.android.ui." + screen, intent.getStringExtra("extra.class"));
        // Each screen is shown and then paused, stopped and destroyed, so it is not still open
        // when the next screen is checked.
        show(intent).pause().stop().destroy();
        return intent;
    }

    @Test
    public void beforeInitOrOfflineTheEntriesRefuse() {
        UserProfile hero = profile("Sample Hero", "");
        Answer profile = new Answer();
        // Before init each entry refuses at once: the return value is -1 and the Answer already
        // holds -1 without await().
        assertEquals(-1, sdk.getProfile(game, profile));
        assertEquals(-1, profile.code);
        Answer update = new Answer();
        assertEquals(-1, sdk.updateProfile(game, hero, update));
        assertEquals(-1, update.code);
        Answer password = new Answer();
        sdk.modifyPassword(game, PLAYER_PASSWORD, "changed123", password);
        assertEquals(-1, password.code);
        assertEquals(-1, sdk.enterUserSetting(game));
        // The overload with a page number answers -11 here instead of -1.
        assertEquals(-11, sdk.enterUserSetting(0, game));
        assertEquals(-1, sdk.userFeedback(game));
        assertNull("no screen opens", nextScreen());

        initOk();
        // With no active network, each entry checked after init answers -7.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        profile = new Answer();
        assertEquals(-7, sdk.getProfile(game, profile));
        assertEquals(-7, profile.code);
        update = new Answer();
        assertEquals(-7, sdk.updateProfile(game, hero, update));
        assertEquals(-7, update.code);
        password = new Answer();
        sdk.modifyPassword(game, PLAYER_PASSWORD, "changed123", password);
        assertEquals(-7, password.code);
        assertEquals(-7, sdk.enterUserSetting(game));
        assertNull("no screen opens", nextScreen());
    }

    @Test
    public void withoutAStoredNumberOrWithBadValuesTheEntriesRefuse() {
        // Init only, with no login and no stored number, gives -17 from each entry.
        initOk();
        UserProfile hero = profile("Sample Hero", "");
        Answer profile = new Answer();
        assertEquals(-17, sdk.getProfile(game, profile));
        assertEquals(-17, profile.code);
        Answer update = new Answer();
        assertEquals(-17, sdk.updateProfile(game, hero, update));
        assertEquals(-17, update.code);
        Answer password = new Answer();
        sdk.modifyPassword(game, PLAYER_PASSWORD, "changed123", password);
        assertEquals(-17, password.code);
        assertEquals(-17, sdk.enterUserSetting(game));
        assertNull("no screen opens", nextScreen());

        // The number is stored without a login; from here on, the -5 answers come from bad
        // arguments.
        storeNumber();
        Answer noName = new Answer();
        // An empty nickname is refused with -5.
        assertEquals(-5, sdk.updateProfile(game, profile("", ""), noName));
        assertEquals(-5, noName.code);
        Answer noPassword = new Answer();
        // A null new password is refused with -5.
        sdk.modifyPassword(game, PLAYER_PASSWORD, null, noPassword);
        assertEquals(-5, noPassword.code);
        // A null listener makes getProfile return -5 itself, because there is no Answer to receive
        // the code.
        assertEquals(-5, sdk.getProfile(game, null));
    }
}

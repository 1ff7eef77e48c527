package com.example.samplegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import portalstub.PortalProcess;

/**
 * Runs the sample game under Robolectric, the host for Android code here: starts the stand-in
 * server on this machine on the ports of the shipped settings, sets up the phone (a signed game
 * package, the permissions granted, a SIM card holding the player's number), starts
 * ExampleGameActivity and then plays the part of the system and of the person in front of the
 * phone: it shows the screens the SDK opens and closes those that finish, taps the game's buttons
 * one after the other once the last answer came back, and on the login page signs in as the
 * sample player. What it does in a person's place is printed with "[person]".
 * Start: mvn -B test -Dtest=ExampleGameRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    /** The stand-in's registered player. */
    private static final String PLAYER = "13800000001";
    /**
     * Sent with PLAYER in the login request. Neither value needs URL encoding as it stands.
     */
    private static final String PLAYER_PASSWORD = "sample123";
    /**
     * Bound on the whole run; past it the test fails with an AssertionError.
     */
    private static final long RUN_MILLIS = 120000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The SDK's screens still alive. The next button waits until this list is empty.
     */
    private final List<ActivityController<ProxyActivity>> screens = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Started before the game, so Init's requests already find the server.
        PortalProcess.start(18080, 18443);
        System.out.println("[host] stand-in server started on 127.0.0.1:18080 and :18443 (the shipped settings)");

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Gives the game package a signature for the SDK to read.
        info.signatures = new Signature[] {new Signature("30820122300d06092a864886f70d0101010500")};
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM number is PLAYER, the registered player; the subscription check stores it for
        // the profile call.
        shadowOf(phone).setLine1Number(PLAYER);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        System.out.println("[host] phone: game package signed, init permissions granted, SIM ready with number " + PLAYER);

        // setup() runs onCreate through onResume, so Init has already been called here.
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        int tapped = 0;
        long end = System.currentTimeMillis() + RUN_MILLIS;
        while (true) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the sample game did not finish within " + RUN_MILLIS + " ms");
            }
            // Runs the work posted to the main thread, which includes callbacks posted back by the
            // SDK.
            shadowOf(Looper.getMainLooper()).idle();
            // Done first, so screens.isEmpty() below counts only screens still open.
            closeFinishedScreens();
            // Robolectric only records started activities; show() is what builds them.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                String screen = String.valueOf(next.getStringExtra("extra.class"));
                System.out.println("[host] the SDK opens " + screen);
                show(next);
                // The run ends only after all buttons were tapped, at the version check's screen.
                // Either answer counts.
                if (tapped == ExampleGameActivity.BUTTONS.length
                        && (screen.endsWith(".NoUpdateActivity") || screen.endsWith(".UpdateActivity"))) {
                    break;
                }
            } else if (!game.get().isWaiting() && screens.isEmpty() && tapped < ExampleGameActivity.BUTTONS.length) {
                // The game shows its buttons again: the person taps the next one.
                String button = ExampleGameActivity.BUTTONS[tapped++];
                System.out.println("[person] taps \"" + button + "\"");
                game.get().getWindow().getDecorView().findViewWithTag(button).performClick();
            } else {
                // Lets background threads answer without spinning the loop.
                Thread.sleep(10);
            }
        }
        System.out.println("[host] the version check was answered with that screen; the sample game is done");
        System.out.println("[host] (the pay ends unpaid and the subscription check \"not bought\" because the"
                + " carrier billing and the server here are stand-ins that answer unpaid unless a test sets paid)");
        game.pause().stop().destroy();
    }

    private void show(Intent intent) throws Exception {
        // Creates and resumes the screen with the SDK's own intent, so the screen sees the same
        // extras.
        ActivityController<ProxyActivity> screen = Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        screens.add(screen);
        WebView page = screen.get().findViewById(R.id.sdk_webview);
        // Screens without a web view have nothing to load. They stay listed until they finish
        // themselves.
        if (page == null) {
            return;
        }
        ShadowWebView web = shadowOf(page);
        String url = web.getLastLoadedUrl();
        // Prints the URL without its query.
        System.out.println("[host] it shows the page " + url.replaceAll("\\?.*", ""));
        if (url.contains("/tpf/i/loginPage.action")) {
            // Robolectric's web view neither loads pages nor runs their scripts: here the person
            // types in the account and password and presses "Log in", and the page that comes back
            // is fetched and its call to the SDK's "gamesdk" bridge made as the page would make it.
            System.out.println("[person] signs in on the login page as " + PLAYER);
            // Appended with "&", so this relies on the login page URL already carrying a query.
            String answer = fetch(url + "&loginAccount=" + PLAYER + "&password=" + PLAYER_PASSWORD);
            runBridgeCall(web.getJavascriptInterface("gamesdk"), answer);
        }
    }

    /** The system destroys the SDK's screens that finished themselves. */
    private void closeFinishedScreens() {
        // Walks backwards so remove(i) does not shift entries still to be visited.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<ProxyActivity> screen = screens.get(i);
            Activity activity = screen.get();
            if (activity.isFinishing()) {
                screens.remove(i);
                screen.pause().stop().destroy();
            }
        }
    }

    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // With delimiter "\\A", next() returns the whole stream as one token. An empty body
            // throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /** Makes the page script's call gamesdk.name("text", ..., 1) on the bridge object. */
    private static void runBridgeCall(Object bridge, String html) throws Exception {
        // Group 1 is the method name and group 2 the text up to the first ")".
        Matcher call = Pattern.compile("gamesdk\\.(\\w+)\\(([^)]*)\\)").matcher(html);
        boolean called = false;
        // Every call on the page is made, in page order.
        while (call.find()) {
            called = true;
            runBridgeCall(bridge, call);
        }
        if (!called) {
            System.out.println("[host] the page made no call to the SDK: " + html);
        }
    }

    private static void runBridgeCall(Object bridge, Matcher call) throws Exception {
        // Empty parentheses give no arguments. Otherwise the text splits at each comma: "\"ok\",
        // 1" gives "\"ok\"" and "1".
        String[] args = call.group(2).isEmpty() ? new String[0] : call.group(2).split("\\s*,\\s*");
        for (Method method : bridge.getClass().getMethods()) {
            // The first public method with that name and argument count is used. With no match,
            // nothing is called and nothing is printed.
            if (method.getName().equals(call.group(1)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // Strips one leading and one trailing quote. Only int and boolean parameters
                    // are converted; all others get the String.
                    String arg = args[i].replaceAll("^\"|\"$", "");
                    values[i] = type == int.class ? Integer.valueOf(arg) : type == boolean.class ? Boolean.valueOf(arg) : arg;
                }
                System.out.println("[host] the page calls gamesdk." + call.group(1) + "(" + call.group(2) + ")");
                // Needed when the bridge's class is not public: invoking even a public method
                // through it from another package would otherwise fail.
                method.setAccessible(true);
                method.invoke(bridge, values);
                return;
            }
        }
    }
}

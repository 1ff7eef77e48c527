/*
 * Checks Commplatform's init entry points against the PortalTestBase server. It covers a plain
 * init, ClientInit with an empty country, InitGameShell, and init when no server listens. Results
 * are read from Answer listeners, the screens the SDK asks for and SDKSharePreference.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

/** Init (job 1) through Commplatform.Init. */
public class CommplatformInitTest extends PortalTestBase {

    @Test
    public void initCompletesAgainstTheServer() {
        Answer answer = init();
        assertEquals(0, answer.code);
        assertEquals(0, answer.data);
        assertTrue(SDKSharePreference.getIsInit(app));
        assertEquals(INIT_APP_ID, SDKSharePreference.getInitAppID(app));
    }

    @Test
    public void clientInitWithNoCountryAnswersOnceAndStops() {
        Answer answer = new Answer();
        // The empty country makes ClientInit answer -5 once and ask for no screen.
        Commplatform.getInstance().ClientInit(0, sampleGame(), "", answer);
        assertEquals(-5, answer.await().code);
        assertNull("init does not go on", nextScreen());
    }

    /** The game shell's loading screen inits with only its context: the shipped settings name the game. */
    @Test
    public void gameShellInitCompletesAgainstTheServer() {
        Answer answer = new Answer();
        Commplatform.getInstance().InitGameShell(0, sampleGame(), answer);
        // InitGameShell asks for two screens in turn. The listener answers only after the second
        // has been closed.
        show(nextScreen());
        show(nextScreen()).pause().stop().destroy();
        assertEquals(0, answer.await().code);
        assertEquals(0, answer.data);
    }

    @Test
    public void initWithNothingListeningReportsNoNetworkAndCanRunAgain() throws IOException {
        // Binding port 0 and then closing the socket leaves a port where nothing listens. Both the
        // http and https settings point at it.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        pointSettingsAt(closed.getLocalPort(), closed.getLocalPort());
        Answer answer = init();
        assertEquals(-9991, answer.code);
        assertEquals(-5, answer.data);

        // The failed request cleared init's in-progress flag: the next init goes out and succeeds.
        pointSettingsAt(portal.httpPort, portal.httpsPort);
        assertEquals(0, init().code);
    }
}

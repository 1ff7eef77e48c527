/*
 * Robolectric tests drive the exit screen through the shell's ProxyActivity, opened by
 * Screens.open with the store package as a flat launch extra. The screen's static exit and resume
 * listeners are replaced before each open so that every callback lands in calls, and tearDown
 * clears them afterwards. The ad test first writes rows through AdPicTableAdapter and registers
 * the store app with the shadow package manager, then opens the screen so the grid is built from
 * those rows.
 */
package com.sdk.commplatform.dynamic.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * The same name goes into the launch extras and into the shadow package manager, so a store
     * tile's launch resolves to the installed app.
     */
    private static final String STORE = "com.example.store";

    /**
     * Callbacks append "exit <code>" or "resume <code>"; tests compare toString, so both the order
     * and the count of entries are checked.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * The listeners are static on ExitActivity, so they are set here for every open; the returned
     * activity has already been through setup.
     */
    private ProxyActivity open() {
        ExitActivity.setExitListener(new CallbackListener() {
            @Override
            public void callback(int code, Object data) {
                calls.add("exit " + code);
            }
        });
        ExitActivity.setResumeListener(new CallbackListener() {
            @Override
            public void callback(int code, Object data) {
                calls.add("resume " + code);
            }
        });
        // Commplatform puts the store package flat into the launch extras.
        Bundle extras = new Bundle();
        extras.putString("gstorePackageName", STORE);
        return Screens.open(ExitActivity.class, extras).get();
    }

    /**
     * Clearing the static listeners keeps a later test's screen from writing into this instance's
     * list.
     */
    @After
    public void tearDown() {
        ExitActivity.setExitListener(null);
        ExitActivity.setResumeListener(null);
    }

    @Test
    public void exitButtonTellsTheGameToExit() {
        ProxyActivity activity = open();
        activity.findViewById(R.id.exit_button).performClick();
        // The exit button reports code 1 exactly once and reports no resume.
        assertEquals("[exit 1]", calls.toString());
        assertTrue(activity.isFinishing());
    }

    /** Close and the first Back key-down resume the game, and only they do. */
    @Test
    public void closeAndBackResumeTheGame() {
        ProxyActivity close = open();
        close.findViewById(R.id.close_button).performClick();
        assertEquals("[resume 0]", calls.toString());
        assertTrue(close.isFinishing());

        // The second screen writes into the same list, so the expected string now has two entries.
        ProxyActivity back = open();
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[resume 0, resume 0]", calls.toString());
        assertTrue(back.isFinishing());
    }

    /**
     * The grid shows the downloaded exit ads (type 2), at most 8. A web tile opens its link; a store
     * tile starts the store app named in the launch extras when it is installed.
     */
    @Test
    public void adTilesShowExitAdsAndOpenTheirLinks() {
        // Orders 0 to 10 are exit ads (adType 2); only order 1 is a store link (linkType 2) and
        // the others are web links. With the extra adType 1 row, 12 rows exist, but the grid must
        // show only 8.
        for (int i = 0; i < 11; i++) {
            ad(i, 2, i == 1 ? 2 : 1, "http://127.0.0.1/ad" + i);
        }
        ad(11, 1, 1, "http://127.0.0.1/pause");
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        // The package has to be installed and also have a MAIN/LAUNCHER activity, so that a launch
        // intent for STORE resolves to the launcher component checked below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ComponentName launcher = new ComponentName(STORE, STORE + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

        ProxyActivity activity = open();
        GridView grid = activity.findViewById(R.id.exit_ads_grid);
        assertEquals(8, grid.getAdapter().getCount());

        // Tile 0 is the order-0 web ad. Its image view takes the click and opens the link with
        // ACTION_VIEW.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.exit_ad_image).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1/ad0", web.getDataString());

        // Tile 1 is the order-1 store ad. The click goes on the tile itself, and the started
        // intent must target the registered launcher.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        // Ad clicks neither exit nor resume the game.
        assertEquals("[]", calls.toString());
    }

    /**
     * Writes one ad row to the app's database. The filePath is only a name; no image file is
     * written here.
     */
    private static void ad(int order, int adType, int linkType, String link) {
        AdShowModel ad = new AdShowModel();
        ad.order = order;
        ad.adType = adType;
        ad.linkType = linkType;
        ad.link = link;
        ad.filePath = "ad" + order + ".png";
        AdPicTableAdapter.insert(RuntimeEnvironment.getApplication(), ad);
    }
}

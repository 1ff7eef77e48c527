/*
 * Checks that the SDK's network receiver reports a switch to Wi-Fi and then downloads ad pictures
 * still pending in the ad table. Robolectric fakes the active network and runs the connectivity
 * broadcast on the main looper. The test reads the reported type from a private static of
 * DataReportUtils and polls the table until the download thread has stored the file.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes this type and subtype the active, connected network, then sends the connectivity
     * broadcast and idles the main looper, so receivers have run before the caller checks
     * anything.
     */
    private void connect(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the private static through reflection; null means nothing was reported since the test
     * cleared it.
     */
    private static String reportedNetworkType() throws Exception {
        Field field = DataReportUtils.class.getDeclaredField("networkType");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void changeToWifiIsReportedAndFetchesPendingAdPictures() throws Exception {
        // A local file reached through a file: URI lets the download run without a server; its
        // four bytes are compared with the stored copy at the end.
        File picture = Files.createTempFile("ad", ".png").toFile();
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        AdShowModel ad = new AdShowModel();
        ad.order = 1;
        ad.adType = 1;
        ad.picUrl = picture.toURI().toString();
        // The ad table outlives a test (the database helper is kept in a static field).
        AdPicTableAdapter.delete(app);
        AdPicTableAdapter.insert(app, ad);
        SDKChannelConfig.getInstance().setAppType(1);
        DataReportUtils.setNetworkType(null);

        Commplatform.setmContext(app);
        // Registered with "4G" as the current type, so the LTE broadcast below should match it and
        // only Wi-Fi counts as a change.
        Commplatform.getInstance().registerNetworkReceiver("4G");

        // A broadcast that repeats the known type is no change.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertNull(reportedNetworkType());

        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("WIFI", reportedNetworkType());
        // The ad picture is fetched on its download thread, which records the file in the table.
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for at most ten seconds, so the assertions below fail instead of
        // hanging if the download never finishes.
        while (!AdPicTableAdapter.queryNoDownload(app).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        List<AdShowModel> stored = AdPicTableAdapter.queryByAdType(app, 1);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).filePath.endsWith("/GameSDK/AdPic/pause_1.png"));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(stored.get(0).filePath).toPath()));
    }
}

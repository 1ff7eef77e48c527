package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ads: init stores them without a picture (processAds), checkAndDownloadAds fetches the ones not
 * yet downloaded, AdPicDownloadListener records the file by order, and the pause (type 1) and exit
 * (type 2) screens show only downloaded pictures of their type, by order.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPicTableAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void emptyTable() {
        // The database is process-wide: start empty and leave nothing to other tests.
        AdPicTableAdapter.delete(context);
    }

    /**
     * linkType, picUrl and link depend only on order, so a row read back can be matched to its ad.
     * A null filePath marks an ad as not yet downloaded.
     */
    private static AdShowModel ad(int order, int adType, String filePath) {
        AdShowModel ad = new AdShowModel();
        ad.order = order;
        ad.adType = adType;
        ad.linkType = 1;
        ad.picUrl = "http://127.0.0.1/ad" + order + ".png";
        ad.link = "http://127.0.0.1/link" + order;
        ad.filePath = filePath;
        return ad;
    }

    @Test
    public void onlyDownloadedPicturesOfATypeAreShownInOrder() {
        // Order 2 goes in before order 1, so the pause list proves it is sorted by order and not
        // by insertion.
        AdPicTableAdapter.insert(context, ad(2, 1, null));
        AdPicTableAdapter.insert(context, ad(1, 1, null));
        AdPicTableAdapter.insert(context, ad(3, 2, null));
        // Until a picture is downloaded, no ad of type 1 is shown.
        assertTrue(AdPicTableAdapter.queryByAdType(context, 1).isEmpty());
        assertEquals(3, AdPicTableAdapter.queryNoDownload(context).size());

        // update finds the row by order, sets its file path and returns 1.
        assertEquals(1, AdPicTableAdapter.update(context, ad(2, 1, "/ads/pause_2.png")));
        assertEquals(1, AdPicTableAdapter.update(context, ad(1, 1, "/ads/pause_1.png")));

        ArrayList<AdShowModel> notDownloaded = AdPicTableAdapter.queryNoDownload(context);
        assertEquals(1, notDownloaded.size());
        assertEquals(3, notDownloaded.get(0).order);
        ArrayList<AdShowModel> pause = AdPicTableAdapter.queryByAdType(context, 1);
        assertEquals(2, pause.size());
        assertEquals(1, pause.get(0).order);
        assertEquals("/ads/pause_1.png", pause.get(0).filePath);
        assertEquals("http://127.0.0.1/link1", pause.get(0).link);
        assertEquals("http://127.0.0.1/ad1.png", pause.get(0).picUrl);
        assertEquals(1, pause.get(0).linkType);
        assertEquals("/ads/pause_2.png", pause.get(1).filePath);
        // The type 2 ad is stored but has no file, so it stays hidden.
        assertTrue(AdPicTableAdapter.queryByAdType(context, 2).isEmpty());

        // A new init replaces every stored ad.
        assertEquals(3, AdPicTableAdapter.delete(context));
        assertTrue(AdPicTableAdapter.queryNoDownload(context).isEmpty());
    }
}

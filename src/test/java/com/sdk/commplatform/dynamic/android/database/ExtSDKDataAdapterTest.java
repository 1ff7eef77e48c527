/*
 * Checks that ExtSDKDataAdapter keeps only the last list written. emptyTable clears the table
 * around each test, and replaceWith deletes the table and then inserts one ExtSDKInfo per provider
 * id. query then returns the rows in insertion order with every field intact.
 */
package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Partner SDK settings: init replaces the stored list when the reply carries one, and Commplatform$3
 * reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtSDKDataAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void emptyTable() {
        // The database is process-wide: start empty and leave nothing to other tests.
        ExtSDKDataAdapter.delete(context);
    }

    /**
     * Deleting first means a second call leaves only its own providers. Each field is derived from
     * the id so rows can be told apart: id "3" gives appid "app-3", appSecret "secret-3" and pid
     * "pid-3".
     */
    private void replaceWith(String... providerIds) {
        ExtSDKDataAdapter.delete(context);
        for (String providerId : providerIds) {
            ExtSDKInfo info = new ExtSDKInfo();
            info.providerId = providerId;
            info.appid = "app-" + providerId;
            info.appSecret = "secret-" + providerId;
            info.pid = "pid-" + providerId;
            ExtSDKDataAdapter.insert(context, info);
        }
    }

    @Test
    public void aNewInitListReplacesTheStoredOne() {
        replaceWith("1", "2");
        replaceWith("3", "4");

        ArrayList<ExtSDKInfo> stored = ExtSDKDataAdapter.query(context);
        // A size of 2 rather than 4 proves that the delete in the second replaceWith removed "1"
        // and "2".
        assertEquals(2, stored.size());
        assertEquals("3", stored.get(0).providerId);
        assertEquals("app-3", stored.get(0).appid);
        assertEquals("secret-3", stored.get(0).appSecret);
        assertEquals("pid-3", stored.get(0).pid);
        assertEquals("4", stored.get(1).providerId);
    }
}

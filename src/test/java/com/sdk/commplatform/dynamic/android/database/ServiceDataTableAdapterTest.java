package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Product price cache: SkuDetailParseCallBack replaces it with a new reply, and Commplatform's
 * getServiceDataList reads it, falling back to the bundled price table while it is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDataTableAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void emptyTable() {
        // The database is process-wide: start empty and leave nothing to other tests.
        ServiceDataTableAdapter.delete(context);
    }

    /**
     * price is a display string built from the amount, while price_amount holds the number itself.
     */
    private static SkuDetail sku(String productId, double amount) {
        SkuDetail sku = new SkuDetail();
        sku.productId = productId;
        sku.price = "EUR " + amount;
        sku.price_amount = amount;
        sku.price_currency_code = "EUR";
        sku.title = "title " + productId;
        sku.description = "description " + productId;
        return sku;
    }

    @Test
    public void aNewReplyReplacesTheCachedPricesInOrder() {
        // Empty, not null: getServiceDataList then falls back to the bundled price table.
        assertTrue(ServiceDataTableAdapter.queryByAppId(context).isEmpty());

        ServiceDataTableAdapter.insert(context, sku("old", 0.5));
        // As with a new reply, the old row is deleted first, so only the two later products
        // remain, in insertion order.
        ServiceDataTableAdapter.delete(context);
        ServiceDataTableAdapter.insert(context, sku("gold", 4.99));
        ServiceDataTableAdapter.insert(context, sku("gems", 1.0));

        ArrayList<SkuDetail> cached = ServiceDataTableAdapter.queryByAppId(context);
        assertEquals(2, cached.size());
        SkuDetail gold = cached.get(0);
        assertEquals("gold", gold.productId);
        assertEquals("EUR 4.99", gold.price);
        // A delta of 0.0 requires the amount to come back unchanged.
        assertEquals(4.99, gold.price_amount, 0.0);
        assertEquals("EUR", gold.price_currency_code);
        assertEquals("title gold", gold.title);
        assertEquals("description gold", gold.description);
        assertEquals("gems", cached.get(1).productId);
    }
}

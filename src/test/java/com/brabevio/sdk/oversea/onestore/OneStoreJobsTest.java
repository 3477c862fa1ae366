/*
 * Checks OneStore's billing restore at init and its login. The first test sets up an owned
 * purchase and its saved pay info before the host runs init, then expects delivery with the saved
 * order and result 5010. A later purchase without saved pay info must not be delivered. The second
 * test expects login to end in 2015.
 */
package com.brabevio.sdk.oversea.onestore;

import android.content.Intent;

import com.brabevio.sdk.oversea.ChannelHost;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.onestore.pay.TROneStorePay;
import com.onestore.a.a.Store;
import com.onestore.a.a.StoreActivity;

import org.jalvevo.j8sdk.GameHarness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** OneStore's billing restore at init and its login, through TSdkAPI/TSdkCore. */
@RunWith(RobolectricTestRunner.class)
public class OneStoreJobsTest {

    /**
     * Restores the server settings, Store's state and the SDK's statics, so no owned purchase
     * survives from another test.
     */
    @Before
    public void setUp() {
        GameHarness.reset();
    }

    @Test
    public void initDeliversAndConsumesAnOwnedOneStorePurchase() throws Exception {
        String order = ChannelHost.order("4");
        // Under onestorekey the server now hands out Store's public key.
        GameHarness.server().set("onestorekey", Store.publicKey());
        Store.paid = true; // bought in an earlier session, whose pay info was saved, that ended before delivery
        // Buying lmjygp01 through the store activity leaves it owned in Store.
        Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("productId", "lmjygp01")).create();
        // The pay info saved under the product id ties the owned item to order, which delivery
        // must report.
        RuntimeEnvironment.getApplication().getSharedPreferences("OS_PAY_INFO", 0).edit().putString("lmjygp01",
                "{\"pid\":34,\"productId\":\"lmjygp01\",\"orderId\":\"" + order + "\",\"cost\":\"99\",\"currency\":\"USD_Cent\"}")
                .commit();

        ChannelHost host = new ChannelHost();
        // Init finds the owned item, delivers it and reports 5010.
        assertNotNull(host.await(5010));
        // The delivery request to onestoreApp carries the order id taken from the saved pay info.
        assertEquals(order, GameHarness.server().lastRequest("onestoreApp").get("orderId"));

        // An owned purchase whose order this install never saved is not delivered as the last order.
        Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("productId", "lmjygp02")).create();
        Map<String, String> delivered = GameHarness.server().lastRequest("onestoreApp");
        new TROneStorePay().notifySupplementDelivery();
        GameHarness.idle(500);
        // Same map object after 500 ms idle: no new onestoreApp request was made for lmjygp02.
        assertSame(delivered, GameHarness.server().lastRequest("onestoreApp"));
    }

    @Test
    public void oneStoreLoginEndsIn2015() throws Exception {
        ChannelHost host = new ChannelHost();
        TSdkCore.getInstance().login(host.activity, "OneStore", host.results::add);
        host.answer();
        // A successful OneStore login reports 2015 with its own message.
        assertEquals("OneStore Login success", host.await(2015).msg);
    }
}

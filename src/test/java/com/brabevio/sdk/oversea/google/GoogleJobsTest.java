package com.brabevio.sdk.oversea.google;

import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.brabevio.sdk.oversea.ChannelHost;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.facebook.FacebookSdk;

import org.jalvevo.j8sdk.GameHarness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.brabevio.sdk.oversea.ChannelHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init of every channel's core with Google's billing restore, and Google sign-in, through TSdkAPI/TSdkCore. */
@RunWith(RobolectricTestRunner.class)
public class GoogleJobsTest {

    @Before
    public void setUp() {
        GameHarness.reset();
    }

    @Test
    public void initSetsUpEveryChannelAndDeliversAnOwnedGooglePurchase() throws Exception {
        String order = ChannelHost.order("3");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        IInAppBillingService play = IInAppBillingService.Stub.asInterface(null);
        InAppBillingService.paid = true; // bought in an earlier session that ended before delivery
        Robolectric.buildActivity(PurchaseActivity.class, play.getBuyIntent(3, pkg, "lmjygp01", "inapp",
                "{\"pid\":34,\"goodsId\":\"lmjygp01\",\"orderId\":\"" + order + "\",\"cost\":\"99\",\"currency\":\"USD_Cent\"}")
                .<Intent>getParcelable("BUY_INTENT")).create();

        new ChannelHost();
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(log("Kochava").startsWith("configure " + pkg + " appGuid=kochava-app-guid-placeholder"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // GooglePay delivers a second after the query
        for (int i = 0; i < 200 && !play.getPurchases(3, pkg, "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty(); i++) {
            GameHarness.idle(50);
        }
        assertTrue(play.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
        assertEquals(order, GameHarness.server().lastRequest("googleApp").get("orderId"));
    }

    @Test
    public void googleSignInEndsIn2001WithTheAccount() throws Exception {
        ChannelHost host = new ChannelHost();
        TSdkCore.getInstance().login(host.activity, "Google", host.results::add);
        host.answer();
        String data = host.await(2001).data;
        assertTrue(data, data.contains("display_name=Test User"));
        assertTrue(data, data.contains("id_token="));
    }

    @Test
    public void cancelledOrUnknownLoginsEndIn2002Or2016() throws Exception {
        ChannelHost host = new ChannelHost();
        TSdkCore.getInstance().login(host.activity, "Google", host.results::add);
        host.cancel();
        assertEquals("Login Google failed..user Canceled", host.await(2002).msg);

        TSdkCore.getInstance().login(host.activity, "OneStore", host.results::add);
        host.cancel();
        assertEquals("user login canceled", host.await(2016).msg);

        TSdkCore.getInstance().login(host.activity, "Line", host.results::add);
        assertEquals("Unsupported login channel: Line", host.await(2002).msg);
    }
}

/*
 * Checks that bringing the SDK up sets up every channel, including Google Play billing, which is
 * unbound on destroy and bound again for a later restore. It also drives Google sign-in and the
 * failing login paths through TSdkCore.login, each of which reports one result code to the
 * callback passed in.
 */
package com.brabevio.sdk.oversea.google;


import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.ChannelHost;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.google.pay.TLGooglePay;
import com.facebook.FacebookSdk;

import org.jalvevo.j8sdk.GameHarness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.brabevio.sdk.oversea.ChannelHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init of every channel's core with Google's billing restore, and Google sign-in, through TSdkAPI/TSdkCore. */
@RunWith(RobolectricTestRunner.class)
public class GoogleJobsTest {

    /**
     * Restores the server settings, store and SDK static state and empties the log, so channels
     * are initialized afresh in each test.
     */
    @Before
    public void setUp() {
        GameHarness.reset();
    }

    /** Restoring an owned purchase at init is PayJobsTest's (Google) and OneStoreJobsTest's. */
    @Test
    public void initSetsUpEveryChannel() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Constructing the host runs the SDK's init for every channel.
        new ChannelHost();
        assertTrue(FacebookSdk.isInitialized());
        // Kochava's log must begin with its configure call, which names the app's package and then
        // the app GUID.
        assertTrue(log("Kochava").startsWith("configure " + pkg + " appGuid=kochava-app-guid-placeholder"));
        // Google's billing helper is bound to the Play billing service.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        // Released with the game's activity, billing is set up again for a later restore.
        TSdkAPI.getInstance().onDestory();
        // onDestory releases the billing connection, so no service stays bound.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // A supplement-delivery request binds billing again, going from 0 to 1 connection.
        new TLGooglePay().notifySupplementDelivery();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void googleSignInEndsIn2001WithTheAccount() throws Exception {
        ChannelHost host = new ChannelHost();
        // The callback adds each login result to host.results.
        TSdkCore.getInstance().login(host.activity, "Google", host.results::add);
        host.answer();
        String data = host.await(2001).data;
        // A Google login's data holds the account's display name and an id token.
        assertTrue(data, data.contains("display_name=Test User"));
        assertTrue(data, data.contains("id_token="));
    }

    @Test
    public void cancelledOrUnknownLoginsEndIn2002Or2016() throws Exception {
        ChannelHost host = new ChannelHost();
        TSdkCore.getInstance().login(host.activity, "Google", host.results::add);
        host.cancel();
        // A cancelled chooser fails with 2002 and a message that names the cancel.
        assertEquals("Login Google failed..user Canceled", host.await(2002).msg);

        // The chooser ends OK but hands back no account.
        TSdkCore.getInstance().login(host.activity, "Google", host.results::add);
        host.end(Activity.RESULT_OK, new Intent());
        // With no account in the returned Intent, the failure message ends in the sign-in status
        // code instead of naming a cancel.
        assertEquals("Login Google failed: 12500", host.await(2002).msg);

        TSdkCore.getInstance().login(host.activity, "OneStore", host.results::add);
        host.cancel();
        // OneStore reports its own failure code, 2016, not Google's 2002.
        assertEquals("user login canceled", host.await(2016).msg);

        TSdkCore.getInstance().login(host.activity, "Line", host.results::add);
        // An unknown channel fails at once with 2002; no screen is answered first.
        assertEquals("Unsupported login channel: Line", host.await(2002).msg);
    }
}

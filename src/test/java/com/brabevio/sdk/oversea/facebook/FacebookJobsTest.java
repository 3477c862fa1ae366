/*
 * Exercises the SDK's Facebook login, Facebook sharing and event tracking end to end under
 * Robolectric. Each test starts from GameHarness.reset() and a new ChannelHost, after which the
 * SDK is up. Login goes through the SDK's own login dialog: its Facebook row is clicked, and the
 * login ends in result 2001 after a FacebookBack server request, or in 2002 when cancelled. Shares
 * go through TSdkAPI.share and end in 3001, 3002 or 3003. Tracking calls are checked against what
 * the Facebook and Kochava logs record.
 */
package com.brabevio.sdk.oversea.facebook;

import android.app.Dialog;
import android.net.Uri;

import com.brabevio.sdk.oversea.ChannelHost;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareLinkContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareMessageContent;
import com.brabevio.sdk.oversea.core.share.model.TRSharePhotoContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareVideoContent;
import com.facebook.AccessToken;

import org.jalvevo.j8sdk.GameHarness;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static com.brabevio.sdk.oversea.ChannelHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook's login, share and tracking, and Kochava's tracking, through the SDK as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobsTest {

    /**
     * Every share below points at this one URI, so each posted text can be matched as a fixed
     * prefix followed by it.
     */
    private static final Uri URI = Uri.parse("https://example.com/clip");

    /**
     * reset() puts the server settings, the stores' and the SDK's static state back as first
     * loaded and empties the log, so no login or share leaks from one test to the next.
     */
    @Before
    public void setUp() {
        GameHarness.reset();
    }

    @Test
    public void theLoginDialogsFacebookRowLogsInThroughFacebookBack() throws Exception {
        // Constructing the host brings the SDK up; GoogleJobsTest shows Facebook and Kochava
        // initialized right after it.
        ChannelHost host = new ChannelHost();
        // The click starts Facebook's login screen, which is still open when this returns.
        Dialog dialog = clickFacebookRow();
        // Lets the Facebook login started by the click succeed, so the SDK then exchanges it with
        // the server.
        host.answer();
        // Result 2001 carries JSON whose token is the SDK's own session, not Facebook's.
        JSONObject login = new JSONObject(host.await(2001).data);
        // The FacebookBack request must carry the Facebook user id of the current access token and
        // the profile name.
        Map<String, String> sent = GameHarness.server().lastRequest("FacebookBack");
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), sent.get("uid"));
        assertEquals("Test User", sent.get("name"));
        assertTrue(login.getString("token").length() > 0);
        // The SDK counts itself logged in only after the server exchange, not after Facebook's
        // answer alone.
        assertTrue(TSdkAPI.getInstance().isLogin());
        // Success closes the login dialog; a cancel leaves it open, as the next test checks.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCancelledFacebookLoginEndsIn2002AndTheDialogStays() {
        ChannelHost host = new ChannelHost();
        Dialog dialog = clickFacebookRow();
        // A cancelled Facebook screen yields 2002 without any FacebookBack exchange, so isLogin
        // stays false.
        host.cancel();
        assertEquals("Login cancelled", host.await(2002).msg);
        assertFalse(TSdkAPI.getInstance().isLogin());
        // The dialog stays so the player can choose another way to log in.
        assertTrue(dialog.isShowing());
    }

    /**
     * Opens the SDK's login dialog and clicks its Facebook row, returning the dialog for later
     * checks of whether it is showing.
     */
    private static Dialog clickFacebookRow() {
        TSdkAPI.getInstance().login();
        // The dialog is shown from the main looper, so it is idled for 100 ms before the latest
        // dialog is read.
        GameHarness.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The row is found by its resource name tr_login_facebook_ll in the dialog's own package.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("tr_login_facebook_ll", "id",
                dialog.getContext().getPackageName())).performClick();
        return dialog;
    }

    @Test
    public void linkPhotoAndVideoSharesEachEndIn3001() throws Exception {
        ChannelHost host = new ChannelHost();
        // One content of each kind Facebook sharing accepts: a link, a photo and a video, all
        // built on the same URI.
        TRShareContent[] contents = {new TRShareLinkContent.Builder().setLinkUri(URI).build(),
                new TRSharePhotoContent.Builder().setPhotoUri(URI).build(),
                new TRShareVideoContent.Builder().setPhotoUri(URI).build()};
        // The text each share posts starts with its kind; a photo share posts a list, hence the
        // opening bracket.
        String[] posted = {"link ", "photos [photo ", "video "};
        for (int i = 0; i < contents.length; i++) {
            TSdkAPI.getInstance().share(host.activity, "Facebook", contents[i]);
            if (i == 0) host.answer(); // nobody is signed in to Facebook yet: its login comes first
            // answer() returns the Intent the share screen was answered with; its content extra
            // names the kind of post and then the URI.
            assertTrue(host.answer().getStringExtra("content").startsWith(posted[i] + URI));
            // Each successful share ends in 3001 with JSON data holding a non-empty postId.
            assertTrue(new JSONObject(host.await(3001).data).getString("postId").length() > 0);
        }
    }

    @Test
    public void anUnknownChannelIsOnlyLoggedUnknownContentEndsIn3002AndACancel3003() throws Exception {
        ChannelHost host = new ChannelHost();
        // Twitter has no share component here, so the request goes nowhere.
        TSdkAPI.getInstance().share(host.activity, "Twitter", new TRShareLinkContent.Builder().setLinkUri(URI).build());
        GameHarness.idle(200);
        // No screen was started and no result delivered: an unknown channel is only logged under
        // turing.
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        assertTrue(host.results.isEmpty());
        assertTrue(log("turing").contains("Not supported component type, module: SHARE, channel: Twitter"));

        TSdkAPI.getInstance().share(host.activity, "Facebook",
                new TRShareMessageContent.Builder().setMessageContent("hello").build());
        // A message content is not a share kind Facebook handles, so after the answered screen it
        // ends in 3002 rather than 3001.
        host.answer();
        assertEquals("Unknown share type.", host.await(3002).msg);

        // A link share whose screen is cancelled ends in 3003, distinct from the 3002 of an
        // unknown kind.
        TSdkAPI.getInstance().share(host.activity, "Facebook", new TRShareLinkContent.Builder().setLinkUri(URI).build());
        host.cancel();
        assertEquals("Share user canceled.", host.await(3003).msg);
    }

    @Test
    public void eventsAndTheSdksOwnTrackingReachFacebookAndKochava() {
        // Only the SDK's initialization is needed here, so the host itself is not kept.
        new ChannelHost();
        Map<String, Object> params = new HashMap<>();
        params.put("k", "v");
        TSdkAPI.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_level_achieved", null);
        // The Kochava channel alone gets this event with its parameters; Facebook's log must not
        // show it.
        TSdkAPI.getInstance().eventTracking(TRChannelType.Kochava, "Login", params);
        // AllChannel sends one event to both Facebook and Kochava.
        TSdkAPI.getInstance().eventTracking(TRChannelType.AllChannel, "Both", null);
        // The registration event is mapped per channel, to fb_mobile_complete_registration for
        // Facebook and NewUsers for Kochava, both with the map as it is now, {k=v}.
        TrackManager.getInstance().trackRegisterEvent(params);
        // A purchase without its revenue is not logged, and the game goes on.
        TSdkAPI.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_purchase", params);
        // A purchase without revenue is dropped from Facebook's log and throws nothing into the
        // game.
        assertFalse(log("FacebookAppEvents").contains("logPurchase"));
        params.put("revenue", "0.99");
        params.put("currency", "USD");
        params.put("order_id", "o1");
        // With revenue, currency and order id added, the pay event goes to Facebook as a purchase
        // and to Kochava as a standard event.
        TrackManager.getInstance().trackPayEvent(params);

        String facebook = log("FacebookAppEvents");
        // The newline right after the name shows that an event sent with null parameters is logged
        // with no map.
        assertTrue(facebook, facebook.contains(" logEvent fb_mobile_level_achieved\n"));
        assertTrue(facebook, facebook.contains(" logEvent Both\n"));
        // The register event was sent before the map gained revenue, currency and order_id, so
        // only {k=v} shows.
        assertTrue(facebook, facebook.contains(" logEvent fb_mobile_complete_registration {k=v}\n"));
        // Facebook logs the amount and currency, then the whole map with its keys in alphabetical
        // order.
        assertTrue(facebook, facebook.contains(" logPurchase 0.99 USD {currency=USD, k=v, order_id=o1, revenue=0.99}\n"));
        String kochava = log("Kochava");
        // Kochava's log lines begin with a bracketed prefix, so matching starts at its closing
        // bracket.
        assertTrue(kochava, kochava.contains("] sendEvent Login {k=v}\n"));
        assertTrue(kochava, kochava.contains("] sendEvent Both\n"));
        assertTrue(kochava, kochava.contains("] sendEvent NewUsers {k=v}\n"));
        // The Kochava purchase carries order id o1 and price 0.99 USD, with a payload whose
        // contents are not checked.
        assertTrue(kochava, kochava.contains("] sendEvent standard:6 orderId=o1 price=0.99 USD payload="));
    }
}

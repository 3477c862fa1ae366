/*
 * Drives a started game context through login and pay calls. The server value "in_permission"
 * picks the route: "google", "onestore", "wap" or "none". Each test then checks three things: the
 * SDK callback log lines, the parameters the test server last recorded for each request action,
 * and the log tags that tracking writes to. setUp clears the harness and both store stubs' paid
 * flags, so every test starts unpaid unless it sets a flag itself. The helpers poll
 * GameHarness.idle for up to ten seconds, because results, dialogs and started screens appear only
 * after idling.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.vending.billing.InAppBillingService;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.http.client.ClientHolder;
import com.onestore.a.a.Store;

import org.jalvevo.j8sdk.GameHarness;
import org.jalvevo.j8sdk.J8UnityContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay: the game's pay call through Google, OneStore and web pay, and the enter-game role. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Set by startLoggedIn or GameHarness.start in each test; id, text, answerStore and the pay
     * helpers all read it, so a game must be started before any of them run.
     */
    private J8UnityContext game;

    @Before
    public void setUp() {
        GameHarness.reset();
        // Static flags outlive a test, so they are reset here; tests that expect a paid purchase
        // set them back to true after start.
        InAppBillingService.paid = false;
        Store.paid = false;
    }

    @Test
    public void payBeforeLoginOrWithoutAPaySwitchIs5002AndOrdersNothing() {
        GameHarness.server().set("in_permission", "none");
        game = GameHarness.start("lmjy");
        // Snapshot of the last order request: assertSame at the end only passes if neither pay
        // call made the server record a newer addApiOrder.
        Map<String, String> before = GameHarness.server().lastRequest("addApiOrder");
        pay(99);
        assertTrue(awaitResult(5002).endsWith("please login first"));
        // Cleared so the second awaitResult(5002) cannot match the line logged by the first pay
        // before login.
        ShadowLog.clear();
        logIn();
        pay(99);
        assertNotNull(awaitResult(5002));
        // Gives a late order request time to reach the server before the snapshot check.
        GameHarness.idle(300);
        assertSame(before, GameHarness.server().lastRequest("addApiOrder"));
    }

    @Test
    public void googleUnpaidEndsAsCancelledAndNothingIsDelivered() throws Exception {
        startLoggedIn("google");
        Map<String, String> before = GameHarness.server().lastRequest("googleApp");
        pay(99);
        answerStore();
        // An unpaid purchase on this route is expected to end with code 5003 carrying the cancel
        // text, while the order itself was still placed.
        assertTrue(awaitResult(5003).endsWith("msg=" + text("turing_sdk_text_pay_cancel")));
        Map<String, String> order = GameHarness.server().lastRequest("addApiOrder");
        // The index values the tests expect per route are "3" here, "4" for "onestore" and "2" for
        // "wap".
        assertEquals("3", order.get("index"));
        assertEquals("lmjygp01", order.get("productId"));
        assertEquals("7", order.get("s_id"));
        // remark joins the digits parsed from the login payload with the cp order id "cp1" sent in
        // pay's JSON.
        assertEquals("sdkUserId=" + sdkUserId() + "&cporderid=cp1", order.get("remark"));
        assertSame(before, GameHarness.server().lastRequest("googleApp"));
    }

    @Test
    public void googlePaidIsDeliveredAndConsumed() throws Exception {
        startLoggedIn("google");
        InAppBillingService.paid = true;
        pay(99);
        answerStore();
        assertNotNull(awaitResult(5001));
        assertNotNull(awaitResult(5010));
        Map<String, String> receipt = GameHarness.server().lastRequest("googleApp");
        assertEquals("lmjygp01", receipt.get("productId"));
        // cost echoes the price 99 passed to pay.
        assertEquals("99", receipt.get("cost"));
        assertTrue(logged("PlayBilling", "consumed lmjygp01"));
    }

    @Test
    public void anOwnedUndeliveredGooglePurchaseIsDeliveredAndConsumedAtInit() throws Exception {
        startLoggedIn("google");
        InAppBillingService.paid = true;
        // Every request whose URL contains "a=googleApp" fails with an IOException, and all other
        // requests pass through. Delivery is therefore expected to end in 5007 while the purchase
        // stays unconsumed.
        ClientHolder.setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains("a=googleApp")) throw new IOException("down");
            return chain.proceed(chain.request());
        }).build());
        pay(99);
        answerStore();
        assertTrue(awaitResult(5007).contains(text("turing_sdk_text_delivery_fail")));
        // Taken after the failed delivery, so assertNotSame below proves that a fresh googleApp
        // request arrived after the restart.
        Map<String, String> before = GameHarness.server().lastRequest("googleApp");

        GameHarness.restart();
        GameHarness.start("lmjy");
        // The delivery of a purchase found at init waits a second on the main looper's clock.
        for (long end = System.currentTimeMillis() + 10000; !logged("PlayBilling", "consumed")
                && System.currentTimeMillis() < end; ) {
            // Each round advances the main looper by 500 ms, so the one-second delayed delivery
            // gets to run; the wall-clock bound stops the loop after ten seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            GameHarness.idle(50);
        }
        assertTrue(logged("PlayBilling", "consumed lmjygp01"));
        Map<String, String> receipt = GameHarness.server().lastRequest("googleApp");
        assertNotSame(before, receipt);
        assertEquals("lmjygp01", receipt.get("productId"));
    }

    @Test
    public void oneStoreUnpaidEndsAsCancelledAndNothingIsDelivered() throws Exception {
        startLoggedIn("onestore");
        Map<String, String> before = GameHarness.server().lastRequest("onestoreApp");
        pay(99);
        answerStore();
        // Unlike the unpaid "google" case, this route is expected to end with 5002.
        assertTrue(awaitResult(5002).endsWith("msg=" + text("turing_sdk_text_pay_cancel")));
        assertEquals("4", GameHarness.server().lastRequest("addApiOrder").get("index"));
        assertSame(before, GameHarness.server().lastRequest("onestoreApp"));
    }

    @Test
    public void oneStorePaidIsVerifiedDeliveredAndConsumed() throws Exception {
        // Set before start, so the server hands the store stub's own public key to the SDK.
        GameHarness.server().set("onestorekey", Store.publicKey());
        startLoggedIn("onestore");
        Store.paid = true;
        pay(99);
        answerStore();
        assertNotNull(awaitResult(5001));
        assertNotNull(awaitResult(5010));
        assertEquals("lmjygp01", GameHarness.server().lastRequest("onestoreApp").get("productId"));
        assertTrue(logged("OneStore", "consume "));
    }

    @Test
    public void webPayReportsFailureUnpaidAndSuccessOncePaid() {
        startLoggedIn("wap");
        submit("entryGameView"); // as the game does before paying: the success's tracking reads this role
        pay(99);
        // The first pay is left unpaid; closing the page with back is expected to report 5002 with
        // the pay-fail text.
        String url = closeWebPay();
        assertTrue(url.contains("/pay/order?order="));
        assertEquals("2", GameHarness.server().lastRequest("addApiOrder").get("index"));
        assertTrue(awaitResult(5002).endsWith("msg=" + text("turing_sdk_pay_fail")));

        // Cleared so that only results from the second pay are searched.
        ShadowLog.clear();
        pay(99);
        // indexOf("order=") skips "/pay/order?" because "order?" does not match. For
        // ".../pay/order?order=123", adding 6 lands past "order=", leaving "123".
        url = ((WebView) webPay().findViewById(id("tr_web"))).getUrl();
        // markPaid must return true, meaning the server accepted that order id, before the page is
        // closed.
        assertTrue(GameHarness.server().markPaid(url.substring(url.indexOf("order=") + 6)));
        closeWebPay();
        assertTrue(awaitResult(5001).endsWith("msg=" + text("turing_sdk_pay_success")));
    }

    @Test
    public void anAmountUnlikeTheOrderIsTheProductInfoErrorAndNoPurchase() {
        startLoggedIn("google");
        // The price is 100 instead of 99, so the expected result is the product-info error.
        pay(100);
        assertTrue(awaitResult(5002).endsWith("msg=" + text("turing_sdk_text_product_info_error")));
        GameHarness.idle(300);
        // No started-for-result screen means no store purchase was begun.
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
    }

    @Test
    public void roleDataReachesTrackingAndTheFloatBallStoreOrdersWithTheRole() {
        startLoggedIn("wap");
        // Submitted in this order, each with role r1 on server 7.
        for (String type : new String[]{"postRoleLevel", "loginServer", "creatRoleInfo", "entryGameView"}) {
            submit(type);
        }
        GameHarness.idle(300);
        assertTrue(logged("FacebookAppEvents", "fb_mobile_level_achieved"));
        assertTrue(logged("Kochava", "SelectRole"));
        assertTrue(logged("FacebookAppEvents", "fb_mobile_complete_registration"));
        assertTrue(logged("Kochava", "EnterGame"));

        WindowManager wm = (WindowManager) game.getSystemService(Activity.WINDOW_SERVICE);
        // Every view the window manager holds is searched for the float ball's store button, and
        // each one found is clicked.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View store = root.findViewById(id("tr_fl_stored_left"));
            if (store != null) store.performClick();
        }
        assertNotNull(webPay());
        Map<String, String> order = GameHarness.server().lastRequest("addApiOrder");
        assertEquals("2", order.get("index"));
        assertEquals("7", order.get("s_id"));
        assertEquals("Hero", order.get("name"));
        // The order carries the role id r1 and name Hero from submitted role data, not from a pay
        // call.
        assertEquals("r1", order.get("remark"));
    }

    private void startLoggedIn(String permission) {
        GameHarness.server().set("in_permission", permission);
        game = GameHarness.start("lmjy");
        logIn();
    }

    /** The game's login(), which takes the one-key login the SDK remembers as the last one used. */
    private void logIn() {
        // Stored before login() so the remembered login type is 2; the assertion fails if
        // OnLoginSuc is not received within ten seconds.
        TSdkCore.getInstance().sharedPrefs.put("login_type", 2);
        game.login();
        assertNotNull(GameHarness.idleUntil("OnLoginSuc", 10000));
    }

    private void pay(int price) {
        // Written with single quotes and converted to double quotes afterwards; only price changes
        // between calls.
        game.pay(("{'productId':'1','productName':'60 Gems','productDesc':'','price':" + price
                + ",'ratio':1,'buyNum':1,'coinNum':60,'serverId':'7','serverName':'S7','roleId':'r1',"
                + "'roleName':'Hero','roleLevel':1,'vip':'0','guild':'','balance':0,'orderID':'cp1',"
                + "'extension':'','currencyName':'USD'}")
                .replace('\'', '"'));
    }

    private void submit(String type) {
        // Same quote conversion; serverID goes out as the number 7 while roleLevel goes out as the
        // string "100".
        game.submitExtraData(("{'dataType':'" + type + "','roleID':'r1','roleName':'Hero','roleCTime':1,"
                + "'roleLevel':'100','vipLevel':'0','roleType':'','guild':'','serverID':7,'serverName':'S7',"
                + "'moneyNum':0}").replace('\'', '"'));
    }

    /** The store's screen started for a result answers, and its result reaches the game's activity. */
    private void answerStore() throws Exception {
        // Waits until the game has started some screen for a result, or until ten seconds pass.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(game).peekNextStartedActivityForResult() == null
                && System.currentTimeMillis() < end; ) {
            GameHarness.idle(50);
        }
        ShadowActivity.IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
        // The started screen's class is loaded from the intent's component and created with that
        // intent. Whatever result code and intent it set during create are handed back to the
        // game.
        Activity screen = Robolectric.buildActivity(Class.forName(r.intent.getComponent().getClassName())
                .asSubclass(Activity.class), r.intent).create().get();
        shadowOf(game).receiveResult(r.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Dialog webPay() {
        // Loops until the latest dialog is a WebDialog that is showing; it returns null once ten
        // seconds pass.
        for (long end = System.currentTimeMillis() + 10000; !(ShadowDialog.getLatestDialog() instanceof WebDialog)
                || !ShadowDialog.getLatestDialog().isShowing(); ) {
            if (System.currentTimeMillis() > end) return null;
            GameHarness.idle(50);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Closes the web pay page with its back button; returns the page it showed. */
    private String closeWebPay() {
        Dialog dialog = webPay();
        String url = ((WebView) dialog.findViewById(id("tr_web"))).getUrl();
        dialog.findViewById(id("tr_fl_back_iv")).performClick();
        return url;
    }

    private String sdkUserId() {
        // Pulls the digits out of the "sdkUserID" field in the OnLoginSuc payload; if that field
        // is missing, the whole payload comes back unchanged.
        return GameHarness.received("OnLoginSuc").replaceAll(".*\"sdkUserID\":\"(\\d+)\".*", "$1");
    }

    /** The game SDK's callback log of the first result with that code, waited for. */
    private static String awaitResult(int code) {
        // The trailing space in the prefix keeps code 500 from matching "code=5001 ". The first
        // matching line wins, which is why tests clear the log between pays. The error lists every
        // sdkCallBack line so a failure shows what arrived.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; GameHarness.idle(50)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdkCallBack")) {
                if (item.msg.startsWith("result -->code=" + code + " ")) return item.msg;
            }
        }
        throw new AssertionError("no result " + code + " in " + ShadowLog.getLogsForTag("sdkCallBack"));
    }

    /**
     * A substring match against each message logged under the tag.
     */
    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /**
     * Resolves a view id by name in the game's package; getIdentifier returns 0 when the name is
     * unknown.
     */
    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /**
     * Reads a string resource by name, so assertions compare against the same localized text the
     * SDK uses.
     */
    private String text(String name) {
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }
}

/*
 * Tests TSdkAPI init end to end: the game's own SDK start for two channels, refused and
 * unreachable init, how the init answer's fields reach SdkConfig, and the version tip dialog.
 * GameHarness.server().set chooses the fields the server will answer with, so it must be called
 * before the game starts. lastRequest reads back what the SDK sent. The plain-activity helper
 * calls init directly with a recording callback and polls the main looper until a 1001 or 1002
 * code arrives or five seconds pass. This checks result codes without going through the game's SDK
 * layer.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.http.client.ClientHolder;

import org.jalvevo.j8sdk.GameHarness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Init: J8UnityContext starts the game's SDK, which inits the core against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * Every code the recording callback receives, in arrival order. JUnit makes a new instance for
     * each test, so the list starts empty each time.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        GameHarness.reset();
    }

    @Test
    public void lmjyStartsAndTheGameReceivesInitSuccess() {
        GameHarness.start("lmjy");
        assertNotNull(GameHarness.received("OnInitSuc"));
        // The channel mark sent with addInitialSwitch is the one the game passes in; for lmjy it
        // is android_lmjy.
        assertEquals("android_lmjy", GameHarness.server().lastRequest("addInitialSwitch").get("channel_mark"));
    }

    @Test
    public void pxzlStartsWithItsOwnChannelMark() {
        GameHarness.start("pxzl");
        assertNotNull(GameHarness.received("OnInitSuc"));
        assertEquals("android_pxzl", GameHarness.server().lastRequest("addInitialSwitch").get("channel_mark"));
    }

    @Test
    public void aRefusedInitEndsIn1002AndTheGameGetsNoInit() {
        // With p_id set to 1 in the server's answer, init ends in 1002. The last code is read
        // because other codes may arrive before it.
        GameHarness.server().set("p_id", "1");
        initOnPlainActivity();
        assertEquals(1002, (int) codes.get(codes.size() - 1));
        assertFalse(codes.contains(1001));

        // The second half starts clean and repeats the same server setting through the game's own
        // launch path. One second of idling gives init time to report, and the game must still get
        // no OnInitSuc.
        GameHarness.reset();
        GameHarness.server().set("p_id", "1");
        GameHarness.launch("lmjy");
        GameHarness.idle(1000);
        assertNull(GameHarness.received("OnInitSuc"));
    }

    @Test
    public void anUnreachablePortalEndsIn1002() {
        // The interceptor throws on every call, so each portal request fails with ConnectException
        // before any network use.
        ClientHolder.setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new ConnectException("unreachable");
        }).build());
        initOnPlainActivity();
        assertEquals(1002, (int) codes.get(codes.size() - 1));
        assertFalse(codes.contains(1001));
    }

    @Test
    public void theInitAnswerReachesTheSwitchesItsReadersUse() {
        GameHarness.server().set("in_permission", "onestore,wap");
        GameHarness.server().set("is_suspension", "1");
        GameHarness.server().set("notice_show_type", "2");
        GameHarness.server().set("v_type", "1");
        GameHarness.server().set("v_times", "4000000000");
        GameHarness.server().set("v_content", "New version");
        GameHarness.start("lmjy");
        // in_permission lists onestore and wap but not Google, so only the OneStore and web pay
        // switches come on.
        assertFalse(SdkConfig.googlePayEnabled);
        assertTrue(SdkConfig.oneStorePayEnabled);
        assertTrue(SdkConfig.webPayEnabled);
        // is_suspension 1 becomes floatStatus 1, notice_show_type 2 becomes noticeMode 2, and
        // v_type 1 becomes tipMode 1. v_times and v_content are kept as the strings they arrived
        // as.
        assertEquals(1, SdkConfig.floatStatus);
        assertEquals(2, SdkConfig.noticeMode);
        assertEquals(1, SdkConfig.tipMode);
        assertEquals("4000000000", SdkConfig.tipTime);
        assertEquals("New version", SdkConfig.tipContent);
        assertTrue(SdkConfig.linkUrl.endsWith("/page/download"));
        // The tip's time has not come yet: no version dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theVersionTipShowsOnceItsTimeHasPassed() {
        // A v_times of 1000 lies long before now, so the tip is due at start, unlike the
        // 4000000000 of the previous test.
        GameHarness.server().set("v_type", "2");
        GameHarness.server().set("v_times", "1000");
        GameHarness.server().set("v_content", "Please update");
        GameHarness.start("lmjy");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        // The content view is looked up by resource name in the dialog's own package.
        TextView content = tip.findViewById(tip.getContext().getResources()
                .getIdentifier("tr_content", "id", tip.getContext().getPackageName()));
        assertEquals("Please update", content.getText().toString());
    }

    @Test
    public void aPermissionCheckInTheSamePassAsInitLeavesInitRunning() {
        // The permission check runs right after init, with no idling in between.
        initOnPlainActivity(true);
        assertTrue(codes.contains(1001));
    }

    private void initOnPlainActivity() {
        initOnPlainActivity(false);
    }

    private void initOnPlainActivity(boolean checkPermissions) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TSdkCallback callback = new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                codes.add(result.code);
            }
        };
        TSdkAPI.getInstance().init(activity, 34, "android_lmjy", callback);
        if (checkPermissions) TSdkAPI.getInstance().checkSelfPermissions(activity, callback);
        long end = System.currentTimeMillis() + 5000;
        // Waits in 50 ms steps and stops at the first 1001 or 1002. Tests then read the last code
        // or check whether 1001 was ever seen.
        while (!codes.contains(1002) && !codes.contains(1001) && System.currentTimeMillis() < end) {
            GameHarness.idle(50);
        }
    }
}

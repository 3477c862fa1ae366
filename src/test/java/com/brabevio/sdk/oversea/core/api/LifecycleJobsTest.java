/*
 * Checks that TSdkAPI.isLogin and the float ball follow the game's login, logout, pause and
 * resume, and the SDK's onDestory call, all under Robolectric. Each test launches the "lmjy" game
 * activity through GameHarness. It then logs in through the shared helper, which waits for the
 * game's OnInitSuc and OnLoginSuc messages before returning. Logout and teardown are checked
 * afterwards through isLogin, the ball's isShowing and Robolectric's record of unbound services.
 */
package com.brabevio.sdk.oversea.core.api;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.manager.FloatWindowManager;

import org.jalvevo.j8sdk.GameHarness;
import org.jalvevo.j8sdk.J8UnityContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** isLogin and the lifecycle the game forwards to TSdkAPI. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so that logins, stored state and server settings from one test do
        // not leak into the next.
        GameHarness.reset();
    }

    @Test
    public void isLoginFollowsLoginAndLogout() {
        J8UnityContext game = login(GameHarness.launch("lmjy"));
        assertTrue(TSdkAPI.getInstance().isLogin());
        game.logout();
        assertNotNull(GameHarness.idleUntil("OnLogout", 5000));
        assertFalse(TSdkAPI.getInstance().isLogin());
    }

    @Test
    public void onResumeBringsTheBallBackAndOnDestoryReleasesIt() {
        ActivityController<J8UnityContext> controller = GameHarness.launch("lmjy");
        login(controller);
        FloatWindowManager ball = FloatWindowManager.getInstance();
        assertTrue(ball.isShowing());
        // While logged in, pausing the game activity hides the ball and resuming shows it again.
        controller.pause();
        assertFalse(ball.isShowing());
        controller.resume();
        assertTrue(ball.isShowing());

        ShadowApplication app = shadowOf(controller.get().getApplication());
        // The list must start empty, so the single entry seen after onDestory comes from that call
        // alone.
        assertTrue(app.getUnboundServiceConnections().isEmpty());
        TSdkAPI.getInstance().onDestory();
        assertFalse(ball.isShowing());
        // The channel cores are disposed: Google billing lets go of its service.
        assertEquals(1, app.getUnboundServiceConnections().size());
        assertFalse(TSdkAPI.getInstance().isLogin());
        // Logged out now: a resume brings nothing back.
        controller.pause().resume();
        assertFalse(ball.isShowing());
    }

    /** One-key login, the last login type the SDK remembers, started by the game's login call. */
    private static J8UnityContext login(ActivityController<J8UnityContext> controller) {
        J8UnityContext game = controller.get();
        assertNotNull(GameHarness.idleUntil("OnInitSuc", 10000));
        assertFalse(TSdkAPI.getInstance().isLogin());
        // Written only after init has reported, and before game.login(), so the login call reads
        // this type when it starts.
        TSdkCore.getInstance().sharedPrefs.put("login_type", 2);
        game.login();
        // idleUntil returns null when the message never arrives in time, and that null fails the
        // assertion.
        assertNotNull(GameHarness.idleUntil("OnLoginSuc", 10000));
        return game;
    }
}

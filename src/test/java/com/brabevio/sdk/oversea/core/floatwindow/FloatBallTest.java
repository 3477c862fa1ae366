/*
 * Checks the float ball that the SDK adds to the game's window after login. It covers the ball's
 * visibility switches from the init answer, dragging and docking at the screen edge, keeping its
 * position across hide and show, its menu, and its removal on logout. Tests find the ball among
 * the views held by Robolectric's window manager and feed it synthetic touch events. The static
 * find, login and ball helpers are also used by AccountCentreTest.
 */
package com.brabevio.sdk.oversea.core.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.manager.FloatWindowManager;

import org.jalvevo.j8sdk.GameHarness;
import org.jalvevo.j8sdk.J8UnityContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The float ball on the game's window, after login. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Before
    public void setUp() {
        GameHarness.reset();
    }

    static View find(View root, String id) {
        // getIdentifier returns 0 for an unknown name. ball() relies on this lookup giving null
        // for windows without the logo.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** Starts the game, registers the account (password pw1) at the portal and logs in by the login dialog. */
    static J8UnityContext login(String act) {
        J8UnityContext game = GameHarness.start("lmjy");
        HashMap<String, String> p = new HashMap<>();
        p.put("act", act);
        p.put("pwd", "pw1");
        // A one-element array lets the anonymous callback set the flag. Success and failure both
        // end the wait, which idles up to 100 times 50 ms, about five seconds.
        final boolean[] done = {false};
        ApiClient.getInstance().postRequest(ApiUrl.API_USER_REGISTER, p, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseData r) {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable e) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) GameHarness.idle(50);
        // Opens the SDK's login dialog, which the lines below fill in and submit.
        TSdkAPI.getInstance().login();
        GameHarness.idle(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, "tr_input_account_et")).setText(act);
        ((EditText) find(dialog, "tr_input_password_et")).setText("pw1");
        find(dialog, "tr_login").performClick();
        assertNotNull(GameHarness.idleUntil("OnLoginSuc", 5000));
        return game;
    }

    /** The ball's view among the game's windows, or null. */
    static View ball(Activity game) {
        // Checks every view the game's window manager holds, and takes the first one that contains
        // tr_fl_logo_show_left.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (find(v, "tr_fl_logo_show_left") != null) return v;
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Uses a down time and event time of 0 and a meta state of 0; only the action and
        // coordinates matter to the ball.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View ball) {
        View logo = find(ball, "tr_fl_logo_show_left");
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_UP, 10, 10);
    }

    private static WindowManager.LayoutParams at(View ball) {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    @Test
    public void ballShowsByItsSwitchesDocksKeepsItsPlaceOpensTheAccountCentreAndGoesOnLogout() {
        GameHarness.server().set("is_package", "0");
        J8UnityContext game = login("ballman");
        View ball = ball(game);
        int width = ball.getResources().getDisplayMetrics().widthPixels;
        // The drag below goes from (10,10) to (250,110), 100 px down, so the ball ends 100 px
        // below mid-height. Moving right and releasing docks it at x equal to the screen width.
        int y = ball.getResources().getDisplayMetrics().heightPixels / 2 + 100;
        View logo = find(ball, "tr_fl_logo_show_left");
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_MOVE, 250, 110);
        touch(logo, MotionEvent.ACTION_UP, 250, 110);
        assertEquals(width, at(ball).x);
        assertEquals(y, at(ball).y);

        // Half-hidden at the right edge, it is dragged and let go: it docks on the right again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View right = find(ball, "tr_fl_logo_hide_right");
        assertEquals(View.VISIBLE, right.getVisibility());
        touch(right, MotionEvent.ACTION_DOWN, 300, 300);
        touch(right, MotionEvent.ACTION_MOVE, 250, 300);
        // A 50 px drag to the left still releases nearer the right edge, so x returns to the
        // screen width.
        touch(right, MotionEvent.ACTION_UP, 250, 300);
        assertEquals(width, at(ball).x);

        // hide removes the view from the window manager. show adds a new one at the same x and y,
        // so the position survives.
        FloatWindowManager.getInstance().hide();
        assertNull(ball(game));
        FloatWindowManager.getInstance().show();
        ball = ball(game);
        assertEquals(width, at(ball).x);
        assertEquals(y, at(ball).y);

        tap(ball);
        assertEquals(View.VISIBLE, find(ball, "tr_fl_contain_left").getVisibility());
        assertEquals(View.VISIBLE, find(ball, "tr_fl_stored_left").getVisibility());
        // With is_package 0 from the server, the package entry stays hidden while the stored entry
        // shows.
        assertEquals(View.GONE, find(ball, "tr_fl_package_left").getVisibility());
        find(ball, "tr_fl_fans_left").performClick();
        GameHarness.idle(100);
        // Opening the fans page takes the ball away and shows a web dialog. Dismissing that dialog
        // brings the ball back.
        assertNull(ball(game));
        Dialog fans = ShadowDialog.getLatestDialog();
        assertEquals(GameHarness.server().portalBase() + "/page/fans",
                shadowOf((WebView) find(fans.getWindow().getDecorView(), "tr_web")).getLastLoadedUrl());
        fans.dismiss();
        ball = ball(game);
        tap(ball);
        find(ball, "tr_fl_account_left").performClick();
        assertNull(ball(game));
        // The account entry starts TRFloatWindowActivity. Robolectric records the intent but does
        // not launch it, so the test builds the activity from that intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        TRFloatWindowActivity centre = Robolectric.buildActivity(TRFloatWindowActivity.class, intent).setup().get();
        GameHarness.idle(100);
        assertEquals("Hello,ballman,welcome back",
                ((TextView) find(centre.getWindow().getDecorView(), "tr_wl_account_name_text")).getText().toString());

        centre.finish();
        // The ball is shown again so that its removal by userLogout can be seen.
        FloatWindowManager.getInstance().show();
        TSdkAPI.getInstance().userLogout();
        assertNull(ball(game));
        assertNotNull(GameHarness.received("OnLogout"));
    }

    @Test
    public void noBallWhenItsSwitchIsOff() {
        GameHarness.server().set("is_suspension", "0");
        // With is_suspension 0 in the init answer, login completes without any ball window.
        assertNull(ball(login("noballman")));
    }
}

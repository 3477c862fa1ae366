/*
 * Plays the game's login jobs through J8UnityContext and clicks the SDK's own dialogs, found by
 * class through ShadowDialog. Accounts are made by posting straight to doRegister, and saved
 * accounts are placed in shared preferences. Results come from the OnLoginSuc message the game
 * receives, parsed as JSON after its prefix. After each click the helpers idle the main looper and
 * assert that the newest dialog is of the expected class and showing. record() swaps TSdkCore's
 * callback for one that logs codes. GameHarness.reset between phases acts as a new start that
 * still keeps the app's stored accounts, as the auto-login tests rely on.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.NoticeDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.OneKeyDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.RegisterDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;

import org.jalvevo.j8sdk.GameHarness;
import org.jalvevo.j8sdk.J8UnityContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's login jobs through J8UnityContext, clicking the SDK's own dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Set by start, or by logIn when still null. It is reassigned after each reset within a test.
     */
    private J8UnityContext game;

    @Before
    public void setUp() {
        GameHarness.reset();
    }

    @Test
    public void loginWithAccountAndPasswordReachesTheGame() throws Exception {
        register("ann", "pw1");
        game = GameHarness.start("lmjy");
        game.login();
        Dialog login = latest(LoginDialog.class);
        Object before = GameHarness.server().lastRequest("doLoginServer");
        // With empty fields nothing is sent, so the last doLoginServer request is the very same
        // object as before.
        click(login, "tr_login");
        assertSame(before, GameHarness.server().lastRequest("doLoginServer"));
        type(login, "tr_input_account_et", "ann");
        type(login, "tr_input_password_et", "wrong");
        click(login, "tr_login");
        // Waits up to 15 seconds for the server's refusal to show as a toast.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The wrong password did reach the server. The dialog stays open and the game gets no
        // OnLoginSuc.
        assertEquals("wrong", GameHarness.server().lastRequest("doLoginServer").get("pwd"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("wrong account or password"));
        assertTrue(login.isShowing());
        assertNull(GameHarness.received("OnLoginSuc"));
        type(login, "tr_input_password_et", "pw1");
        click(login, "tr_login");
        // isSuc and sdkUsername are fields of the JSON carried by the OnLoginSuc message.
        JSONObject user = loginMessage();
        assertTrue(user.getBoolean("isSuc"));
        assertEquals("ann", user.getString("sdkUsername"));
        assertFalse(login.isShowing());
        assertEquals("ann,welcome back", text(latest(ComeBackDialog.class), "tr_come_back"));
    }

    @Test
    public void registerFromTheLoginDialogThenLogsIn() throws Exception {
        game = GameHarness.start("lmjy");
        game.login();
        Dialog login = latest(LoginDialog.class);
        click(login, "tr_register");
        Dialog reg = latest(RegisterDialog.class);
        type(reg, "tr_input_account_et", "bob");
        type(reg, "tr_input_password_et", "pw2");
        EditText pwd = view(reg, "tr_input_password_et");
        // The register dialog starts with the password visible, and tr_password_display masks it.
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(reg, "tr_password_display");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(reg, "tr_agreement_tv");
        Dialog agreement = latest(WebDialog.class);
        assertEquals("file:///android_asset/userAgree.html", shadowOf((WebView) view(agreement, "tr_web")).getLastLoadedUrl());
        click(agreement, "tr_fl_back_iv");
        // The agreement box starts ticked. The first tap clears it and blocks the request; the tap
        // at the second tr_check_iv ticks it again.
        click(reg, "tr_check_iv");
        Object before = GameHarness.server().lastRequest("doRegister");
        click(reg, "tr_register_btn");
        assertSame(before, GameHarness.server().lastRequest("doRegister"));
        click(reg, "tr_check_iv");
        // Clicked without idling, so the progress view can be seen before the request returns.
        view(reg, "tr_register_btn").performClick();
        assertEquals(View.VISIBLE, view(reg, "tr_fl_progress").getVisibility());
        assertEquals("bob", loginMessage().getString("sdkUsername"));
        assertEquals("pw2", GameHarness.server().lastRequest("doRegister").get("pwd"));
        assertFalse(reg.isShowing());
        assertFalse(login.isShowing());
    }

    @Test
    public void theSavedAccountsDropDownFillsAndDeletes() {
        Context app = RuntimeEnvironment.getApplication();
        // Two saved accounts with their passwords, and dan as the latest. commit writes at once,
        // before the game starts.
        app.getSharedPreferences("tr_sdk_account_list", 0).edit().putString("cat", "pw3").putString("dan", "pw4").commit();
        app.getSharedPreferences("tr_sdk_config", 0).edit().putString("late_account", "dan").commit();
        game = GameHarness.start("lmjy");
        game.login();
        Dialog login = latest(LoginDialog.class);
        // The dialog fills in the latest account and its saved password, which starts masked.
        assertEquals("dan", text(login, "tr_input_account_et"));
        assertEquals("pw4", text(login, "tr_input_password_et"));
        EditText pwd = view(login, "tr_input_password_et");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, "tr_password_display");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login, "tr_account_pull");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // Finds cat's row in whichever order the adapter lists the two accounts.
        int cat = "cat".equals(((User) list.getAdapter().getItem(0)).getAccount()) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(cat, null, list), cat, cat);
        assertEquals("cat", text(login, "tr_input_account_et"));
        assertEquals("pw3", text(login, "tr_input_password_et"));
        View row = list.getAdapter().getView(cat, null, list);
        // The delete control on a row built for cat removes it from the list and from
        // AccountStore, and leaves dan.
        row.findViewById(app.getResources().getIdentifier("tr_item_delete", "id", app.getPackageName())).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertNull(AccountStore.getInstance().findAccount("cat"));
        assertNotNull(AccountStore.getInstance().findAccount("dan"));
    }

    @Test
    public void oneKeyShowsANewGuestAndAKnownDeviceGoesStraightInOnTheNextStart() throws Exception {
        game = GameHarness.start("lmjy");
        game.login();
        click(latest(LoginDialog.class), "tr_login_one_key_ll");
        String guest = loginMessage().getString("sdkUsername");
        Dialog oneKey = latest(OneKeyDialog.class);
        assertEquals("Stand-in Game", text(oneKey, "tr_game_name"));
        assertEquals("Account:" + guest, text(oneKey, "tr_account"));
        assertEquals("Password:" + AccountStore.getInstance().getLoginData().getPwd(), text(oneKey, "tr_passowrd"));
        // The countdown starts at 4 and drops by one for each second of looper time.
        assertEquals("Entering game(4)", text(oneKey, "tr_enter_game"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Entering game(3)", text(oneKey, "tr_enter_game"));
        // The decor view is taken before entering the game, so its size can be compared with the
        // saved screenshot.
        View shown = oneKey.getWindow().getDecorView();
        click(oneKey, "tr_enter_game");
        assertFalse(oneKey.isShowing());
        // The screenshot kept for the player is of the dialog that shows the account.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "turing/screenShot").listFiles();
        // The first file in turing/screenShot must have the dialog's width and height.
        Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), shot.getWidth() + "x" + shot.getHeight());

        game.logout();
        ShadowLog.clear();
        game.login();
        click(latest(LoginDialog.class), "tr_login_one_key_ll");
        // After logout, one-key finds the same guest and shows the come-back dialog instead of the
        // one-key dialog.
        assertEquals(guest, loginMessage().getString("sdkUsername"));
        latest(ComeBackDialog.class);

        GameHarness.reset();
        game = GameHarness.start("lmjy");
        game.login();
        // On a new start, login goes straight in under a SmileDialog, without the login dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SmileDialog);
        assertEquals(guest, loginMessage().getString("sdkUsername"));
        latest(ComeBackDialog.class);
    }

    @Test
    public void autoLoginOnTheNextStartAndAFailedOneFallsBackToTheDialog() throws Exception {
        logIn("eve");
        GameHarness.reset();
        game = GameHarness.start("lmjy");
        game.login();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof SmileDialog && loading.isShowing());
        assertEquals("eve", loginMessage().getString("sdkUsername"));
        assertFalse(loading.isShowing());
        assertEquals("eve,welcome back", text(latest(ComeBackDialog.class), "tr_come_back"));
        assertTrue(FloatWindowManager.getInstance().isShowing());

        // Changing eve's saved password makes the next auto-login fail. The SDK sends "changed",
        // falls back to the login dialog and sends no OnLoginSuc.
        RuntimeEnvironment.getApplication().getSharedPreferences("tr_sdk_account_list", 0).edit()
                .putString("eve", "changed").commit();
        GameHarness.reset();
        game = GameHarness.start("lmjy");
        game.login();
        until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals("changed", GameHarness.server().lastRequest("doLoginServer").get("pwd"));
        latest(LoginDialog.class);
        assertNull(GameHarness.received("OnLoginSuc"));
    }

    @Test
    public void anUnreachableGameServerEndsTheLoginAsFailed() throws Exception {
        GameHarness.server().set("game_server", "down");
        // With game_server set to down, the OnLoginSuc message carries isSuc false.
        logIn("kit", false);
    }

    @Test
    public void comeBackSwitchAccountLogsOut() throws Exception {
        logIn("fay");
        Dialog back = latest(ComeBackDialog.class);
        assertEquals("Switch account", text(back, "tr_switch_account"));
        click(back, "tr_switch_account");
        assertNotNull(GameHarness.received("OnLogout"));
        assertFalse(back.isShowing());
    }

    @Test
    public void comeBackInBindModeBindsTheGuestThroughRegisterDialog() throws Exception {
        game = GameHarness.start("lmjy");
        game.login();
        click(latest(LoginDialog.class), "tr_login_one_key_ll");
        String guest = loginMessage().getString("sdkUsername");
        click(latest(OneKeyDialog.class), "tr_enter_game");
        ShadowLog.clear();
        // As TSdkCore opens it after a Facebook login (login type 3).
        Bundle args = new Bundle();
        // The dialog is built directly in bind mode on the game activity, with TYPE_BIND in its
        // Bundle.
        args.putInt(ComeBackDialog.TYPE_KEY, ComeBackDialog.TYPE_BIND);
        new ComeBackDialog(game, args).show();
        Dialog back = latest(ComeBackDialog.class);
        assertEquals("Bind account", text(back, "tr_switch_account"));
        click(back, "tr_switch_account");
        Dialog bind = latest(RegisterDialog.class);
        // In bind mode, the register dialog shows the repeat-password row and a "Bind now" button.
        assertEquals(View.VISIBLE, view(bind, "tr_repeat_password_ll").getVisibility());
        assertEquals("Bind now", text(bind, "tr_register_btn"));
        type(bind, "tr_input_account_et", "gus");
        type(bind, "tr_input_password_et", "pw7");
        type(bind, "tr_confirm_password_et", "pw7");
        click(bind, "tr_register_btn");
        assertEquals("gus", loginMessage().getString("sdkUsername"));
        // doActBang carries the guest account as act, and the new name comes back as sdkUsername.
        assertEquals(guest, GameHarness.server().lastRequest("doActBang").get("act"));
        assertFalse(bind.isShowing());
        assertFalse(back.isShowing());
    }

    @Test
    public void theNoticeBeforeLoginLeadsToTheLoginDialog() {
        GameHarness.server().set("notice_show_type", "2");
        game = GameHarness.start("lmjy");
        game.login();
        Dialog notice = latest(NoticeDialog.class);
        String url = shadowOf((WebView) view(notice, "tr_web")).getLastLoadedUrl();
        // The notice url starts at the server's base, asks for a=notice and ends with p_id 34 and
        // the lmjy channel mark.
        assertTrue(url, url.startsWith(GameHarness.server().portalBase()) && url.contains("a=notice")
                && url.endsWith("&p_id=34&channel_mark=android_lmjy"));
        click(notice, "tr_fl_back_iv");
        latest(LoginDialog.class);
    }

    @Test
    public void theNoticeAfterLoginShowsWhenTheGameIsEntered() throws Exception {
        GameHarness.server().set("notice_show_type", "3");
        logIn("gil");
        click(latest(ComeBackDialog.class), "tr_enter_game");
        Dialog notice = latest(NoticeDialog.class);
        click(notice, "tr_fl_back_iv");
        assertFalse(notice.isShowing());
        // Closing the after-login notice opens no other dialog, so the latest dialog is still the
        // notice.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchLoginLogsOutAndLogsInAgainOnlyWhenLoggedIn() throws Exception {
        game = GameHarness.start("lmjy");
        // Wraps whichever callback the core holds at this moment, so it must come after start.
        List<Integer> codes = record();
        game.switchLogin();
        GameHarness.idle(200);
        // Not logged in, switchLogin reports only code 2005, sends no OnLogout and opens no
        // dialog.
        assertEquals(Arrays.asList(2005), codes);
        assertNull(GameHarness.received("OnLogout"));
        assertNull(ShadowDialog.getLatestDialog());
        logIn("hal");
        game.switchLogin();
        // Logged in, switchLogin logs out, hides the ball and opens the login dialog.
        assertNotNull(GameHarness.received("OnLogout"));
        assertFalse(FloatWindowManager.getInstance().isShowing());
        latest(LoginDialog.class);
    }

    @Test
    public void logoutHidesTheBallAndTheNextLoginShowsTheDialog() throws Exception {
        logIn("ivy");
        assertTrue(FloatWindowManager.getInstance().isShowing());
        game.logout();
        assertNotNull(GameHarness.received("OnLogout"));
        assertFalse(FloatWindowManager.getInstance().isShowing());
        Object before = GameHarness.server().lastRequest("doLoginServer");
        game.login();
        latest(LoginDialog.class);
        // After a manual logout, login shows the dialog and makes no doLoginServer request.
        assertSame(before, GameHarness.server().lastRequest("doLoginServer"));
    }

    @Test
    public void exitAndTheBackKeyAskBeforeQuitting() {
        game = GameHarness.start("lmjy");
        List<Integer> codes = record();
        game.exit();
        AlertDialog exit = (AlertDialog) latest(AlertDialog.class);
        assertEquals("是否退出遊戲？", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.idle(100);
        assertFalse(exit.isShowing());
        // onKeyDown returns true for the back key and opens a second exit dialog, whose neutral
        // button quits.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog again = (AlertDialog) latest(AlertDialog.class);
        assertEquals("退出遊戲", again.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        GameHarness.idle(100);
        // 1003 is where the game's callback ends the process: the recorder stops it there.
        assertEquals(Arrays.asList(1003), codes);
        // Because the recorder held back 1003, the activity is not finished.
        assertFalse(game.isFinishing());
    }

    @Test
    public void theQueriesAndTheCallsTheGamesDoNotSupportDoNothing() {
        for (String name : new String[]{"lmjy", "pxzl"}) {
            GameHarness.reset();
            game = GameHarness.start(name);
            // Neither game reports support for exit, the account centre or logout.
            assertFalse(game.isSupportExit() || game.isSupportAccountCenter() || game.isSupportLogout());
            Object init = GameHarness.server().lastRequest("addInitialSwitch");
            // The number of messages sent to Unity so far; the same count afterwards shows the
            // calls sent nothing.
            int sent = GameHarness.unity().size();
            game.initSDK();
            game.loginCustom("{}");
            game.showAccountCenter();
            GameHarness.idle(300);
            assertSame(init, GameHarness.server().lastRequest("addInitialSwitch"));
            assertEquals(sent, GameHarness.unity().size());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    /** Records the codes the core reports to the game's callback, and passes on all but 1003 (exit). */
    private static List<Integer> record() {
        final TSdkCallback real = TSdkCore.getInstance().callback;
        final List<Integer> codes = new ArrayList<>();
        TSdkCore.getInstance().callback = new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                codes.add(result.code);
                if (result.code != 1003) real.onResult(result);
            }
        };
        return codes;
    }

    /** Starts the game if needed and logs an account in through the login dialog. */
    private void logIn(String account) throws Exception {
        logIn(account, true);
    }

    private void logIn(String account, boolean succeeds) throws Exception {
        // The password is the account name plus "pw", so "eve" gets "evepw".
        register(account, account + "pw");
        // Only the first call in a test starts the game; later calls reuse it.
        if (game == null) game = GameHarness.start("lmjy");
        game.login();
        Dialog login = latest(LoginDialog.class);
        type(login, "tr_input_account_et", account);
        type(login, "tr_input_password_et", account + "pw");
        click(login, "tr_login");
        JSONObject message = loginMessage();
        assertEquals(succeeds, message.getBoolean("isSuc"));
        if (succeeds) assertEquals(account, message.getString("sdkUsername"));
    }

    private static void until(BooleanSupplier done) {
        // Gives up after 15 seconds without failing, and leaves the check to the caller's
        // assertions.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            GameHarness.idle(50);
        }
    }

    private JSONObject loginMessage() throws Exception {
        String msg = GameHarness.idleUntil("OnLoginSuc", 15000);
        assertNotNull(msg);
        // The message is "OnLoginSuc " followed by JSON, so the prefix and its space are cut off.
        return new JSONObject(msg.substring("OnLoginSuc ".length()));
    }

    private static Dialog latest(Class<? extends Dialog> type) {
        // Idles 100 ms first, so a dialog posted by the last action is already shown. The class
        // name is the failure message.
        GameHarness.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName(), type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    private static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        GameHarness.idle(100);
    }

    private static void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /** An account made at the portal stand-in, as an earlier install would have. */
    private static void register(String account, String pwd) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(GameHarness.server().portalBase()
                + "/index.php?c=Mobile_Appbase&a=doRegister&v=json").openConnection();
        // Sends a form body. Opening the input stream sends the request and waits for the answer,
        // which is closed unread.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("act=" + account + "&pwd=" + pwd).getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }
}

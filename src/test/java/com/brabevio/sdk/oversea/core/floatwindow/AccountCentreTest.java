/*
 * Drives TRFloatWindowActivity, the account centre, under Robolectric. Each test logs an account
 * in with FloatBallTest.login, then opens the activity with an intent that carries a
 * TRFunctionViewType under extra_flow_view_type. Views are found by resource name in the whole
 * decor view and clicked or typed into. The click helper waits until the shared OkHttp client has
 * no running calls, so the assertions see the server's answers. shown() names the fragment now in
 * the tr_fl_fw_contain container. Sent requests are read through GameHarness.server().lastRequest,
 * and toasts and dialogs through Robolectric shadows.
 */
package com.brabevio.sdk.oversea.core.floatwindow;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.BindTypeFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ChangePasswordFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ComeBackFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.EmailCodeFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ForgetPasswordFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.LoginFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.OneKeyLoginFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.RegisterFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.UserInfoFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.WebAgreementFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.WelcomeFragment;
import com.brabevio.sdk.oversea.core.http.client.ClientHolder;
import com.brabevio.sdk.oversea.core.manager.FloatWindowManager;

import org.jalvevo.j8sdk.GameHarness;
import org.jalvevo.j8sdk.J8UnityContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.time.Duration;
import java.util.Map;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre: TRFloatWindowActivity and its fragments, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    /**
     * The activity from the latest open call. Each open replaces it, so helpers always act on the
     * newest window.
     */
    private TRFloatWindowActivity centre;
    /**
     * Kept so that a test can pause, stop and destroy the current activity.
     */
    private ActivityController<TRFloatWindowActivity> controller;

    @Before
    public void setUp() {
        GameHarness.reset();
    }

    /**
     * Opens the screen for a single view type. The Intent overload is for types that need more
     * extras, such as a url.
     */
    private void open(TRFunctionViewType type) {
        open(new Intent().putExtra("extra_flow_view_type", type));
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume. The 100 ms idle then lets
        // the first fragment commit and its first request start.
        controller = Robolectric.buildActivity(TRFloatWindowActivity.class, intent).setup();
        centre = controller.get();
        GameHarness.idle(100);
    }

    /**
     * Searches the activity's whole decor view, so ids from whichever fragment is showing are
     * found.
     */
    private View v(String id) {
        return FloatBallTest.find(centre.getWindow().getDecorView(), id);
    }

    private String text(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void type(String id, String value) {
        ((EditText) v(id)).setText(value);
    }

    private void click(String id) {
        click(v(id));
    }

    /** Clicks, then runs the main looper until the portal has answered every request. */
    private static void click(View view) {
        // The do-while idles at least once, so the click's request is already queued before
        // running calls are counted. The five-second cap keeps a stuck call from hanging the test.
        // The last 50 ms idle lets callbacks posted to the main looper run.
        view.performClick();
        long end = System.currentTimeMillis() + 5000;
        do {
            GameHarness.idle(50);
        } while (ClientHolder.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
        GameHarness.idle(50);
    }

    private void back() {
        // Sends a down and then an up event, like a real key press, before idling.
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        GameHarness.idle(100);
    }

    private void pick(String id, int item) {
        click(id);
        // The chooser opened by the click shows tr_info_list. The adapter builds the row view so
        // that performItemClick has a view to report.
        ListView list = (ListView) v("tr_info_list");
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        GameHarness.idle(100);
    }

    private Class<?> shown() {
        // Expects a fragment in the container; if there is none, findFragmentById returns null and
        // getClass throws.
        return centre.getSupportFragmentManager().findFragmentById(v("tr_fl_fw_contain").getId()).getClass();
    }

    @Test
    public void userInfoIsReadEditedAndSavedAndTheWelcomeShowsTheNewName() {
        FloatBallTest.login("infoman");
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        click("tr_wl_user_info_ll");
        assertEquals("infoman", text("tr_info_account"));
        // Before any edit, the profile name matches the account name.
        assertEquals("infoman", text("tr_info_name"));
        // No birthday yet and none picked: none is sent.
        click("tr_info_update");
        assertEquals("", GameHarness.server().lastRequest("doSetInfo").get("birthday"));
        // Kept from the first save. The result text after the second save and the showing checks
        // near the end are read from this same dialog object.
        Dialog loading = ShadowDialog.getLatestDialog();
        click("tr_wl_user_info_ll");
        // Items 5, 3 and 0 of the three choosers give the Japan, 91 and Email asserted below.
        pick("tr_info_location", 5);
        pick("tr_info_move_phone", 3);
        pick("tr_info_message_type", 0);
        assertEquals("Japan", text("tr_info_location"));
        assertEquals("91", text("tr_info_move_phone"));
        assertEquals("Email", text("tr_info_message_type"));
        type("tr_info_name", "Neo");
        type("tr_info_input_phone", "5550100");
        click("tr_info_woman");
        click("tr_info_birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the request carries
        // 1990-05-06.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.idle(50);
        click("tr_info_update");
        Map<String, String> sent = GameHarness.server().lastRequest("doSetInfo");
        assertEquals("Neo", sent.get("name"));
        // Choosing tr_info_woman sends gender as 2.
        assertEquals("2", sent.get("gender"));
        assertEquals("1990-05-06", sent.get("birthday"));
        assertEquals("Japan", sent.get("area"));
        assertEquals("91", sent.get("crea_num"));
        assertEquals("Email", sent.get("communication_type"));
        assertEquals("Changed successfully", ((TextView) FloatBallTest.find(
                loading.getWindow().getDecorView(), "rs_tip")).getText().toString());
        // After the save, the welcome greeting uses the new name Neo instead of the account name.
        assertEquals("Hello,Neo,welcome back", text("tr_wl_account_name_text"));

        // Saved again untouched, the form keeps the region, area code and contact type it shows.
        click("tr_wl_user_info_ll");
        assertEquals("Japan", text("tr_info_location"));
        click("tr_info_update");
        sent = GameHarness.server().lastRequest("doSetInfo");
        assertEquals("Japan", sent.get("area"));
        assertEquals("91", sent.get("crea_num"));
        assertEquals("Email", sent.get("communication_type"));

        // Closed while its loading dialog shows, the window takes the dialog with it.
        assertTrue(loading.isShowing());
        // Tears the activity down in lifecycle order. The two seconds of looper time then run any
        // delayed tasks before the next open.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The phone number saved with the profile shows as bound.
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        click("tr_wl_bind_account_ll");
        // The bound state comes from the number 5550100 that was typed into the profile form.
        assertEquals("Phone number(bound)", text("tr_bind_type_phone_text"));
    }

    @Test
    public void anUnreachablePortalIsReportedAndTheWelcomeStays() {
        FloatBallTest.login("downman");
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        // Set after open, so the welcome screen loads normally and only the next click's request
        // fails.
        ClientHolder.setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new ConnectException("unreachable");
        }).build());
        click("tr_wl_user_info_ll");
        // The toast carries the exception's message. The progress view is hidden again, and the
        // welcome fragment is not replaced.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unreachable"));
        assertEquals(View.GONE, v("tr_fl_progress").getVisibility());
        assertEquals(WelcomeFragment.class, shown());
    }

    @Test
    public void passwordChangeRefusesBadInputAndReportsAWrongOldPassword() {
        FloatBallTest.login("pwman");
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        click("tr_wl_change_password_ll");
        // Empty fields are refused on the device, before any request.
        click("tr_confirm_btn");
        assertEquals("Passwords must not be empty", ShadowToast.getTextOfLatestToast());
        type("tr_input_old_password_et", "nope");
        type("tr_input_new_password_et", "pw2");
        type("tr_input_repeat_new_password_et", "pw3");
        click("tr_confirm_btn");
        assertEquals("New passwords do not match", ShadowToast.getTextOfLatestToast());
        // Mismatched new passwords also stop before a request, so losePwdDoChange is never sent.
        assertNull(GameHarness.server().lastRequest("losePwdDoChange"));
        type("tr_input_repeat_new_password_et", "pw2");
        click("tr_confirm_btn");
        // The wrong old password "nope" reaches the server and is refused. The fragment stays open
        // for another try.
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals(ChangePasswordFragment.class, shown());
        type("tr_input_old_password_et", "pw1");
        click("tr_confirm_btn");
        assertEquals("Changed successfully", ShadowToast.getTextOfLatestToast());
        // The request's pwd field carries the old password pw1, the one FloatBallTest.login
        // registered the account with.
        assertEquals("pw1", GameHarness.server().lastRequest("losePwdDoChange").get("pwd"));
        assertEquals(WelcomeFragment.class, shown());
    }

    @Test
    public void anEmailIsBoundThenUnbound() {
        FloatBallTest.login("mailman");
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        click("tr_wl_bind_account_ll");
        assertEquals("Security email(not bound)", text("tr_bind_type_email_text"));
        click("tr_bind_type_email_btn");
        type("tr_bind_input_et", "not-a-mail");
        click("tr_send_bind_btn");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        // An invalid address is refused on the device, so BingDingEmail is never sent.
        assertNull(GameHarness.server().lastRequest("BingDingEmail"));
        type("tr_bind_input_et", "neo@example.com");
        click("tr_send_bind_btn");
        // A valid address leads to the code screen, and confirming there returns to the welcome
        // screen with the email bound.
        assertEquals(EmailCodeFragment.class, shown());
        click("tr_confirm_btn");
        assertEquals(WelcomeFragment.class, shown());

        click("tr_wl_bind_account_ll");
        assertEquals("Security email(bound)", text("tr_bind_type_email_text"));
        click("tr_bind_type_email_btn");
        // With an email bound, the bind screen shows the bound address in tr_date.
        assertEquals("neo@example.com", text("tr_date"));
        click("tr_unbind_btn");
        // Unbinding asks first in a dialog. Its tr_unbind button sends AppclearBindEmail with the
        // bound address, then the code screen follows.
        click(FloatBallTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tr_unbind"));
        assertEquals("neo@example.com", GameHarness.server().lastRequest("AppclearBindEmail").get("email"));
        assertEquals(EmailCodeFragment.class, shown());
        click("tr_confirm_btn");
        click("tr_wl_bind_account_ll");
        assertEquals("Security email(not bound)", text("tr_bind_type_email_text"));
    }

    @Test
    public void switchAccountClosesTheWindowAndTheGameIsLoggedOut() {
        J8UnityContext game = FloatBallTest.login("swman");
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        click("tr_wl_switch_account_ll");
        // Switching account finishes the activity, sends OnLogout to the game and removes the ball
        // from the game's windows.
        assertTrue(centre.isFinishing());
        assertNotNull(GameHarness.received("OnLogout"));
        assertNull(FloatBallTest.ball(game));
    }

    @Test
    public void backArrowAndKeyPopThenCloseTheWindowAndBringTheBallBack() {
        J8UnityContext game = FloatBallTest.login("backman");
        // The ball is hidden first, so the test can see it come back when the window closes.
        FloatWindowManager.getInstance().hide();
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        click("tr_wl_change_password_ll");
        // From a child screen, the back arrow pops to the welcome screen instead of closing the
        // window.
        click("tr_fl_back_iv");
        assertEquals(WelcomeFragment.class, shown());
        click("tr_wl_change_password_ll");
        back();
        assertEquals(WelcomeFragment.class, shown());
        // While the centre stays open, the ball stays off the game's window.
        assertNull(FloatBallTest.ball(game));
        click("tr_fl_back_iv");
        // At the root, the arrow finishes the activity and the ball returns.
        assertTrue(centre.isFinishing());
        assertNotNull(FloatBallTest.ball(game));

        // Hidden again, so the back key at the root can be seen to close the window and bring the
        // ball back, just as the arrow did.
        FloatWindowManager.getInstance().hide();
        open(TRFunctionViewType.TRFunctionTypeWelcome);
        back();
        assertTrue(centre.isFinishing());
        assertNotNull(FloatBallTest.ball(game));

        // The login screen as root keeps the window open.
        open(TRFunctionViewType.TRFunctionTypeLogin);
        back();
        assertFalse(centre.isFinishing());
    }

    @Test
    public void everyViewTypeOpensItsScreen() {
        FloatBallTest.login("typeman");
        open(TRFunctionViewType.TRFunctionTypeUserInfo);
        assertEquals(UserInfoFragment.class, shown());
        open(TRFunctionViewType.TRFunctionTypePassWord);
        assertEquals(ChangePasswordFragment.class, shown());
        open(TRFunctionViewType.TRFunctionTypeChooseBindType);
        assertEquals(BindTypeFragment.class, shown());
        open(TRFunctionViewType.TRFunctionTypeFans);
        assertEquals(WebAgreementFragment.class, shown());
        // The fans screen loads the server's base url followed by /page/fans.
        assertEquals(GameHarness.server().portalBase() + "/page/fans", shadowOf((WebView) v("tr_web")).getLastLoadedUrl());
        String page = GameHarness.server().portalBase() + "/page/order";
        // The pay type loads whatever url extra it is given, here the order page.
        open(new Intent().putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypePay).putExtra("url", page));
        assertEquals(page, shadowOf((WebView) v("tr_web")).getLastLoadedUrl());
        open(TRFunctionViewType.TRFunctionTypeComeback);
        assertEquals("typeman,welcome back", text("tr_come_back"));

        // Switch account: the last account is filled in and logs in again to the come-back screen.
        open(TRFunctionViewType.TRFunctionTypeSwitchAccount);
        assertEquals(LoginFragment.class, shown());
        assertEquals("typeman", text("tr_input_account_et"));
        click("tr_login");
        assertEquals(ComeBackFragment.class, shown());

        // Any other type: the login screen, with its forgotten-password, register and one-key screens.
        open(TRFunctionViewType.TRFunctionTypePackage);
        assertEquals(LoginFragment.class, shown());
        click("tr_forget_password");
        assertEquals(ForgetPasswordFragment.class, shown());
        click("tr_fl_back_iv");
        click("tr_register");
        assertEquals(RegisterFragment.class, shown());
        type("tr_input_account_et", "regman");
        type("tr_input_password_et", "pw1");
        // Registering shows its toast, closes the window and logs the new account in, seen as a
        // doLoginServer request with act set to regman.
        click("tr_register_btn");
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(centre.isFinishing());
        assertEquals("regman", GameHarness.server().lastRequest("doLoginServer").get("act"));

        open(TRFunctionViewType.TRFunctionTypeLogin);
        click("tr_login_one_key_ll");
        assertEquals(OneKeyLoginFragment.class, shown());
        // The one-key screen shows a new guest account. Entering the game from it closes the
        // window.
        assertTrue(text("tr_account").startsWith("Account:guest"));
        click("tr_enter_game");
        assertTrue(centre.isFinishing());
    }
}
